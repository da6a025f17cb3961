/*
 * Sets up the push service and ties this device's push registration to the logged-in user.
 * configure applies the debug and vendor-channel settings first. It then binds the current user's
 * uuid as the push account, or removes all accounts when nobody is logged in. A successful bind
 * comes back through BindCallback, which passes the token to reportRegId. That method posts the
 * token with user and device fields to the server and observes on the main thread, while
 * ResultConsumer and ErrorConsumer discard both the reply and any error.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.quaviza.common.BaseApplication;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import app.core2.AppConfig;
import app.api.ApiService;
import app.network.NetworkClient;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PushHelper {
    /**
     * 配置别名
     **/
    public static void bindAccount(Context context, String userId) {
        XGPushManager.bindAccount(context, userId, new BindCallback());
    }

    /**
     * 删除用户
     */
    public static void deleteAllAlias(Context context) {
        XGPushManager.delAllAccount(context, new DelAliasCallback());
    }


    /**
     * 配置推送
     *
     * @param context 上下文
     * @param isdebug 是否debug
     */
    public static void configure(Context context, boolean isdebug) {
        //debug,线上情况下关闭
        XGPushConfig.enableDebug(context, isdebug);
        //配置华为push开发者平台的代开发者调式
        XGPushConfig.setHuaweiDebug(true);
        //厂商通道
        // 开发者在小米推送开放平台申请的App ID和App Key
        XGPushConfig.setMiPushAppId(context, AppConfig.miPushAppId);
        XGPushConfig.setMiPushAppKey(context, AppConfig.miPushAppKey);
        // 开发者在魅族推送开放平台申请的App ID和App Key
        XGPushConfig.setMzPushAppId(context, AppConfig.mzPushAppId);
        XGPushConfig.setMzPushAppKey(context, AppConfig.mzPushAppKey);
        // Vendor channels are switched on only after their ids and keys have been set above.
        XGPushConfig.enableOtherPush(context, true);
        //设置通过tpush的登录用户
        if (BaseApplication.getCurrentUser().isLogin()) {
            PushHelper.bindAccount(context, BaseApplication.getCurrentUser().userUuid);
        } else {
            //未登录时删除全部账号
            PushHelper.deleteAllAlias(context);
        }
    }

    //上报regId到服务端
    public static void reportRegId(String regId) {

        String userUuid = BaseApplication.getCurrentUser().userUuid;
        // Without a logged-in user there is no account to attach the token to, so the report is
        // skipped; a null uuid and an empty uuid both count.
        if (TextUtils.isEmpty(userUuid)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userUuid", userUuid);
        params.put("appCode", "app");
        params.put("deviceId", BaseApplication.device_id);
        params.put("loginChannel", "android");
        params.put("regId", regId);
        NetworkClient.get().createService(ApiService.class)
                .bindOrUnbind(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(), new ErrorConsumer());
    }


}
