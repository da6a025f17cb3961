/*
 * Stores the share content, two flags, media, platform key and context, then on run builds one
 * JSON report from all but the context and dispatches it under event 24581, a code several other
 * senders here also use; a JSONException is logged instead of thrown.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a report from the share content and both flags and dispatches it with event code 24581.
public final class ContentFlagPairSender implements Runnable {
    public final Context context;
    public final ShareContent content;
    public final boolean flag;
    public final boolean secondFlag;
    public final SHARE_MEDIA media;
    public final String platformKey;

    /**
     * Both booleans are positional with media between them, so passing flag and secondFlag in the
     * wrong order still compiles.
     */
    public ContentFlagPairSender(ShareContent content, boolean flag, SHARE_MEDIA media, boolean secondFlag, String platformKey, Context context) {
        this.content = content;
        this.flag = flag;
        this.media = media;
        this.secondFlag = secondFlag;
        this.platformKey = platformKey;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildContentFlagsJson(this.content, this.flag, this.media, this.secondFlag, this.platformKey);
            ShareResultDispatcher.dispatch(this.context, 24581, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
