/*
 * Router service at "/webservice/cleancookie": for any action it clears cookies via CookieHelper,
 * then deletes all web storage in both the Tencent smtt WebStorage and the platform WebStorage,
 * skipping either whose instance is null. The callback is never invoked.
 */
package com.quaviza.webmodule.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaviza.common.utils.arouter.RouterService;
import com.tencent.smtt.sdk.WebStorage;

import app.router.ResultCallback;
import app.lib.web.cookie.CookieHelper;

@Route(path = "/webservice/cleancookie")
public class CleanCookieServiceImpl implements RouterService {


    @Override
    public void handleAction(Context context, String action, ResultCallback callback) {
        CookieHelper.clearCookies(context);
        if (WebStorage.getInstance() != null) {
            WebStorage.getInstance().deleteAllData();
        }
        // Fully qualified, because the imported simple name WebStorage refers to the Tencent
        // class.
        if (android.webkit.WebStorage.getInstance() != null) {
            android.webkit.WebStorage.getInstance().deleteAllData();
        }
    }

    @Override
    public void init(Context context) {

    }
}
