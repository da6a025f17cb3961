/*
 * Test screen that starts and binds a location foreground service, then shows its socket traffic
 * in a scrolling log list. initData starts and binds the service, and the connection stores the
 * bound instance in lbsForegService. startLocation and stopLocation both depend on that field:
 * startLocation only binds while it is null, so the first press after binding is the one that sets
 * device info, starts reporting and installs the socket listener. The listener labels each sent or
 * received frame by decoding it from its second byte onward and hands the text to logPrint.
 * logPrint appends to the adapter on the main thread and reposts itself there when called from
 * another thread.
 */
package com.quaviza.webmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviza.common.base.BaseActivity;
import com.quaviza.jt808_sdk.oksocket.client.sdk.client.ConnectionInfo;
import com.quaviza.jt808_sdk.sdk.interfaces.SocketActionListener;
import com.quaviza.jt808_sdk.sdk.jt808bean.Header808Bean;
import com.quaviza.jt808_sdk.sdk.jt808bean.JtResult808Bean;
import com.quaviza.jt808_sdk.sdk.jt808coding.JT808Directive;
import com.quaviza.jt808_sdk.sdk.jt808coding.JTT808Coding;
import com.quaviza.jt808_sdk.sdk.jt808utils.HexUtil;
import com.quaviza.webmodule.bean.Jt808LogBean;
import com.quaviza.webmodule.service.LBSForegService;

import app.device2.AppLog;
import app.device2.ToastHelper;
import app.lib.web.R;
import app.web.log.LogAdapter;
import app.callback.ResultCallback;

import java.util.Arrays;

public class WebTestActivity extends BaseActivity {
    /**
     * These public view fields are null until initView assigns them, and initList's testFun and
     * logPrint both use rvTest, so initView must run first.
     */
    public Button clearBtn;
    public LinearLayout layoutTest;
    public RecyclerView rvTest;
    public Switch swTest;

    public LBSForegService lbsForegService;

    /**
     * Casts the binder to LBSForegService.LocalBinder, so it only works for that service's
     * in-process binder; the stored reference is what startKeepService and stopLocation test for
     * null.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LBSForegService.LocalBinder binder = (LBSForegService.LocalBinder)service;
            lbsForegService = binder.getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * The single list behind rvTest; it is changed only by logPrint on the main thread and by the
     * clear button.
     */
    public LogAdapter logAdapter = new LogAdapter();


    @Override
    public int getContentViewResource() {
        return R.layout.activity_web_test;
    }

    @Override
    public void initView() {
        clearBtn = findViewById(R.id.clearBtn);
        layoutTest = findViewById(R.id.layoutTest);
        rvTest = findViewById(R.id.rv);
        swTest = findViewById(R.id.sw);
    }

    @Override
    public void initData() {

        // Starting the service as well as binding it keeps it running after the activity unbinds
        // in onDestroy, because a started service outlives its bindings.
        Intent intent = new Intent(mContext,LBSForegService.class);
        startService(intent);
        bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initList() {
        testFun();
    }

    /**
     * Builds a new anonymous listener on every call, and each call passes it to the service.
     */
    private void goSocketListener(){
        lbsForegService.setSocketActionListener(new SocketActionListener() {
            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info) {
                logPrint("连接成功："+info.getIp()+"/"+info.getPort());
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, Exception e) {
                logPrint("连接失败："+e.getMessage());
            }

            @Override
            public void onSocketDisconnection(ConnectionInfo info, Exception e) {
                logPrint("断开连接："+e.getMessage());
            }

            @Override
            public void onSocketReadResponse(byte[] orByte) {
                // Drops the first byte before decoding. A zero-length array makes copyOfRange
                // throw, because from (1) exceeds to (0), while a one-byte array decodes an empty
                // array. The hex log below still prints the whole frame.
                JtResult808Bean result = JTT808Coding.resolveResult808(Arrays.copyOfRange(orByte,1,orByte.length));
                String status;
                // Replies with id 0x8001 are labelled by the request id they answer. 0x8100 and
                // 0x8101 get fixed labels, and anything else gets the generic received label.
                switch (result.getMsgID()){
                    case 0x8001:
                        if (result.getResultMsgId() == JT808Directive.HEARTBEAT) {
                            status = "收到心跳的应答";
                        } else if (JT808Directive.AUTHENTICATION == result.getResultMsgId()) {
                            status = "收到鉴权的应答";
                        } else if (JT808Directive.REPORT_LOCATION == result.getResultMsgId()) {
                            status = "收到单次位置上报的应答";
                        } else if (JT808Directive.BATCH_LOCATION == result.getResultMsgId()) {
                            status = "收到批量位置上报的应答";
                        } else {
                            status = "收到";
                        }
                        break;
                    case 0x8100:
                        status = "收到注册的应答";
                        break;
                    case 0x8101:
                        status = "收到重新获取鉴权码的应答";
                        break;
                    default:
                        status = "收到";
                }
                logPrint(status+"\n" + HexUtil.byte2HexStrNoSpace(orByte)+"\n"+result.toString());
            }

            @Override
            public void onSocketWriteResponse(byte[] readByte) {
                // Sent frames are sliced the same way but only decoded to a header, so the label
                // comes from the header's message id alone.
                Header808Bean bean = JTT808Coding.resolve808ToHeader(Arrays.copyOfRange(readByte, 1, readByte.length));
                String status;
                if (bean.getMsgID() == JT808Directive.REGISTER) {
                    status = "发送 -- 注册";
                } else if (bean.getMsgID() == JT808Directive.RE_GET_AUTH_CODE) {
                    status = "发送 -- 重新获取验证码";
                } else if (JT808Directive.AUTHENTICATION == bean.getMsgID()) {
                    status = "发送 -- 鉴权";
                } else if (JT808Directive.REPORT_LOCATION == bean.getMsgID()) {
                    status = "发送 -- 单次位置上报";
                } else if (JT808Directive.BATCH_LOCATION == bean.getMsgID()) {
                    status = "发送 -- 批量位置上报";
                } else {
                    status = "发送--";
                }
                logPrint(status+"\n" + HexUtil.byte2HexStrNoSpace(readByte)+"\n"+bean.toString());
            }

            @Override
            public void onPulseSend(byte[] orByte) {
                Header808Bean bean = JTT808Coding.resolve808ToHeader(Arrays.copyOfRange(orByte, 1, orByte.length));

                // runOnUiThread runs the lambda at once if already on the main thread. Otherwise
                // logPrint then runs on the main thread and takes its first branch, so heartbeat
                // entries never get the thread-name prefix that other background callbacks
                // receive.
                runOnUiThread(()-> logPrint("发送 -- 心跳\n" + HexUtil.byte2HexStrNoSpace(orByte)+"\n"+bean.toString()));
            }

            @Override
            public void onMessage(int what, String message) {
                // Appends the int code directly after the text, so message "x" with what 3 prints
                // "x3".
                logPrint("Message："+message+what);
            }
        });
    }

    private void logPrint(String msg){
        // The adapter and RecyclerView may only be touched on the main thread, so other threads go
        // through the posting branch below.
        if (Looper.myLooper() == Looper.getMainLooper()){
            Jt808LogBean bean = new Jt808LogBean(System.currentTimeMillis(), msg);
            logAdapter.getItems().add(bean);
            logAdapter.notifyDataSetChanged();
            // scrollToPosition gets the last index only when the switch is checked.
            if (swTest.isChecked()){
                // Scrolls to the newest entry; with 5 items it scrolls to index 4.
                rvTest.scrollToPosition(logAdapter.getItemCount()-1);
            }

        }else {
            // The name is captured here, because inside the posted Runnable the current thread
            // would be the main thread.
            final String threadName = Thread.currentThread().getName();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This recursive call now runs on the main thread, so it takes the first
                    // branch and logs the message prefixed with the original thread's name.
                    logPrint(threadName+" 线程打印(In Thread):"+msg);
                }
            });
        }
    }

    public void stopLocation(View view){
        // Before onServiceConnected has run, the field is null, and the user only gets a toast.
        if (lbsForegService == null){
            ToastHelper.showToast("服务未绑定");
        }else {
            lbsForegService.stopLocationReporting();
        }
    }
    public void startLocation(View view){
        startKeepService();
    }

    /**
     * startService is sent on every call. If the service is not bound yet, this call only binds,
     * and reporting starts on a later call after the connection has filled lbsForegService.
     */
    private void startKeepService(){
        Intent intent = new Intent(mContext, LBSForegService.class);
        startService(intent);
        if (lbsForegService == null){
            bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
        }else {
            // Fixed test device values, with an empty third argument.
            lbsForegService.setDeviceInfo("13800000000","YL00148","");
            lbsForegService.startReporting(new ResultCallback() {
                @Override
                public void onCallBack(int code, String message) {
                    AppLog.logDefault(code+message);
                }
            });
            // The listener is installed only after startReporting has been called.
            goSocketListener();
        }
    }


    /**
     * Sets up the vertical list on logAdapter and makes the clear button empty it; it needs the
     * views from initView.
     */
    private void testFun(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvTest.setLayoutManager(layoutManager);
        rvTest.setAdapter(logAdapter);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAdapter.getItems().clear();
                logAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds after super.onDestroy, which removes only this binding and leaves the started
        // service running.
        unbindService(serviceConnection);
    }
}
