package backend;

import app.core2.AppConfig;

import java.io.IOException;

/**
 * Starts the stand-in back end for one test. The first start takes a free port and points
 * AppConfig.BASE_URL (and the analytics upload URL) at it; later starts in the same run bind that
 * same port, because NetworkClient keeps the base URL it first read. Stop the server after the test.
 */
public final class TestBackend {

    private static int port;

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(port);
        if (port == 0) {
            port = server.port();
            AppConfig.BASE_URL = server.baseUrl();
            AppConfig.dataRecordUrl = server.baseUrl() + "analytics/upload";
        }
        return server;
    }
}
