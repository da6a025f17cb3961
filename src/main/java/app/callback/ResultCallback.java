/*
 * Callback interface that reports an outcome as an integer code plus a text message.
 */
package app.callback;

public interface ResultCallback
{
    void onCallBack(int code, String message);
}
