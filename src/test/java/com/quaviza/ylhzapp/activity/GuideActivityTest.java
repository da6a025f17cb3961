/*
 * Checks the first-run guide. Opening it leaves the permission-agreement flag set. Tapping agree
 * asks for permissions under request code 10011, and even when every permission is denied the app
 * goes on to the main web screen with ad true, clears the flag and finishes the guide. Running the
 * guide's lifecycle to destroy without agreeing keeps the flag for the next launch.
 */
package com.quaviza.ylhzapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.quaviza.ylhzapp.AppTestSupport;
import com.quaviza.ylhzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.device2.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void agreeAsksThePermissionsThenAnyAnswerOpensMainWithAdAndEndsTheFirstRun() throws Exception {
        AppTestSupport.rebindRouter();
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        assertTrue(PrefsUtils.isPermissionAgreementShown());

        guide.findViewById(R.id.bt_yes).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        assertEquals(10011, request.requestCode);
        // Three denials are passed, one per asked permission, to show that the outcome does not
        // depend on the answer.
        guide.onRequestPermissionsResult(10011, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Intent main = AppTestSupport.nextStartedActivity();
        assertEquals(MainMaxusWebActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("ad", false));
        assertFalse(PrefsUtils.isPermissionAgreementShown());
        assertTrue(guide.isFinishing());
    }

    /** Leaving the guide without agreeing keeps it for the next launch. */
    @Test
    public void leavingWithoutAgreeingKeepsTheGuideForTheNextLaunch() {
        // The full lifecycle runs to destroy with no click on the guide.
        Robolectric.buildActivity(GuideActivity.class).setup().pause().stop().destroy();
        assertTrue(PrefsUtils.isPermissionAgreementShown());
    }
}
