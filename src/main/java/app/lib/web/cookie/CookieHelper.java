/*
 * Clears every cookie from the SDK's CookieManager and from the system android.webkit one, then
 * syncs or flushes each store.
 */
package app.lib.web.cookie;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

/**
 * 网页 Cookie：X5 内核与系统 WebView 的都清掉
 */
public class CookieHelper {

    public static void clearCookies(Context context) {
        // createInstance comes first so that the getInstance() call below has a sync manager for
        // this context.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        android.webkit.CookieManager.getInstance().flush();
    }
}
