/*
 * Offers static yes/no checks on strings for web links, JSON text and mainland mobile numbers.
 * Every check returns false on null or empty input before any parsing, and the JSON checks turn a
 * parse failure into false instead of throwing.
 */
package app.device2;

import android.text.TextUtils;
import android.webkit.URLUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 链接、JSON 与手机号格式判断
 */
public final class LinkChecker {

    /**
     * Matches the whole string: a 1, then a digit 3 to 9, then nine more digits, 11 in all.
     * "13000000000" passes, "12000000000" fails on its second digit, and a 12-digit string fails
     * at the $ anchor.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** http:// 或 https:// 开头的网页链接 */
    public static boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    public static boolean isValidLink(String url) {
        return isWebUrl(url);
    }

    public static boolean isWebLink(String url) {
        return isWebUrl(url);
    }

    public static boolean isJsonObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isJsonArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONArray(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * An object is tried first, so array text is parsed twice before this returns true.
     */
    public static boolean isJson(String text) {
        return isJsonObject(text) || isJsonArray(text);
    }

    /** 大陆手机号：1 开头的 11 位数字 */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
