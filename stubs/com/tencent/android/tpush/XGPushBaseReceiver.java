/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no package registry
 * serves, written for this project: the app's push receiver. The manifest routes
 * the PUSH_MESSAGE and FEEDBACK broadcasts to it; onReceive reads their extras and calls the
 * matching callback.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TAG = "tag";

    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_SET_TAG = 3;
    public static final int FEEDBACK_DELETE_TAG = 4;
    public static final int FEEDBACK_NOTIFICATION_CLICKED = 5;
    public static final int FEEDBACK_NOTIFICATION_SHOWED = 6;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
                case FEEDBACK_REGISTER:
                    onRegisterResult(context, errorCode, new XGPushRegisterResult(
                            intent.getStringExtra(EXTRA_TOKEN), intent.getStringExtra(EXTRA_ACCOUNT)));
                    break;
                case FEEDBACK_UNREGISTER:
                    onUnregisterResult(context, errorCode);
                    break;
                case FEEDBACK_SET_TAG:
                    onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
                    break;
                case FEEDBACK_DELETE_TAG:
                    onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
                    break;
                case FEEDBACK_NOTIFICATION_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
                            intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                            intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
                    break;
                case FEEDBACK_NOTIFICATION_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
                            intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                            intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
