/*
 * WebView client for the main web activity. After each page finishes, it reports the view's
 * current URL to the web bridge's page tracking. On every loaded resource, it asks the activity to
 * run its JavaScript injection. It also takes over all navigation decisions.
 */
package app.ui.listener;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.event.tracking.EventManager;
import app.device2.AppLog;
import app.device2.ApkInstaller;
import app.device2.LinkChecker;

public class MainWebViewClient extends WebViewClient {

    final MainMaxusWebActivity activity;

    public MainWebViewClient(final MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        EventManager.getWebBridge().trackPage(webView.getUrl());
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        // This runs once per loaded resource, so the injection can run many times for a single
        // page.
        MainMaxusWebActivity.runInjectJs(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.logDefault(url);
        // load web links in place, hand everything else to the external handler
        if (LinkChecker.isWebUrl(url)) {
            view.loadUrl(url);
        } else {
            ApkInstaller.handleUrl(activity, url);
        }
        // Returning true means the WebView never navigates on its own; web links are loaded
        // explicitly above and other schemes go only to ApkInstaller.
        return true;
    }
}
