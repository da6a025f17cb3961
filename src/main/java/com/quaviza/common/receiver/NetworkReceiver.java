/*
 * Reposts any broadcast it receives as the plain string event on the default EventBus, without
 * reading the intent. Subscribers match that exact text.
 */
package com.quaviza.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播（CONNECTIVITY_ACTION），转为 EventBus 消息 "CONNECTIVITY_ACTION_CHANGE" 通知网页容器
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post("CONNECTIVITY_ACTION_CHANGE");
    }
}
