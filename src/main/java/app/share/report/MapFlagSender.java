/*
 * Holds a map, a flag, media, platform key and context; run builds JSON from all but the context
 * and dispatches it under event 24579, the only sender here using that code.
 */
package app.share.report;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.logging.ErrorLogger;

// Builds a report from the map and flag and dispatches it with event code 24579.
public final class MapFlagSender implements Runnable {
    public final Context context;
    public final boolean flag;
    /**
     * Raw Map type, so the builder receives entries of any key and value types without
     * compile-time checks.
     */
    public final Map map;
    public final SHARE_MEDIA media;
    public final String platformKey;

    public MapFlagSender(Map map, boolean flag, SHARE_MEDIA media, String platformKey, Context context) {
        this.map = map;
        this.flag = flag;
        this.media = media;
        this.platformKey = platformKey;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = ShareJsonBuilder.buildMapFlagJson(this.map, this.flag, this.media, this.platformKey);
            ShareResultDispatcher.dispatch(this.context, 24579, json);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }
}
