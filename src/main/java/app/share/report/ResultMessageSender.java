/*
 * Holds media, platform key, result, message and context; run builds JSON with
 * buildResultMessageJson and dispatches it under event 24581 through the stored context.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a result/message report for the given media and dispatches it with event code 24581.
public final class ResultMessageSender implements Runnable {
    public final Context context;
    public final String message;
    public final SHARE_MEDIA media;
    public final String platformKey;
    public final String result;

    /**
     * Mirrors ResultBuilderSender's constructor, so choosing between the two classes is what
     * selects the builder; platformKey, result and message are adjacent Strings and nothing checks
     * they are passed in order.
     */
    public ResultMessageSender(SHARE_MEDIA media, String platformKey, String result, String message, Context context) {
        this.media = media;
        this.platformKey = platformKey;
        this.result = result;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildResultMessageJson(this.media, this.platformKey, this.result, this.message);
            ShareResultDispatcher.dispatch(this.context, 24581, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
