/*
 * Posts to the configured upload address, and notifies its listener after both success and
 * failure. The base handler stores the status, the body and the parsed JSON first, so the listener
 * always sees them.
 */
package app.net.request;

import com.sydetro.maxus.wx.http.model.SDKBaseRequestModel;

import app.util.AppConfig;

import cz.msebera.android.httpclient.Header;

public class UploadRequest extends BaseRequest {
    public UploadRequest(SDKBaseRequestModel model) {
        super(model);
        // The URL is read once, at construction; a later change to the config does not move an
        // existing request.
        setUrl(AppConfig.appConfig.uploadUrl);
    }
    @Override
    public void handleSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.handleSuccess(statusCode, headers, responseBody);
        notifyListener();
    }

    @Override
    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
    }

    @Override
    public void handleFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        super.handleFailure(statusCode, headers, errorResponse, e);
        notifyListener();
    }
}
