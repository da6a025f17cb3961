/*
 * Forwards activity lifecycle events to the BaseApplication it was given. Creation and destruction
 * go to addActivity and finishActivity, and starts and stops go to the static count methods.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quaviza.common.BaseApplication;

/**
 * 监听应用内所有Activity的生命周期：维护任务栈和前台Activity计数
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private final BaseApplication application;

    public ActivityLifecycleListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        application.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start is matched by the decrement in onActivityStopped, so the two calls stay
        // balanced one for one over an activity's life.
        BaseApplication.incrementActivityCount(application);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BaseApplication.decrementActivityCount(application);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        application.finishActivity(activity);
    }
}
