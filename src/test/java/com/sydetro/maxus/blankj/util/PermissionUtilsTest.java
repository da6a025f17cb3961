/*
 * Drives PermissionUtils through two requests and records every listener callback as a string. The
 * first request asks only for a permission that is already granted, and it is answered without
 * starting any screen. The second needs the helper screen, PermissionActivity. That screen is
 * built from the started intent, so its system request can be read and answered by hand.
 */
package com.sydetro.maxus.blankj.util;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Groups expand to the manifest's permissions; granted ones pass, the rest go through the helper screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * Callbacks in arrival order. The test reads them by index, so index 1 is always the second
     * request's answer.
     */
    final List<String> results = new ArrayList<>();

    final PermissionUtils.PermissionResultListener listener = new PermissionUtils.PermissionResultListener() {
        @Override
        public void onGranted(List<String> granted) {
            results.add("granted " + granted);
        }

        @Override
        public void onDenied(List<String> deniedForever, List<String> denied) {
            results.add("denied " + deniedForever + " " + denied);
        }
    };

    @Test
    public void grantsAndReportsDenial() {
        shadowOf(getApplication()).grantPermissions(CAMERA);
        PermissionUtils.create("CAMERA").setResultListener(listener).request();
        // The CAMERA group expands to the single manifest permission, which was already granted,
        // so the result arrives at once.
        assertEquals(Arrays.asList("granted [" + CAMERA + "]"), results);

        PermissionUtils.create("CAMERA", "LOCATION").setResultListener(listener).request();
        PermissionUtils.PermissionActivity screen = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class,
                shadowOf(getApplication()).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Only the LOCATION group's two permissions reach the system request. CAMERA is already
        // granted, so it is left out.
        assertEquals(Arrays.asList(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), Arrays.asList(asked));
        // Both permissions are denied, and the listener gets the same two names in both lists, as
        // the next assertion expects.
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        String both = "[" + ACCESS_FINE_LOCATION + ", " + ACCESS_COARSE_LOCATION + "]";
        assertEquals("denied " + both + " " + both, results.get(1));
    }

    /** The system recreates the helper screen in a new process: no request is left, so it closes. */
    @Test
    public void recreatedScreenWithNoRequestCloses() {
        // Clears the pending request kept in the static field, as it would be after a process
        // restart.
        PermissionUtils.sInstance = null;
        assertTrue(Robolectric.buildActivity(PermissionUtils.PermissionActivity.class).setup().get().isFinishing());
    }
}
