/*
 * Runs the whole app under Robolectric from launch onward. Class setup starts a local back end and
 * a JT808 platform server, and points the app's IoT port at the latter. Each test builds a launch
 * intent and hands it to follow, which creates the splash activity and then loops: it answers
 * permission requests, taps agree on the guide, delivers started services and idles the main
 * looper until the app starts its next activity. Every screen reached is printed with its visible
 * texts, pictures, web pages and any showing dialog. The services map and startId belong to one
 * test instance, while ANSWERED is static and shared by every follow call.
 */
package com.quaviza.ylhzapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaviza.ylhzapp.activity.GuideActivity;
import com.quaviza.ylhzapp.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.IdentityHashMap;
import java.util.Set;

import app.core2.AppConfig;
import backend.BackendServer;
import backend.TestBackend;
import jt808.Jt808Server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README "Start"): {@code mvn -B test -Dtest=StartApp}. It starts the stand-in back end
 * and JT808 platform on 127.0.0.1, lets Robolectric create App from the manifest and launch the
 * launcher activity, and follows the app to each screen it reaches, printing the screen and what it
 * shows. It does the host's and the user's part only: it answers the permission requests (granted),
 * lets time pass (the splash countdown) and taps 同意 on the first-run guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Membership is by identity, so the set tells answered request objects apart even when their
     * contents are equal. add returns false for a request already answered, so the same
     * last-requested permission, seen again on a later step, is not answered twice.
     */
    private static final Set<Object> ANSWERED = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Services created by prepareServices, keyed by their manifest class name and read by
     * startServices. They are kept across follow calls in one test, so each service is created
     * only once per test.
     */
    private final Map<String, Service> services = new HashMap<>();
    /**
     * Start id passed to onStartCommand; it is pre-incremented, so the first delivered start gets
     * 1.
     */
    private int startId;
    private static BackendServer backend;
    private static Jt808Server jt808;

    @BeforeClass
    public static void startServers() throws IOException {
        backend = TestBackend.start();
        // Port 0 lets the server pick a free port, which getPort reads after start; that is why
        // AppConfig is set only after start.
        jt808 = new Jt808Server(0);
        jt808.start();
        AppConfig.iotServerPort = jt808.getPort();
        // Configures the splash ad the back end serves, with a null picture and an empty action,
        // before any test launches the app.
        backend.setSplashAd("56001005", null, "", 3);
        System.out.println("back end on " + backend.baseUrl() + ", JT808 platform on 127.0.0.1:" + jt808.getPort());
    }

    @AfterClass
    public static void stopServers() {
        backend.stop();
        jt808.stop();
    }

    @Test
    public void firstRunThenLaterRun() throws Exception {
        System.out.println("\n=== first run ===");
        // Both runs share the Robolectric application and its preferences within this test, so the
        // second launch sees whatever the first one stored.
        follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println("\n=== later run (the app's data kept) ===");
        follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void deepLink() throws Exception {
        String link = "ylhz://app/app/main?ad=false";
        System.out.println("\n=== deep link " + link + " (after the first run) ===");
        // Writes show_permission_xieyi as false into the default preferences file (package name
        // plus "_preferences", mode 0). commit is synchronous, so the value is in place before the
        // splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putBoolean("show_permission_xieyi", false).commit();
        follow(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Launches the splash with this intent and follows the app from screen to screen. */
    private void follow(Intent launch) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.rebindRouter();
        prepareServices(app);
        // setClass overrides resolution, so both the launcher intent and the deep-link intent go
        // to SplashActivity while keeping their action, category and data.
        launch.setClass(app, SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(screen);
        // At most 8 further screens are followed; a longer chain ends silently when the loop runs
        // out.
        for (int step = 0; step < 8; step++) {
            answerPermissions(screen);
            if (screen instanceof GuideActivity) {
                System.out.println("  (taps 同意)");
                // Clicking agree can raise a new permission request, which is answered at once
                // instead of on the next step.
                screen.findViewById(R.id.bt_yes).performClick();
                answerPermissions(screen);
            }
            // Starts are delivered after the permission answers, so a service started from a
            // permission callback reaches onStartCommand in the same step.
            startServices(app);
            Intent next = waitForNextScreen(app);
            if (next == null) {
                System.out.println("no further screen: the app stays on " + screen.getClass().getSimpleName()
                        + (screen.isFinishing() ? " (finishing)" : ""));
                return;
            }
            // waitForNextScreen only returns intents with a component. asSubclass throws
            // ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            show(screen);
        }
    }

    /**
     * The system's part for the app's own services, which Robolectric only records: each is
     * created, and its binder is what a bind returns.
     */
    private void prepareServices(Application app) throws Exception {
        // GET_SERVICES fills info.services from the manifest Robolectric parsed.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo serviceInfo : info.services) {
            // Only services under the app's own package prefix that have not been created yet are
            // built. Library services are left as Robolectric records them.
            if (serviceInfo.name.startsWith("com.quaviza.") && !services.containsKey(serviceInfo.name)) {
                Class<? extends Service> type = Class.forName(serviceInfo.name).asSubclass(Service.class);
                Intent intent = new Intent(app, type);
                Service service = Robolectric.buildService(type, intent).create().get();
                // Registers this service's binder for an equal intent, so the app's bindService
                // connects to the created instance instead of only being recorded.
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                        new ComponentName(app, type), service.onBind(intent));
                services.put(serviceInfo.name, service);
            }
        }
    }

    /** Delivers the start of each service the app started. */
    private void startServices(Application app) {
        Intent started;
        // Each getNextStartedService call removes one recorded start, so every start is delivered
        // once and the loop ends when the queue is empty.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Service service = services.get(started.getComponent().getClassName());
            // Starts of services that were not created here are consumed and ignored.
            if (service != null) {
                System.out.println("  (service started: " + started.getComponent().getShortClassName() + ")");
                service.onStartCommand(started, 0, ++startId);
            }
        }
    }

    /**
     * Lets time pass (up to 15 s of app time) until the app starts another of its screens (the
     * system's permission screen, which Robolectric starts for a permission request, is skipped).
     */
    private static Intent waitForNextScreen(Application app) throws InterruptedException {
        // 150 rounds of 100 ms of looper time make up the 15 s. The extra 20 ms of real sleep per
        // round, about 3 s in all, lets replies from the local servers arrive on other threads and
        // be posted.
        for (int i = 0; i < 150; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with no component is the permission screen Robolectric records for a
            // request; it is dropped and the wait goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void answerPermissions(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Returns when nothing was requested, when the screen is finishing, or when this request
        // object was already answered.
        if (request == null || screen.isFinishing() || !ANSWERED.add(request)) {
            return;
        }
        // The grant is recorded in the shadow application first, so later permission checks agree
        // with the result passed to the callback.
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        System.out.println("  (grants " + String.join(", ", request.requestedPermissions) + ")");
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Runs whatever the permission callback posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private static void show(Activity screen) throws InterruptedException {
        // 20 rounds of idle plus a 20 ms sleep, about 400 ms of real time, let the first server
        // replies be posted and handled before printing.
        for (int i = 0; i < 20; i++) {  // the screen's first answers from the back end
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("screen: " + screen.getClass().getName());
        Bundle extras = screen.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.equals(ARouter.RAW_URI) || key.equals(ARouter.AUTO_INJECT)) {
                    continue; // ARouter's own bookkeeping
                }
                System.out.println("  (opened with " + key + " = " + extras.get(key) + ")");
            }
        }
        print(screen.getWindow().getDecorView(), "  ");
        // getLatestDialog can return a dialog from an earlier screen; the isShowing check leaves
        // out dismissed ones.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    /**
     * Depth-first walk that skips views that are not VISIBLE along with their whole subtree. A
     * WebView, a TextView with text, or an ImageView with a drawable is printed as a leaf and its
     * children are not visited. Buttons and EditTexts are TextViews, so their labels and contents
     * print too.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "web page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[picture]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
