/*
 * Clicks each of TestActivity's buttons in a freshly built activity and checks one effect per
 * button. Each row of the table pairs a button id with a probe of type P and the value that probe
 * must return. The loop builds a new activity for every row, clicks the button, drains the main
 * looper, then compares. The shared setup runs before any row: it binds the service's binder,
 * grants the camera permission and rebinds the router, so the rows that need these find them
 * ready.
 */
package com.quaviza.ylhzapp.activity;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import android.content.*;
import android.os.Looper;
import com.quaviza.cdialog.BaseDialog;
import com.quaviza.webmodule.service.LBSForegService;
import com.quaviza.ylhzapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import app.core2.AppConfig;
import com.quaviza.ylhzapp.AppTestSupport;

/** Each button's job. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    /**
     * A probe that reads a click's result from the activity, so that rows can check different
     * kinds of effect: a dialog shown, an activity started, a service bound.
     */
    interface P { Object of(TestActivity a); }
    /**
     * Set once before any row runs, and read by go through a static method reference, so it has to
     * be static.
     */
    static ShadowApplication app;

    /**
     * Describes the next started activity as one string. An explicit intent gives the class's
     * simple name and an implicit one gives its action. Then comes the web_url extra, or else the
     * data URI, then " ad" when the ad extra is true. For example, a login screen started with no
     * data gives "LoginActivity null".
     */
    static String go(TestActivity a) {
        Intent i = app.getNextStartedActivity();
        // The greedy regex drops everything up to the last dot, so "a.b.LoginActivity" becomes
        // "LoginActivity".
        var to = i.getComponent() == null ? i.getAction() : i.getComponent().getClassName().replaceAll(".*\\.", "");
        return to + " " + (i.hasExtra("web_url") ? i.getStringExtra("web_url") : i.getDataString()) + (i.getBooleanExtra("ad", false) ? " ad" : "");
    }

    @Test
    public void eachButtonDoesItsJob() throws Exception {
        var s = new LBSForegService();
        app = shadowOf(getApplication());
        // Makes bindService on LBSForegService hand back this instance's binder, so the btScheme
        // row can check the bound service by identity.
        app.setComponentNameAndServiceForBindService(new ComponentName(getApplication(), s.getClass()), s.binder);
        app.grantPermissions(CAMERA);
        AppTestSupport.rebindRouter();
        P go = TestActivityTest::go;
        // The btWondow probe clicks the positive button of the BaseDialog tagged "CCB". It joins
        // performClick's true with go's description into one string, so one equality covers both
        // steps.
        Object[][] t = {
                {R.id.testBtn, (P) a -> a.bottomDialog.getDialog().isAdded(), true},
                {R.id.testBtn0, go, "QuaviZaWebActivity " + AppConfig.testPageUrl},
                {R.id.testBtn1, go, "MainMaxusWebActivity null ad"},
                {R.id.testBtn2, go, "LoginActivity null"},
                {R.id.testBtn3, go, "QuaviZaWebActivity https://test103.example/jghcsj/test.html#/"},
                {R.id.testBtnMain, go, "MainActivity null"},
                {R.id.testBtnShare, (P) a -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle(), "分享到"},
                {R.id.testBtnScan, go, "CaptureActivity null"},
                {R.id.testBtn4, (P) a -> a.ttsChoiceDialog.getDialog().isAdded(), true},
                {R.id.btWondow, (P) a -> ((BaseDialog) a.getSupportFragmentManager().findFragmentByTag("CCB")).getRootView()
                        .findViewById(R.id.btn_selectPositive).performClick() + go(a), "trueandroid.settings.action.MANAGE_OVERLAY_PERMISSION package:com.quaviza.ylhzapp"},
                {R.id.btKeepService, go, "WebTestActivity null"},
                {R.id.btScheme, (P) a -> app.getNextStartedService() != null && a.lbsForegService == s, true},
        };
        for (Object[] r : t) {
            var a = Robolectric.buildActivity(TestActivity.class).setup().get();
            a.findViewById((Integer) r[0]).performClick();
            // Runs the work the click posted to the main thread, such as fragment transactions and
            // started intents, before the probe reads the result.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(r[2], ((P) r[1]).of(a));
        }
    }
}
