/*
 * Keeps one KeepLiveService in a static field. startWork replaces the field and calls onWorking.
 * stopWork clears the field before calling onStop, so a second stopWork finds null and calls
 * nothing.
 */
package com.quaviza.keeplive;

import android.app.Application;

import com.quaviza.keeplive.config.KeepLiveService;

/**
 * 保活：startWork 登记需要保活的工作并让它开始，stopWork 让它停止；未开始时 stopWork 什么也不做
 */
public final class KeepLive {

    private static KeepLiveService keepLiveService;

    public static void startWork(Application application, KeepLiveService service) {
        keepLiveService = service;
        service.onWorking();
    }

    public static void stopWork(Application application) {
        KeepLiveService service = keepLiveService;
        keepLiveService = null;
        if (service != null) {
            service.onStop();
        }
    }
}
