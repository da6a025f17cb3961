/*
 * Tracks pages and events reported by web content. The JavascriptInterface methods let page
 * scripts start and end pages and log events, while trackPage, switchPage, endPage and endAllPages
 * are called from the app side. activePages holds open pages by pageId and pendingPages holds
 * pages registered under a trigger id. Ending a page computes its duration, writes it through
 * insertPageInfo and removes it from activePages, while events are written at once with
 * insertEventUnit.
 */
package app.event.tracking;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.sydetro.maxus.wx.http.bean.EventInfoModel;
import com.sydetro.maxus.wx.http.bean.EventUnitModel;

import app.common.AppContext;
import app.database.DatabaseHelper;
import app.util.AppConfig;
import app.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WebEventBridge {
    /**
     * Keyed by trigger id. Entries are added only by the four-argument start and removed only by
     * endAllPages, so a page can stay here after it has ended.
     */
    public Map<String, EventInfoModel> pendingPages = new HashMap<>();
    public Map<String, EventInfoModel> activePages = new HashMap<>();
    /**
     * Optional receiver for copies of the start and end log lines.
     */
    public WebCallback callback;
    /** The URL whose page trackPage started last. */
    private String trackedUrl;

    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

    public void endPage(String triggerId){
        if(triggerId == null || triggerId.length() < 1) return;
        EventInfoModel pendingPage = pendingPages.get(triggerId);
        if(pendingPage != null && pendingPage.pageId != null && pendingPage.pageId.length() > 0){
            customWebPageEnd(pendingPage.pageId);
        }
    }

    public void switchPage(String triggerId) {
        if(triggerId == null || triggerId.length() < 1) return;

        EventInfoModel pendingPage = pendingPages.get(triggerId);
        // Does nothing unless the trigger id maps to a page with a non-empty pageId.
        if(pendingPage == null || pendingPage.pageId== null || pendingPage.pageId.length() <= 0) return;

        // Timing restarts now, so the recorded duration counts only from the switch.
        pendingPage.sTime = String.valueOf(System.currentTimeMillis());
        activePages.put(pendingPage.pageId, pendingPage);

        //将其他已开启页面关闭
        for (Map.Entry<String, EventInfoModel> element : new HashMap<>(activePages).entrySet()) {
            Logger.i("acmewebPage", "Key = " + element.getKey() + ", Value = " + element.getValue().sTime);
            if(!pendingPage.pageId.equals(element.getKey()))
                customWebPageEnd(element.getKey());
        }
    }

    @JavascriptInterface
    public void customWebPageStart(String pageId, String pageName, String pageAttributes) {
        customWebPageStart(pageId, pageName, pageAttributes, "");
    }

    public void endAllPages(){
        pendingPages.clear();
        // Clears trigger registrations, then ends and writes every open page.
        for (Map.Entry<String, EventInfoModel> element : new HashMap<>(activePages).entrySet()) {
            if(element != null){
                customWebPageEnd(element.getKey());
            }

        }
    }

    /**
     * 网页加载完成：结束上次在此以地址开启的页面，以地址为 pageId 开始新页面
     */
    public void trackPage(String url) {
        // On the first call trackedUrl is null, and customWebPageEnd ignores an empty id, so
        // nothing is ended.
        customWebPageEnd(trackedUrl);
        trackedUrl = url;
        customWebPageStart(url, url, null);
    }

    @JavascriptInterface
    public void customWebPageStart(String pageId, String pageName, String pageAttributes, String triggerId) {
        Logger.i("acmewebPage", "H5 进入 customWebPageStart  参数  pageId: " + pageId + ", pageName: " + pageName + ", pageAttributes: " + pageAttributes);
        if(callback != null){
            callback.log("acmesdkH5 进入 customWebPageStart  参数  pageId: " + pageId + ", pageName: " + pageName + ", pageAttributes: " + pageAttributes);
        }
        EventInfoModel info = new EventInfoModel();
        info.pDur = "";
        info.cls = pageId;
        info.tl = pageName;
        info.sTime = String.valueOf(System.currentTimeMillis());
        info.eTime = "";
        info.ppt = "";
        info.t = AppConfig.PageKeys.HTML5_PAGE;

        info.pageId = pageId;

        // Attributes arrive as a JSON object string, and the literal "undefined" is skipped. Each
        // value is stored through toString, so {"a":1,"b":{"c":2}} yields a = 1 and b = {"c":2} as
        // strings. Invalid JSON is printed and the page still starts without attributes.
        if (!TextUtils.isEmpty(pageAttributes) && !"undefined".equals(pageAttributes)) {
            try {
                Map<String, String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject((pageAttributes.trim()));
                Iterator<String> iterator = jsonObject.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    Object object = jsonObject.get(key);
                    map.put(key, object.toString());
                }
                info.pageArr = map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A page with an empty pageId is never registered, so it cannot be ended; an existing
        // entry with the same pageId is replaced.
        if (!TextUtils.isEmpty(pageId)) {
            activePages.put(pageId, info);
            if(triggerId != null && triggerId.length() > 0){
                pendingPages.put(triggerId, info);
            }
        }

    }

    @JavascriptInterface
    public void customWebPageEnd(String pageId) {
        Logger.i("acmewebPage", "H5 关闭 customWebPageEnd  参数  pageId: " + pageId);
        if(callback != null){
            callback.log("acmesdkH5 关闭 customWebPageEnd  参数  pageId: " + pageId);
        }
        // Only ids present in activePages are written, so ending the same id twice stores one row.
        if (!TextUtils.isEmpty(pageId) && activePages.containsKey(pageId)) {
            EventInfoModel info = activePages.get(pageId);
            if (info == null || TextUtils.isEmpty(info.pageId)) {
                return;
            }

            long endTime = System.currentTimeMillis();
            // An empty start time gives a duration of 0; for example, sTime "1000" ended at 1600
            // gives pDur "600".
            long startTime = TextUtils.isEmpty(info.sTime) ? endTime : Long.parseLong(info.sTime);
            info.eTime = String.valueOf(endTime);
            info.pDur = String.valueOf(endTime - startTime);

            //存入数据库
            DatabaseHelper.getInstance(AppContext.getContext()).insertPageInfo(info);

            activePages.remove(pageId);
        }

    }

    @JavascriptInterface
    public void customWebEvent(String eventName, String eventId) {
        Logger.i("acmesdk", "H5 进入 customWebEvent  参数  eventId: " + eventId + ", eventName: " + eventName);

        EventUnitModel info = new EventUnitModel();
        info.eventId = TextUtils.isEmpty(eventId) ? "click" : eventId;
        info.eventName = eventName;
        info.eventStartTime = String.valueOf(System.currentTimeMillis());
        info.t = AppConfig.EventKeys.event;

        //存入数据库
        DatabaseHelper.getInstance(AppContext.getContext()).insertEventUnit(info);
    }

    @JavascriptInterface
    public void customWebEvent(String eventName, String eventId, String eventAttributes) {

        Logger.i("acmesdk", "H5 进入 customWebEvent  参数  eventId: " + eventId + ", eventName: " + eventName + ", eventAttributes: " + eventAttributes);

        EventUnitModel info = new EventUnitModel();
        info.eventId = TextUtils.isEmpty(eventId) ? "click" : eventId;
        info.eventName = eventName;
        info.eventStartTime = String.valueOf(System.currentTimeMillis());
        info.t = AppConfig.EventKeys.event;

        if (!TextUtils.isEmpty(eventAttributes) && !"undefined".equals(eventAttributes)) {
            try {
                Map<String, String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject((eventAttributes.trim()));
                Iterator<String> iterator = jsonObject.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    Object object = jsonObject.get(key);
                    map.put(key, object.toString());
                }
                info.eventArr = map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //存入数据库
        DatabaseHelper.getInstance(AppContext.getContext()).insertEventUnit(info);
    }

    /**
     * Receives the log messages built in customWebPageStart and customWebPageEnd.
     */
    public interface WebCallback {
        void log(String message);
    }
}
