/*
 * On each alarm broadcast it notifies the shared EventListController first and then calls loop on
 * the AlarmScheduler. The intent's contents are ignored.
 */
package com.sydetro.maxus.wx.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lifecycle.AlarmScheduler;
import app.util.EventListController;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventListController.getInstance().onAlarm();
        AlarmScheduler.getInstance().loop();
    }
}
