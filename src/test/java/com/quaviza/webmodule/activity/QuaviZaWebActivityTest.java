/*
 * Drives QuaviZaWebActivity under Robolectric through an Intent carrying a web_url extra, then
 * checks three things: what its WebView loads, how picture saving registers download receivers,
 * and whether the JS bridge stops location callbacks. open builds the activity and runs it to the
 * resumed state. opened reads the last loaded URL from the WebView shadow and then tears the
 * activity down, so each call leaves no live activity behind. Tests that call open directly must
 * end with pause, stop and destroy themselves, because the receiver check depends on what destroy
 * releases.
 */
package com.quaviza.webmodule.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.quaviza.common.receiver.DownloadMangerReceiver;
import com.quaviza.webmodule.jsbridge.WebJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import app.core2.AppConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Any URL in an in-app web page, route /web/maxus. */
@RunWith(RobolectricTestRunner.class)
public class QuaviZaWebActivityTest {

    /**
     * setup runs create, start and resume, so the page load has already been issued when the
     * controller comes back.
     */
    private static ActivityController<QuaviZaWebActivity> open(String webUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuaviZaWebActivity.class).putExtra("web_url", webUrl);
        return Robolectric.buildActivity(QuaviZaWebActivity.class, intent).setup();
    }

    private String opened(String webUrl) {
        ActivityController<QuaviZaWebActivity> controller = open(webUrl);
        // The activity's webView field is unwrapped with getView and cast to WebView, so the
        // Robolectric shadow can report the URL given to the last loadUrl.
        String url = shadowOf((WebView) controller.get().webView.getView()).getLastLoadedUrl();
        // The URL is captured first, then the activity is fully torn down, so several calls in one
        // test do not pile up live activities.
        controller.pause().stop().destroy();
        return url;
    }

    @Test
    public void opensTheGivenPageOrHome() {
        assertEquals("http://127.0.0.1/orders/detail?id=7", opened("http://127.0.0.1/orders/detail?id=7"));
        // An empty web_url makes the activity fall back to AppConfig.webAppUrl.
        assertEquals(AppConfig.webAppUrl, opened(""));
    }

    /**
     * Counts the application's registered receivers that are DownloadMangerReceiver instances,
     * matching by class rather than by intent filter.
     */
    private static int downloadReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof DownloadMangerReceiver) count++;
        }
        return count;
    }

    /** Saving pictures keeps one completion receiver, and leaving the page drops it. */
    @Test
    public void savedPicturesLeaveNoReceiverBehind() {
        ActivityController<QuaviZaWebActivity> controller = open(AppConfig.webAppUrl);
        controller.get().saveThePicture("http://127.0.0.1:18080/a.jpg");
        controller.get().saveThePicture("http://127.0.0.1:18080/b.jpg");
        // Two saves in a row must share one receiver; a count of 2 would mean each save registered
        // its own.
        assertEquals(1, downloadReceivers());
        controller.pause().stop().destroy();
        // Destroy must unregister that receiver, bringing the count back to 0.
        assertEquals(0, downloadReceivers());
    }

    /** A page that listens for location twice, then stops listening, gets no more fixes. */
    @Test
    public void stoppedLocationListenGetsNoFix() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = app.getSystemService(LocationManager.class);
        // Both location permissions and an enabled GPS provider are set up before the activity
        // opens, so the bridge's listen calls can reach the GPS provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<QuaviZaWebActivity> controller = open(AppConfig.webAppUrl);
        ShadowWebView web = shadowOf((WebView) controller.get().webView.getView());
        // This is the object the activity registered on the WebView under the name appmaxus; the
        // test calls its methods directly with the JSON messages a page would send.
        WebJsBridge bridge = (WebJsBridge) web.getJavascriptInterface("appmaxus");
        bridge.listenLocationUpdate("{\"callbackId\":1,\"param\":{}}");
        bridge.listenLocationUpdate("{\"callbackId\":2,\"param\":{}}");
        // The stop request with type 2 comes after two listens with callback ids 1 and 2, and the
        // test expects it to cancel both, not only the latest.
        bridge.stopListenFunction("{\"callbackId\":3,\"param\":{\"type\":2}}");
        // Idling lets any work posted by the listen and stop calls run before the fix is
        // simulated.
        shadowOf(getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        // A surviving listener would make the script evaluated in the WebView carry a latitude
        // field; the assertion message shows the script that was evaluated.
        assertFalse(js, js.contains("latitude"));
        controller.pause().stop().destroy();
    }
}
