/*
 * RxJava success handler for the SMS code request. It closes the progress dialog, reports success
 * or the server's error message, and logs the same analytics event as the error handler with
 * result 1 or 0.
 */
package app.ui.listener;

import com.quaviza.common.bean.Result;
import com.quaviza.ylhzapp.activity.LoginActivity;

import app.event.tracking.AnalyticsTracker;
import app.event.tracking.AnalyticsEvents;
import app.device2.ToastHelper;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class SmsCodeSuccessConsumer<T> implements Consumer<Result<String>> {

    private final LoginActivity activity;

    public SmsCodeSuccessConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@Nullable Result<String> result) {
        activity.dismissProgressDialog();
        HashMap<String, Object> hashMap = new HashMap<>();
        if (result == null) Intrinsics.throwNpe();

        // Only status 1 counts as sent; every other status, including 0, toasts errMsg and records
        // result 0.
        if (result.status == 1) {
            activity.sendSmsCodeSuccess("短信验证码发送成功");
            hashMap.put("result", 1);
        } else {
            ToastHelper.showToast(result.errMsg);
            hashMap.put("result", 0);
        }
        AnalyticsTracker.track(
                activity.mContext,
                AnalyticsEvents.YL_SJAPP_NATIVE_COMMON_USER_VERIFICATION_CLICK,
                hashMap,
                0L
        );
    }
}
