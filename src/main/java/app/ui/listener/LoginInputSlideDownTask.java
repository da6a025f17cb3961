/*
 * Runnable that slides the login input layout back down by the offset stored on the activity, then
 * resets that offset to 0. The down animator is built on first use and kept on the activity for
 * reuse.
 */
package app.ui.listener;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quaviza.ylhzapp.activity.LoginActivity;

import com.quaviza.ylhzapp.R;

public final class LoginInputSlideDownTask implements Runnable {

    private final LoginActivity activity;

    public LoginInputSlideDownTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A negative offset skips the animation and leaves the offset unchanged.
        if (activity.getMoveHeight() < 0) return;

        if (activity.getAnimDown() == null) {
            // With moveHeight 200 it animates translationY from -200 to 0 in 200 ms; the animator
            // is built once, so later runs replay those values.
            activity.setAnimDown(ObjectAnimator.ofFloat(
                    activity.findCachedViewById(R.id.layout_input), "translationY",
                    0 - activity.getMoveHeight(), 0)
            );
            ObjectAnimator animDown = activity.getAnimDown();
            if (animDown != null)
                animDown.setDuration(200L);
            ObjectAnimator animDown2 = activity.getAnimDown();
            if (animDown2 != null)
                animDown2.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        if (activity.getAnimDown() != null) {
            ObjectAnimator animDown = activity.getAnimDown();
            if (animDown != null)
                animDown.start();
        }
        activity.setMoveHeight(0);
    }
}
