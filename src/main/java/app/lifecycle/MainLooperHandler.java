/*
 * Runs DelayedTask ticks on the main thread. Each MSG_LOOP flushes through the task's CoreManager
 * and then posts the next tick, so ticks repeat until the task's stop removes them.
 */
package app.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainLooperHandler extends Handler {
    public final HandlerThreadLocal handlerThreadLocal;

    public MainLooperHandler(HandlerThreadLocal handlerThreadLocal, Looper looper) {
        super(looper);
        this.handlerThreadLocal=handlerThreadLocal;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DelayedTask.MSG_LOOP) {
            DelayedTask timer = (DelayedTask) msg.obj;
            if (timer != null) {
                timer.triggerFlush(); // 调用内部方法
                timer.runLoop(timer);
            }
        }
    }
}
