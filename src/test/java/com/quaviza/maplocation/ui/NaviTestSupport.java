/*
 * Shared helpers for the navigation dialog tests. install and uninstall add and remove map
 * packages through the shadow package manager. route opens the dialog screen through the app
 * router with a bundle like the page's. tap and pick press a row of its bottom sheet. Tests call
 * install first, then route, then tap or pick, so the sheet lists whatever was installed when
 * route ran.
 */
package com.quaviza.maplocation.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.AppTestSupport;
import com.quaviza.ylhzapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.navi.map.NaviMapApps;
import app.router.AppRouter;

/** For the navigation dialog tests: map apps are installed and removed through the package manager. */
final class NaviTestSupport {
    static void install(String... pkgs) {
        for (String pkg : pkgs) {
            // A PackageInfo carrying only a package name is enough for the shadow package manager
            // to add the package.
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Removes both map apps. */
    static void uninstall() {
        // Removes both packages whether or not they were installed, so it can run in every
        // tearDown.
        for (String pkg : new String[]{NaviMapApps.AMAP_PACKAGE, NaviMapApps.BAIDU_PACKAGE}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
        }
    }

    /** Opens /map/navigition as the page bridge does, without a start name. */
    static NaviDialogActivity route(String coordType, String startLat, String endLat) throws Exception {
        Bundle b = new Bundle();
        // Flat key/value pairs. Both longitudes are fixed at 116.404 and the destination is named
        // B, which the Baidu URL check relies on; no start name is given.
        String[] kv = {"startLat", startLat, "startLon", "116.404", "endName", "B", "endLat", endLat, "endLon", "116.404", "coordType", coordType};
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        // The router is rebound before navigating, and the activity is then built from the intent
        // the router started, so it receives the bundle.
        AppTestSupport.rebindRouter();
        AppRouter.navigateWithBundle("/map/navigition", b);
        return Robolectric.buildActivity(NaviDialogActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    }

    /** Taps a row of the bottom sheet; returns what the screen started. */
    static Intent pick(NaviDialogActivity a, int pos) {
        tap(a, pos);
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    static void tap(NaviDialogActivity a, int pos) {
        // The sheet is the fragment tagged CCB; performItemClick is given a null view and uses
        // only the position and id.
        BaseDialog sheet = (BaseDialog) a.getSupportFragmentManager().findFragmentByTag("CCB");
        ((ListView) sheet.getRootView().findViewById(R.id.list_menu)).performItemClick(null, pos, pos);
        // Idling the main looper runs whatever the click posted, such as starting the map app or
        // showing a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
