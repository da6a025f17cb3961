/*
 * Maps the app's foreground and background changes to upload timing and session ids. Going to the
 * background uploads, stops the alarm and stamps lastStopTime. Coming to the foreground re-arms
 * the alarm and, after a long enough gap, stores a new session id.
 */
package app.core;

import app.lifecycle.ActivityMonitor;
import app.lifecycle.AlarmScheduler;
import app.net.request.support.SdkState;
import app.util.EventListController;
import app.util.AppConfig;

import app.device2.PrefsUtils;

import java.util.UUID;

public class CoreSessionListener implements ActivityMonitor.SessionListener {
    public final CoreManager coreManager;
    public long lastStopTime;

    public CoreSessionListener(CoreManager coreManager) {
        this.coreManager=coreManager;
        this.lastStopTime=0L;
    }

    @Override
    public void onForeground() {
        // 每次应用回到前台刷新定时器
        AlarmScheduler.getInstance().scheduleAlarm(AppConfig.config.uploadInterval* 1000);

        // session 过期时生成新 sessionId
        if (System.currentTimeMillis() - lastStopTime > AppConfig.config.sessionMillis * 1000) {
            // Example: sessionMillis 30 gives a 30000 ms limit, so a return after 20 s keeps the
            // id and one after 40 s gets a new one. While lastStopTime is still 0, the first
            // foreground normally creates one.
            String sessionId = UUID.randomUUID().toString();
            SdkState.baseInfo.s = sessionId;
            PrefsUtils.set(SdkState.SESSION_ID_KEY, sessionId);
        }
    }

    @Override
    public void onBackground() {
        // 切后台直接上报
        EventListController.getInstance().upload();
        // 停止定时器
        AlarmScheduler.getInstance().stop();
        // 记录最后一次退出时间，用于判断 session 是否过期
        lastStopTime = System.currentTimeMillis();
    }
}
