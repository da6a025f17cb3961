/*
 * Error paths of the navigation sheet. A non-numeric latitude raises a toast and still closes the
 * screen. With no map app installed, a dialog offers the download page through a chooser. An app
 * removed between listing and tapping raises a toast and keeps the screen open; the dialog's
 * positive button then opens that app's web page before the screen finishes. tearDown removes both
 * map packages so no test sees another's installs.
 */
package com.quaviza.maplocation.ui;

import static com.quaviza.maplocation.ui.NaviTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.navi.map.NaviMapApps;

/** Bad coordinates, a map app gone since the list was made, and no map app at all. */
@RunWith(RobolectricTestRunner.class)
public class NaviDialogErrorsTest {

    @After
    public void tearDown() {
        uninstall();
    }

    @Test
    public void badNumbersToastAndNoAppOffersTheDownload() throws Exception {
        install(NaviMapApps.AMAP_PACKAGE);
        // pick also asserts the screen is finishing, so a bad latitude must close the sheet after
        // the toast.
        pick(route("gcj02", "", "abc"), 0);
        assertEquals("坐标有误！", ShadowToast.getTextOfLatestToast());
        uninstall();

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(NaviMapApps.BAIDU_WEB_URL));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The web intent is given a resolving activity, the app's own launch activity, so the
        // package manager has a target for it.
        shadowOf(pm).addResolveInfoForIntent(web, pm.resolveActivity(pm.getLaunchIntentForPackage("com.quaviza.ylhzapp"), 0));
        NaviDialogActivity a = route("gcj02", "", "39.9");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The started intent is a chooser; the web intent wrapped in its EXTRA_INTENT must carry
        // the download URL.
        assertEquals(web.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void appGoneSinceListedOffersItsDownloadBeforeClosing() throws Exception {
        install(NaviMapApps.AMAP_PACKAGE);
        NaviDialogActivity a = route("gcj02", "", "39.9");
        // Removing the app after route has built the list reproduces an app that vanished while
        // the sheet was open.
        uninstall();
        tap(a, 0);
        assertEquals("您还未安装高德地图！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(NaviMapApps.AMAP_WEB_URL), shadowOf(a).getNextStartedActivity().getData());
        assertTrue(a.isFinishing());
    }
}
