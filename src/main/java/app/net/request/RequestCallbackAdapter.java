/*
 * Routes AsyncHttpClient callbacks into the single BaseRequest that created this adapter, going
 * through BaseRequest.self, so all result state lands on that request's fields. Retry notices are
 * forwarded as well, which clears the stored response code before the next attempt answers.
 */
package app.net.request;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * Forwards handler callbacks to the owning request. The three-argument onSuccess goes to handleSuccess,
 * the four-argument onFailure to handleFailure.
 */
public class RequestCallbackAdapter extends AsyncHttpResponseHandler {

    public final BaseRequest request;

    public RequestCallbackAdapter(BaseRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        BaseRequest.self(request).handleSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onRetry(int retryNo) {
        BaseRequest.self(request).onRetry(retryNo);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        BaseRequest.self(request).handleFailure(statusCode, headers, errorResponse, error);

    }
}
