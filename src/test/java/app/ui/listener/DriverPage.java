/*
 * A JUnit rule that brings up the driver main page with a local JT808 platform and a backend
 * server. It gives tests the JavaScript bridge plus helpers to read its replies and inject GPS
 * fixes. before starts the platform first because its port is written into AppConfig before the
 * activity is built. The location service is created and registered for binding before the
 * activity, so a bind from the page gets that instance. Tests call a bridge method with input,
 * which numbers the call, then reply, which polls the WebView's last evaluated script for the
 * matching answer.
 */
package app.ui.listener;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaviza.webmodule.jsbridge.WebJsBridge_YLDriver;
import com.quaviza.webmodule.service.LBSForegService;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import app.core2.AppConfig;
import backend.BackendServer;
import backend.TestBackend;
import jt808.Jt808Server;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page with both stand-ins running and its location service started and bound (which
 * Robolectric leaves to the test); replies are read from the script handed to the WebView.
 * A rule: {@code @Rule public final DriverPage page = new DriverPage();} opens it for each test and closes it after.
 */
final class DriverPage extends ExternalResource {

    /**
     * Built with port 0; the port actually in use is read through getPort after start and copied
     * into AppConfig.
     */
    final Jt808Server platform = new Jt808Server(0);
    BackendServer backend;
    LBSForegService service;
    MainMaxusWebActivity activity;
    WebJsBridge_YLDriver bridge;
    private ActivityController<MainMaxusWebActivity> controller;
    private ShadowWebView web;
    /**
     * Last id handed out by input. reply matches against it, so only the most recent call can be
     * awaited.
     */
    private int callbackId;

    @Override
    protected void before() throws Exception {
        platform.start();
        // Must precede building the activity so the page's location link targets this platform.
        AppConfig.iotServerPort = platform.getPort();
        backend = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // startCommand(0, 1) delivers a start with flags 0 and start id 1, as a real startService
        // call would.
        service = Robolectric.buildService(LBSForegService.class).create().startCommand(0, 1).get();
        // Binds to LBSForegService then receive this instance's binder, so the page and the tests'
        // service field see one object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LBSForegService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainMaxusWebActivity.class).setup();
        activity = controller.get();
        web = shadowOf((WebView) activity.webView.getView());
        // The bridge is the object the page registered under the JavaScript name appbusiness.
        bridge = (WebJsBridge_YLDriver) web.getJavascriptInterface("appbusiness");
        // Runs anything the activity posted during setup before a test starts calling the bridge.
        shadowOf(getMainLooper()).idle();
    }

    @Override
    protected void after() {
        // Stops any upload first, then tears the activity down in lifecycle order, and only then
        // stops both servers.
        service.stopUpload();
        controller.pause().stop().destroy();
        platform.stop();
        backend.stop();
    }

    String input(String param) {
        // For example, the first call gives {"name":"x","callbackId":1,"param":{}}. param is
        // pasted in raw, so it must already be valid JSON.
        return "{\"name\":\"x\",\"callbackId\":" + (++callbackId) + ",\"param\":" + param + "}";
    }

    /** Waits for the reply to the latest call with this code. */
    JsonObject reply(int code) throws InterruptedException {
        // Every check reads a fresh lastReply, so an older reply with another callbackId or code
        // keeps the wait going.
        await(() -> lastReply() != null && lastReply().get("callbackId").getAsInt() == callbackId && lastReply().get("code").getAsInt() == code);
        return lastReply();
    }

    private JsonObject lastReply() {
        String js = web.getLastEvaluatedJavascript();
        // Only scripts calling the page's callbyNative are replies; any other script counts as no
        // reply yet.
        if (js == null || !js.startsWith("javascript:maxusYLDriverJSB.callbyNative('")) return null;
        // Takes the text from the first brace up to the closing quote and parenthesis, so
        // ...callbyNative('{"code":0}') gives {"code":0}. It then undoes the escaping of quotes
        // and backslashes before parsing.
        return JsonParser.parseString(js.substring(js.indexOf('{'), js.length() - 2).replace("\\'", "'").replace("\\\\", "\\")).getAsJsonObject();
    }

    /** A GPS fix to the platform location service, past the location client's 10 s. */
    void feedFix(double latitude, double longitude) {
        // Moves the main looper's clock 11 s ahead, running anything due on the way, before the
        // fix is built.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Wall time and elapsed time are both read after the idle, so the fix is dated at the
        // advanced clock.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to registered GPS listeners, and the idle after it lets
        // their main-thread work run.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
    }
}
