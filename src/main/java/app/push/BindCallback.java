/*
 * Receives the outcome of binding a push account; a failure is only logged.
 */
package app.push;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

public final class BindCallback implements XGIOperateCallback {
    @Override
    public void onSuccess(Object data, int flag) {
        Log.d("XINGE", "注册成功：" + flag + ":::token:" + data);
        // The success payload is taken as the registration token and reported to the server.
        String regId = (String) data;
        PushHelper.reportRegId(regId);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.d("XINGE", "注册失败：" + errCode + msg);
    }
}
