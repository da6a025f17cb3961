/*
 * Global layout callback that takes the keyboard height to be the gap between the observer's
 * recorded screen height and the bottom of the window's visible frame. It compares this with the
 * height stored on the observer, fires shown or hidden on a change, and then stores the new
 * height.
 */
package app.device2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Utilities listening for keyboard showing and hiding.
 *
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardHeightObserver observer;

    public KeyboardLayoutListener(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        Activity activity = KeyboardHeightObserver.getActivity(observer);
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = KeyboardHeightObserver.getScreenHeight(observer);
        int keyboardHeight = screenHeight - r.bottom;
        int prevKeyboardHeight = KeyboardHeightObserver.getKeyboardHeight(observer);
        if (keyboardHeight != prevKeyboardHeight) {
            if (keyboardHeight == 0) {
                if (KeyboardHeightObserver.getKeyboardListener(observer) != null) {
                    // The stored value still holds the old height here: with a 2000 px screen, a
                    // shown height of 800 followed by a frame bottom of 2000 reports
                    // onKeyboardHidden(800).
                    KeyboardHeightObserver.getKeyboardListener(observer).onKeyboardHidden(KeyboardHeightObserver.getKeyboardHeight(observer));
                }
            } else {
                if (KeyboardHeightObserver.getKeyboardListener(observer) != null) {
                    KeyboardHeightObserver.getKeyboardListener(observer).onKeyboardShown(keyboardHeight);
                }
            }
        }
        KeyboardHeightObserver.setKeyboardHeight(observer, keyboardHeight);
    }
}
