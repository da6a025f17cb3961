package com.quaviza.ylhzapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.os.Looper;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.webmodule.service.LBSForegService;
import com.quaviza.ylhzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Function;

import app.core2.AppConfig;
import app.router.RouterTestSupport;

/** J54: each button, bound by TestActivity_ViewBinding, does its action. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    interface P extends Function<TestActivity, Object> {
    }

    static String started(TestActivity a) {
        Intent i = shadowOf(getApplication()).getNextStartedActivity();
        String to = i.getComponent() == null ? i.getAction() : i.getComponent().getClassName().replaceAll(".*\\.", "");
        return to + " " + (i.hasExtra("web_url") ? i.getStringExtra("web_url") : i.getDataString()) + i.getBooleanExtra("ad", false);
    }

    @Test
    public void eachButtonRunsItsAction() throws Exception {
        LBSForegService s = new LBSForegService();
        shadowOf(getApplication()).setComponentNameAndServiceForBindService(new ComponentName(getApplication(), LBSForegService.class), s.binder);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RouterTestSupport.bind();
        P started = TestActivityTest::started;
        Object[][] table = {
                {R.id.testBtn, (P) a -> a.bottomDialog.getDialog().isAdded(), true},
                {R.id.testBtn0, started, "QuaviZaWebActivity " + AppConfig.testPageUrl + false},
                {R.id.testBtn1, started, "MainMaxusWebActivity nulltrue"},
                {R.id.testBtn2, started, "LoginActivity nullfalse"},
                {R.id.testBtn3, started, "QuaviZaWebActivity https://test103.example/jghcsj/test.html#/false"},
                {R.id.testBtnMain, started, "MainActivity nullfalse"},
                {R.id.testBtnShare, (P) a -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle(), "分享到"},
                {R.id.testBtnScan, started, "CaptureActivity nullfalse"},
                {R.id.testBtn4, (P) a -> a.ttsChoiceDialog.getDialog().isAdded(), true},
                {R.id.btWondow, (P) a -> { // 确定 on the overlay-permission prompt
                    ((BaseDialog) a.getSupportFragmentManager().findFragmentByTag("CCB")).getRootView().findViewById(R.id.btn_selectPositive).performClick();
                    return started(a);
                }, "android.settings.action.MANAGE_OVERLAY_PERMISSION package:com.quaviza.ylhzappfalse"},
                {R.id.btKeepService, started, "WebTestActivity nullfalse"},
                {R.id.btScheme, (P) a -> shadowOf(a).getNextStartedService().getComponent().getClassName().endsWith("LBSForegService") && a.lbsForegService == s, true},
        };
        for (Object[] row : table) {
            TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
            a.findViewById((Integer) row[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(a.getResources().getResourceEntryName((Integer) row[0]), row[2], ((P) row[1]).apply(a));
        }
    }
}
