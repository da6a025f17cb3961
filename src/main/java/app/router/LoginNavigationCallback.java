/*
 * Navigation callback for the login route that only writes devlog messages when the route is
 * found, lost or reached. Interruption by an interceptor is ignored without any log.
 */
package app.router;

import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * 跳转登录界面的回调<br/>
 * 记录跳转到登录界面的各个阶段
 */
public final class LoginNavigationCallback implements NavigationCallback {
    @Override
    public void onFound(Postcard postcard) {
        Log.d("devlog","loginFOUND" );//查询到目标页面
    }

    @Override
    public void onLost(Postcard postcard) {
        Log.d("devlog","loginLost" );
        }

    @Override
    public void onArrival(Postcard postcard) {//表跳转成功
        Log.d("devlog","loginARRIA");
    }

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
