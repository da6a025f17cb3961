/*
 * The smallest media-based sender: run builds JSON from just the media and platform key and
 * dispatches it under event 24581 using the stored context.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a report for the given media and dispatches it with event code 24581.
public final class MediaSender implements Runnable {
    public final Context context;
    public final SHARE_MEDIA media;
    public final String platformKey;

    /**
     * All fields are final and set only here, so one instance sends the same inputs each time run
     * is called.
     */
    public MediaSender(SHARE_MEDIA media, String platformKey, Context context) {
        this.media = media;
        this.platformKey = platformKey;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildMediaJson(this.media, this.platformKey);
            ShareResultDispatcher.dispatch(this.context, 24581, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
