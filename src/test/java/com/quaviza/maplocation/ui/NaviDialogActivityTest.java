package com.quaviza.maplocation.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;

import app.navi.map.NaviMapApps;
import app.router.RouterTestSupport;

/** J46. A map app counts as installed when /data/data/<pkg> exists. */
@RunWith(RobolectricTestRunner.class)
public class NaviDialogActivityTest {
    final File data = new File("/data"), amap = new File("/data/data/" + NaviMapApps.AMAP_PACKAGE),
            baidu = new File("/data/data/" + NaviMapApps.BAIDU_PACKAGE);
    final boolean madeData = !data.exists();

    @After
    public void uninstall() {
        System.err.println("W15DBG after madeData=" + madeData + " " + amap.delete() + baidu.delete() + java.util.Arrays.toString(new File("/data/data").list()));
        if (madeData) new File("/data/data").delete();
        if (madeData) data.delete();
    }

    NaviDialogActivity route(String coordType, String startLat, String endLat) throws Exception {
        Bundle b = new Bundle();
        String[] kv = {"startName", "A", "startLat", startLat, "startLon", "116.404", "endName", "B",
                "endLat", endLat, "endLon", "116.404", "coordType", coordType};
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return Robolectric.buildActivity(NaviDialogActivity.class, RouterTestSupport.route("/map/navigition", b)).setup().get();
    }

    Intent pick(NaviDialogActivity a, int pos) {
        BaseDialog sheet = (BaseDialog) a.getSupportFragmentManager().findFragmentByTag("CCB");
        ((ListView) sheet.getRootView().findViewById(R.id.list_menu)).performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listsMapAppsAndStartsThemWithConvertedCoordinates() throws Exception {
        assertTrue(amap.mkdirs() & baidu.mkdirs());
        Uri u = pick(route("bd09", "39.915", "39.915"), 0).getData(); // BD09 → GCJ02
        assertTrue(u.toString().startsWith("amapuri://route/plan?"));
        assertEquals(39.90866, Double.parseDouble(u.getQueryParameter("dlat")), 1e-5);
        assertEquals(116.39763, Double.parseDouble(u.getQueryParameter("dlon")), 1e-5);
        assertEquals(39.90866, Double.parseDouble(u.getQueryParameter("slat")), 1e-5);
        String b = pick(route("gcj02", "", "39.90866"), 1).getDataString(); // GCJ02 → BD09, no origin
        assertTrue(b, b.matches("baidumap://map/direction\\?mode=driving&&destination=latlng:39\\.9149\\d+,116\\.4103\\d+\\|name:B"));
    }

    @Test
    public void badNumbersToastAndNoAppOffersTheDownload() throws Exception {
        assertTrue(amap.getPath() + amap.exists() + data.exists() + madeData, amap.mkdirs());
        pick(route("gcj02", "", "abc"), 0);
        assertEquals("坐标有误！", ShadowToast.getTextOfLatestToast());
        amap.delete();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(NaviMapApps.BAIDU_WEB_URL));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addResolveInfoForIntent(web, pm.resolveActivity(new Intent(pm.getLaunchIntentForPackage("com.quaviza.ylhzapp")), 0));
        NaviDialogActivity a = route("gcj02", "", "39.9");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(web.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertTrue(a.isFinishing());
    }
}
