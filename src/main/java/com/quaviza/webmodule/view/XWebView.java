/*
 * Subclass of the X5 SDK's WebView whose constructors all chain to the three-argument one, which
 * applies one fixed set of settings: JavaScript, file access, app cache, database, DOM storage and
 * geolocation on, wide viewport with overview mode, hidden scroll bars, and a user agent extended
 * with app tags.
 */
package com.quaviza.webmodule.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.quaviza.common.BaseApplication;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.device2.DeviceUtils;

import java.util.Locale;

public class XWebView extends WebView {

  public XWebView(Context context) {
    this(context, null);
  }

  public XWebView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initSettings(context);
  }

  private void initSettings(Context context) {
    WebSettings webSetting = this.getSettings();
    webSetting.setJavaScriptEnabled(true);
    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    webSetting.setAllowFileAccess(true);
    // From API 19 images load automatically with NARROW_COLUMNS layout; on older versions images
    // are not auto-loaded and layout stays NORMAL.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webSetting.setLoadsImagesAutomatically(true);
      webSetting
          .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    } else {
      webSetting.setLoadsImagesAutomatically(false);
      webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }
    webSetting.setUseWideViewPort(true);
    webSetting.setLoadWithOverviewMode(true);
    webSetting.setAppCacheEnabled(true);
    webSetting.setDatabaseEnabled(true);
    webSetting.setDomStorageEnabled(true);
    webSetting.setGeolocationEnabled(true);
    webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
    webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

    // The user-agent tag reads X5 only when getX5WebViewExtension returns non-null; a null
    // extension is reported as AndroidWebview.
    final IX5WebViewExtension x5WebViewExtension = getX5WebViewExtension();
    String pro = "AndroidWebview";
    if (x5WebViewExtension != null) {
      pro = "X5";
    }
    // 在UA中附加应用信息
    String version = DeviceUtils.getAppVersionName(context);
    String msg = "###ylhzapp/" + version + "/PRO/Android/" + pro + "/"
        + BaseApplication.get().getPackageName();
    webSetting.setMixedContentMode(webSetting.getMixedContentMode());
    // The format places its arguments out of order, with %4$s before %3$s; with version 1.0, tag
    // X5 and package p, the result is ua + "/maxusCommonJSB/p" +
    // "EventManager/parapilot###ylhzapp/1.0/PRO/Android/X5/p".
    String ua = webSetting.getUserAgentString();
    webSetting.setUserAgentString(String.format(Locale.CHINA,
        "%1$s/maxusCommonJSB/%2$sEventManager%4$s%3$s", ua,
        BaseApplication.get().getPackageName(), msg,
        "/parapilot"));
    this.setHorizontalScrollBarEnabled(false);
    this.setVerticalScrollBarEnabled(false);
  }
}
