package com.quaviza.webmodule.activity;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core2.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, J13: any URL in an in-app web page, route /web/maxus. */
@RunWith(RobolectricTestRunner.class)
public class QuaviZaWebActivityTest {

    private String opened(String webUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuaviZaWebActivity.class).putExtra("web_url", webUrl);
        ActivityController<QuaviZaWebActivity> controller = Robolectric.buildActivity(QuaviZaWebActivity.class, intent).setup();
        String url = shadowOf((WebView) controller.get().webView.getView()).getLastLoadedUrl();
        controller.pause().stop().destroy();
        return url;
    }

    @Test
    public void opensTheGivenPageOrHome() {
        assertEquals("http://127.0.0.1/orders/detail?id=7", opened("http://127.0.0.1/orders/detail?id=7"));
        assertEquals(AppConfig.webAppUrl, opened(""));
    }
}
