package backend;

import app.core2.AppConfig;
import app.network.NetworkClient;

import java.io.IOException;

/**
 * Starts the stand-in back end for one test on a free port and points the app at it:
 * AppConfig.BASE_URL and the analytics upload URL, and NetworkClient's Retrofit, which keeps the
 * base URL it was first built with for the whole run. Stop the server after the test.
 */
public final class TestBackend {

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(0);
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.dataRecordUrl = server.baseUrl() + "analytics/upload";
        NetworkClient.get();
        NetworkClient.retrofit = NetworkClient.retrofit.newBuilder().baseUrl(server.baseUrl()).build();
        return server;
    }
}
