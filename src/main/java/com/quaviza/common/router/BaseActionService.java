package com.quaviza.common.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.router.ResultCallback;

/**
 * 平台统一操作Service，继承 {@link IProvider}
 */
public interface BaseActionService extends IProvider {

    /**
     * 执行 action 的方法
     * @param context
     * @param container
     * @param actionCallback
     */
    public void handleAction(final Context context, String container, final ResultCallback actionCallback);

}
