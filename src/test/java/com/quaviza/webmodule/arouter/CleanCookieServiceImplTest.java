/*
 * Checks that the router service registered at /webservice/cleancookie empties the WebView
 * CookieManager when handed the action clean. A cookie is set and confirmed present first, so the
 * later hasCookies result of false can only come from the provider's handleAction call.
 */
package com.quaviza.webmodule.arouter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaviza.common.utils.arouter.RouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider /webservice/cleancookie clears the web cookies. */
@RunWith(RobolectricTestRunner.class)
public class CleanCookieServiceImplTest {

    @Test
    public void providerClearsCookies() {
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "token=abc");
        assertTrue(CookieManager.getInstance().hasCookies());
        // The service is looked up through ARouter by path, so the test also fails if that route
        // is not registered.
        RouterService service = (RouterService) ARouter.getInstance().build("/webservice/cleancookie").navigation();
        service.handleAction(RuntimeEnvironment.getApplication(), "clean", null);
        assertFalse(CookieManager.getInstance().hasCookies());
    }
}
