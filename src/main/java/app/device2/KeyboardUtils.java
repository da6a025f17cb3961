/*
 * Queries and controls the soft keyboard for an activity. Height checks compare the content or
 * decor view with the window's visible display frame, which shrinks when the keyboard covers part
 * of the screen. Show and hide calls go through the InputMethodManager, and some focus a view
 * first.
 */
package app.device2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quaviza.common.BaseApplication;

public class KeyboardUtils {
    public static int getKeyboardHeight(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible frame's bottom rises by the keyboard's height. A content bottom of 2000 with
        // a visible bottom of 1200 gives 800 pixels, and the result is 0 when nothing covers the
        // view.
        return contentView.getBottom() - r.bottom;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            View currentFocus = activity.getCurrentFocus();
            // With no focused view, a new detached View supplies the window-token argument so the
            // call can still be made.
            if (currentFocus == null) {
                currentFocus = new View(activity);
            }
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public static boolean isKeyboardShowing(Activity activity) {
        // 200 pixels is the cutoff, so smaller covered strips are not counted as a keyboard.
        return isKeyboardHeightAtLeast(activity, 200);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void showKeyboardForView(View view) {
        InputMethodManager inputManager = (InputMethodManager) BaseApplication.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // showSoftInput acts on the focused view, so the view is made focusable and given
            // focus first.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void prepareEditTextForInput(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Instead of calling the input manager, this asks the window to keep soft input visible
        // once the EditText has focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height1 = dm.heightPixels;
        // getRealMetrics needs API 17, hence the annotation, and it includes system decorations.
        // For example, a real height of 2340 minus a usable height of 2214 gives 126 for the
        // navigation bar.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int height2 = dm.heightPixels;
        if (height2 > height1) {
            return height2 - height1;
        }
        return 0;
    }

    public static boolean isKeyboardVisible(Activity activity) {
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Uses integer math. A decor height of 2340 gives a threshold of 1560, and a visible
        // bottom of 1200 plus a bar of 126 gives 1326, which is below 1560, so the keyboard counts
        // as visible.
        return screenHeight * 2 / 3 > r.bottom + getNavigationBarHeight(activity);
    }

    public static void toggleKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean isKeyboardHeightAtLeast(Activity activity, int height) {
        return getKeyboardHeight(activity) >= height;
    }

    public static void showKeyboardOnDecorView(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
    }
}
