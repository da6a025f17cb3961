/*
 * Builds a JSON body from the request model, POSTs it with AsyncHttpClient and keeps the outcome
 * on the same instance. The handler created in the constructor routes callbacks to handleSuccess
 * or handleFailure. Those store the status, headers, decoded body text and parsed JSON for the
 * getters. Neither one calls the listener itself; subclasses call notifyListener. Callers set the
 * URL and listener, then call send; cancel and cancelAll need send to have run first, because
 * httpClient is created there.
 */
package app.net.request;

import android.content.Context;

import com.sydetro.maxus.wx.http.model.SDKBaseRequestModel;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

    /**
     * Timeout in milliseconds, applied to each new client in send: 1000 * 60 = 60000, one minute.
     */
    public int TIMEOUT = 1000 * 60;

    /**
     * Points back at this instance; the static self(...) returns it, and the callback adapter
     * reaches the request through that call.
     */
    public final BaseRequest self = this;

    public SDKBaseRequestModel mModel;

    public AsyncHttpClient httpClient;

    public AsyncHttpResponseHandler responseHandler;

    public ResponseListener listener;

    public String mUrl;

    public static final String TAG = "SDKBaseRequest";

    public JSONObject responseJson;

    public JSONObject errorJson;

    /**
     * HTTP status of the last callback; it is 0 until a response arrives, and onRetry sets it back
     * to 0.
     */
    public int responseCode;

    /**
     * Taken from the response JSON's "errorCode" by parseError; failure bodies never update it.
     */
    public int errorCode;

    public int resultCode;

    public String displayMessage;

    public String errorDescription;

    public String statusText;

    public Header[] responseHeaders;

    /**
     * Set to METHOD_POST in the constructor; send does not read it and always posts.
     */
    public int method;

    public JSONObject requestJson;

    public String errorBody;

    public String requestUrl;

    public static boolean debugMode;

    public String responseBody;

    public static BaseRequest self(BaseRequest request) {
        return request.self;
    }

    public BaseRequest(SDKBaseRequestModel model) {
        this.mModel = model;
        this.method = METHOD_POST;
        // One handler per request object, so every send of this instance reports to the same
        // fields.
        initResponseHandler();
    }

    public interface ResponseListener {
        void onComplete(BaseRequest result) throws JSONException;
    }

    private void initResponseHandler() {
        responseHandler = new RequestCallbackAdapter(this);
    }

    /**
     * Runs only after a success body parsed as JSON; missing keys give errorCode 0 and an empty
     * description.
     */
    public void parseError() {
        if (getResponseJson() != null) {
            setErrorCode(getResponseJson().optInt("errorCode", 0));
            setErrorDescription(errorDescription = getResponseJson().optString("errorDescription", ""));
        }
    }

    /**
     * Create a request object json
     *
     * @return the json.
     * @throws JSONException
     */
    public JSONObject buildRequestJson() throws JSONException {
        // Starts from an empty object and lets the model add its own fields.
        final JSONObject json = new JSONObject();
        mModel.addToJSONObject(json);
        return json;
    }

    public void setRequestJson(JSONObject json) {
        this.requestJson = json;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    public void setResponseCode(int code) {
        this.responseCode = code;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    public void cancel(Context context) {
        this.listener = null;
        // Clearing the listener first makes notifyListener a no-op for any callback that still
        // arrives.
        httpClient.cancelRequests(context.getApplicationContext(), true);
    }

    public void send(Context context) {
        // A new client on every send, so cancel affects only the latest send.
        httpClient = new AsyncHttpClient();
        httpClient.setTimeout(TIMEOUT);

        // Without a URL nothing is sent, but the client already exists, so a later cancel still
        // has one to call.
        if (mUrl == null) {
            return;
        }

        // If the model fails to build, the empty object stays and "{}" is posted.
        JSONObject json = new JSONObject();
        try {
            json = buildRequestJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL and body are recorded before posting, so the getters show exactly what was sent.
        requestUrl = mUrl;
        setRequestJson(json);

        cz.msebera.android.httpclient.entity.AbstractHttpEntity entity = null;

        try {
            entity = new StringEntity(json.toString(), cz.msebera.android.httpclient.entity.ContentType.APPLICATION_JSON);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //set header
        Header header = new cz.msebera.android.httpclient.message.BasicHeader("Content-Type", "application/json; charset=utf-8");
        entity.setContentType(header);
        // Returns at once; the outcome arrives later through responseHandler.
        httpClient.post(context.getApplicationContext(), mUrl, entity, "application/json; charset=utf-8", responseHandler);
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setErrorDescription(String desc) {
        this.errorDescription = desc;
    }

    public void setStatusText(String text) {
        this.statusText = text;
    }

    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public Header[] getHeaders() {
        return this.responseHeaders;
    }

    public int getMethod() {
        return this.method;
    }

    public void cancelAll() {
        // cancel all client requests
        this.listener = null;
        httpClient.cancelAllRequests(true);
    }

    /**
     * JSONException thrown by the listener is printed and swallowed, so it never reaches the HTTP
     * callback.
     */
    public void notifyListener() {
        if (listener != null) {
            try {
                listener.onComplete(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject getErrorJson() {
        return this.errorJson;
    }

    public String getErrorBody() {
        return this.errorBody;
    }

    /**
     * With the code at 0, SdkState.isSuccess reports false until the retried attempt answers.
     */
    public void onRetry(int retryNo) {
        responseCode = 0;
    }

    public void handleSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.responseCode = statusCode;
        this.responseHeaders = headers;
        if (responseBody != null) {
            try {
                this.responseBody = new String(responseBody, "UTF-8");
                // Every '%' is escaped first, so decoding brings it back unchanged; the net effect
                // is that '+' turns into a space, e.g. "a+b%20" becomes "a+b%2520", then "a b%20".
                this.responseBody = this.responseBody.replace("%", "%25");
                this.responseBody = URLDecoder.decode(this.responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (this.responseBody != null) {
            try {
                // If the text is not JSON, the exception is printed and parseError is skipped.
                responseJson = new JSONObject(this.responseBody);
                parseError();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors handleSuccess, but fills errorBody and errorJson and does not call parseError.
     */
    public void handleFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
        this.responseCode = statusCode;
        this.responseHeaders = headers;
        if (response != null) {
            try {
                errorBody = new String(response, "UTF-8");
                errorBody = errorBody.replace("%", "%25");
                errorBody = URLDecoder.decode(errorBody, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        if (errorBody != null) {
            try {
                errorJson = new JSONObject(errorBody);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }



    public JSONObject getDefaultJson() {
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public JSONObject getRequestJson() {
        return requestJson;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public JSONObject getResponseJson() {
        return responseJson;
    }

    public int getResultCode() {
        return resultCode;
    }
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;


    public String getDisplayMessage() {
        // Any status of 500 or above, e.g. 503, replaces the stored message with the fixed
        // reconnect text.
        if (responseCode >= 500) {
            displayMessage = "We are currently trying to reconnect to our secure server for you. Press OK to continue.";
        }
        return displayMessage;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
