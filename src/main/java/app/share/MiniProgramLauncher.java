/*
 * Opens a WeChat mini program from a JSON string. The text is validated and parsed into a
 * MiniProgram, then sent as a launch request through a WeChat API object created for each call.
 * The method does nothing when the JSON is invalid or has no userName.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

import com.quaviza.umengshare.model.MiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core2.AppConfig;
import app.device2.JsonUtils;
import app.device2.LinkChecker;

/**
 * @desc 微信跳转
 */
public class MiniProgramLauncher {

    public static void launchMiniProgram(Context context, String params) {
        //判断是否是正确的json
        if (!LinkChecker.isJson(params)) {
            return;
        }
        //微信小程序
        MiniProgram miniProgram = JsonUtils.fromJson(params, MiniProgram.class);
        // A parsed object without userName cannot identify a target, so no request is sent.
        if (TextUtils.isEmpty(miniProgram.userName)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.wechatAppId, false);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgram.userName; // 填小程序原始id
        if (!TextUtils.isEmpty(miniProgram.path)) {
            req.path = miniProgram.path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页


        }
        req.miniprogramType = miniProgram.miniProgramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
