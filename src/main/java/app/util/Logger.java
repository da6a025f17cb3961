/*
 * Writes to Android's log only while AppConfig.config.isLogEnable is set, which is checked on
 * every call; i is another name for info, and log uses the fixed tag parasdk.
 */
package app.util;

import android.util.Log;

/**
 * 埋点 SDK 的日志，由 CoreManager.setLogEnabled 打开
 */
public class Logger {

    public static void info(String tag, String msg) {
        if (AppConfig.config.isLogEnable) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (AppConfig.config.isLogEnable) {
            Log.e(tag, msg);
        }
    }

    public static void log(String msg) {
        info("parasdk", msg);
    }
}
