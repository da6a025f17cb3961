package com.quaviza.pushmodule.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaviza.common.utils.arouter.RouterService;

import app.lib.common.util.router.RouterCallback;
import app.push.PushHelper;

@Route(path = "/apppush/deletealias")
public class TPushLogoutServiceImpl implements RouterService {


    @Override
    public void handleAction(Context context, String action, RouterCallback callback) {
        PushHelper.deleteAllAlias(context);
        // Runs only after the aliases have been deleted.
        PushHelper.reportRegId("");
    }

    @Override
    public void init(Context context) {

    }
}
