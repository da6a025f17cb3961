/*
 * Adds FloatingView as an overlay window in BaseApplication's context, drives it with synthetic
 * touches and reads its window layout params. show and hide return true only when they change the
 * state, and each is followed by a main-looper idle so that the window work posted there runs. A
 * drag moves the window to the touch's raw point minus the point where the touch went down. The y
 * also subtracts the status bar height.
 */
package ui.floating;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quaviza.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FloatingViewTest {

    @Test
    public void overlayShowsFollowsDragAndHides() {
        FloatingView view = new FloatingView(BaseApplication.get(), 30, 60);
        View content = new View(BaseApplication.get());
        // A clickable child takes the down event itself, which checks that drags still reach the
        // overlay through it.
        content.setClickable(true);
        view.addView(content);
        // The height follows from the width at 16:9: a width of 320 gives 180.
        assertEquals(view.mParams.width * 9 / 16, view.mParams.height);

        assertTrue(view.show());
        shadowOf(getMainLooper()).idle();
        assertFalse(view.show());
        // x is the 30 passed to the constructor.
        assertEquals(30, view.mParams.x);

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 200, 300);
        touch(view, MotionEvent.ACTION_MOVE, 250, 400);
        int statusBar = (int) view.getStatusBarHeight(BaseApplication.get());
        // With the down at (10,10) and the last move at (250,400), x = 250 - 10 = 240 and y = 400
        // - (10 + status bar height).
        assertEquals(250 - 10, view.mParams.x);
        assertEquals(400 - (10 + statusBar), view.mParams.y);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, view.mParams.type);

        assertTrue(view.hide());
        shadowOf(getMainLooper()).idle();
        assertFalse(view.hide());
    }

    @Test
    public void aPressOnTheBareOverlayStartsADrag() {
        FloatingView view = new FloatingView(BaseApplication.get(), 30, 60);
        // A plain child that is not clickable, so the down event falls through to the overlay
        // itself.
        view.addView(new View(BaseApplication.get()));
        assertTrue(view.show());
        shadowOf(getMainLooper()).idle();
        // The window sends the moves of a touch only to a view that took its down event.
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 2, 2));
        touch(view, MotionEvent.ACTION_MOVE, 150, 200);
        // Down at x 2, move to x 150, so the window's x becomes 148.
        assertEquals(150 - 2, view.mParams.x);
        view.hide();
    }

    /** A touch at the given window point; the overlay sits at the screen origin so raw equals local. */
    private static boolean touch(FloatingView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        // Returns the event to the pool, so it must not be read after this line.
        event.recycle();
        return taken;
    }
}
