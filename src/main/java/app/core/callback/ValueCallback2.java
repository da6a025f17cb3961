/*
 * Declares the same two methods as StatusCallback, but as a separate, unrelated type.
 */
package app.core.callback;

public interface ValueCallback2 {
    /**
     * 业务操作成功
     */
    public void onValue(String success);

    /**
     * 业务操作失败
     */
    public void onFail(String fail);
}
