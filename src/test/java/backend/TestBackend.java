/*
 * Sets up tests that talk to the back end. start() launches a server and points the app's base
 * URL, analytics URL and the shared Retrofit instance at it. logIn() then runs the three-step
 * login (photo code, SMS code, login) through ApiService against that same server. await() polls a
 * condition while draining the main looper. Call start() before logIn(), because the client must
 * already target the server.
 */
package backend;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.User;

import org.robolectric.RuntimeEnvironment;

import app.api.ApiService;
import app.core2.AppConfig;
import app.device2.JsonUtils;
import app.network.NetworkClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in back end for one test on a free port and points the app at it:
 * AppConfig.BASE_URL and the analytics upload URL, and NetworkClient's Retrofit, which keeps the
 * base URL it was first built with for the whole run. Stop the server after the test.
 * Also: a login on it as the login screen does, and a wait for what other threads answer.
 */
public final class TestBackend {

    public static BackendServer start() throws IOException {
        // Port 0 lets the server take any free port, so baseUrl() is the only reliable way to
        // learn where it listens.
        BackendServer server = BackendServer.start(0);
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.dataRecordUrl = server.baseUrl() + "analytics/upload";
        // get() runs first so that NetworkClient.retrofit has been built before it is copied here
        // with the new base URL.
        NetworkClient.get();
        NetworkClient.retrofit = NetworkClient.retrofit.newBuilder().baseUrl(server.baseUrl()).build();
        return server;
    }

    /** Adds the user and logs in through the API as the login screen does; keeps the user (saved and current). */
    public static User logIn(BackendServer server, String mobile, String name) {
        server.addUser(mobile, name);
        ApiService api = NetworkClient.get().createService(ApiService.class);
        // The photo code must be requested first; only then can the server report it to the SMS
        // step.
        api.getPhotoCode(mobile).blockingFirst();
        Map<String, Object> sms = new HashMap<>();
        sms.put("mobile", mobile);
        sms.put("photoCode", server.photoCode(mobile));
        api.getSmsCode(sms).blockingFirst();
        Map<String, Object> login = new HashMap<>();
        login.put("mobile", mobile);
        login.put("smsCode", server.smsCode(mobile));
        Result<Object> result = api.login(login).blockingFirst();
        // result.data is an untyped Object, so it goes through JSON to become a User with its
        // tokens.
        User user = JsonUtils.fromJson(JsonUtils.toJson(result.data), User.class);
        User.saveUser(RuntimeEnvironment.getApplication(), user);
        BaseApplication.setUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for the stand-ins' and the app's other threads (at most 20 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // A 20 000 ms deadline, checked on every pass.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling runs whatever the other threads posted to the main thread, which the
            // condition may depend on.
            shadowOf(getMainLooper()).idle();
        }
    }
}
