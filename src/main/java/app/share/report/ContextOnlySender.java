/*
 * Runnable that needs only a context: run builds the default JSON, which takes no inputs, and
 * dispatches it under event 24577, logging a JSONException rather than rethrowing.
 */
package app.share.report;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds the default report and dispatches it with event code 24577.
public final class ContextOnlySender implements Runnable {
    public final Context context;

    public ContextOnlySender(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildDefaultJson();
            ShareResultDispatcher.dispatch(this.context, 24577, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
