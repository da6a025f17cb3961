package app.lifecycle;

import android.os.Handler;
import android.os.Message;

import app.core.CoreManager;

public class DelayedTask {
    public static final int MSG_LOOP = 1;
    /**
     * Handlers differ per thread; each task keeps the one of the thread that made it, so stop
     * removes its messages from whichever thread it is called.
     */
    public static final ThreadLocal<Handler> handlerHolder = new HandlerThreadLocal();

    public final Handler handler = handlerHolder.get();

    public long delayMillis;
    public long intervalMillis;

    public CoreManager coreManager;

    public DelayedTask(CoreManager coreManager) {
        this.coreManager = coreManager;
    }

    // 为Handler提供的静态方法，用于触发loop的继续
    public static void runLoop(DelayedTask timer) {
        timer.loop();
    }

    // 内部方法，在同一类中调用
    private void loop() {
        Message msg = handler.obtainMessage(MSG_LOOP, this);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    // 触发立即上报
    public void triggerFlush() {
        coreManager.flushNow();
    }

    // 启动定时器
    public void restart(long intervalMillis) {
        // The delay equals the interval. Calling stop before loop keeps at most one pending
        // MSG_LOOP of this task.
        this.intervalMillis = intervalMillis;
        this.delayMillis = intervalMillis;
        stop();
        loop();
    }

    // 停止定时器
    public void stop() {
        handler.removeMessages(MSG_LOOP, this);
    }
}
