/*
 * Runnable that writes a message tagged with a given thread name to the main web activity's log
 * when run. Name and text are fixed at construction, so the output shows that name whichever
 * thread actually runs it.
 */
package app.ui.listener;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

public class ThreadLogRunnable implements Runnable {

    final MainMaxusWebActivity activity;
    final String threadName;
    final String log;

    public ThreadLogRunnable(final MainMaxusWebActivity activity,
                             final String threadName,
                             final String log) {
        this.activity = activity;
        this.threadName = threadName;
        this.log = log;
    }

    @Override
    public void run() {
        MainMaxusWebActivity.printLog(activity, threadName + " 线程打印(In Thread):" + log);
    }
}
