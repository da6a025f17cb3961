/*
 * Logs in through the login route against a local back end. The route is opened with an empty
 * user, a picture-code dialog comes before the SMS code, and a wrong SMS code shows an error
 * toast. The right code finishes the screen, posts exactly one login event, and stores the user
 * and tokens the server issued. events collects String events from EventBus while this test is
 * registered.
 */
package com.quaviza.ylhzapp.activity;

import android.content.Intent;
import android.widget.*;

import com.quaviza.common.bean.User;
import com.quaviza.ylhzapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiService;
import app.network.NetworkClient;
import app.router.AppRouter;
import backend.*;

import static backend.TestBackend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Mobile number used both for the server's user and for the typed mobile field.
     */
    static final String M = "13800000001";
    String events = "";
    BackendServer server;

    @Subscribe
    public void onEvent(String event) {
        // Events are concatenated, so a duplicate post would make the string longer and fail the
        // equality check at the end.
        events += event;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void codesThenLoginFromTheRoute() throws Exception {
        server = TestBackend.start();
        server.addUser(M, "Li Wei"); // a space in a field: the user comes as JSON, not as map text
        com.quaviza.common.BaseApplication.setUser(new User());
        AppRouter.navigateToLogin(null, false);
        Intent[] i = new Intent[1];
        // The router starts the activity through the application. The test waits for the recorded
        // intent and builds LoginActivity from it, so the route's extras are kept.
        await(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, i[0]).setup().get();
        ((EditText) a.findViewById(R.id.et_mobile)).setText(M);
        a.findViewById(R.id.tv_btn_get_code).performClick();
        await(() -> a.photoCodeDialog != null && a.photoCodeDialog.isShowing());
        ((EditText) a.photoCodeDialog.findViewById(R.id.et_photo_code)).setText(server.photoCode(M));
        // -1 is DialogInterface.BUTTON_POSITIVE, the dialog's confirm button.
        a.photoCodeDialog.getButton(-1).performClick();
        TextView btn = a.findViewById(R.id.tv_btn_get_code);
        // While counting down, the button shows digits followed by "s" and stays disabled, which
        // proves the SMS code was requested.
        await(() -> btn.getText().toString().matches("\\d+s") && !btn.isEnabled());
        EditText sms = a.findViewById(R.id.et_sms_code);
        // Prefixing "0" makes the code differ from the one issued, so the server rejects the
        // login.
        sms.setText("0" + server.smsCode(M));
        a.findViewById(R.id.btn_login).performClick();
        await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Registration happens only after the failed attempt, so only events from the successful
        // login are recorded.
        EventBus.getDefault().register(this);
        sms.setText(server.smsCode(M));
        a.findViewById(R.id.btn_login).performClick();
        await(a::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals("LOGIN_STATE_CHANGE", events);
        // The stored token is awaited because it may be written after the screen finishes; it must
        // equal the one the server holds.
        await(() -> server.userField(M, "userJwtToken").equals(User.getUser(a).getUserJwtToken()));
        assertEquals("Li Wei", User.getUser(a).userName);
        // A user-info call made through the shared network client with the stored login must
        // return status 1.
        assertEquals(1, NetworkClient.get().createService(ApiService.class).getUserInfoByToken().blockingFirst().status);
    }
}
