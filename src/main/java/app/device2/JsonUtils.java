/*
 * Converts objects, lists and JsonElement trees to and from JSON through one Gson instance that
 * the static initializer creates and every method shares. The methods differ only in whether the
 * target type is a Class or a reflective Type, and whether the input is text or a parsed
 * JsonElement.
 */
package app.device2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json utils.
 *
 */
public final class JsonUtils {

    public volatile static Gson gson;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static <T> String toJsonList(List<T> data) {
        // Locking on JsonUtils.class makes all conversions run one at a time across threads.
        synchronized (JsonUtils.class) {
            return gson.toJson(data);
        }
    }

    public static <T> T fromJsonType(String jsonString, Type typeToken) {
        synchronized (JsonUtils.class) {
            return gson.fromJson(jsonString, typeToken);
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        synchronized (JsonUtils.class) {
            return gson.fromJson(json, classOfT);
        }
    }

    public static <T> String toJson(T src) {
        synchronized (JsonUtils.class) {
            return gson.toJson(src);
        }
    }

    public static <T> T fromJsonElementType(JsonElement json, Type typeOfT) {
        synchronized (JsonUtils.class) {
            return gson.fromJson(json, typeOfT);
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        synchronized (JsonUtils.class) {
            return gson.fromJson(json, classOfT);
        }
    }

}
