/*
 * Provider at route /appservice/tologin that logs the user out through User.logout, then opens the
 * login screen with a message about the account being signed in on another device.
 */
package com.quaviza.common.utils.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaviza.common.bean.User;

import app.device2.AppLog;
import app.router.AppRouter;
import app.router.ResultCallback;

/**
 * ARouter服务处理 退出登录
 */
@Route(path = "/appservice/tologin")
public class UserLogoutServiceImpl implements RouterService {
    @Override
    public void handleAction(Context context, String container, ResultCallback actionCallback) {
        AppLog.d("action哈哈哈");
        //退出登录
        User.logout(context);
        AppRouter.navigateToLogin("您的账号已在其他设备登录，请确认是否本人操作。如否，请立即修改密码!",false);
    }

    @Override
    public void init(Context context) {

    }
}
