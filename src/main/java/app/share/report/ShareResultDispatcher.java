/*
 * Writes a share report to the info log with the app's package name and the event code.
 */
package app.share.report;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Sends a share report under its event code. The senders run as Runnables off the main thread,
 * so the report is written to the log right here.
 */
public class ShareResultDispatcher {

    private static final String TAG = "ShareReport";

    public static void dispatch(Context context, int eventCode, JSONObject report) {
        // The report is rendered through its toString, so the log line holds the full JSON.
        Log.i(TAG, context.getPackageName() + " event " + eventCode + ": " + report);
    }
}
