/*
 * Applies one fixed status bar style to an activity through ImmersionBar.
 */
package app.shared.core.helper;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Shared set-up that BaseActivity runs for every screen once its layout is bound.
 */
public final class ActivityHelper {

    /**
     * Status bar as the fragments set it (dark icons, darkened by 0.2 where the system cannot
     * draw dark icons), white, with the content laid out below it.
     */
    public static void setup(Activity activity) {
        // init() applies the chained settings, so it has to stay last in the chain.
        ImmersionBar.with(activity)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }
}
