/*
 * Click listener for the main web activity whose onClick returns at once, so a click on its view
 * triggers no action.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

public class MainWebNoOpClickListener implements View.OnClickListener {

    final MainMaxusWebActivity activity;

    public MainWebNoOpClickListener(final MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        return;
    }
}
