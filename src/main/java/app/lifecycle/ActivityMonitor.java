/*
 * Pairs an ActivityCounter with a SessionListener. register stores the listener and attaches the
 * counter to the Application, and the counter reads the listener back through getListener.
 */
package app.lifecycle;

import android.app.Application;

public class ActivityMonitor {
    public Application.ActivityLifecycleCallbacks callbacks = new ActivityCounter(this);

    public SessionListener listener;

    public static SessionListener getListener(ActivityMonitor activityMonitor) {
        return activityMonitor.listener;
    }

    public interface SessionListener {
        void onForeground();
        void onBackground();
    }

    public void register(Application application, SessionListener callback) {
        this.listener = callback;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Detaches the counter; the stored listener stays set.
     */
    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
