/*
 * Tests the splash screen as a later run. Each test starts a local back end, rebinds the router,
 * sets an empty user, marks the agreement guide as shown and grants location. The tests cover the
 * default countdown leading to the main screen, the separate foreground and background location
 * requests, the splash ad's countdown and tap, token refresh for a logged-in user, and a deep link
 * that reaches the main screen with its typed parameter.
 */
package com.quaviza.ylhzapp.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;
import com.quaviza.ylhzapp.AppTestSupport;
import com.quaviza.ylhzapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.device2.PrefsUtils;
import backend.BackendServer;
import backend.TestBackend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        AppTestSupport.rebindRouter();
        BaseApplication.setUser(new User());
        // a later run: the first run's guide is over, location granted
        PrefsUtils.markPermissionAgreementShown();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void laterRunWithoutDeepLinkOpensMainWhenTheCountdownEnds() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView jump = splash.findViewById(R.id.tv_jump);
        AppTestSupport.waitFor(() -> jump.getVisibility() == View.VISIBLE); // no ad: the default countdown

        // 5 s of looper time covers the default countdown, after which the main screen's start is
        // recorded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent main = AppTestSupport.nextStartedActivity();
        assertEquals(MainMaxusWebActivity.class.getName(), main.getComponent().getClassName());
        // The splash finishes after starting the main screen, so it is checked 500 ms later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
    }

    /** Foreground location is asked first; background location follows in a request of its own. */
    @Test
    public void backgroundLocationIsAskedApartFromForegroundLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Denying here overrides the grant from setUp, so the splash has to ask.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        List<String> asked = Arrays.asList(first.requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(asked.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));

        shadowOf(app).grantPermissions(first.requestedPermissions);
        // new int[n] is all zeros, and PERMISSION_GRANTED is 0, so every permission is reported as
        // granted.
        splash.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[first.requestedPermissions.length]);
        // The follow-up request holds background location alone.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void splashAdCountsDownItsShowTimeAndATapOpensMainOnItsAction() throws Exception {
        // The ad picture is served by the back end itself at baseUrl plus "ad.png"; the third
        // argument is the URL a tap opens.
        server.setSplashAd("56001005", server.baseUrl() + "ad.png", "http://127.0.0.1/h5/activity.html", 3);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View ad = splash.findViewById(R.id.iv_ad);
        // The ad can only be tapped once its click listener is set, so the test waits for it.
        AppTestSupport.waitFor(ad::hasOnClickListeners);
        TextView jump = splash.findViewById(R.id.tv_jump);
        // With a show time of 3, the label is one digit from 0 to 3 followed by 跳过.
        assertTrue(jump.getText().toString().matches("[0-3]s跳过"));

        ad.performClick();
        Intent main = AppTestSupport.nextStartedActivity();
        assertEquals(MainMaxusWebActivity.class.getName(), main.getComponent().getClassName());
        // A tap passes the ad's URL on as open_uri, and ad is false, unlike in a plain countdown.
        assertEquals("http://127.0.0.1/h5/activity.html", main.getStringExtra("open_uri"));
        assertFalse(main.getBooleanExtra("ad", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInLaunchStoresTheRefreshedTokens() throws Exception {
        String mobile = "13800000006";
        User user = TestBackend.logIn(server, mobile, "王师傅");
        // The token from before launch is kept so the wait below can tell when the splash has
        // stored a new one.
        String oldToken = user.getUserJwtToken();

        Robolectric.setupActivity(SplashActivity.class);
        // Once the token changes, both stored tokens must equal what the server now holds for this
        // mobile number.
        AppTestSupport.waitFor(() -> !oldToken.equals(BaseApplication.getCurrentUser().getUserJwtToken()));
        assertEquals(server.userField(mobile, "userJwtToken"), BaseApplication.getCurrentUser().getUserJwtToken());
        assertEquals(server.userField(mobile, "xyxJwtToken"), User.getUser(RuntimeEnvironment.getApplication()).getXyxJwtToken());
    }

    @Test
    public void deepLinkReachesItsRouteWithTypedParameters() throws Exception {
        // The query carries ad=true as text; the checks below expect it to arrive as a boolean
        // extra, along with an options bundle.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ylhz://app/app/main?ad=true"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        TextView jump = Robolectric.buildActivity(SplashActivity.class, link).setup().get().findViewById(R.id.tv_jump);
        AppTestSupport.waitFor(() -> jump.getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent main = AppTestSupport.nextStartedActivity();
        assertEquals(MainMaxusWebActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("ad", false));
        assertNotNull(main.getBundleExtra("options"));
    }
}
