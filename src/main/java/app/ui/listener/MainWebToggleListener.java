/*
 * Click listener that toggles the activity's test layout: VISIBLE becomes GONE, and any other
 * state (GONE or INVISIBLE) becomes VISIBLE.
 */
package app.ui.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

public class MainWebToggleListener implements View.OnClickListener {

    final MainMaxusWebActivity activity;

    public MainWebToggleListener(final MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout layoutTest = activity.layoutTest;
        layoutTest.setVisibility(layoutTest.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
    }
}
