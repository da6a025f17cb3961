package app.device2;

import android.util.Log;

import app.core2.AppConfig;
import d.m.a.k_2;

public class AppLog {
    public static void logError(Throwable th, String message, Object... args) {
        k_2.t(getClassName()).a(th, message, args);
    }

    public static void logDefault(String string) {
        logIfDebug("CCB", string);
    }

    public static void logDebug(String message, Object... args) {
        k_2.t(getClassName()).d(message, args);
    }

    // Simple name of the class that called the logging method, without any inner-class suffix.
    public static String getClassName() {
        Exception exception = new Exception();
        StackTraceElement[] elements = exception.getStackTrace();
        String callerClass = elements[2].getClassName();
        String simpleClass = callerClass.substring(callerClass.lastIndexOf(".") + 1, callerClass.length());
        int cut = simpleClass.indexOf("$");
        if(cut != -1){
            return simpleClass.substring(0, cut);
        }
        return simpleClass;
    }

    public static void logInfo(String string) {
        k_2.c(string, "");
    }

    public static void logObject(Object object) {
        k_2.d(object);
    }

    public static void json(String string) {
        k_2.t(getClassName()).json(string);
    }

    public static void logRecord(String key, Object... args) {
        k_2.t(getClassName()).d(key, args);
    }

    public static void logWarn(String str, Object... args) {
        k_2.t(getClassName()).f(str, args);
    }

    public static void logIfDebug(String tag, String string) {
        if (AppConfig.testEnvironment) {
            Log.i(tag, string);
        }
    }
}
