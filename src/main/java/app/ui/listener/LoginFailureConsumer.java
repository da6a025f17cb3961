/*
 * Handles an error in the login stream. It reports the login-click analytics event with result 0,
 * then dismisses the progress dialog and shows the generic error toast.
 */
package app.ui.listener;

import com.quaviza.ylhzapp.activity.LoginActivity;

import app.event.tracking.AnalyticsTracker;
import app.event.tracking.AnalyticsEvents;
import app.device2.ToastHelper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class LoginFailureConsumer implements Consumer<Throwable> {

    private final LoginActivity activity;

    public LoginFailureConsumer(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable e) {
        HashMap<String, Object> map = new HashMap<>();
        // 0 marks failure; LoginResultConsumer sends the same event key with 1 on success, so both
        // paths feed one outcome count.
        map.put("result", 0);
        AnalyticsTracker.trackEvent(this.activity.mContext, AnalyticsEvents.YL_SJAPP_NATIVE_COMMON_USER_LOGIN_CLICK, map, 0L);

        this.activity.dismissProgressDialog();
        e.fillInStackTrace();
        ToastHelper.showErrorToast();

    }

}
