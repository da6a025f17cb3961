/*
 * Receives the outcome of removing every push account bound to this device; both success and
 * failure are only logged, and nothing else changes.
 */
package app.push;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

public final class DelAliasCallback implements XGIOperateCallback {
    @Override
    public void onSuccess(Object data, int flag) {
        Log.d("XINGE", "删除全部别名成功：" + flag + ":::token:" + data);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.d("XINGE", "删除全部别名失败：" + errCode + msg);
    }
}
