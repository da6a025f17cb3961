/*
 * Counts started activities to detect when the app as a whole enters or leaves the foreground, and
 * reports those changes to the owning ActivityMonitor's listener.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCounter implements Application.ActivityLifecycleCallbacks {
    public final ActivityMonitor activityMonitor;
    public int startedCount;

    public ActivityCounter(ActivityMonitor activityMonitor) {
        this.activityMonitor=activityMonitor;
        this.startedCount=0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from 0 to 1 fires onForeground. When moving between activities, the next
        // one starts before the previous one stops, so the count stays above zero and nothing
        // fires.
        if (startedCount == 1) {
            if (ActivityMonitor.getListener(activityMonitor) != null) {
                ActivityMonitor.getListener(activityMonitor).onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // The step from 1 to 0 fires onBackground. The listener is looked up on each event, so a
        // listener set by register after construction is still seen.
        if (startedCount == 0) {
            if (ActivityMonitor.getListener(activityMonitor) != null) {
                ActivityMonitor.getListener(activityMonitor).onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
