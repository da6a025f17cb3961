/*
 * Reports the outcome of a share action back to the web page. Each result callback serialises a
 * ResultWeb tagged with the request's callbackId and sends it through the bridge's activity.
 * Success uses the single-argument ResultWeb, while error and cancel also pass a code and the
 * share platform's name. onStart sends nothing.
 */
package app.ui.listener;

import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.webmodule.bean.ResultWeb;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.device2.JsonUtils;

public class ShareResultListener implements UMShareListener {

    private final MaxusJsBridge bridge;
    /**
     * The callbackId from this request object is what ties every reply to the JavaScript call that
     * started the share.
     */
    private final JsObjectBean json;

    public ShareResultListener(final MaxusJsBridge bridge, final JsObjectBean json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Success carries only the callbackId; code and message are left to the defaults of that
        // ResultWeb constructor.
        String replyJson = JsonUtils.toJson(new ResultWeb<>(json.callbackId));
        MainMaxusWebActivity.sendJs(bridge.activity, replyJson);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // An error replies with code 1 and the platform name. A cancel uses code 2.
        String replyJson = JsonUtils.toJson(new ResultWeb<>(json.callbackId, 1,
                share_media.getName(), null));
        MainMaxusWebActivity.sendJs(bridge.activity, replyJson);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        String replyJson = JsonUtils.toJson(new ResultWeb<>(json.callbackId, 2,
                share_media.getName(), null));
        MainMaxusWebActivity.sendJs(bridge.activity, replyJson);
    }
}
