/*
 * Checks the application's start: App.onCreate, run again on the Robolectric application, must
 * register itself with BaseApplication and record the device model. It must also start ARouter
 * with every module's route tables and bring up the analytics SDK without a complaint about its
 * companion library. ARouter keeps its state in statics shared by the whole test JVM, so the test
 * first clears the loaded tables and the init flag; onCreate then performs the full start instead
 * of skipping it.
 */
package com.quaviza.ylhzapp;

import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quaviza.common.BaseApplication;
import com.quaviza.pushmodule.router.TPushLogoutServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateRegistersTheRouteTablesAndStartsARouter() throws Exception {
        // forget the tables and the start an earlier App of this test JVM left, and start again
        LogisticsCenter.suspend();
        // Resets the init flags, so the ARouter.init inside onCreate does not return early.
        AppTestSupport.forgetRouterStart();
        App app = (App) RuntimeEnvironment.getApplication();
        // onCreate is invoked by hand on the application Robolectric created.
        app.onCreate();

        assertSame(app, BaseApplication.get());
        assertEquals(Build.MODEL, BaseApplication.model);
        // arouter-api's own services, and a module's route by path
        assertNotNull(ARouter.getInstance().navigation(InterceptorService.class));
        // A route from the push module resolving to its implementation class shows that module's
        // table was loaded.
        assertTrue(ARouter.getInstance().build("/apppush/deletealias").navigation() instanceof TPushLogoutServiceImpl);
        // the Umeng common SDK finds its companion library, so it starts with no failure toast
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            // Any log line under that tag that names the companion library fails the test, with
            // the line as the message.
            assertFalse(item.msg, item.msg.contains("umeng-asms"));
        }
    }
}
