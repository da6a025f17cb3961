/*
 * Closes the activity passed to the constructor whenever the view this listener is attached to is
 * clicked, and does nothing else.
 */
package app.update;

import android.view.View;

import com.quaviza.common.ui.MovementActivity;

public class FinishClickListener implements View.OnClickListener
{
    private final MovementActivity activity;

    public FinishClickListener(MovementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {

        activity.finish();
    }
}
