/*
 * Sends a contact string chosen from the native address book back to the web page. The string is
 * wrapped in a ResultWeb under the callbackId of the request that opened the picker, and sent
 * through the bridge's activity.
 */
package app.ui.listener;

import com.quaviza.webmodule.activity.BaseWebActivity;
import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.webmodule.bean.ResultWeb;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.device2.JsonUtils;

public class AddressBookCallback implements BaseWebActivity.OnNativeAddressBookListener {

    public final MaxusJsBridge bridge;
    public final JsObjectBean bean;

    public AddressBookCallback(MaxusJsBridge bridge, JsObjectBean bean) {
        this.bridge = bridge;
        this.bean = bean;
    }

    @Override
    public void onNativeAddress(String contactsEntity) {
        MainMaxusWebActivity.sendJs(bridge.activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, contactsEntity)));
    }
}
