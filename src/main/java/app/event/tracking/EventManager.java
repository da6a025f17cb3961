/*
 * Measures how long a page stays visible and records custom events, writing both through
 * DatabaseHelper. A page is bound at construction to an Activity, Fragment or Class. The Activity
 * form also walks the window's view tree and swaps each existing click listener for a
 * ClickTrackingListener. startTime is set by init and onResume, and onPause turns the gap until
 * now into a duration row, so each onResume should come before its onPause. The static track and
 * send methods need no instance and store an event row at once.
 */
package app.event.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sydetro.maxus.wx.http.bean.EventInfoModel;
import com.sydetro.maxus.wx.http.bean.EventUnitModel;

import app.common.AppContext;
import app.database.DatabaseHelper;
import app.net.request.support.SdkState;
import app.util.AppConfig;
import app.util.Logger;

import java.lang.reflect.Field;
import java.util.Map;

public class EventManager {
    public static final String platformName = "android";
    public static final String basePath = "/acmetrack";

    /**
     * Page model filled by the constructors and setters; it stays null when a constructor got a
     * null argument, which makes onPause and onResume return early.
     */
    public EventInfoModel pageInfo;
    public Context context;

    /**
     * Class name looked up by reflection to reach the listener field declared on View.
     */
    public String viewClassName = "android.view.View";

    // 页面的开始时间(毫秒)
    public long startTime;
    // 页面的结束时间(毫秒)
    public long endTime;

    public EventManager(Activity activity) {
        this(activity, null);
    }

    /**
     * 监听activity基类 view 点击事件
     */
    public EventManager(Activity activity, String pageTitle) {
        if (activity == null) {
            Logger.e("acmesdk", "EventManager activity is null");
            return;
        }

        // Base context of the Activity, stored only on this path; the Fragment and Class
        // constructors leave it null.
        this.context = activity.getBaseContext();
        init();
        // Only listeners set before this call are wrapped; views added or listeners set later are
        // not tracked.
        wrapClickListeners(activity.getWindow().getDecorView());

        // cls gets the name relative to the app package, ppt the fully qualified name.
        pageInfo.cls = activity.getLocalClassName();
        pageInfo.ppt = activity.getClass().getName();
        pageInfo.tl = pageTitle == null ? "" : pageTitle;
    }


    @Deprecated
    public EventManager(Fragment fragment) {
        this(fragment, null);
    }

    @Deprecated
    public EventManager(Fragment fragment, String pageTitle) {

        if (fragment == null) {
            Logger.e("acmesdk", "EventManager fragment is null");
            return;
        }

        init();
        pageInfo.cls = fragment.getClass().getSimpleName();
        pageInfo.ppt = fragment.getClass().getName();
        pageInfo.tl = pageTitle == null ? "" : pageTitle;
    }


    public EventManager(Class<?> classz) {
        this(classz, null);
    }


    /**
     * 监听Class 事件
     */
    public EventManager(Class<?> classz, String pageTitle) {
        if (classz == null) {
            Logger.e("acmesdk", "EventManager classz is null");
            return;
        }
        init();
        pageInfo.cls = classz.getSimpleName();
        pageInfo.ppt = classz.getName();
        pageInfo.tl = pageTitle == null ? "" : pageTitle;
    }


    private void wrapClickListeners(View v) {
        // Depth-first: every child subtree is wrapped before the group's own listener.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); ++i) {
                wrapClickListeners(vg.getChildAt(i));
            }
        }
        wrapClickListener(v);
    }

    /**
     * 监听view 点击
     */
    private void wrapClickListener(View v) {
        try {
            // 获取到 View的ListenerInfo 类的mListenerInfo 属性对象
            Field listenerInfoField = Class.forName(viewClassName).getDeclaredField("mListenerInfo");
            listenerInfoField.setAccessible(true);
            Object listenerInfo = listenerInfoField.get(v);
            if (listenerInfo != null) {
                // 获取View的mListenerInfo属性中的mOnClickListener属性
                Class listenerInfoClass = Class.forName("android.view.View$ListenerInfo");

                Field onClickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
                onClickListenerField.setAccessible(true);

                View.OnClickListener mOnClickListener = (View.OnClickListener) onClickListenerField.get(listenerInfo);
                if (mOnClickListener != null) {
                    // 替换View的mListenerInfo属性中的mOnClickListener属性
                    ClickTrackingListener wrap = new ClickTrackingListener(mOnClickListener);
                    onClickListenerField.set(listenerInfo, wrap);
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * These static shortcuts all go through trackTimedEvent with an empty class name; a duration
     * of 0 and a null map leave those fields unset.
     */
    public static void trackEvent(String eventId) {
        trackTimedEvent(eventId, "", null, 0);
    }

    public static void trackEventWithDuration(String eventId, Map<String, String> eventArr, long duration) {
        trackTimedEvent(eventId, "", eventArr, duration);
    }

    public static void trackEventWithArgs(String eventId, Map<String, String> eventArr) {
        trackTimedEvent(eventId, "", eventArr, 0);
    }

    public static void trackEventWithName(String eventId, String eventName) {
        trackTimedEvent(eventId, eventName, null, 0);
    }

    private void init() {
        pageInfo = new EventInfoModel();
        startTime = System.currentTimeMillis();
    }

    public static WebEventBridge getWebBridge() {
        return SdkState.tracker;
    }


    public void setPageId(String pageId) {
        pageInfo.pageId = pageId;
    }

    public void setPageTitle(String title) {
        pageInfo.tl = title;
    }

    public void onPause() {

        if (pageInfo == null) {
            return;
        }
        endTime = System.currentTimeMillis();
        // Example: startTime 1000 and endTime 4500 give pDur "3500".
        long pageDuration = endTime - startTime;

        //事件持续时间
        pageInfo.pDur = String.valueOf(pageDuration);

        // Stored as a separate object, so onResume's clear of pageInfo does not touch the object
        // passed to insertPageInfo.
        EventInfoModel info = new EventInfoModel();

        info.pDur = pageInfo.pDur;
        info.cls = pageInfo.cls;
        info.ppt = pageInfo.ppt;
        info.o = pageInfo.o;
        info.t = pageInfo.t;
        info.sTime = "" + startTime;
        info.eTime = "" + endTime;
        info.tl = pageInfo.tl;
        info.pageId = pageInfo.pageId;
        info.pageArr = pageInfo.pageArr;

        //存入数据库
        DatabaseHelper.getInstance(AppContext.getContext()).insertPageInfo(info);

    }

    public void onResume() {
        if (pageInfo == null) {
            return;
        }

        // Resets the page model through its clear method and restarts timing, so the next onPause
        // measures from here.
        pageInfo.clear();
        startTime = System.currentTimeMillis();
    }

    public static void trackTimedEvent(String eventId, String eventName, Map<String, String> eventArr, long duration) {
        sendEvent("", eventId, eventName, eventArr, duration);
    }

    public static void sendEventModel(EventUnitModel info) {

        //存入数据库
        DatabaseHelper.getInstance(AppContext.getContext()).insertEventUnit(info);
    }

    public static void sendEvent(String className, String eventId, String eventName, Map<String, String> eventArr, long duration) {
        EventUnitModel info = new EventUnitModel();

        // A null eventId falls back to "click"; an empty string is kept as it is.
        info.eventId = eventId == null ? "click" : eventId;
        info.eventName = eventName;
        info.eventStartTime = String.valueOf(System.currentTimeMillis());
        info.cls = className;
        info.t = AppConfig.EventKeys.event;

        // A duration of zero or less leaves eventDur unset, and an empty map leaves eventArr
        // unset.
        if (duration > 0) {
            info.eventDur = String.valueOf(duration);
        }

        if (eventArr != null && !eventArr.isEmpty()) {
            info.eventArr = eventArr;
        }

        //存入数据库
        DatabaseHelper.getInstance(AppContext.getContext()).insertEventUnit(info);
    }

    public void setPageArr(Map<String, String> pageArr) {
        pageInfo.pageArr = pageArr;
    }

}
