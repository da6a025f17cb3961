/*
 * Runs WebTestActivity against a local Jt808Server and the TestBackend, with a real
 * LBSForegService instance bound in place of the system's, and checks the on-screen frame log.
 * setUp starts the JT808 server and points AppConfig.iotServerPort at its port before the service
 * is created, so the service connects there. tearDown stops upload before stopping the servers.
 * The test presses the activity's first and second buttons, then polls the main looper while the
 * service talks to the server on other threads.
 */
package com.quaviza.webmodule.activity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.view.ViewGroup;

import com.quaviza.webmodule.bean.Jt808LogBean;
import com.quaviza.webmodule.service.LBSForegService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core2.AppConfig;
import backend.BackendServer;
import backend.TestBackend;
import jt808.Jt808Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JT808 keep-alive test screen starts and stops reporting and lists the frames. */
@RunWith(RobolectricTestRunner.class)
public class WebTestActivityTest {

    /**
     * Built with port 0; setUp reads the actual port back with getPort.
     */
    private final Jt808Server platform = new Jt808Server(0);
    private BackendServer backend;
    private LBSForegService service;

    @Before
    public void setUp() throws Exception {
        platform.start();
        AppConfig.iotServerPort = platform.getPort();
        backend = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.buildService(LBSForegService.class).create().startCommand(0, 1).get();
        // Binding to LBSForegService from the activity now returns this instance's binder, so the
        // activity and the test share one service object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LBSForegService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        service.stopUpload();
        platform.stop();
        backend.stop();
    }

    /**
     * Joins each row's mLog text with newlines, so a single contains check can search the whole
     * on-screen log.
     */
    private static String log(WebTestActivity activity) {
        StringBuilder log = new StringBuilder();
        for (Jt808LogBean row : activity.logAdapter.getItems()) log.append(row.mLog).append('\n');
        return log.toString();
    }

    @Test
    public void startListsTheFramesAndStopDisconnects() throws Exception {
        ActivityController<WebTestActivity> controller = Robolectric.buildActivity(WebTestActivity.class).setup();
        WebTestActivity activity = controller.get();
        // The buttons are found by position: the first child of layoutTest's parent is taken as
        // the button row, so reordering the layout breaks this lookup.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.layoutTest.getParent()).getChildAt(0);

        buttons.getChildAt(0).performClick();
        // Polls up to 400 times with a 25 ms sleep each (about 10 s) until the service reports a
        // connection, idling the main looper every round so posted log rows land.
        for (int i = 0; i < 400 && !service.isConnect(); i++, Thread.sleep(25)) shadowOf(getMainLooper()).idle();
        // One more idle after the loop flushes log rows posted just as the connection came up.
        shadowOf(getMainLooper()).idle();
        String log = log(activity);
        // The log must show the connection, then both the register and the authenticate exchanges,
        // each sent frame followed by its reply.
        assertTrue(log, log.contains("连接成功") && log.contains("发送 -- 注册") && log.contains("收到注册的应答")
                && log.contains("发送 -- 鉴权") && log.contains("收到鉴权的应答"));
        // Confirms the RecyclerView shows this adapter, so the rows read above are the ones on
        // screen.
        assertTrue(activity.rvTest.getAdapter() == activity.logAdapter);

        buttons.getChildAt(1).performClick();
        // Waits the same way, with the same 10 s ceiling, until a disconnect line appears in the
        // log.
        for (int i = 0; i < 400 && !log(activity).contains("断开连接"); i++, Thread.sleep(25)) shadowOf(getMainLooper()).idle();
        assertFalse(service.isConnect());
        assertTrue(log(activity).contains("Message：主动调用停止位置上报1"));
        controller.pause().stop().destroy();
    }
}
