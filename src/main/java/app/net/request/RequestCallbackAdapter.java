package app.net.request;

import network.request.g_2;
import d.n.b.a.a.f_2;

/**
 * Forwards handler callbacks to the owning request. The three-argument b goes to handleSuccess,
 * the four-argument b to handleFailure.
 */
public class RequestCallbackAdapter extends g_2 {

    public final BaseRequest request;

    public RequestCallbackAdapter(BaseRequest obj) {
        super();
        request = obj;
    }

    @Override
    public void b(int statusCode, f_2[] headers, byte[] responseBody) {
        BaseRequest.self(request).handleSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onRetry(int retryNo) {
        BaseRequest.self(request).onRetry(retryNo);

    }

    @Override
    public void b(int statusCode, f_2[] headers, byte[] errorResponse, Throwable error) {
        BaseRequest.self(request).handleFailure(statusCode, headers, errorResponse, error);

    }
}
