/*
 * Checks that a user saved with both tokens is read back as logged in once the in-memory user is
 * cleared, and that logout clears both the in-memory and the saved user.
 */
package com.quaviza.common.bean;

import android.content.Context;

import com.quaviza.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void savedUserIsReadBackAndLogsOut() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserJwtToken("user-token");
        user.setXyxJwtToken("xyx-token");
        user.userName = "张师傅";
        // Both tokens are set, which the read-back expects to count as logged in.
        User.saveUser(context, user);

        // Clearing the in-memory user makes getCurrentUser fall back to the saved one.
        BaseApplication.setUser(null);
        User current = BaseApplication.getCurrentUser();
        assertTrue(current.isLogin());
        assertEquals("张师傅", current.userName);

        // logout must clear both copies, as the two checks below show.
        User.logout(context);
        assertFalse(BaseApplication.getCurrentUser().isLogin());
        assertFalse(User.getUser(context).isLogin());
    }
}
