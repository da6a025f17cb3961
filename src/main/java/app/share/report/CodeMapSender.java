/*
 * Holds a context, map and code until run, which turns the map and code into JSON and hands it to
 * the dispatcher under event 24583, logging any JSONException.
 */
package app.share.report;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a report from the map and code and dispatches it with event code 24583.
public final class CodeMapSender implements Runnable {
    public final Context context;
    public final int code;
    public final Map map;

    public CodeMapSender(Context context, Map map, int code) {
        this.context = context;
        this.map = map;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildMapCodeJson(this.map, this.code);
            // Reached only if building succeeded, so a failed build sends nothing.
            ShareResultDispatcher.dispatch(this.context, 24583, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
