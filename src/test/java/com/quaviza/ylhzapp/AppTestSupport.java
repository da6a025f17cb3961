/*
 * Helpers shared by the app's Robolectric tests. rebindRouter and forgetRouterStart reset
 * ARouter's static start state through reflection. waitFor and nextStartedActivity spin the main
 * looper while work on other threads completes. rebindRouter calls forgetRouterStart only when
 * ARouter's stored context is not the current test's application, then initialises ARouter again.
 */
package com.quaviza.ylhzapp;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the start's tests: ARouter and the app's HTTP calls run off the main thread.
 */
public final class AppTestSupport {

    /**
     * ARouter keeps its start (init flag, context, main-thread handler) in statics, which outlive
     * the Application that Robolectric makes for each test: start it again on this test's App.
     */
    public static void rebindRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The inner class and its mContext field are reached by name through reflection, so a
        // renamed class or field in the library makes this throw.
        Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = inner.getDeclaredField("mContext");
        context.setAccessible(true);
        // Compares by identity; when the stored context already is this test's application, the
        // start is kept and nothing is reset.
        if (context.get(null) != app) {
            forgetRouterStart();
            ARouter.init(app);
        }
    }

    /** Lets the next ARouter.init run again (the route tables already registered stay). */
    public static void forgetRouterStart() throws Exception {
        // Both classes are cleared, because each holds its own static hasInit flag.
        for (String c : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(c).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            // The receiver is null because the field is static.
            hasInit.setBoolean(null, false);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s of waiting for other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep after each failed check give the 10 s ceiling; a
        // condition that is already true returns after the first idle, without sleeping.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // fail throws an AssertionError, so a caller never continues past a timeout.
        fail("timed out");
    }

    /** The next activity the app starts, waiting for it. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // peek waits without consuming; get then takes the intent off the queue, so the next call
        // sees the following activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
