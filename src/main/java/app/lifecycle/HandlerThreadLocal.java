/*
 * Gives each thread its own Handler, every one bound to the main looper.
 */
package app.lifecycle;

import android.os.Handler;
import android.os.Looper;

public final class HandlerThreadLocal extends ThreadLocal<Handler> {
    @Override
    public Handler initialValue() {
        return new MainLooperHandler(this, Looper.getMainLooper());
    }
}
