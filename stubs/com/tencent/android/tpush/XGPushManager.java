/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no package registry
 * serves, written for this project. Binding an account registers the device
 * (token from XGPushConfig), keeps the account in the app's preferences and tells the app's
 * XGPushBaseReceiver the registration result by a FEEDBACK broadcast; results reach the
 * callback on the main thread.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class XGPushManager {

    private static final String TAG = "XGPushManager";
    private static final String KEY_ACCOUNTS = "accounts";

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        Context app = context.getApplicationContext();
        String token = XGPushConfig.getToken(app);
        SharedPreferences prefs = app.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
        Set<String> accounts = new HashSet<>(prefs.getStringSet(KEY_ACCOUNTS, new HashSet<>()));
        accounts.add(account);
        prefs.edit().putStringSet(KEY_ACCOUNTS, accounts).apply();
        if (XGPushConfig.debug) {
            Log.d(TAG, "bindAccount " + account + " token " + token);
        }

        Intent feedback = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        feedback.setPackage(app.getPackageName());
        feedback.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_REGISTER);
        feedback.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        app.sendBroadcast(feedback);

        // Always reports success: the FEEDBACK broadcast carries error code 0 and the callback
        // only ever hears onSuccess, whereas the SDK's registration can fail and call onFail.
        report(callback, token);
    }

    public static void delAllAccount(Context context, XGIOperateCallback callback) {
        Context app = context.getApplicationContext();
        String token = XGPushConfig.getToken(app);
        app.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ACCOUNTS).apply();
        if (XGPushConfig.debug) {
            Log.d(TAG, "delAllAccount token " + token);
        }
        report(callback, token);
    }

    private static void report(XGIOperateCallback callback, String token) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
        }
    }
}
