/*
 * Keeps media, platform key, result, message and context for run, which builds a payload via
 * buildResultPayloadJson and dispatches it under event 24581.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a result/message payload for the given media and dispatches it with event code 24581.
public final class ResultPayloadSender implements Runnable {
    public final Context context;
    public final String message;
    public final SHARE_MEDIA media;
    public final String platformKey;
    public final String result;

    /**
     * Takes the same five arguments in the same order as the other two result senders, so only the
     * class chosen decides which builder runs.
     */
    public ResultPayloadSender(SHARE_MEDIA media, String platformKey, String result, String message, Context context) {
        this.media = media;
        this.platformKey = platformKey;
        this.result = result;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildResultPayloadJson(this.media, this.platformKey, this.result, this.message);
            ShareResultDispatcher.dispatch(this.context, 24581, json);
        } catch (JSONException e) {
            // Logging here ends run normally, so no dispatch happens for that call and the caller
            // of run learns nothing of the failure.
            ErrorLogger.error(e);
        }
    }
}
