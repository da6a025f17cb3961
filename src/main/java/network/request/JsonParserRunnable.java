/*
 * Built from the response handler and the raw response. run() parses the body once, wraps the
 * outcome in one of two runnables that receive this object, and picks the thread from the
 * handler's synchronous flag. statusCode and headers are stored for those runnables to read.
 */
package network.request;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses a response body as JSON off the main thread, then hands the result
 * ({@link JsonResponseRunnable}) or the parse error ({@link JsonErrorRunnable}) to the client:
 * at once in synchronous mode, else on the main thread.
 */
public class JsonParserRunnable implements Runnable {

    public final JsonHttpResponseHandler client;
    public final int statusCode;
    public final Header[] headers;
    public final byte[] responseBytes;

    public JsonParserRunnable(JsonHttpResponseHandler client, int statusCode, Header[] headers, byte[] responseBytes) {
        this.client = client;
        this.statusCode = statusCode;
        this.headers = headers;
        this.responseBytes = responseBytes;
    }

    @Override
    public void run() {
        Runnable result;
        try {
            result = new JsonResponseRunnable(this, parse());
        } catch (JSONException e) {
            result = new JsonErrorRunnable(this, e);
        }
        // In synchronous mode the result runs on the thread that called run(). Otherwise it is
        // posted to the main looper, whichever thread did the parsing.
        if (client.getUseSynchronousMode()) {
            result.run();
        } else {
            new Handler(Looper.getMainLooper()).post(result);
        }
    }

    /**
     * JSONObject or JSONArray for a body that starts with { or [, else the text whole; for no body
     * an empty JSONObject in compatibility mode, else null.
     */
    private Object parse() throws JSONException {
        String text = TextHttpResponseHandler.getResponseString(responseBytes, client.getCharset());
        // A null string is treated as empty, and trimming makes a whitespace-only body count as
        // empty. It also lets a body with leading spaces before { be parsed.
        text = text == null ? "" : text.trim();
        if (text.isEmpty()) {
            return client.isUseRFC5179CompatibilityMode() ? new JSONObject() : null;
        }
        // Only the first character is checked. "{abc" throws a JSONException, which run() turns
        // into a JsonErrorRunnable, while "42" or "true" come back as plain strings.
        if (text.startsWith("{") || text.startsWith("[")) {
            // nextValue reads one value and does not check what follows it, so "{}x" yields an
            // empty JSONObject.
            return new JSONTokener(text).nextValue();
        }
        return text;
    }
}
