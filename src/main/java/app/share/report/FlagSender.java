/*
 * Carries a flag, media, platform key and context into run, which builds JSON from the first three
 * and dispatches it under event 24581, the code also used by MediaSender and the result senders.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a report from the flag and media and dispatches it with event code 24581.
public final class FlagSender implements Runnable {
    public final Context context;
    public final boolean flag;
    public final SHARE_MEDIA media;
    public final String platformKey;

    /**
     * Context comes last here but first among the fields; callers must follow this constructor
     * order.
     */
    public FlagSender(boolean flag, SHARE_MEDIA media, String platformKey, Context context) {
        this.flag = flag;
        this.media = media;
        this.platformKey = platformKey;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildFlagJson(this.flag, this.media, this.platformKey);
            ShareResultDispatcher.dispatch(this.context, 24581, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
