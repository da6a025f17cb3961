/*
 * Application subclass that, after the base setup in super.onCreate, initialises routing, sharing,
 * push, the X5 web core and analytics once per process, in that order.
 */
package com.quaviza.ylhzapp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaviza.common.BaseApplication;
import com.tencent.smtt.sdk.QbSdk;

import app.event.tracking.AnalyticsTracker;
import app.core2.AppConfig;
import app.push.PushHelper;
import app.share.ShareHelper;
import app.ui.AppPreInitCallback;

/**
 * @Description: App为当前模块的自定义Application
 */
public class App extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // ARouter's log and debug modes take effect only when switched on before ARouter.init, so
        // this check comes first.
        if (AppConfig.testEnvironment) {
            ARouter.openLog();
            ARouter.openDebug();
        }

        ARouter.init(this);

        ShareHelper.init();

        PushHelper.configure(this, AppConfig.testEnvironment);

        QbSdk.initX5Environment(this, new AppPreInitCallback(this));

        AnalyticsTracker.setClientSecret(this, AppConfig.clientSecret);
        AnalyticsTracker.initTracker(this, "叫个货车司机端APP_Android", AppConfig.trackerAppKey, AppConfig.appChannelCode, AppConfig.trackerTag, AppConfig.dataRecordUrl, 60);
    }

}
