/*
 * Routes app logging through the Logger library, and most calls tag the message with the simple
 * name of the calling class taken from the stack trace. logIfDebug writes to the platform log
 * instead, and only while AppConfig.testEnvironment is set. logDefault always goes through
 * logIfDebug with the tag "CCB".
 */
package app.device2;

import android.util.Log;

import app.core2.AppConfig;
import com.orhanobut.logger.Logger;

public class AppLog {
    public static void logError(Throwable th, String message, Object... args) {
        Logger.t(getClassName()).e(th, message, args);
    }

    public static void logDefault(String string) {
        logIfDebug("CCB", string);
    }

    public static void logDebug(String message, Object... args) {
        Logger.t(getClassName()).d(message, args);
    }

    // Simple name of the class that called the logging method, without any inner-class suffix.
    public static String getClassName() {
        // Index 2 of this trace is the caller of the AppLog method, because 0 is this method and 1
        // is the logging method. Calling getClassName directly from other code therefore yields
        // that code's caller instead. For "a.b.Outer$Inner" the result is "Outer".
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
        Logger.i(string, "");
    }

    public static void logObject(Object object) {
        Logger.d(object);
    }

    public static void json(String string) {
        Logger.t(getClassName()).json(string);
    }

    public static void logRecord(String key, Object... args) {
        Logger.t(getClassName()).d(key, args);
    }

    public static void logWarn(String str, Object... args) {
        Logger.t(getClassName()).w(str, args);
    }

    public static void d(String message) {
        Logger.t(getClassName()).d(message);
    }

    public static void logIfDebug(String tag, String string) {
        if (AppConfig.testEnvironment) {
            Log.i(tag, string);
        }
    }
}
