/*
 * Writes a throwable's message and stack trace to the error log under one tag.
 */
package app.share.logging;

import android.util.Log;

/**
 * Logs the errors of the share reports, which are dropped rather than thrown.
 */
public class ErrorLogger {

    private static final String TAG = "ShareReport";

    public static void error(Throwable throwable) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
