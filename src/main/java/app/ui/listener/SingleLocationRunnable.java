/*
 * Posted by MaxusJsBridge.getLocation so that the activity's location listener is started on the
 * UI thread for a single fix instead of on the WebView's bridge thread.
 */
package app.ui.listener;

import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

/**
 * Starts the activity's location listener for one fix (interval -1000) for the callback of the
 * given JS object.
 */
public class SingleLocationRunnable implements Runnable {

    /**
     * Only the bridge's activity and the request's callbackId are read.
     */
    private final MaxusJsBridge bridge;
    private final JsObjectBean json;

    public SingleLocationRunnable(final MaxusJsBridge bridge, final JsObjectBean json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        // Passes -1000 and forwards json.callbackId unchanged; this value is the only difference
        // from LocationUpdatesRunnable.
        MainMaxusWebActivity.startLocationListener(bridge.activity, -1000L, json.callbackId);
    }

}
