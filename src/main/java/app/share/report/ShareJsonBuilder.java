/*
 * Builds share reports as JSONObjects. base starts each report with its type and the current time.
 * The put helpers then add platform, map data, content details or result fields before the public
 * builder adds any flags. JSONObject.put returns the object it was called on, so each builder is
 * one chain over a single object.
 */
package app.share.report;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the share reports. Several senders share one event code, so each report names its kind
 * in "type".
 */
public class ShareJsonBuilder {

    public static JSONObject buildDefaultJson() throws JSONException {
        return base("default");
    }

    public static JSONObject buildMapCodeJson(Map map, int code) throws JSONException {
        // For example, a map {"a": 1} with code 7 gives type "map_code", the time, data {"a":1}
        // and code 7.
        return putMap(base("map_code"), map).put("code", code);
    }

    public static JSONObject buildMediaJson(SHARE_MEDIA media, String platformKey) throws JSONException {
        return putMedia(base("media"), media, platformKey);
    }

    public static JSONObject buildFlagJson(boolean flag, SHARE_MEDIA media, String platformKey) throws JSONException {
        // buildFlagJson(true, null, "k") gives platform null, platform_key "k" and flag true,
        // after type and time.
        return putMedia(base("flag"), media, platformKey).put("flag", flag);
    }

    public static JSONObject buildContentJson(ShareContent content, boolean flag, SHARE_MEDIA media, String platformKey) throws JSONException {
        return putMedia(putContent(base("content"), content), media, platformKey).put("flag", flag);
    }

    public static JSONObject buildContentFlagsJson(ShareContent content, boolean flag, SHARE_MEDIA media, boolean secondFlag, String platformKey) throws JSONException {
        // Has the same fields as buildContentJson plus second_flag, under its own type.
        return putMedia(putContent(base("content_flags"), content), media, platformKey)
                .put("flag", flag)
                .put("second_flag", secondFlag);
    }

    public static JSONObject buildMapFlagJson(Map map, boolean flag, SHARE_MEDIA media, String platformKey) throws JSONException {
        return putMedia(putMap(base("map_flag"), map), media, platformKey).put("flag", flag);
    }

    public static JSONObject buildMapMediaJson(Map map, SHARE_MEDIA media, String platformKey) throws JSONException {
        return putMedia(putMap(base("map_media"), map), media, platformKey);
    }

    public static JSONObject buildResultMessageJson(SHARE_MEDIA media, String platformKey, String result, String message) throws JSONException {
        return putResult(base("result_message"), media, platformKey, result, message);
    }

    public static JSONObject buildResultPayloadJson(SHARE_MEDIA media, String platformKey, String result, String message) throws JSONException {
        return putResult(base("result_payload"), media, platformKey, result, message);
    }

    public static JSONObject buildResultReportJson(SHARE_MEDIA media, String platformKey, String result, String message) throws JSONException {
        return putResult(base("result_report"), media, platformKey, result, message);
    }

    private static JSONObject base(String type) throws JSONException {
        // time is read from the clock when the report is built, not when it is sent.
        return new JSONObject().put("type", type).put("time", System.currentTimeMillis());
    }

    private static JSONObject putMedia(JSONObject json, SHARE_MEDIA media, String platformKey) throws JSONException {
        // put with a null value would drop the key, so JSONObject.NULL keeps platform and
        // platform_key in the report. Otherwise the enum constant's name is written.
        return json.put("platform", media == null ? JSONObject.NULL : media.name())
                .put("platform_key", platformKey == null ? JSONObject.NULL : platformKey);
    }

    private static JSONObject putMap(JSONObject json, Map map) throws JSONException {
        // new JSONObject(map) copies the map's entries into a nested object under data.
        return json.put("data", map == null ? JSONObject.NULL : new JSONObject(map));
    }

    private static JSONObject putContent(JSONObject json, ShareContent content) throws JSONException {
        // With no content or no media, only media_type is written, as null, and the title key is
        // left out.
        if (content == null || content.mMedia == null) {
            return json.put("media_type", JSONObject.NULL);
        }
        // media_type is the media object's simple class name, and a missing title becomes
        // JSONObject.NULL.
        return json.put("media_type", content.mMedia.getClass().getSimpleName())
                .put("title", content.mMedia.getTitle() == null ? JSONObject.NULL : content.mMedia.getTitle());
    }

    /**
     * The three result builders share this helper and differ only in their type string.
     */
    private static JSONObject putResult(JSONObject json, SHARE_MEDIA media, String platformKey, String result, String message) throws JSONException {
        return putMedia(json, media, platformKey)
                .put("result", result == null ? JSONObject.NULL : result)
                .put("message", message == null ? JSONObject.NULL : message);
    }
}
