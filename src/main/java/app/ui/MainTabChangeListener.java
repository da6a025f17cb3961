/*
 * Recolours the tab titles whenever the selected tab changes. It walks every child of the
 * activity's tab widget and finds each child's title TextView. The current tab gets the accent
 * colour and every other tab gets the black colour. The tabId argument is ignored; the selected
 * index is read from the TabHost instead.
 */
package app.ui;

import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quaviza.ylhzapp.MainActivity;
import com.quaviza.ylhzapp.R;

public class MainTabChangeListener implements TabHost.OnTabChangeListener {

    private final MainActivity activity;

    public MainTabChangeListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        TabWidget tabWidget = activity.mTabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // Each tab indicator must contain an R.id.tab_title view, or findViewById returns null
            // and setTextColor throws.
            TextView textView = tabWidget.getChildAt(i).findViewById(R.id.tab_title);
            if (i == activity.mTabHost.getCurrentTab()) {
                textView.setTextColor(activity.getResources().getColor(com.daldario.R.color.colorAccent));   //设置当前状态下导航栏 字体颜色
            } else {
                textView.setTextColor(activity.getResources().getColor(com.daldario.R.color.main_black));    //设置其他状态下导航栏 字体颜色
            }
        }
    }
}
