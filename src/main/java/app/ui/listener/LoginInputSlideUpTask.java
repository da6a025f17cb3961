/*
 * Runnable that raises the login input layout just enough for targetHeight pixels to fit below
 * bottom_empty_view. It measures that view's top on screen, stores the needed offset on the
 * activity and plays the activity's up animator, which it builds once and reuses.
 */
package app.ui.listener;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quaviza.ylhzapp.activity.LoginActivity;
import com.daldario.R;

import app.device2.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class LoginInputSlideUpTask implements Runnable {

    private final LoginActivity activity;
    private final int targetHeight;

    public LoginInputSlideUpTask(LoginActivity activity, int targetHeight) {
        this.activity = activity;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void run() {
        // Resetting moveHeight to 0 first means the next check never returns and the measuring
        // branch always runs.
        activity.setMoveHeight(0);
        if (activity.getMoveHeight() < 0) return;

        if (activity.getMoveHeight() == 0) {
            int[] location = new int[2];
            activity.findCachedViewById(R.id.bottom_empty_view).getLocationOnScreen(location);
            // Example: a screen height of 2000 and a view top at 1500 leave 500 pixels. A
            // targetHeight of 700 stores an offset of 200, while 400 gives -100 and stops here
            // with no animation.
            int height = ViewUtils.getScreenHeight(activity) - location[1];
            activity.setMoveHeight(targetHeight - height);

            if (activity.getMoveHeight() < 0) return;

            if (activity.getAnimUp() == null) {
                activity.setAnimUp(ObjectAnimator.ofFloat(
                        activity.findCachedViewById(R.id.layout_input), "translationY",
                        0, 0 - activity.getMoveHeight())
                );
                ObjectAnimator animUp = activity.getAnimUp();
                if (animUp == null) Intrinsics.throwNpe();

                if (animUp != null) animUp.setDuration(200L);
                ObjectAnimator animUp2 = activity.getAnimUp();
                if (animUp2 == null) Intrinsics.throwNpe();

                if (animUp2 != null)
                    animUp2.setInterpolator(new AccelerateDecelerateInterpolator());
            }

        }

        if (activity.getAnimUp() != null) {
            ObjectAnimator animUp = activity.getAnimUp();
            if (animUp == null) Intrinsics.throwNpe();

            if (animUp != null) animUp.start();
        }
    }
}
