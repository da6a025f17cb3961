/*
 * Static helpers that turn URLs and route paths into ARouter navigations. routeUri, which open and
 * openUriQuick also reach, sends any string starting with "http" to the web page route and treats
 * everything else as a route path for navigateWithContext. navigateWithContext handles the
 * application-details settings action itself and otherwise builds an ARouter postcard, with or
 * without a Bundle. The remaining methods open fixed routes for the main page, web page, login and
 * scanning, and some of them skip interceptors through greenChannel.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.quaviza.common.BaseApplication;

import app.device2.DeviceUtils;

public class AppRouter {

    /**
     * 路由到Uri
     *
     * @param url 路由的url
     */
    public static void routeUri(Context context, String url) {
        if (!TextUtils.isEmpty(url)){
            if (url.startsWith("http")||url.startsWith("https")){//如果是http开头的跳转至自己的h5
                openWeb(url,false);
            }else {
                // Non-web strings are routed as ARouter paths with no Bundle; when reached through
                // open, the context is null.
                navigateWithContext(context,url,null);//否则跳转原生界面
            }
        }

    }

    /**
     * 打开uri，等同于 {@link #open}
     *
     * @param url 路由的url
     */
    public static void openUriQuick(String url) {
        open(url);
    }

    /**
     * 通过ARouter跳转到指定页面，携带Bundle
     *
     * @param path 路由的path
     * @param pBundle 跳转携带的Bundle
     */
    public static void navigateWithContext(Context context, String path, Bundle pBundle) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        //跳转Android系统页面
        if (context != null
                && TextUtils.equals(path, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            // This branch needs a non-null context, so calls through navigateWithBundle or open
            // never take it and route the settings action string as an ordinary path.
            DeviceUtils.openAppSettings(context);
            return;
        }

        //真正执行页面跳转
        try {
            if (pBundle == null) {//不携带Bundle跳转
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).navigation();
            }else {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).with(pBundle).navigation();//携带Bundle跳转
            }
        } catch (Exception e) {
            // Navigation errors are printed and swallowed, so callers get no signal of failure.
            e.printStackTrace();
        }
    }
    public static void navigateWithBundle(String path, Bundle pBundle) {
        // The null context skips the settings special case.
        navigateWithContext(null, path, pBundle);
    }
    public static void startScan(Activity activity) {
        // Request code 33 lets the calling activity receive the scan result in onActivityResult.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build( "/function/scan")
                .navigation(activity, 33);
    }

    public static void navigateToLogin(String toastMsg, boolean isOpen) {//toastmsg标题  跳转到登陆界面
        Log.d("devlog","login" );
        // This navigates from the application object, with LoginNavigationCallback logging each
        // stage. Unlike openLogin, it does not use greenChannel, so interceptors still run.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/login")
                .withString("toastMsg", toastMsg)//携带登录界面的title
                .withBoolean("isOpen", isOpen)
                .navigation(BaseApplication.get(), new LoginNavigationCallback());
    }

    /**
     * 通过ARouter的navigation方法跳转到主界面，不携带uri
     */
    public static void openMainWithAd(boolean isOpen) {
        // An empty open_uri means no extra uri is passed to the main page.
        openMain("", isOpen);
    }

    /**
     * 通过ARouter的navigation方法跳转到主界面
     * @param openUri 需要打开的uri
     * @param isOpen 广告标记
     */
    public static void openMain(String openUri, boolean isOpen) {
        // The uri is passed under the key open_uri and the flag under the key ad.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/main")
                .greenChannel()//跳过拦截器直接跳转
                .withString("open_uri", openUri)//放键值对 页面跳转携带字符串
                .withBoolean("ad", isOpen)
                .navigation();
    }

    /**
     * 路由到Uri
     *
     * @param url 路由的url
     */
    public static void open(String url) {//处理url
        routeUri(null,url);
    }

    /**
     * 通过ARouter的navigation方法跳转到WebActivity
     * 打开一个页面
     * @param webUrl 网页的url
     * @param isOpen  广告标记
     */
    public  static void openWeb(String webUrl, boolean isOpen) {
        // The URL goes under the key web_url, and the flag under the key ad.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/web/maxus")
                .greenChannel()
                .withString("web_url", webUrl)
                .withBoolean("ad", isOpen)
                .navigation();
    }

    /**
     * 通过ARouter的navigation方法跳转到登录界面
     */
    public static void openLogin() {
        // No extras are passed, unlike navigateToLogin, which adds toastMsg and isOpen.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build( "/app/login")

                .greenChannel()
                .navigation();

    }
}
