package app.ui.listener;

import com.quaviza.ylhzapp.activity.LoginActivity;

import app.analytics.AnalyticsTracker;
import app.analytics.AnalyticsEvents;
import app.device2.ToastHelper;

import e.a.f.g_2;

import f.l.b.I;

import i.c.a.e_2;

import java.util.HashMap;

/**
 * Handles a failed SMS-code request. Every throwable type gets the same generic network-error
 * toast.
 */
public final class SmsCodeErrorConsumer<T> implements g_2<Throwable> {

    private final LoginActivity activity;

    public SmsCodeErrorConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@e_2 Throwable throwable) {
        // Dismissed first, so the progress dialog closes before anything below can fail.
        activity.dismissProgressDialog();
        if (throwable == null) I.ZT();

        throwable.fillInStackTrace();
        ToastHelper.showNetworkError();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", 0);
        // Logged as result 0 under the same event the success consumer uses.
        AnalyticsTracker.track(
                activity.mContext,
                AnalyticsEvents.YL_SJAPP_NATIVE_COMMON_USER_VERIFICATION_CLICK,
                hashMap,
                0L
        );
    }
}
