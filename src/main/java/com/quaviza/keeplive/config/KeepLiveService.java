/*
 * The callback pair KeepLive calls: onWorking from startWork and onStop from stopWork.
 */
package com.quaviza.keeplive.config;

/**
 * 需要保活的工作：保活开始时 onWorking，停止时 onStop
 */
public interface KeepLiveService {

    void onWorking();

    void onStop();
}
