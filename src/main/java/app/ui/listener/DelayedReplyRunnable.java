package app.ui.listener;

import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

/**
 * Starts the activity's location listener with 2000 for the callback of the given JS object.
 */
public class DelayedReplyRunnable implements Runnable {

    private final MaxusJsBridge bridge;
    private final JsObjectBean json;

    public DelayedReplyRunnable(final MaxusJsBridge bridge, final JsObjectBean json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        // Passes 2000 and forwards json.callbackId unchanged; this value is the only difference
        // from ErrorReplyRunnable.
        MainMaxusWebActivity.startLocationListener(bridge.activity, 2000L, json.callbackId);
    }

}
