/*
 * Exercises the page bridge registered as appmaxus and the analytics object registered as android,
 * on each screen the parameter names. setUp builds the screen, takes its shadow WebView and reads
 * the bridge object back from it. Each test calls bridge methods with JSON built by input, idles
 * the main looper, and reads the answer with reply, which unpacks the last script the screen
 * evaluated. Every call gets a new callbackId, so assertReply can tie the latest script to the
 * latest call. tearDown destroys the screen and resets the current user, the static speech mute
 * flag and the EventBus registration, so no state carries into the next test.
 */
package com.quaviza.webmodule.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaviza.cdialog.BaseDialog;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;
import com.quaviza.common.zxing.android.CaptureActivity;
import com.quaviza.webmodule.jsbridge.WebJsBridge;
import com.quaviza.webmodule.service.LBSForegService;
import com.quaviza.ylhzapp.R;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;
import com.daldario.model.Image;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.speech.tts.TextToSpeech;

import app.core2.AppConfig;
import app.database.DatabaseHelper;
import app.event.tracking.WebEventBridge;
import speech.tts.SpeechPlayer;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's common bridge "appmaxus" and analytics object "android",
 * called as the page calls them, on both screens that register them; each reply is read from the
 * script the screen hands to its WebView.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CommonBridgeTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each entry is a route name; it only names the test run and chooses which screen setUp
        // builds.
        return Arrays.asList(new Object[]{"/app/main"}, new Object[]{"/web/maxus"});
    }

    private final String screen;
    private Application app;
    private ActivityController<? extends BaseWebActivity> controller;
    private BaseWebActivity activity;
    private ShadowWebView web;
    private WebJsBridge bridge;
    private int callbackId;
    private final List<String> posted = new ArrayList<>();

    public CommonBridgeTest(String screen) {
        this.screen = screen;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.setUser(null);
        if (screen.equals("/app/main")) {
            LBSForegService service = Robolectric.buildService(LBSForegService.class).create().get();
            // The main screen binds LBSForegService, so the service's binder is registered for
            // bindService beforehand and the bind connects to a real instance.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LBSForegService.class), service.onBind(null));
            controller = Robolectric.buildActivity(MainMaxusWebActivity.class).setup();
        } else {
            // The other screen is given a web_url extra so it has a page to load.
            controller = Robolectric.buildActivity(QuaviZaWebActivity.class,
                    new Intent(app, QuaviZaWebActivity.class).putExtra("web_url", "http://127.0.0.1/page")).setup();
        }
        activity = controller.get();
        web = shadowOf((WebView) activity.webView.getView());
        // The bridge is fetched from the WebView itself, so tests call exactly the object
        // registered for the page.
        bridge = (WebJsBridge) web.getJavascriptInterface("appmaxus");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BaseApplication.setUser(null);
        // speechMuted is static, so a test that mutes speech would otherwise leave later tests
        // muted.
        AppConfig.speechMuted = false;
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Receives String events from the default EventBus; only notificationReachesNativeScreens
     * registers this object.
     */
    @Subscribe
    public void onEvent(String event) {
        posted.add(event);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The JSON the page gets with the bridge's param object. */
    private String input(String param) {
        // The pre-increment keeps callbackId equal to the id of the latest call, and param is
        // inserted as raw JSON. For example, a third call with {} sends
        // {"name":"x","callbackId":3,"param":{}}.
        return "{\"name\":\"x\",\"callbackId\":" + (++callbackId) + ",\"param\":" + param + "}";
    }

    /** The ResultWeb last passed to maxusCommonJSB.callbyNative. */
    private JsonObject reply() {
        String js = web.getLastEvaluatedJavascript();
        String head = "javascript:maxusCommonJSB.callbyNative('";
        assertTrue(js, js.startsWith(head) && js.endsWith("')"));
        StringBuilder arg = new StringBuilder();
        // Strips the call prefix and the closing quote and parenthesis. Each backslash is then
        // dropped and the next character kept as it is, so \" becomes " and \\ becomes \.
        String escaped = js.substring(head.length(), js.length() - 2);
        for (int i = 0; i < escaped.length(); i++) {
            char c = escaped.charAt(i);
            arg.append(c == '\\' ? escaped.charAt(++i) : c);
        }
        return JsonParser.parseString(arg.toString()).getAsJsonObject();
    }

    /** The reply to the latest call: its callbackId, then code (and data when given). */
    private JsonObject assertReply(int code) {
        JsonObject reply = reply();
        // Fails when the last script belongs to an earlier call, that is, when the latest call has
        // not answered yet.
        assertEquals(callbackId, reply.get("callbackId").getAsInt());
        assertEquals(code, reply.get("code").getAsInt());
        return reply;
    }

    private SpeechPlayer tts() {
        // Each screen class has its own speech player field, so the cast follows the screen
        // parameter.
        return activity instanceof MainMaxusWebActivity ? ((MainMaxusWebActivity) activity).ttsSyntherizer
                : ((QuaviZaWebActivity) activity).ttsSyntherizer;
    }

    private BaseDialog shownDialog() {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseDialog) return (BaseDialog) f;
        }
        // No BaseDialog among the fragments means the expected dialog never appeared.
        throw new AssertionError("no dialog shown");
    }

    @Test
    public void supportFunctionListNamesTheBridgeMethods() {
        bridge.getSupportFunctionNameList(input("{}"));
        idle();
        List<String> names = new ArrayList<>();
        // data is an array of the method names the bridge reports.
        assertReply(0).get("data").getAsJsonArray().forEach(e -> names.add(e.getAsString()));
        assertTrue(names.containsAll(Arrays.asList("getSupportFunctionNameList", "scanCode", "reload", "initShareData")));
    }

    @Test
    public void tokenLoginAndLogout() {
        User user = new User();
        user.setUserJwtToken("c-token");
        user.setXyxJwtToken("b-token");
        BaseApplication.setUser(user);
        bridge.getToken(input("{}"));
        idle();
        assertEquals("c-token", assertReply(0).getAsJsonObject("data").get("cToken").getAsString());

        // login waits for the login screen's answer
        bridge.login(input("{\"keepWebView\":true}"));
        // login does not answer at once; it answers when the login outcome arrives as an EventBus
        // string.
        idle();
        EventBus.getDefault().post("LOGIN_STATE_CHANGE");
        idle();
        // After LOGIN_STATE_CHANGE, the reply carries the xyx token as bToken.
        assertEquals("b-token", assertReply(0).getAsJsonObject("data").get("bToken").getAsString());
        bridge.login(input("{\"keepWebView\":true}"));
        idle();
        EventBus.getDefault().post("LOGIN_CANCEL");
        // The cancel answer has code 1 and is already in the evaluated script without an idle.
        assertEquals("取消登录", assertReply(1).get("message").getAsString());

        // the script injected on each resource load carries the tokens of the moment
        web.getWebViewClient().onLoadResource((WebView) activity.webView.getView(), "http://127.0.0.1/app.js");
        idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("{bToken: \"b-token\", cToken: \"c-token\"}"));
        bridge.logout(input("{}"));
        idle();
        assertReply(0);
        // After logout, the current user is no longer logged in, and the next injection must not
        // contain the old token.
        assertFalse(BaseApplication.getCurrentUser().isLogin());
        web.getWebViewClient().onLoadResource((WebView) activity.webView.getView(), "http://127.0.0.1/app.js");
        idle();
        assertFalse(web.getLastEvaluatedJavascript().contains("c-token"));
    }

    /** A page of another site the user follows a link to gets no token; the app's own pages do. */
    @Test
    public void tokensOnlyForTheAppsOwnPages() {
        User user = new User();
        user.setUserJwtToken("c-token");
        user.setXyxJwtToken("b-token");
        BaseApplication.setUser(user);
        WebView view = (WebView) activity.webView.getView();
        // Tokens depend on the URL the WebView shows: on another site neither the injected script
        // nor getToken exposes a token, although getToken still answers with code 0.
        view.loadUrl("https://news.example.com/today");
        web.getWebViewClient().onLoadResource(view, "https://news.example.com/app.js");
        idle();
        String js = web.getLastEvaluatedJavascript();
        // The screen may evaluate nothing at all here, so a null script also passes.
        assertFalse(js, js != null && js.contains("b-token"));
        bridge.getToken(input("{}"));
        idle();
        assertFalse(assertReply(0).getAsJsonObject("data").has("cToken"));

        // Once the WebView is back on AppConfig.webAppUrl, both getToken and resource injection
        // carry tokens again.
        view.loadUrl(AppConfig.webAppUrl);
        bridge.getToken(input("{}"));
        idle();
        assertEquals("c-token", assertReply(0).getAsJsonObject("data").get("cToken").getAsString());
        web.getWebViewClient().onLoadResource(view, AppConfig.webAppUrl + "app.js");
        idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("b-token"));
    }

    @Test
    public void appStateAndWebViewVisibility() {
        bridge.getAppState(input("{}"));
        idle();
        // getAppState answers 1 here; after the WebView is set to GONE, getWebViewVisibleState
        // answers 2.
        assertEquals(1, assertReply(0).get("data").getAsInt());
        activity.webView.setVisibility(View.GONE);
        bridge.getWebViewVisibleState(input("{}"));
        idle();
        assertEquals(2, assertReply(0).get("data").getAsInt());
    }

    @Test
    public void networkTypeAndItsWatch() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network must be reported as type 2.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        bridge.getNetworkType(input("{}"));
        idle();
        assertEquals(2, assertReply(0).get("data").getAsInt());

        bridge.listenNetworkTypeUpdate(input("{}"));
        idle();
        // The listener's id is saved because later calls advance callbackId, while network-change
        // replies keep the listener's id.
        int listenId = callbackId;
        // No active network plus a connectivity broadcast makes the listener answer with data 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(listenId, reply().get("callbackId").getAsInt());
        assertEquals(0, reply().get("data").getAsInt());

        // Type 1 stops the network watch. A later broadcast must then produce no reply, so the
        // last reply still belongs to the stop call.
        bridge.stopListenFunction(input("{\"type\":1}"));
        idle();
        assertReply(0);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(callbackId, reply().get("callbackId").getAsInt());
    }

    @Test
    public void locationFromAFixAndLocationOff() {
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions are granted and GPS is enabled, so getLocation waits for a fix without
        // showing any dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        bridge.getLocation(input("{}"));
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(5);
        fix.setBearing(90);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix answers the pending call, with its bearing returned as course.
        shadowOf(lm).simulateLocation(fix);
        idle();
        JsonObject data = assertReply(0).getAsJsonObject("data");
        assertEquals(31.23, data.get("latitude").getAsDouble(), 1e-6);
        assertEquals(121.47, data.get("longitude").getAsDouble(), 1e-6);
        assertEquals(90, data.get("course").getAsDouble(), 1e-6);

        // location services off: the page is told once the user declines to turn them on
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, getLocation shows a dialog; pressing its negative button
        // answers code 2 with the refusal message.
        bridge.getLocation(input("{}"));
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("用户未开启定位权限", assertReply(2).get("message").getAsString());
    }

    @Test
    public void photosFromAlbumAsBase64AndCancel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40x30 JPEG on disk gives the screen a file to read and encode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        bridge.getPicsFromAlbum(input("{\"maxCount\":1,\"allowsEditing\":false}"));
        idle();
        android.widget.ListView list = activity.bottomDialog.getListMenu();
        // Row 1 of the bottom sheet starts the album picker for a result.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<Image> picked = new ArrayList<>(Arrays.asList(new Image(1, "picked.jpg", picture.getPath(), true)));
        // The picker's answer is faked with an images_result list holding one Image that points at
        // the written file.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images_result", picked));
        // await polls until the reply script contains base64, rather than relying on a single
        // idle.
        await(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains("base64"));
        // data is an array with one data URI per picked image.
        assertTrue(assertReply(0).get("data").getAsJsonArray().get(0).getAsString().startsWith("data:image/png;base64,/9j/"));

        bridge.openPicSelectView(input("{\"maxCount\":1}"));
        idle();
        // The same list view is clicked again because the bottom sheet is the same dialog object.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        album = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled picker answers code 1.
        assertEquals("取消选择", assertReply(1).get("message").getAsString());
    }

    @Test
    public void savePicturesAndUnsupportedType() {
        bridge.savePicToAlbum(input("{\"picType\":1,\"picArray\":[\"http://127.0.0.1/a.jpg\"]}"));
        idle();
        // picType 1 is refused with code -2 before any permission check or download.
        assertEquals("暂不支持此格式", assertReply(-2).get("message").getAsString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.savePicToAlbum(input("{\"picType\":2,\"picArray\":[\"http://127.0.0.1/a.jpg\"]}"));
        idle();
        // picType 2 first asks for confirmation in a BaseDialog; its positive button answers 0 and
        // queues exactly one download.
        shownDialog().getRootView().findViewById(R.id.btn_selectPositive).performClick();
        idle();
        assertReply(0);
        android.app.DownloadManager dm = app.getSystemService(android.app.DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void scanCodeAndCameraRefused() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        bridge.scanCode(input("{}"));
        idle();
        // The capture screen does not start within one idle, so await polls for it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started with request code 33, and the codedContent extra of its result
        // becomes the reply data.
        assertEquals(33, scan.requestCode);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "YL-0001"));
        idle();
        assertEquals("YL-0001", assertReply(0).get("data").getAsString());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        bridge.scanCode(input("{}"));
        idle();
        // The permission answer is delivered by hand with request code 10011 and -1, the
        // platform's denied value; the reply then has code 2.
        activity.onRequestPermissionsResult(10011, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        idle();
        assertEquals("相机权限被拒绝", assertReply(2).get("message").getAsString());
    }

    /** The contacts provider the picker's answer points into. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王师傅", "138-0000 0002"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactFromThePickerAndNoAnswer() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        bridge.selectContact(input("{}"));
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7")));
        idle();
        // data is itself a JSON string holding name, phone and errorCode.
        JsonObject contact = JsonParser.parseString(assertReply(0).get("data").getAsString()).getAsJsonObject();
        assertEquals("王师傅", contact.get("name").getAsString());
        // The dash and space in the stored number must be removed in the reply.
        assertEquals("13800000002", contact.get("phone").getAsString());
        assertEquals(0, contact.get("errorCode").getAsInt());

        bridge.selectContact(input("{}"));
        idle();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled picker still answers code 0; the failure is carried as errorCode -2 inside
        // data.
        assertEquals(-2, JsonParser.parseString(assertReply(0).get("data").getAsString()).getAsJsonObject().get("errorCode").getAsInt());
    }

    @Test
    public void navigationListIsAnswered() {
        bridge.openNavigationList(input("{\"startName\":\"仓库\",\"startLati\":\"31.2\",\"startLongi\":\"121.4\","
                + "\"endName\":\"门店\",\"endLati\":\"31.3\",\"endLongi\":\"121.5\",\"coordType\":\"gcj02\"}"));
        idle();
        assertReply(0);
    }

    @Test
    public void reloadOpenAndClose() {
        bridge.reload(input("{}"));
        idle();
        assertReply(0);
        // reload answers 0 and reloads the WebView once; closeBrowser later finishes the screen.
        assertEquals(1, web.getReloadInvocations());
        bridge.openRouteUrl(input("{\"routeUrl\":\"/function/scan\"}"));
        idle();
        assertReply(0);
        bridge.closeBrowser(input("{}"));
        idle();
        assertReply(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBar() {
        bridge.setNavBarTitle(input("{\"title\":\"我的订单\"}"));
        idle();
        assertReply(0);
        assertEquals("我的订单", activity.mAppBar.tvTitle.getText().toString());
        bridge.setNavBarVisibility(input("{\"visibility\":false}"));
        idle();
        assertReply(0);
        // visibility false must hide the whole app bar.
        assertEquals(View.GONE, activity.mAppBar.getVisibility());
    }

    @Test
    public void shareToAMissingAndAnInstalledApp() {
        bridge.openShareView(input("{\"type\":1,\"url\":\"http://127.0.0.1/s\",\"desc\":\"运单\"}"));
        idle();
        // With no WeChat activity present, item 0 must fail with code 1; its message is compared
        // at the end with the WeChat platform name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        JsonObject failed = assertReply(1);

        ComponentName wechat = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.getComponent();
        // Registering WeChat's component makes the same choice succeed with code 0.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        bridge.openShareView(input("{\"type\":1,\"url\":\"http://127.0.0.1/s\",\"desc\":\"运单\"}"));
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertReply(0);
        assertEquals(failed.get("message").getAsString(), com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.getName());
    }

    @Test
    public void miniProgramIsAnswered() {
        bridge.launchMiniProgram(input("{\"userName\":\"gh_123\",\"path\":\"pages/index\",\"miniProgramType\":0}"));
        idle();
        assertReply(0);
    }

    @Test
    public void speechAndMuted() throws InterruptedException {
        await(() -> tts().initialized);
        // After the player reports its own setup, the engine's init listener is fired with SUCCESS
        // by hand before anything is spoken.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        bridge.startTextSpeech(input("{\"text\":\"您有新的订单\",\"order\":1}"));
        idle();
        assertReply(0);
        assertEquals("您有新的订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        bridge.pauseTextSpeech(input("{\"afterCurrent\":false}"));
        idle();
        assertReply(0);
        bridge.getTextSpeechStatus(input("{}"));
        idle();
        // getTextSpeechStatus answers code 1 after the pause.
        assertReply(1);

        bridge.setTextSpeechEnable(input("{\"enable\":false}"));
        idle();
        assertReply(0);
        // While speech is disabled, startTextSpeech still answers 0 but speaks nothing new, so the
        // last spoken text is unchanged.
        bridge.startTextSpeech(input("{\"text\":\"静音\",\"order\":1}"));
        idle();
        assertReply(0);
        assertEquals("您有新的订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void systemAlertVibrates() {
        bridge.playSystemAlert(input("{\"type\":2}"));
        idle();
        assertReply(0);
        // Type 2 must vibrate with this off/on pattern in milliseconds.
        assertArrayEquals(new long[]{180, 200, 180, 200}, shadowOf(app.getSystemService(android.os.Vibrator.class)).getPattern());
    }

    @Test
    public void clipboardWriteThenRead() {
        bridge.writeToPasteboard(input("{\"inputStr\":\"YL-0001\"}"));
        idle();
        assertReply(0);
        bridge.readFromPasteboard(input("{}"));
        idle();
        assertEquals("YL-0001", assertReply(0).get("data").getAsString());
    }

    @Test
    public void notificationReachesNativeScreens() {
        EventBus.getDefault().register(this);
        // The notification name must be posted on the default EventBus as a plain String.
        bridge.postNotification(input("{\"notiName\":\"ORDER_REFRESH\"}"));
        idle();
        assertReply(0);
        assertTrue(posted.contains("ORDER_REFRESH"));
    }

    @Test
    public void webPageViewIsRecorded() {
        WebEventBridge android = (WebEventBridge) web.getJavascriptInterface("android");
        WebView view = (WebView) activity.webView.getView();
        // Starts a page by page id, title and JSON parameters.
        android.customWebPageStart("order_list", "订单列表", "{\"tab\":\"doing\"}");
        // a finished load leaves the page's own pages open, and ends the one it started by URL
        web.getWebViewClient().onPageFinished(view, view.getUrl());
        assertTrue(android.activePages.containsKey("order_list"));
        android.customWebPageEnd("order_list");
        String first = view.getUrl();
        view.loadUrl("http://127.0.0.1/next");
        web.getWebViewClient().onPageFinished(view, view.getUrl());
        // A page started by id stays open through a finished load until customWebPageEnd, while
        // the page keyed by the first URL is ended once another URL finishes loading.
        assertFalse(android.activePages.containsKey(first));
        boolean found = false;
        // The page view must be stored in the database with its id and title.
        for (com.sydetro.maxus.wx.http.bean.EventInfoModel page : DatabaseHelper.getInstance(app).queryPageInfos(null)) {
            // |= keeps found true once any row matches.
            found |= "order_list".equals(page.pageId) && "订单列表".equals(page.tl);
        }
        assertTrue(found);
    }
}
