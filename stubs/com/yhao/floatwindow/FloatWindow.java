/*
 * Stand-in for the FloatWindow library (com.yhao.floatwindow), which no package registry serves,
 * written for this project. build() makes the one floating window of the
 * app, reached through get(); show() adds its view to the WindowManager as an overlay. Unless it
 * may show on the desktop, the view is removed while none of the app's activities is started and
 * added back when one is.
 */
package com.yhao.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {

    private static IFloatWindow window;

    public static IFloatWindow get() {
        return window;
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static class B {

        private final Context context;
        private View view;
        private boolean desktopShow;

        private B(Context context) {
            this.context = context.getApplicationContext();
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public void build() {
            window = new Window(context, view, desktopShow);
        }
    }

    private static final class Window implements IFloatWindow, Application.ActivityLifecycleCallbacks {

        private final WindowManager windowManager;
        private final View view;
        private final WindowManager.LayoutParams params;
        /** show() was called; the view is attached unless the app is in the background. */
        private boolean wanted;
        private boolean attached;
        /** The window is built from an activity that is started. */
        private int startedActivities = 1;

        Window(Context context, View view, boolean desktopShow) {
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.view = view;
            this.params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            this.params.gravity = Gravity.TOP | Gravity.START;
            if (!desktopShow && context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void show() {
            wanted = true;
            if (!attached && startedActivities > 0) {
                windowManager.addView(view, params);
                attached = true;
            }
        }

        @Override
        public boolean isShowing() {
            return attached;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (wanted) {
                show();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            if (startedActivities == 0 && attached) {
                windowManager.removeView(view);
                attached = false;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
