/*
 * Checks that the application's lifecycle listener tracks screens. A started GuideActivity becomes
 * the top activity with the app in the foreground. Stopping it sends the app to the background,
 * and destroying it removes it from the screen stack.
 */
package com.quaviza.common;

import com.quaviza.ylhzapp.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void lifecycleListenerKeepsTheScreenStackAndTheForegroundCount() {
        BaseApplication.activityStack = null; // a static: a fresh process starts without one
        BaseApplication app = BaseApplication.get();
        // setup() runs create, start and resume, so the listener has seen the screen come to the
        // front.
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        assertSame(guide.get(), app.getTopActivity());
        assertFalse(app.isAppBackGround());

        // Stopping the only started screen brings the foreground count to zero.
        guide.pause().stop();
        assertTrue(app.isAppBackGround());
        guide.destroy();
        // Destroy must remove the screen from the stack, not just mark it stopped.
        assertFalse(app.isExist(GuideActivity.class));
    }
}
