/*
 * Covers two login-screen rules that need no back end. A 7-digit number is refused with a toast,
 * and no progress dialog is created. Closing the screen without logging in posts exactly one
 * LOGIN_CANCEL event, which onEvent collects in order.
 */
package com.quaviza.ylhzapp.activity;

import android.widget.EditText;

import com.quaviza.ylhzapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Test
    public void invalidPhoneIsRefusedBeforeAnyRequest() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_mobile)).setText("1380000");
        a.findViewById(R.id.tv_btn_get_code).performClick();
        // The toast is read after the main looper has run the posted work.
        shadowOf(getMainLooper()).idle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A null mProgressDialog is taken to mean that no request was started.
        assertNull(a.mProgressDialog);
    }

    @Test
    public void closingWithoutLoginPostsCancel() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        EventBus.getDefault().register(this);
        c.get().findViewById(R.id.tv_close).performClick();
        // destroy runs while the test is still registered, so an event posted on destroy is
        // counted too. singletonList equality also rules out a duplicate.
        c.destroy();
        EventBus.getDefault().unregister(this);
        assertEquals(Collections.singletonList("LOGIN_CANCEL"), events);
    }
}
