/*
 * On click, it dismisses the guide activity's permission dialog if it is showing, then exits the
 * whole app through BaseApplication.AppExit.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.common.BaseApplication;
import com.quaviza.ylhzapp.activity.GuideActivity;

public class GuideExitClickListener implements View.OnClickListener {
    private final GuideActivity activity;

    public GuideExitClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionDialog.dismissIfShowing();
        BaseApplication.get().AppExit();

    }

}
