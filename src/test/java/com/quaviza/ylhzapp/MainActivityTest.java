/*
 * Opens MainActivity and checks that tapping the third tab shows MienFragment, detaches
 * HomeFragment and colours only the selected tab's title. The config swaps Robolectric's TabHost
 * and TabSpec shadows for the empty ones declared here, so the framework's own tab code builds the
 * TabWidget children the test clicks.
 */
package com.quaviza.ylhzapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quaviza.ylhzapp.fragment.HomeFragment;
import com.quaviza.ylhzapp.fragment.MienFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** The tabbed home. Robolectric's own TabHost shadow keeps tabs out of the TabWidget: run the real one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.RealTabHost.class, MainActivityTest.RealTabSpec.class})
public class MainActivityTest {

    // An empty shadow extending ShadowViewGroup replaces the default TabHost shadow while keeping
    // the view-group behaviour, and shadows no TabHost method itself.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // No methods are shadowed, so the real TabSpec code runs as well.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void tabsSwitchPagesAndColourTheCurrentTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Fragments are looked up by tags equal to the tab labels; the home fragment must already
        // be attached after setup.
        assertTrue(fm.findFragmentByTag("首页") instanceof HomeFragment);

        TabWidget tabs = activity.mTabHost.getTabWidget();
        // Index 2 is the third tab; the fragment switch lands only once the main looper idles.
        tabs.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("我的") instanceof MienFragment);
        assertTrue(fm.findFragmentByTag("我的").isVisible());
        // The previous fragment is detached rather than removed, so it can still be found by tag.
        assertTrue(fm.findFragmentByTag("首页").isDetached());
        // Both colours come from the com.daldario resources.
        int accent = activity.getResources().getColor(com.daldario.R.color.colorAccent);
        int black = activity.getResources().getColor(com.daldario.R.color.main_black);
        // The selected tab's title must be the accent colour, and the first, unselected tab's
        // title must be main_black.
        assertEquals(accent, ((TextView) tabs.getChildAt(2).findViewById(R.id.tab_title)).getCurrentTextColor());
        assertEquals(black, ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_title)).getCurrentTextColor());
    }
}
