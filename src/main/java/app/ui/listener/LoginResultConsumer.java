/*
 * Handles the login response. It always dismisses the progress dialog first. Status 1 with
 * non-null data counts as success: data is converted to a User and passed to loginSuccess.
 * Anything else counts as failure and is passed to onError with the server's errMsg. Either way,
 * the login-click event is then tracked with result 1 or 0.
 */
package app.ui.listener;

import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.User;
import com.quaviza.ylhzapp.activity.LoginActivity;

import app.event.tracking.AnalyticsTracker;
import app.event.tracking.AnalyticsEvents;
import app.device2.JsonUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class LoginResultConsumer implements Consumer<Result<Object>> {

    private final LoginActivity activity;

    public LoginResultConsumer(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Result<Object> result) {
        this.activity.dismissProgressDialog();
        HashMap<String, Object> map = new HashMap<>();

        // Both conditions are needed: status 1 with null data still takes the failure branch,
        // calling onError(errMsg) and recording result 0.
        if (result.status == 1 && result.data != null) {
            // User is parsed from data's JSON.
            User user = JsonUtils.fromJson(JsonUtils.toJson(result.data), User.class);

            this.activity.loginSuccess(user);
            map.put("result", 1);
        } else {
            this.activity.onError(result.errMsg);
            map.put("result", 0);
        }

        // Tracking runs after loginSuccess or onError returns, so an exception thrown in either
        // skips the analytics event.
        AnalyticsTracker.trackEvent(this.activity.mContext, AnalyticsEvents.YL_SJAPP_NATIVE_COMMON_USER_LOGIN_CLICK, map, 0L);
    }

}
