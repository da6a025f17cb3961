/*
 * Posted by MaxusJsBridge.listenLocationUpdate so that the activity's location listener is started
 * on the UI thread instead of the WebView's bridge thread.
 */
package app.ui.listener;

import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

/**
 * Starts the activity's location listener for updates every 2000 ms for the callback of the given
 * JS object.
 */
public class LocationUpdatesRunnable implements Runnable {

    /**
     * Only the bridge's activity and the request's callbackId are read.
     */
    private final MaxusJsBridge bridge;
    private final JsObjectBean json;

    public LocationUpdatesRunnable(final MaxusJsBridge bridge, final JsObjectBean json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        // Passes 2000 and forwards json.callbackId unchanged; this value is the only difference
        // from SingleLocationRunnable.
        MainMaxusWebActivity.startLocationListener(bridge.activity, 2000L, json.callbackId);
    }

}
