/*
 * Tests the main web activity with a local back end started for each test and the user cleared
 * before and after. open binds the location service to a really created instance, builds the
 * activity and keeps the shadow of its WebView. Later checks use that shadow to read the loaded
 * URL, the JavaScript interfaces and the evaluated scripts. readyTts waits for the activity's TTS
 * player, then reports the engine ready. The tests cover injected app info, notices fetched and
 * spoken, orders spoken, location request replacement, back handling and the file chooser.
 */
package com.quaviza.ylhzapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.quaviza.common.BaseApplication;
import com.quaviza.webmodule.jsbridge.WebJsBridge_YLDriver;
import com.quaviza.webmodule.service.LBSForegService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core2.AppConfig;
import app.event.tracking.EventManager;
import app.ui.listener.MainWebJsBridge;
import app.ui.listener.MaxusJsBridge;
import backend.BackendServer;
import backend.TestBackend;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main driver web shell, route /app/main. */
@RunWith(RobolectricTestRunner.class)
public class MainMaxusWebActivityTest {

    private static final String MOBILE = "13800000001";
    private Application app;
    private BackendServer server;
    /**
     * Kept so tearDown can run the activity's lifecycle to destroy.
     */
    private ActivityController<MainMaxusWebActivity> controller;
    private MainMaxusWebActivity activity;
    /**
     * Set by open; every test reads the page state through it.
     */
    private ShadowWebView web;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        // Each test starts logged out; tests that need a user call logIn themselves.
        BaseApplication.setUser(null);
    }

    @After
    public void tearDown() {
        // The lifecycle is skipped when the activity is already destroyed.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        BaseApplication.setUser(null);
        server.stop();
    }

    /** Opens the screen; binding its location service gives the service's own binder. */
    private void open() {
        LBSForegService service = Robolectric.buildService(LBSForegService.class).create().get();
        // Any bindService to this component returns the created service's binder, so the
        // activity's connection gets a working binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LBSForegService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainMaxusWebActivity.class).setup();
        activity = controller.get();
        // The activity's webView wraps the platform WebView; getView gives the one the shadow
        // belongs to.
        web = shadowOf((WebView) activity.webView.getView());
    }

    /** Lets the screen's TTS player finish its start and the platform engine report ready. */
    private ShadowTextToSpeech readyTts() throws InterruptedException {
        // Polls in real time for up to 200 × 25 ms = 5 s.
        for (int i = 0; i < 200 && !activity.ttsSyntherizer.initialized; i++) {
            Thread.sleep(25);
        }
        assertTrue(activity.ttsSyntherizer.initialized);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Calls the engine's listener with SUCCESS, so the player treats the engine as ready
        // before anything is spoken.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void opensWebAppWithBridgesAndInjectsAppInfo() {
        TestBackend.logIn(server, MOBILE, "张师傅");
        open();
        assertEquals(AppConfig.webAppUrl, web.getLastLoadedUrl());
        // The web page draws its own header, and the native app bar stays GONE.
        assertEquals(View.GONE, activity.mAppBar.getVisibility());
        assertTrue(web.getJavascriptInterface("appmaxus") instanceof MaxusJsBridge);
        assertTrue(web.getJavascriptInterface("appbusiness") instanceof MainWebJsBridge);
        // assertSame requires the very bridge object EventManager holds, not just the same type.
        assertSame(EventManager.getWebBridge(), web.getJavascriptInterface("android"));

        // every resource the page loads injects the app info and the user's token
        web.getWebViewClient().onLoadResource((WebView) activity.webView.getView(), AppConfig.webAppUrl + "app.js");
        // Runs the posted script evaluation so getLastEvaluatedJavascript sees it.
        shadowOf(getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js.contains("jsb.appId = \"com.quaviza.ylhzapp\""));
        assertTrue(js.contains("jsb.browserType = 3;"));
        assertTrue(js.contains(BaseApplication.getCurrentUser().getUserJwtToken()));
    }

    @Test
    public void noticesAreShownSpokenCountedDownAndMarkedRead() throws InterruptedException {
        TestBackend.logIn(server, MOBILE, "张师傅");
        open();
        ShadowTextToSpeech engine = readyTts();
        // addNotice returns the notice id, which the server is later asked about as read.
        String id = server.addNotice(MOBILE, "调度通知", "今晚仓库盘点", "今晚仓库盘点，请提前卸货", 1);

        // the notices are fetched every 10 s
        shadowOf(getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // The fetch reply comes from the server on another thread, so the count is awaited.
        await(() -> activity.noticeAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.rvNotice.getVisibility());
        assertEquals("调度通知", activity.noticeAdapter.getAll().get(0).getTitle());
        // The notice's full text, not its title, is what the engine speaks.
        assertTrue(engine.getSpokenTextList().contains("今晚仓库盘点，请提前卸货"));

        // one second counts it down to 0, the next closes it and tells the server
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, activity.noticeAdapter.getAll().get(0).getCloseTime());
        // After the second second the notice is removed, and the empty list hides its view.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, activity.noticeAdapter.getItemCount());
        assertEquals(View.GONE, activity.rvNotice.getVisibility());
        // The read mark is sent asynchronously, so it is awaited on the server side.
        await(() -> server.isNoticeRead(id));
    }

    @Test
    public void newOrdersReachThePageAndAreSpoken() throws InterruptedException {
        TestBackend.logIn(server, MOBILE, "张师傅");
        server.addTask(MOBILE, "YL20240001", "0", "120", "0|上海仓库", "1|杭州门店");
        // The task exists before the screen opens; the spoken line later contains 120 and the two
        // place names from these fields.
        open();
        ShadowTextToSpeech engine = readyTts();
        WebJsBridge_YLDriver driver = (WebJsBridge_YLDriver) web.getJavascriptInterface("appbusiness");
        // The callback id 9 is echoed back in the reply the page receives, as the startsWith check
        // shows.
        driver.listenNativeOrderListChanged("{\"callbackId\":9,\"param\":{}}");
        // Waits for a reply carrying empty data; it must also be addressed to callback 9 with code
        // 0.
        await(() -> web.getLastEvaluatedJavascript().contains("\"data\":\"\""));
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:maxusYLDriverJSB.callbyNative('{\"callbackId\":9,\"code\":0"));
        assertEquals("实时单120元上海仓库到杭州门店", engine.getLastSpokenText());
    }

    /** A second location request replaces the running one; the one-shot fix then ends its own. */
    @Test
    public void aSecondLocationRequestReplacesTheRunningOne() {
        open();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Listeners the activity registered on its own are counted first, so the checks are
        // relative to them.
        int before = shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        MaxusJsBridge bridge = (MaxusJsBridge) web.getJavascriptInterface("appmaxus");
        bridge.listenLocationUpdate("{\"callbackId\":1,\"param\":{}}");
        bridge.getLocation("{\"callbackId\":2,\"param\":{}}");
        shadowOf(getMainLooper()).idle();
        // Two requests add only one listener over before, so the second replaced the first instead
        // of adding to it.
        assertEquals(before + 1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        // After one fix the count is back to before, so the one-shot request removed its own
        // listener.
        assertEquals(before, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void backGoesBackThenAsksOnceMoreThenExits() {
        open();
        // With page history, back goes back in the page instead of leaving.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Back with no history only shows the toast. A second back right after it finishes the
        // activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserGetsThePickedImage() throws Exception {
        // as on a device, DCIM lies under the shared storage root (FileProvider's external-path);
        // FileProvider keeps its roots per process, so the ones of an earlier test are dropped
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        open();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 64×48 JPEG at quality 90 in the cache directory, so the file has a non-zero length.
        File picture = new File(app.getCacheDir(), "form.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri[][] answer = new Uri[1][];
        // answer[0] captures the URIs the page would receive.
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        // The params ask for a single file (MODE_OPEN) of images only, with no capture.
        web.getWebChromeClient().onShowFileChooser((WebView) activity.webView.getView(), callback, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result, and receiveResult routes its result back under the
        // same request code.
        assertEquals(101, chooser.requestCode);
        // The callback is checked right after this call, so the activity must answer it while
        // handling the result.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, answer[0].length);
        // The returned URI's path is read as a file path and must point to a non-empty file.
        assertTrue(new File(answer[0][0].getPath()).length() > 0);
    }
}
