/*
 * Stores a map, media, platform key and context; on run the first three become a JSON report
 * dispatched under event 24580 with the context, and a JSONException is logged so run returns
 * normally.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a report from the map and media and dispatches it with event code 24580.
public final class MapShareSender implements Runnable {
    public final Context context;
    public final Map map;
    public final SHARE_MEDIA media;
    public final String platformKey;

    public MapShareSender(Map map, SHARE_MEDIA media, String platformKey, Context context) {
        this.map = map;
        this.media = media;
        this.platformKey = platformKey;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildMapMediaJson(this.map, this.media, this.platformKey);
            // Skipped when building throws, since the exception jumps straight to the catch below.
            ShareResultDispatcher.dispatch(this.context, 24580, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
