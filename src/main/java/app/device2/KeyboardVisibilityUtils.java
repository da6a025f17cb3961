/*
 * Detects the soft keyboard opening and closing by watching layout changes of an activity's
 * content view. addKeyboardListener reads the window flags once and attaches a
 * LayoutChangeListener. On every global layout, that listener measures the visible height and
 * compares it with the previous layout or with the parent's height. It calls KeyboardListener only
 * when the shown state flips. The previous height and the shown flag live in the listener
 * instance, so each addKeyboardListener call keeps its own state.
 */
package app.device2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Locale;

/**
 * Utilities used to monitor keyboard events.
 *
 */
public final class KeyboardVisibilityUtils {

    /**
     * The window flags are read once here, so later changes to full screen or translucent status
     * are not seen by the listener.
     */
    public static void addKeyboardListener(Activity activity, KeyboardListener listener) {
        // android.R.id.content holds the activity's layout; its parent supplies the full height
        // used in immersive mode.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // These three flags later decide whether heights are measured against the parent or
        // against the previous layout.
        boolean isImmersive = ViewUtils.isFullScreen(activity);
        boolean isActionBarOverLayout = ViewUtils.isTranslucentStatus(activity);
        boolean fitsSystemWindows = ViewUtils.getFitsSystemWindows(activity);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(
                isImmersive, isActionBarOverLayout, fitsSystemWindows, contentView, listener
        ));
    }

    /**
     * onGlobalLayout is called on the UI thread, so these fields are touched from that thread
     * only.
     */
    private static class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final boolean isImmersive;
        public final boolean isActionBarOverlay;
        public final boolean fitsSystemWindows;
        public final ViewGroup contentView;
        /**
         * Read once in the constructor and used to reject height changes equal to it.
         */
        public final int statusBarHeight;
        public final KeyboardListener keyboardListener;
        public int lastContentHeight = 0;
        public boolean isKeyboardShown;
        /**
         * Holds the height computed on the latest layout, including layouts whose change was then
         * filtered out.
         */
        public int keyboardHeight;

        public LayoutChangeListener(boolean isImmersive, boolean isActionBarOverlay, boolean fitsSystemWindows,
                                     ViewGroup contentView, KeyboardListener keyboardListener) {
            this.contentView = contentView;
            this.isImmersive = isImmersive;
            this.isActionBarOverlay = isActionBarOverlay;
            this.fitsSystemWindows = fitsSystemWindows;
            this.statusBarHeight = ViewUtils.getStatusBarHeight(contentView.getContext());
            this.keyboardListener = keyboardListener;
        }

        private void dispatchKeyboardChange(int contentHeight) {
            // Zero means no height has been recorded yet, so the first layout only records a
            // baseline and reports nothing.
            if (lastContentHeight == 0) {
                // first contentHeight.
                lastContentHeight = contentHeight;
                return;
            }
            // Immersive mode, or overlay without the flag, measures against the parent. Otherwise
            // the absolute difference of consecutive heights is used, so going from 1900 to 1100
            // and back both give 800.
            if (isImmersive || (isActionBarOverlay && !fitsSystemWindows)) {
                // Parent height minus visible content height, so a parent of 2000 with content of
                // 1200 gives 800.
                keyboardHeight = ((View) contentView.getParent()).getHeight() - contentHeight;
                // Logged on every layout in this branch, whether or not a change is reported.
                AppLog.logDebug(String.format(Locale.CHINA,
                        "action bar over layout %d display height: %d",
                        ((View) contentView.getParent()).getHeight(),
                        contentHeight));
                // This height tells the state itself: a height while shown, or none (zero or the
                // status bar) while hidden, is no change, and a hide is reported.
                if ((keyboardHeight > 0 && keyboardHeight != statusBarHeight) == isKeyboardShown) {
                    return;
                }
            } else {
                // keyboard height = difference between new and old content height
                keyboardHeight = Math.abs(contentHeight - lastContentHeight);
                // Zero changes and changes equal to the status bar height are ignored, so a status
                // bar appearing or hiding is not taken for the keyboard.
                if (keyboardHeight <= 0 || keyboardHeight == statusBarHeight)  {
                    return;
                }
            }
            // distinguish keyboard show and keyboard hide.
            if (isKeyboardShown) {
                // Each qualifying change flips isKeyboardShown, so the first one after setup
                // counts as shown.
                keyboardListener.onKeyboardClosed();
                isKeyboardShown = false;
            } else {
                // In the parent branch this is the parent height minus the content height;
                // otherwise it is the change between layouts.
                keyboardListener.onKeyboardShown(keyboardHeight);
                isKeyboardShown = true;
            }
        }

        @Override
        public void onGlobalLayout() {
            // Collect the height of current.
            View rootContent = contentView.getChildAt(0);
            View rootView = (View)contentView.getParent();
            int currentContentHeight = 0;
            Rect r = new Rect();
            // The overlay flag alone picks the measuring view: either the parent's frame plus the
            // status bar, or the first child's frame.
            if (isActionBarOverlay) {
                rootView.getWindowVisibleDisplayFrame(r);
                // The status bar height is added to the frame's span, so top 60, bottom 1200 and a
                // bar of 60 give 1200.
                currentContentHeight = r.bottom - r.top + statusBarHeight;
            } else {
                // Needs a child at index 0 in the content view, because getChildAt(0) returns null
                // otherwise.
                rootContent.getWindowVisibleDisplayFrame(r);
                // Without overlay the status bar is not added, so both heights in each difference
                // leave it out the same way.
                currentContentHeight = r.bottom - r.top;
            }
            dispatchKeyboardChange(currentContentHeight);
            // Updated after dispatch, so the next call measures its difference against this
            // layout.
            lastContentHeight = currentContentHeight;
        }
    }

    /**
     * An interface callback for keyboard listeners.
     */
    public interface KeyboardListener {
        /**
         * Receives the keyboardHeight computed on the layout that flipped the state to shown.
         */
        void onKeyboardShown(int height);

        /**
         * Called on the next qualifying layout after a show, without a height.
         */
        void onKeyboardClosed();
    }
}
