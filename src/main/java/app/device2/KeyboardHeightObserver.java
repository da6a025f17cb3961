/*
 * Tracks the soft keyboard's height for an activity. The constructor puts the window in resize
 * mode, forces portrait, records the screen height once and registers a KeyboardLayoutListener on
 * the content view. That listener reads and updates this object's fields through the static
 * accessors and reports changes to the KeyboardCallback set with setKeyboardListener.
 * removeLayoutListener unregisters it using the same instance stored in globalLayoutListener.
 */
package app.device2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Observer keyboard status.
 *
 */
public class KeyboardHeightObserver {

    public Activity activity;
    /**
     * Last height computed by the listener, where 0 means hidden; it starts at 0, so nothing is
     * reported until a nonzero height first appears.
     */
    public int keyboardHeight = 0;
    public int screenHeight;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public KeyboardCallback keyboardListener;

    public KeyboardHeightObserver(Activity activity) {
        this.globalLayoutListener = new KeyboardLayoutListener(this);
        this.activity = activity;
        // Read once here from the display metrics and never refreshed, so every later keyboard
        // height is measured against this value.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // 弹出键盘时调整界面大小。
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 阻止横屏。
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activity.findViewById(android.R.id.content).getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener);
    }

    public static Activity getActivity(KeyboardHeightObserver observer) {
        return observer.activity;
    }

    public static int getScreenHeight(KeyboardHeightObserver observer) {
        return observer.screenHeight;
    }

    public static int getKeyboardHeight(KeyboardHeightObserver observer) {
        return observer.keyboardHeight;
    }

    public static KeyboardCallback getKeyboardListener(KeyboardHeightObserver observer) {
        return observer.keyboardListener;
    }

    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void removeLayoutListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver()
                .removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Returns the height it stored; the listener calls it after every layout pass, whether or not
     * the height changed.
     */
    public static int setKeyboardHeight(KeyboardHeightObserver observer, int keyboardHeight) {
        observer.keyboardHeight = keyboardHeight;
        return keyboardHeight;
    }

    /**
     * 设置键盘状态变化监听器。
     *
     * @param keyboardListener 键盘状态监听器。
     */
    public void setKeyboardListener(KeyboardCallback keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    /**
     * 键盘状态监听器。
     */
    public interface KeyboardCallback {
        /**
         * 键盘显示时
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 键盘隐藏时
         */
        void onKeyboardHidden(int previousKeyboardHeight);
    }
}
