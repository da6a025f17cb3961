/*
 * Checks that QuaviZaWebActivity opened with ad=true asks the server for the activity window and
 * starts MovementActivity. It then checks that tapping the pop-up's picture opens the window's
 * link in a web page and closes the pop-up. The server is stopped in finally so a failed assertion
 * does not leave it running.
 */
package com.quaviza.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quaviza.webmodule.activity.QuaviZaWebActivity;
import com.quaviza.ylhzapp.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestBackend;

/** A web page opened with ad=true asks the back end for the activity and shows its pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MovementActivityTest {

    @Test
    public void adPageShowsThePopUpWhosePictureOpensItsLink() throws Exception {
        // Starting the server also points the app's network client at it, so the web screen's
        // request reaches it.
        BackendServer server = TestBackend.start();
        try {
            // The icon is served by the same server so the picture can load; the link is what the
            // tap must forward.
            server.setActivityWindow("1", "活动", server.baseUrl() + "icon.png", "https://example.test/act.html");
            // The router is rebound so the web screen's navigation to the pop-up is recorded as a
            // started activity.
            AppTestSupport.rebindRouter();
            Robolectric.buildActivity(QuaviZaWebActivity.class, new Intent().putExtra("ad", true)).setup();
            Intent popUp = AppTestSupport.nextStartedActivity();
            assertEquals(MovementActivity.class.getName(), popUp.getComponent().getClassName());

            // The pop-up is built from the very intent the web screen started, so its extras are
            // the ones under test.
            MovementActivity activity = Robolectric.buildActivity(MovementActivity.class, popUp).setup().get();
            activity.mImageView.performClick();
            // The link reaches the next screen through the web_url extra.
            assertEquals("https://example.test/act.html", AppTestSupport.nextStartedActivity().getStringExtra("web_url"));
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
