/*
 * Result callback: onValue receives a success string, and onFail receives a failure string.
 */
package app.core.callback;

public interface StatusCallback {

    /**
     * 业务操作成功
     */
    public void onValue(String success);

    /**
     * 业务操作失败
     */
    public void onFail(String fail);
}
