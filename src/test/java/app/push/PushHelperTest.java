/*
 * Checks against a local backend server that push setup registers the logged-in user with both the
 * push SDK and the backend, and that logout undoes both. Each test logs a user in through
 * TestBackend, calls PushHelper.configure, then polls with await until the asynchronous bindings
 * appear. Local SDK state is read back from a private preferences file. The server side is read
 * through pushBindings, keyed by user uuid and then by device id.
 */
package app.push;

import android.app.Application;
import android.content.Context;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import backend.TestBackend;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private static final String MOBILE = "13800000002";

    /**
     * Started anew in setUp and stopped in tearDown, so every test owns its own server instance.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the account set kept in the tpush_standin preferences file. A missing key yields an
     * empty set, so callers can use contains or isEmpty without a null check.
     */
    private Set<String> pushAccounts() {
        return app.getSharedPreferences("tpush_standin", Context.MODE_PRIVATE)
                .getStringSet("accounts", new HashSet<>());
    }

    @Test
    public void configureBindsLoggedInUserAndReportsToken() throws InterruptedException {
        User user = TestBackend.logIn(server, MOBILE, "李师傅");

        PushHelper.configure(app, false);

        // The token report reaches the server asynchronously, so wait for this device's entry
        // before comparing it with the SDK's token.
        await(() -> server.pushBindings(user.userUuid).containsKey(BaseApplication.device_id));
        assertEquals(XGPushConfig.getToken(app), server.pushBindings(user.userUuid).get(BaseApplication.device_id));
        assertTrue(pushAccounts().contains(user.userUuid));
    }

    @Test
    public void logoutDeletesTheAlias() throws InterruptedException {
        User user = TestBackend.logIn(server, MOBILE, "李师傅");
        PushHelper.configure(app, false);
        // Waiting for both bindings first means the later checks prove that logout removed them,
        // not that they were never made.
        await(() -> pushAccounts().contains(user.userUuid));

        await(() -> server.pushBindings(user.userUuid).containsKey(BaseApplication.device_id));

        User.logout(app);

        // Logout must clear both the local account set and the server binding, and each is polled
        // on its own since the code does not fix which finishes first.
        await(() -> pushAccounts().isEmpty());
        await(() -> !server.pushBindings(user.userUuid).containsKey(BaseApplication.device_id));
    }
}
