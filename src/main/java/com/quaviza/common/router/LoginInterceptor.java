/*
 * Gates ARouter navigation on login. A route whose extra flag equals 1 is stopped, and the login
 * screen opened, when the current user lacks either token; every other route passes on unchanged.
 */
package com.quaviza.common.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.quaviza.common.BaseApplication;

import app.router.AppRouter;

@Interceptor(name = "登录拦截器", priority = 1)
public class LoginInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtra() == 1) {//1代表需要进行登录检测
            if (!BaseApplication.getCurrentUser().isLogin()) {
                // Interrupting before opening login cancels the original jump, and nothing here
                // resumes it afterward.
                callback.onInterrupt(null);
                AppRouter.openLogin();
                return;
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {}

}
