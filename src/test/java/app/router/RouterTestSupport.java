package app.router;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter keeps the Application of its first start in a static; each Robolectric test has its own
 * Application. bind() points ARouter at this test's one; route() opens a path as the app does
 * (AppRouter.navigateWithBundle) and returns the started Intent (interceptors run on a pool thread).
 */
public final class RouterTestSupport {

    public static void bind() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    public static Intent route(String path, Bundle bundle) throws Exception {
        bind();
        AppRouter.navigateWithBundle(path, bundle);
        return nextStarted();
    }

    public static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("nothing started");
    }
}
