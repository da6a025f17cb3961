/*
 * Callback that receives a string payload on success, cancellation or error.
 */
package app.router;

/**
 * 回调的结果类型
 */
public interface ResultCallback {

    void onSuccess(String data);

    void onCancel(String data);

    void onError(String data);

}
