/*
 * Shows a small view as its own overlay window through the WindowManager and lets the user drag
 * it. Construction builds the layout params: 150dp wide at 16:9, anchored top-left at the given x
 * and y. show and hide add and remove that window. onInterceptTouchEvent records the down point
 * and claims the gesture once it moves past the touch slop, leaving taps to child views;
 * onTouchEvent then moves the window so the grabbed point stays under the finger.
 */
package ui.floating;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quaviza.common.BaseApplication;

public class FloatingView extends FrameLayout {

    public WindowManager windowManager;
    public WindowManager.LayoutParams mParams;

    /**
     * Screen coordinates of the last down, used only for the slop test.
     */
    public int downRawX;
    public int downRawY;
    /**
     * Start as the window position given to the constructor; after each down they hold the touch
     * point inside the view, with y shifted by the status bar height.
     */
    public int touchOffsetX;
    public int touchOffsetY;

    public FloatingView(@NonNull Context context, int x, int y) {
        super(context);
        touchOffsetX = x;
        touchOffsetY = y;
        init();
    }

    private void initParams() {
        windowManager = getWindowManager(getContext().getApplicationContext());
        mParams = new WindowManager.LayoutParams();
        // Overlay windows must use TYPE_APPLICATION_OVERLAY from Android 8.0; earlier versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mParams.format = PixelFormat.TRANSLUCENT;
        // The window never takes key focus, and touches outside it reach the windows behind.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.START | Gravity.TOP;
        int viewWidth = dpToPx(getContext(), 150.0f);
        // At density 2.0, 150dp gives 300px wide and 300*9/16 = 168px high after integer division.
        int viewHeight = viewWidth * 9 / 16;
        mParams.width = viewWidth;
        mParams.height = viewHeight;
        mParams.x = touchOffsetX;
        mParams.y = touchOffsetY;
    }

    private void init() {
        int padding = dpToPx(BaseApplication.get(), 2.0F);
        setPadding(padding, padding, padding, padding);
        initParams();
    }

    /**
     * Returns 0 when the system has no status_bar_height dimension.
     */
    public double getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public int dpToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * From API 19 a second call returns false; on older versions it returns true even when already
     * shown, and false only if addView throws.
     */
    public boolean show() {
        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isAttachedToWindow()) {
                    windowManager.addView(this, mParams);
                    return true;
                }
                return false;
            } else {
                try {
                    if (getParent() == null) {
                        windowManager.addView(this, mParams);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors show: true only after a removal from API 19, and on older versions true unless
     * removal throws.
     */
    public boolean hide() {
        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isAttachedToWindow()) {
                    windowManager.removeViewImmediate(this);
                    return true;
                }
                return false;
            } else {
                try {
                    if (getParent() != null) {
                        windowManager.removeViewImmediate(this);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isInterceptTouched = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                touchOffsetX = (int) ev.getX();
                // With a 50px status bar, a window at params y 100 shows its top at screen y 150;
                // a touch 20px into the view has raw y 170, so the offset is 70 and the first move
                // computes 170 - 70 = 100, keeping the window still.
                touchOffsetY = (int) (ev.getY() + getStatusBarHeight(getContext()));
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downRawX);
                float dy = Math.abs(ev.getRawY() - downRawY);
                // Below the slop it returns false so children still get taps; once true, the
                // children receive a cancel and the rest of the gesture goes to onTouchEvent.
                if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isInterceptTouched = true;
                }
                break;
        }
        return isInterceptTouched;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The offsets used here are set by onInterceptTouchEvent, which a ViewGroup calls for
        // every down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int nowRawX = (int) event.getRawX();
                int nowRawY = (int) event.getRawY();
                mParams.x = nowRawX - touchOffsetX;
                mParams.y = nowRawY - touchOffsetY;
                windowManager.updateViewLayout(this, mParams);
                break;
        }
        // The down event is taken even where no child is clickable, so the moves of a drag arrive.
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
