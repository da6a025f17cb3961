/*
 * Checks how the push receiver handles a tokenInvalid message. A logged-in user is saved and set
 * as current. A push broadcast is sent to the app's own package, with nested content naming that
 * user's uuid. The app must then start the login screen with toastMsg "1". A local backend server
 * runs for each test.
 */
package com.quaviza.pushmodule.receiver;

import android.app.Application;
import android.content.Intent;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.BackendServer;
import backend.TestBackend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XgMessageReceiverTest {

    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tokenInvalidForStoredUserOpensLoginWhenRefused() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.userUuid = "3f1c2a9e-uuid";
        user.setUserJwtToken("revoked-user-token");
        user.setXyxJwtToken("revoked-xyx-token");
        User.saveUser(app, user);
        BaseApplication.setUser(user);

        Intent push = new Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE");
        push.setPackage(app.getPackageName());
        push.putExtra("custom_content",
                "{\"content\":\"{\\\"message_type\\\":\\\"tokenInvalid\\\",\\\"uuid\\\":\\\"3f1c2a9e-uuid\\\",\\\"pushId\\\":\\\"p1\\\"}\"}");
        app.sendBroadcast(push);

        // The login screen is not started within one idle, so the loop idles the main looper and
        // waits 50 ms, up to 200 times (about ten seconds), until the app records a started
        // activity.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(started);
        assertEquals("com.quaviza.ylhzapp.activity.LoginActivity", started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("toastMsg"));
    }
}
