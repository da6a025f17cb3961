/*
 * Keeps the share content, a flag, media, platform key and context, and on run builds a JSON
 * report from everything except the context, dispatching it under event 24578 with that context.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a report from the share content and dispatches it with event code 24578.
public final class ContentFlagSender implements Runnable {
    public final Context context;
    public final ShareContent content;
    public final boolean flag;
    public final SHARE_MEDIA media;
    public final String platformKey;

    public ContentFlagSender(ShareContent content, boolean flag, SHARE_MEDIA media, String platformKey, Context context) {
        this.content = content;
        this.flag = flag;
        this.media = media;
        this.platformKey = platformKey;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildContentJson(this.content, this.flag, this.media, this.platformKey);
            ShareResultDispatcher.dispatch(this.context, 24578, json);
        } catch (JSONException e) {
            // Only JSONException is caught; any other exception from the builder or dispatcher
            // leaves run and reaches whoever executes this Runnable.
            ErrorLogger.error(e);
        }
    }
}
