/*
 * RxJava error handler for the SMS code request: it closes the progress dialog, shows the generic
 * network error toast and records a verification-click analytics event with result 0.
 */
package app.ui.listener;

import com.quaviza.ylhzapp.activity.LoginActivity;

import app.event.tracking.AnalyticsTracker;
import app.event.tracking.AnalyticsEvents;
import app.device2.ToastHelper;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class SmsCodeErrorConsumer<T> implements Consumer<Throwable> {

    private final LoginActivity activity;

    public SmsCodeErrorConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@Nullable Throwable throwable) {
        activity.dismissProgressDialog();
        // A null throwable throws NullPointerException here, after the dialog is closed but before
        // any toast or tracking.
        if (throwable == null) Intrinsics.throwNpe();

        throwable.fillInStackTrace();
        ToastHelper.showNetworkError();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", 0);
        AnalyticsTracker.track(
                activity.mContext,
                AnalyticsEvents.YL_SJAPP_NATIVE_COMMON_USER_VERIFICATION_CLICK,
                hashMap,
                0L
        );
    }
}
