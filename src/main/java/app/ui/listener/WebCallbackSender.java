/*
 * Adapts a ResultCallback to the web page: each status and message is wrapped, together with the
 * callbackId fixed at construction, into a ResultWeb with no data, serialized to JSON and sent
 * through sendDriverJs.
 */
package app.ui.listener;

import com.quaviza.webmodule.bean.ResultWeb;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.callback.ResultCallback;
import app.device2.JsonUtils;

public class WebCallbackSender implements ResultCallback {
    private final MainMaxusWebActivity activity;
    private final int callbackId;

    public WebCallbackSender(MainMaxusWebActivity activity, int callbackId) {
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public void onCallBack(int status, String msg) {

        MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(
                new ResultWeb<Void>(callbackId, status, msg, null)));

    }

}
