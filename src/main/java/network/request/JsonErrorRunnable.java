/*
 * Delivers a JSON parse failure to the handler's client by calling onFailure with the handler's
 * status code and headers, the exception, and a null JSONObject.
 */
package network.request;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonErrorRunnable implements Runnable {

        public final JsonParserRunnable handler;
        public final JSONException exception;

        public JsonErrorRunnable(final JsonParserRunnable handler, final JSONException exception) {
            this.handler = handler;
            this.exception = exception;
        }

        @Override
        public void run() {
            handler.client.onFailure(handler.statusCode, handler.headers, exception, (JSONObject) null);
        }
    }
