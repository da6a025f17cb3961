/*
 * Click handler that opens the activity's link URL as a web page through AppRouter.openWeb,
 * passing false, and then finishes the MovementActivity.
 */
package app.update;

import android.view.View;

import com.quaviza.common.ui.MovementActivity;

import app.router.AppRouter;

public class OpenLinkClickListener implements View.OnClickListener
{
    private final MovementActivity activity;

    public OpenLinkClickListener(MovementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {

        AppRouter.openWeb(MovementActivity.getLinkUrl(activity), false);

        // Finishing after the open call means that going back from the web page does not return to
        // this screen.
        activity.finish();
    }
}
