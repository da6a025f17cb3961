/*
 * Keeps one EventManager per class name in a static map, so page start and pause calls for the
 * same screen share a manager and its start time. startPage and startPageForClass create or reuse
 * a manager, apply the optional id, title and fields, and restart its timer. onPause and
 * pauseClass record the duration and drop the manager, so the next start creates a new one.
 * Exceptions from lookup are printed and swallowed.
 */
package app.event.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点管理
 * class : EventManager
 */
public class EventTracker {

    /**
     * Keyed by fully qualified class name; an entry lives from the first lookup until a pause
     * removes it.
     */
    public static Map<String, EventManager> eventManagers = new HashMap<>();

    public static EventManager getOrCreate(Class<?> classz) throws Exception {
        if (classz == null) {
            throw new Exception("classz must be not null ");
        }
        String key = classz.getName();
        // A key that is present with a null value is treated like a missing one and filled with a
        // new manager.
        if (eventManagers.containsKey(key)) {
            EventManager em = eventManagers.get(key);
            if (em == null) {
                em = new EventManager(classz);
                eventManagers.put(key,em);
            }
            return em;
        }

        EventManager em = new EventManager(classz);
        eventManagers.put(key, em);
        return em;
    }

    public static void pauseClass(Class<?> classz) {
        try {
            // Pausing a class with no manager creates one here, so the row records only the few
            // milliseconds since that creation.
            EventManager em = getOrCreate(classz);
            if (em != null) {
                em.onPause();
                removeClass(classz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeClass(Class<?> classz) {
        if (classz != null) {
            String key = classz.getName();
            if (eventManagers.containsKey(key)) {
                eventManagers.remove(key);
            }
        }
    }

    public static void startPage(Context context, String pageId, String pageTitle, Map<String, String> pageArr) {
        try {
            // A null context throws here; the catch prints it and nothing is recorded.
            EventManager em = getOrCreate(context.getClass());
            if (em != null) {
                if (!TextUtils.isEmpty(pageId)) { //自定义页面id
                    em.setPageId(pageId);
                }
                if (!TextUtils.isEmpty(pageTitle)) { //自定义页面标题
                    em.setPageTitle(pageTitle);
                }
                if (pageArr != null) { //页面自定义字段
                    em.setPageArr(pageArr);
                }
                em.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void onPause(Context context) {
        try {
            EventManager em = getOrCreate(context.getClass());
            if (em != null) {
                em.onPause();
                removeClass(context.getClass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startPageForClass(Class<?> classz, String pageId, String pageTitle, Map<String, String> pageArr) {
        try {
            EventManager em = getOrCreate(classz);
            if (em != null) {
                if (!TextUtils.isEmpty(pageId)) { //自定义页面id
                    em.setPageId(pageId);
                }
                if (!TextUtils.isEmpty(pageTitle)) { //自定义页面标题
                    em.setPageTitle(pageTitle);
                }
                if (pageArr != null) { //页面自定义字段
                    em.setPageArr(pageArr);
                }
                em.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackEvent(Context context, String eventId, String eventName, Map<String, String> eventArr, long eventDur) {
        // With a context, the event carries the context's fully qualified class name; without one,
        // the class field is empty.
        if (context != null) {
            EventManager.sendEvent(context.getClass().getName(), eventId, eventName, eventArr, eventDur);
        } else {
            EventManager.trackTimedEvent(eventId, eventName, eventArr, eventDur);
        }
    }
}
