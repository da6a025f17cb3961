/*
 * Receives messages from the Tencent XG push SDK and acts only on custom text messages. It reads
 * the custom content, unwraps an inner content string when one is present, and parses the result
 * as JSON carrying a message_type. For tokenInvalid or passwordUpdated messages whose uuid matches
 * the stored user, it calls the server's getUserInfoByToken. The result and any error go to
 * consumer objects that are given this receiver, on the main thread. JSON parse errors are printed
 * and the message is dropped.
 */
package com.quaviza.pushmodule.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.api.ApiService;
import app.core2.AppConfig;
import app.network.NetworkClient;
import app.device2.ToastHelper;
import app.push.receiver.ReceiverResultConsumer;
import app.push.receiver.ReceiverErrorConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class XgMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Log.d("XINGE", "收到自定义消息" + xgPushTextMessage.toString());
        // 获取自定义key-value
        String customContent = xgPushTextMessage.getCustomContent();
        // Null or empty custom content is ignored.
        if (!TextUtils.isEmpty(customContent)) {
            try {
                JSONObject object = new JSONObject(customContent);
                // Two shapes are accepted: an outer object whose content field holds the JSON as a
                // string, or custom content that is itself that JSON. For example,
                // {"content":"{\"message_type\":\"tokenInvalid\"}"} and
                // {"message_type":"tokenInvalid"} both reach handleLogoutMessage with the same
                // inner JSON.
                if (object.has("content")) {
                    String content = object.getString("content");                    //处理自定义推送消息
                    handleLogoutMessage(context, content);
                } else {
                    handleLogoutMessage(context, customContent);
                }
            } catch (JSONException e) {
                // Malformed outer JSON is logged and the message is dropped.
                e.printStackTrace();
            }
        }
    }

    //处理自定义推送消息
    private void handleLogoutMessage(Context context, String content) {
        try {
            Log.d("XINGE", "++++++++++++++++获取消息" + content);
            JSONObject object = new JSONObject(content);
            // A message without message_type is silently ignored.
            if (object.has("message_type")) {
                String message_type = object.getString("message_type");
                // The toast appears only when AppConfig.testEnvironment is true.
                if (AppConfig.testEnvironment) {
                    ToastHelper.show("收到自定义消息推送 message_type：" + message_type + "\n 注：仅测试环境有该提示");
                }
                // Only the two listed types lead to any action; there is no default branch, so any
                // other type does nothing.
                switch (message_type) {
                    case "tokenInvalid":
                    case "passwordUpdated":
                        // If uuid or pushId is missing from the message, it stays an empty string.
                        String uuid = "";
                        String pushId = "";
                        if (object.has("uuid")) {
                            uuid = object.getString("uuid");
                        }
                        if (object.has("pushId")) {
                            pushId = object.getString("pushId");
                        }

                        //验证uuid
                        User user = User.getUser(BaseApplication.get());
                        // The push is acted on only for the signed-in user. With no stored user,
                        // or with a uuid that differs from user.userUuid, it logs and returns
                        // without calling the server.
                        if (user == null || !TextUtils.equals(user.userUuid, uuid)) {
                            Log.d("XINGE","退出登录Error:uuid不匹配");
                            return;
                        }
                        // Requests the current user's info from the server. Results and errors are
                        // delivered on Android's main thread to the two consumers, which both
                        // receive this receiver.
                        NetworkClient.get().createService(ApiService.class).getUserInfoByToken()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ReceiverResultConsumer(this), new ReceiverErrorConsumer(this));

                        break;
                }
            }
        } catch (JSONException e) {
            // A malformed inner content string, or a field that cannot be read, is logged and
            // ignored.
            e.printStackTrace();
        }

    }

    /**
     * The remaining SDK callbacks have empty bodies, so notification clicks, shown notifications,
     * registration, unregistration and tag results cause no action here.
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tag) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tag) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {

    }
}
