/*
 * Stores media, platform key, result, message and context; run builds JSON through
 * buildResultReportJson and dispatches it under event 24581, logging a JSONException.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a result/message report for the given media and dispatches it with event code 24581.
public final class ResultBuilderSender implements Runnable {
    public final Context context;
    public final String message;
    public final SHARE_MEDIA media;
    public final String platformKey;
    public final String result;

    /**
     * Same signature as ResultMessageSender and ResultPayloadSender; only the builder called in
     * run differs. Three String parameters sit side by side, so a swapped result and message still
     * compiles.
     */
    public ResultBuilderSender(SHARE_MEDIA media, String platformKey, String result, String message, Context context) {
        this.media = media;
        this.platformKey = platformKey;
        this.result = result;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildResultReportJson(this.media, this.platformKey, this.result, this.message);
            ShareResultDispatcher.dispatch(this.context, 24581, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
