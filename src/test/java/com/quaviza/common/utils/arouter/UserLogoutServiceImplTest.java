/*
 * Checks the /appservice/tologin router service used for a forced logout. handleAction must clear
 * the current and the saved user, then start LoginActivity. Once that screen is built from the
 * intent it received, it must show the message about a login on another device.
 */
package com.quaviza.common.utils.arouter;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;
import com.quaviza.ylhzapp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLogoutServiceImplTest {

    @Test
    public void forcedLogoutOpensLoginWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserJwtToken("u1");
        user.setXyxJwtToken("x1");
        // Saved and set as current with both tokens, so the service starts from a logged-in state.
        User.saveUser(app, user);
        BaseApplication.setUser(user);

        ((RouterService) ARouter.getInstance().build("/appservice/tologin").navigation()).handleAction(app, null, null);
        // Both the in-memory and the saved user must be logged out right after handleAction
        // returns.
        assertFalse(BaseApplication.getCurrentUser().isLogin());
        assertFalse(User.getUser(app).isLogin());
        // A one-element array lets the lambda store the intent it found.
        Intent[] i = new Intent[1];
        // The login screen is started asynchronously, so the started intent is polled for.
        await(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), i[0].getComponent().getClassName());
        // The message is shown by LoginActivity from the intent it is given, so the screen must be
        // built before the toast can be checked.
        Robolectric.buildActivity(LoginActivity.class, i[0]).setup();
        assertEquals("您的账号已在其他设备登录，请确认是否本人操作。如否，请立即修改密码!", ShadowToast.getTextOfLatestToast());
    }
}
