/*
 * Checks that the login interceptor sends a route needing login to LoginActivity when the current
 * user is not logged in. It adds its own route marked 1 to the router, because the routes the app
 * registers carry no mark.
 */
package com.quaviza.common.router;

import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;
import com.quaviza.ylhzapp.AppTestSupport;
import com.quaviza.ylhzapp.activity.GuideActivity;
import com.quaviza.ylhzapp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginInterceptorTest {

    @Test
    public void routeMarkedForLoginOpensLoginWhenNobodyIsLoggedIn() throws Exception {
        // Rebinds the router to this run's application before any route is added or opened.
        AppTestSupport.rebindRouter();
        // A User without tokens counts as not logged in.
        BaseApplication.setUser(new User());
        // a route marked 1 ("needs login"); every route of the tables is unmarked
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/gated/page",
                RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/gated/page", "gated", null, -1, 1)));

        ARouter.getInstance().build("/gated/page").navigation();
        // GuideActivity was the target, so LoginActivity starting instead shows the interceptor
        // redirected it.
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
