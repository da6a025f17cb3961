/*
 * Passes a parsed response to the client callback that matches its runtime type, using the status
 * code and headers held by the parser handler. The client's RFC5179 compatibility flag decides how
 * null and plain-string bodies are reported.
 */
package network.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseRunnable implements Runnable {

    public final JsonParserRunnable handler;
    public final Object jsonResponse;

    public JsonResponseRunnable(final JsonParserRunnable handler,
            final Object jsonResponse) {
        this.handler = handler;
        this.jsonResponse = jsonResponse;
    }

    @Override
    public void run() {
        if(!handler.client.isUseRFC5179CompatibilityMode() && jsonResponse == null) {
            handler.client.onSuccess(handler.statusCode, handler.headers, (String) null);
        } else {
            // With compatibility mode on, a String body counts as unparseable and goes to
            // onFailure with a JSONException; with it off, the String goes to onSuccess.
            if(jsonResponse instanceof JSONObject)
                handler.client.onSuccess(handler.statusCode, handler.headers, (JSONObject) jsonResponse);
            else if(jsonResponse instanceof JSONArray)
                handler.client.onSuccess(handler.statusCode, handler.headers, (JSONArray) jsonResponse);
            else if(jsonResponse instanceof String)
                if(handler.client.isUseRFC5179CompatibilityMode())
                    handler.client.onFailure(handler.statusCode, handler.headers, (String) jsonResponse, new JSONException("Response cannot be parsed as JSON data"));
                else
                    handler.client.onSuccess(handler.statusCode, handler.headers, (String) jsonResponse);
            else {
                    // Any type other than JSONObject, JSONArray or String goes to onFailure, and
                    // the class name is placed in the exception message.
                    handler.client.onFailure(handler.statusCode, handler.headers, new JSONException("Unexpected response type " + jsonResponse.getClass().getName()), (JSONObject) null);
            }
        }
    }

}
