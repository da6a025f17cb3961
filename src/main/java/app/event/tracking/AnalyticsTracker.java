/*
 * Acts as the static entry point to the tracking code. It configures the shared CoreManager
 * singleton, turns event maps into string maps for EventTracker, and forwards page starts and ends
 * to EventManager's web bridge. initTracker sets every upload setting on the singleton and only
 * then calls start.
 */
package app.event.tracking;

import android.app.Application;
import android.content.Context;

import app.core.CoreManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点 SDK 的对外入口
 */
public class AnalyticsTracker {

    public static void setClientSecret(Context context, String secretKey) {
        CoreManager.getInstance().setContext(context);
        CoreManager.getInstance().setSecretKey(secretKey);
    }

    /**
     * 配置并启动 SDK，interval 为上报间隔（秒）
     */
    public static void initTracker(Context context, String appName, String appKey, String channel, String tag, String uploadUrl, int interval) {
        CoreManager core = CoreManager.getInstance();
        core.setContext(context);
        core.setAid(appKey);
        core.setChannel(channel);
        core.setObjname(tag);
        core.setUploadUrl(uploadUrl);
        core.setUploadInterval(interval);
        core.start((Application) context.getApplicationContext());
    }

    public static void trackEvent(Context context, String eventId, Map<String, Object> eventArr, long duration) {
        Map<String, String> map = null;
        if (eventArr != null) {
            map = new HashMap<>();
            for (Map.Entry<String, Object> entry : eventArr.entrySet()) {
                // Every value becomes text through String.valueOf, so a null value is sent as
                // "null" and 12 as "12". A null eventArr sends a null map rather than an empty
                // one.
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // An empty string fills EventTracker's third argument.
        EventTracker.trackEvent(context, eventId, "", map, duration);
    }

    public static void track(Context context, String eventId, Map<String, Object> eventArr, long duration) {
        trackEvent(context, eventId, eventArr, duration);
    }

    public static void onPageStart(String url) {
        // The url is passed as both of the first two arguments, with null as the third.
        EventManager.getWebBridge().customWebPageStart(url, url, null);
    }

    public static void onPagePause(Context context, String url) {
        // Ends the page in the same way as onPageEnd.
        EventManager.getWebBridge().customWebPageEnd(url);
    }

    public static void onPageEnd(String url) {
        EventManager.getWebBridge().customWebPageEnd(url);
    }

    public static void release() {
        EventManager.getWebBridge().endAllPages();
    }

    // 退出应用前结束所有页面并立即上报
    public static void onAppExit() {
        EventManager.getWebBridge().endAllPages();
        CoreManager.getInstance().flushNow();
    }
}
