/*
 * Router service at "/apppush/deletealias": for any action it calls PushHelper.deleteAllAlias for
 * the context, then reports an empty string as the registration id. The callback is never invoked,
 * and init does nothing.
 */
package com.quaviza.pushmodule.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaviza.common.utils.arouter.RouterService;

import app.router.ResultCallback;
import app.push.PushHelper;

@Route(path = "/apppush/deletealias")
public class TPushLogoutServiceImpl implements RouterService {


    @Override
    public void handleAction(Context context, String action, ResultCallback callback) {
        PushHelper.deleteAllAlias(context);
        PushHelper.reportRegId("");
    }

    @Override
    public void init(Context context) {

    }
}
