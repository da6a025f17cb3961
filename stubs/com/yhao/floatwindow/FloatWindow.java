/*
 * Stand-in for the FloatWindow library (com.yhao.floatwindow), which no package registry serves,
 * written for this project. build() makes the one floating window of the
 * app, reached through get(); show() adds its view to the WindowManager as an overlay.
 */
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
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

        private B(Context context) {
            this.context = context.getApplicationContext();
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        /** The window is shown on the desktop too; the stand-in never removes it. */
        public B setDesktopShow(boolean desktopShow) {
            return this;
        }

        public void build() {
            window = new Window(context, view);
        }
    }

    private static final class Window implements IFloatWindow {

        private final WindowManager windowManager;
        private final View view;
        private final WindowManager.LayoutParams params;
        private boolean attached;

        Window(Context context, View view) {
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
        }

        @Override
        public void show() {
            if (!attached) {
                // The view is added at once, with no request for overlay permission as the library
                // makes. Without that permission, addView throws.
                windowManager.addView(view, params);
                attached = true;
            }
        }

        @Override
        public boolean isShowing() {
            return attached;
        }
    }
}
