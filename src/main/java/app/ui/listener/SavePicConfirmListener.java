/*
 * Handles confirmation of a save-pictures dialog. It first checks storage write permission, then
 * saves every string in the request's picArray through the activity, and reports the outcome to
 * the page under the request's callbackId. Without permission it asks for it and answers code 2 at
 * once, and nothing here retries the save after a grant.
 */
package app.ui.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonSyntaxException;
import com.quaviza.cdialog.BaseDialog;
import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.webmodule.bean.ResultWeb;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.dialog.OnDialogClickListener;
import app.device2.JsonUtils;
import app.device2.ToastHelper;

import java.util.List;

public class SavePicConfirmListener implements OnDialogClickListener {

    public final MaxusJsBridge bridge;
    public final JsObjectBean bean;

    public SavePicConfirmListener(MaxusJsBridge bridge, JsObjectBean bean) {
        this.bridge = bridge;
        this.bean = bean;
    }

    @Override
    public void onClick(BaseDialog dialog, View v) {
        if (ContextCompat.checkSelfPermission(bridge.activity.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // requestPermissions returns before the user answers. The result arrives in the
            // activity under REQUEST_WRITE_EXTERNAL_STORAGE, while this method has already
            // replied.
            ActivityCompat.requestPermissions(bridge.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, bridge.activity.REQUEST_WRITE_EXTERNAL_STORAGE);
            MainMaxusWebActivity.sendJs(bridge.activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, 2, "\u76f8\u518c\u5199\u5165\u6743\u9650\u672a\u5f00\u542f", null)));
            return;
        }
        try {
            List<String> strings = bean.param.picArray;
            // Pictures are saved in list order. If one save throws, the earlier ones stay saved
            // and one failure reply is sent. A null picArray throws here and reaches the last
            // catch, which replies code 2.
            for (int i = 0; i < strings.size(); i++) {
                bridge.activity.saveThePicture(strings.get(i));
            }
            // Success is sent only after every save returned without throwing.
            MainMaxusWebActivity.sendJs(bridge.activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastHelper.show("图片下载失败，请打开本地存储权限");
            MainMaxusWebActivity.sendJs(bridge.activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, 2, "\u76f8\u518c\u5199\u5165\u6743\u9650\u672a\u5f00\u542f", null)));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastHelper.show("数据格式异常。");
            MainMaxusWebActivity.sendJs(bridge.activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, -2, "\u6570\u636e\u683c\u5f0f\u5f02\u5e38", null)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show("图片下载失败，请检查开启储存权限");
            MainMaxusWebActivity.sendJs(bridge.activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, 2, "\u76f8\u518c\u5199\u5165\u6743\u9650\u672a\u5f00\u542f", null)));
        }
    }

}
