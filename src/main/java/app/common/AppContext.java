/*
 * Holds the Application in a static field that init sets; getContext returns null until init has
 * run.
 */
package app.common;

import android.app.Application;
import android.content.Context;

/**
 * 埋点 SDK 持有的 Application，CoreManager.start 时设置
 */
public class AppContext {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
