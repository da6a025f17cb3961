package com.quaviza.maplocation.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.AppTestSupport;
import com.quaviza.ylhzapp.R;

import org.robolectric.Robolectric;

import java.io.File;

import app.navi.map.NaviMapApps;
import app.router.AppRouter;

/** For the J46 tests: a map app counts as installed when /data/data/<pkg> exists. */
final class NaviTestSupport {
    static final File AMAP = new File("/data/data/" + NaviMapApps.AMAP_PACKAGE);
    static final File BAIDU = new File("/data/data/" + NaviMapApps.BAIDU_PACKAGE);

    /** Removes the app folders and, when empty, /data/data and /data. */
    static void uninstall() {
        for (File f : new File[]{AMAP, BAIDU, AMAP.getParentFile(), new File("/data")}) f.delete();
    }

    /** Opens /map/navigition as the page bridge does, without a start name. */
    static NaviDialogActivity route(String coordType, String startLat, String endLat) throws Exception {
        Bundle b = new Bundle();
        String[] kv = {"startLat", startLat, "startLon", "116.404", "endName", "B", "endLat", endLat, "endLon", "116.404", "coordType", coordType};
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        AppTestSupport.rebindRouter();
        AppRouter.navigateWithBundle("/map/navigition", b);
        return Robolectric.buildActivity(NaviDialogActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    }

    /** Taps a row of the bottom sheet; returns what the screen started. */
    static Intent pick(NaviDialogActivity a, int pos) {
        BaseDialog sheet = (BaseDialog) a.getSupportFragmentManager().findFragmentByTag("CCB");
        ((ListView) sheet.getRootView().findViewById(R.id.list_menu)).performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }
}
