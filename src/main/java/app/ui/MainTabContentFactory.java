/*
 * Supplies the content for each tab as a fresh blank View on the activity's context, whatever tag
 * is requested.
 */
package app.ui;

import android.view.View;
import android.widget.TabHost;

import com.quaviza.ylhzapp.MainActivity;

public class MainTabContentFactory implements TabHost.TabContentFactory {

    private final MainActivity activity;

    public MainTabContentFactory(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public View createTabContent(final String tag) {
        return new View(activity);
    }
}
