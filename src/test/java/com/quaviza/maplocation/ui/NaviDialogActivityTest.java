/*
 * With both map apps installed, row 0 of the sheet starts the first app through its amapuri
 * scheme, with BD09 input converted to GCJ02. Row 1 starts the second app with GCJ02 input
 * converted to BD09 and no origin, because startLat is empty.
 */
package com.quaviza.maplocation.ui;

import static com.quaviza.maplocation.ui.NaviTestSupport.*;
import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.navi.map.NaviMapApps;

/** The bottom sheet lists the installed map apps; a choice starts the app with converted coordinates. */
@RunWith(RobolectricTestRunner.class)
public class NaviDialogActivityTest {

    @After
    public void tearDown() {
        uninstall();
    }

    @Test
    public void listsMapAppsAndStartsThemWithConvertedCoordinates() throws Exception {
        install(NaviMapApps.AMAP_PACKAGE, NaviMapApps.BAIDU_PACKAGE);
        Uri u = pick(route("bd09", "39.915", "39.915"), 0).getData(); // BD09 to GCJ02
        assertEquals("amapuri", u.getScheme());
        assertEquals(39.90866, Double.parseDouble(u.getQueryParameter("dlat")), 1e-5);
        assertEquals(116.39763, Double.parseDouble(u.getQueryParameter("slon")), 1e-5);
        String b = pick(route("gcj02", "", "39.90866"), 1).getDataString(); // GCJ02 to BD09, no origin
        // The regex pins the URL's exact shape, including the doubled ampersand and the
        // destination name B, and checks the converted values only to four decimals.
        assertTrue(b, b.matches("baidumap://map/direction\\?mode=driving&&destination=latlng:39\\.9149\\d+,116\\.4103\\d+\\|name:B"));
    }
}
