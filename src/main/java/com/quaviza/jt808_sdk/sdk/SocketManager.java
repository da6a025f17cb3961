/*
 * Runs the JT808 session as a process-wide singleton whose protocol state changes only on one
 * daemon executor thread. Public calls and network broadcasts just enqueue work; a reader thread
 * per socket cuts incoming bytes into frames and enqueues them too; connect, onFrame, send and
 * disconnect then run in order on the executor. Queued work carries its socket and is ignored when
 * that socket is no longer current, so late events from a replaced connection do nothing. The auth
 * code is stored in SharedPreferences per phone and terminal ID, so later connects authenticate
 * without registering. init must run before startLocation, because connect needs the host and the
 * auth-code store needs the context.
 */
package com.quaviza.jt808_sdk.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.quaviza.jt808_sdk.oksocket.client.sdk.client.ConnectionInfo;
import com.quaviza.jt808_sdk.sdk.interfaces.OnGetResetDeviceList;
import com.quaviza.jt808_sdk.sdk.interfaces.SocketActionListener;
import com.quaviza.jt808_sdk.sdk.interfaces.StartLocationBackList;
import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;
import com.quaviza.jt808_sdk.sdk.jt808bean.JtResult808Bean;
import com.quaviza.jt808_sdk.sdk.jt808coding.JT808Directive;
import com.quaviza.jt808_sdk.sdk.jt808coding.JTT808Coding;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * JT808 终端：TCP 连接平台，注册(0x0100) → 鉴权(0x0102) → 心跳(0x0002) 与位置上报(0x0200)；
 * 终端已被注册时经 OnGetResetDeviceList 重置设备后重新获取鉴权码(0x0103)；
 * 断线期间的定位缓存，重新鉴权后以批量上传(0x0704)补报；断线后按退避间隔重连。
 * 连接状态、收发的每一帧（含首尾 0x7E）和上报结果在主线程回调，心跳帧在发送线程回调 onPulseSend。
 */
public class SocketManager {

    /**
     * StartLocationBackList.onBack 的状态：0 鉴权成功，1 连接失败，2 注册被拒，3 鉴权失败，4 设备重置失败
     */
    private static final int STATE_CONNECT_FAILED = 1;
    private static final int STATE_REGISTER_FAILED = 2;
    private static final int STATE_AUTH_FAILED = 3;
    private static final int STATE_RESET_FAILED = 4;

    private static final String PREFS_NAME = "jt808_sdk";
    /**
     * The first heartbeat goes out one interval after authentication, and the rest follow at this
     * fixed rate until the socket closes.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 30 * 1000;
    /**
     * The reconnect delay starts here and doubles after each scheduled attempt, up to
     * RECONNECT_MAX_MS.
     */
    private static final long RECONNECT_MIN_MS = 1000;
    private static final long RECONNECT_MAX_MS = 30 * 1000;
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    /**
     * The body attribute keeps only a 10-bit length, since generate808 masks with 0x03FF, so a
     * batch body must stay within this.
     */
    private static final int MAX_BODY_LENGTH = 0x03FF;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SocketManager instance;

    /**
     * One thread makes all state changes serial, so the fields below need no locks; as a daemon it
     * does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "jt808-socket");
        thread.setDaemon(true);
        return thread;
    });

    private Context context;
    private String host;
    private int port;
    private BroadcastReceiver networkReceiver;

    /**
     * Written into every frame header and part of the auth-code key, so it must be set before
     * startLocation.
     */
    private volatile String mPhoneJT808;
    private volatile String mTerminalIdJT808;
    private volatile String mOrderIdJT808;

    private volatile SocketActionListener socketActionListener;
    private volatile OnGetResetDeviceList onGetResetDeviceList;
    private volatile StartLocationBackList startLocationBackList;

    /**
     * 以下状态只在 executor 线程中修改
     */
    private volatile boolean reporting;
    /**
     * Set only by onAuthenticated and cleared by closeSocket; isConnect reads it from other
     * threads.
     */
    private volatile boolean authenticated;
    /**
     * The current socket; frames and link errors that carry any other socket are ignored by
     * comparing against it.
     */
    private volatile Socket socket;
    /**
     * The endpoint of the current attempt, reported again in onSocketDisconnection.
     */
    private ConnectionInfo connectionInfo;
    /**
     * Incremented before each frame and kept to 16 bits, so the first frame carries 1 and 65535 is
     * followed by 0.
     */
    private int serialNo;
    /**
     * True when the code being tried came from a register or reset reply just now, false when it
     * was loaded from storage; a rejected stored code leads to registering again, a rejected fresh
     * one ends reporting.
     */
    private boolean freshAuthCode;
    private long reconnectDelay = RECONNECT_MIN_MS;
    private ScheduledFuture<?> heartbeatTask;
    private ScheduledFuture<?> reconnectTask;
    /**
     * Locations not yet sent, in arrival order, kept until sendOfflineLocations drains them after
     * authentication.
     */
    private final List<Jt808MapLocation> offlineLocations = new ArrayList<>();

    /**
     * Lets dispatch look up the listener only when its post runs on the main thread.
     */
    private interface ListenerCall {
        void call(SocketActionListener listener);
    }

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存上下文与平台地址，注册网络变化广播（网络恢复时立即重连）
     */
    public void init(Context context, String host, int port) {
        // Drops the receiver of an earlier init, so repeated calls leave only one registered.
        unRegisterReceiver();
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.host = host;
        this.port = port;
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each connectivity broadcast is checked on the executor and connects at once only
                // while reporting and without a socket; connect also cancels any pending backoff
                // attempt.
                executor.execute(() -> {
                    if (reporting && socket == null) {
                        connect();
                    }
                });
            }
        };
        this.context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver() {
        if (networkReceiver != null && context != null) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        networkReceiver = null;
    }

    public String getmPhoneJT808() {
        return mPhoneJT808;
    }

    public void setmPhoneJT808(String mPhoneJT808) {
        this.mPhoneJT808 = mPhoneJT808;
    }

    public String getmTerminalIdJT808() {
        return mTerminalIdJT808;
    }

    public void setmTerminalIdJT808(String mTerminalIdJT808) {
        this.mTerminalIdJT808 = mTerminalIdJT808;
    }

    public String getmOrderIdJT808() {
        return mOrderIdJT808;
    }

    public void setmOrderIdJT808(String mOrderIdJT808) {
        this.mOrderIdJT808 = mOrderIdJT808;
    }

    public void setSocketActionListener(SocketActionListener socketActionListener) {
        this.socketActionListener = socketActionListener;
    }

    public void setOnGetResetDeviceList(OnGetResetDeviceList onGetResetDeviceList) {
        this.onGetResetDeviceList = onGetResetDeviceList;
    }

    /**
     * 连接已建立且鉴权通过
     */
    public boolean isConnect() {
        // Cleared as soon as the socket closes, so true means the platform accepted authentication
        // on the current connection.
        return authenticated;
    }

    /**
     * 开始位置上报：（重新）连接平台，注册/鉴权，结果经 backList 回调
     */
    public void startLocation(StartLocationBackList backList) {
        // Stored before the task runs, so every result of this attempt reaches the new callback.
        startLocationBackList = backList;
        executor.execute(() -> {
            reporting = true;
            // A fresh start resets the backoff to one second.
            reconnectDelay = RECONNECT_MIN_MS;
            connect();
        });
    }

    /**
     * 停止位置上报：停止心跳与重连，断开连接
     */
    public void stopLocation() {
        executor.execute(() -> {
            // reporting is cleared first so neither scheduleReconnect nor a broadcast can
            // reconnect after this disconnect.
            reporting = false;
            disconnect(new SocketException("主动断开连接"));
        });
    }

    /**
     * 新的定位：已鉴权时立即上报 0x0200，否则缓存，待鉴权后批量补报
     */
    public void setJt808MapLocation(Jt808MapLocation location) {
        executor.execute(() -> {
            // Locations given while stopped are dropped, not cached.
            if (!reporting) {
                return;
            }
            // A location is cached both when unauthenticated and when the send fails, for example
            // when the write throws, so it can be sent later.
            if (!authenticated || !send(JT808Directive.REPORT_LOCATION, JT808Directive.reportLocation(location))) {
                offlineLocations.add(location);
            }
        });
    }

    /**
     * Replaces any current connection with a new one, then authenticates with a stored code or
     * registers. It runs only on the executor, and the blocking connect holds that thread for up
     * to CONNECT_TIMEOUT_MS, delaying other queued work meanwhile. A failed connect reports state
     * 1 and schedules the next backoff attempt.
     */
    private void connect() {
        // A direct call from startLocation or a broadcast must not leave a second, scheduled
        // attempt behind.
        cancel(reconnectTask);
        reconnectTask = null;
        if (!reporting) {
            return;
        }
        // Closing first stops the old heartbeat and clears authenticated; the old reader's error
        // then fails the socket check in onLinkBroken.
        closeSocket();
        final ConnectionInfo info = new ConnectionInfo(host, port);
        connectionInfo = info;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException | RuntimeException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            dispatch(listener -> listener.onSocketConnectionFailed(info, e));
            back(STATE_CONNECT_FAILED, "连接失败：" + e.getMessage());
            scheduleReconnect();
            return;
        }
        socket = s;
        dispatch(listener -> listener.onSocketConnectionSuccess(info));
        startReader(s);
        // With no stored code the terminal registers first and authenticates with the code
        // returned in the register reply.
        byte[] authCode = loadAuthCode();
        if (authCode != null) {
            freshAuthCode = false;
            send(JT808Directive.AUTHENTICATION, JT808Directive.authentication(authCode));
        } else {
            send(JT808Directive.REGISTER, JT808Directive.register(mTerminalIdJT808));
        }
    }

    /**
     * Reads one byte at a time on its own daemon thread and cuts frames at 0x7E. Bytes before the
     * first flag are dropped. A flag that ends a frame of more than one byte sends a copy to
     * onFrame on the executor, and the same flag then opens the next frame, so for 7E 7E the
     * second flag just stays the opener and no empty frame is produced.
     */
    private void startReader(final Socket s) {
        Thread reader = new Thread(() -> {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            IOException error;
            try {
                InputStream in = new BufferedInputStream(s.getInputStream());
                int b;
                while ((b = in.read()) != -1) {
                    if (b == JTT808Coding.FLAG) {
                        if (frame.size() > 1) {
                            frame.write(b);
                            final byte[] raw = frame.toByteArray();
                            executor.execute(() -> onFrame(s, raw));
                            frame.reset();
                        }
                        if (frame.size() == 0) {
                            frame.write(b);
                        }
                    } else if (frame.size() > 0) {
                        frame.write(b);
                    }
                }
                // End of stream means the platform closed the connection; it and a read error both
                // end in onLinkBroken on the executor.
                error = new SocketException("平台关闭了连接");
            } catch (IOException e) {
                error = e;
            }
            final IOException cause = error;
            executor.execute(() -> onLinkBroken(s, cause));
        }, "jt808-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void onFrame(Socket s, byte[] raw) {
        // Frames from a socket that was replaced or closed are ignored.
        if (s != socket) {
            return;
        }
        // check808Data gives an empty array for a bad checksum, so such frames are dropped before
        // any listener sees them.
        byte[] data = JTT808Coding.check808Data(raw);
        if (data.length < JTT808Coding.HEADER_LENGTH) {
            return;
        }
        dispatch(listener -> listener.onSocketReadResponse(raw));
        JtResult808Bean result = JTT808Coding.resolveResult808(data);
        switch (result.msgID) {
            case 0x8100:
                onRegisterResult(result);
                break;
            case 0x8101:
                // A reset reply with result 0 and a non-empty code is handled like a fresh
                // registration; anything else ends reporting with state 4.
                if (result.replyResult == 0 && result.authenticationCode != null && result.authenticationCode.length > 0) {
                    authenticate(result.authenticationCode);
                } else {
                    fail(STATE_RESET_FAILED, "重新获取鉴权码失败：" + result.replyResult);
                }
                break;
            case 0x8001:
                // Only general replies to authentication are acted on; replies to other messages
                // are ignored.
                if (result.resultMsgId == JT808Directive.AUTHENTICATION) {
                    if (result.replyResult == 0) {
                        onAuthenticated();
                    } else if (freshAuthCode) {
                        fail(STATE_AUTH_FAILED, "鉴权失败：" + result.replyResult);
                    } else {
                        // 保存的鉴权码已失效，重新注册
                        saveAuthCode(null);
                        send(JT808Directive.REGISTER, JT808Directive.register(mTerminalIdJT808));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册应答：0 成功；1 车辆已被注册、3 终端已被注册时请求重置设备；2、4 数据库中无该车辆/终端
     */
    private void onRegisterResult(JtResult808Bean result) {
        int reply = result.replyResult;
        final OnGetResetDeviceList resetList = onGetResetDeviceList;
        // Result 0 without a code, or 1 or 3 without a reset listener, falls through to failure
        // with state 2.
        if (reply == 0 && result.authenticationCode != null && result.authenticationCode.length > 0) {
            authenticate(result.authenticationCode);
        } else if ((reply == 1 || reply == 3) && resetList != null) {
            // The socket is captured so an answer arriving after a reconnect is dropped; the
            // listener is asked on the main thread and its answer is moved back to the executor.
            final Socket s = socket;
            post(() -> resetList.getResetDevice(isReset -> executor.execute(() -> {
                if (s != socket) {
                    return;
                }
                if (isReset) {
                    send(JT808Directive.RE_GET_AUTH_CODE, JT808Directive.reGetAuthCode(mTerminalIdJT808));
                } else {
                    fail(STATE_RESET_FAILED, "设备重置失败");
                }
            })));
        } else {
            fail(STATE_REGISTER_FAILED, "注册失败：" + reply);
        }
    }

    private void authenticate(byte[] authCode) {
        // The code is saved before sending so it survives a drop before the reply, and marked
        // fresh so its rejection ends reporting instead of registering again.
        saveAuthCode(authCode);
        freshAuthCode = true;
        send(JT808Directive.AUTHENTICATION, JT808Directive.authentication(authCode));
    }

    private void onAuthenticated() {
        authenticated = true;
        // Resetting the backoff here means a later drop is retried after one second again.
        reconnectDelay = RECONNECT_MIN_MS;
        back(0, mPhoneJT808);
        cancel(heartbeatTask);
        // The heartbeat body is empty; only the header carries information.
        heartbeatTask = executor.scheduleAtFixedRate(() -> send(JT808Directive.HEARTBEAT, new byte[0]),
                HEARTBEAT_INTERVAL_MS, HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
        sendOfflineLocations();
    }

    /**
     * 断线期间缓存的定位以 0x0704（类型 1 补报）发送，每帧消息体不超过 1023 字节
     */
    private void sendOfflineLocations() {
        // Each pass packs locations from the head of the cache until the next would push the body
        // past 1023 bytes: the body starts at 3 bytes for count and type, and each item adds 2
        // length bytes plus its own length. With 36-byte items, 26 fit (3 + 26 × 38 = 991) and a
        // 27th would make 1029. The first item of a pass always goes in.
        while (authenticated && !offlineLocations.isEmpty()) {
            List<byte[]> items = new ArrayList<>();
            int length = 3;
            while (items.size() < offlineLocations.size()) {
                byte[] item = JT808Directive.reportLocation(offlineLocations.get(items.size()));
                if (!items.isEmpty() && length + 2 + item.length > MAX_BODY_LENGTH) {
                    break;
                }
                items.add(item);
                length += 2 + item.length;
            }
            // Items leave the cache only after a successful send; a failed send has already broken
            // the link, so they wait for the next authentication.
            if (!send(JT808Directive.BATCH_LOCATION, JT808Directive.batchLocation(items, 1))) {
                return;
            }
            offlineLocations.subList(0, items.size()).clear();
        }
    }

    /**
     * Writes one frame on the calling thread and returns false when there is no socket or the
     * write fails. A failed write also handles the link as broken, closing it and scheduling a
     * reconnect before returning.
     */
    private boolean send(int msgId, byte[] body) {
        Socket s = socket;
        if (s == null) {
            return false;
        }
        serialNo = (serialNo + 1) & 0xFFFF;
        final byte[] frame = JTT808Coding.generate808(msgId, mPhoneJT808, serialNo, body);
        try {
            OutputStream out = s.getOutputStream();
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            onLinkBroken(s, e);
            return false;
        }
        if (msgId == JT808Directive.HEARTBEAT) {
            SocketActionListener listener = socketActionListener;
            if (listener != null) {
                listener.onPulseSend(frame);
            }
        } else {
            dispatch(listener -> listener.onSocketWriteResponse(frame));
        }
        return true;
    }

    private void onLinkBroken(Socket s, Exception e) {
        // Only the current socket is torn down, so a late error from a replaced socket leaves its
        // successor alone.
        if (s != socket) {
            return;
        }
        disconnect(e);
        scheduleReconnect();
    }

    private void fail(int state, String message) {
        // reporting is cleared before disconnecting so no reconnect is scheduled; only
        // startLocation starts again.
        reporting = false;
        disconnect(new SocketException(message));
        back(state, message);
    }

    /**
     * 断开连接，连接存在时回调 onSocketDisconnection
     */
    private void disconnect(Exception e) {
        cancel(reconnectTask);
        reconnectTask = null;
        // The listener hears of a disconnection only if a socket was open; otherwise this just
        // cancels the pending reconnect.
        if (socket != null) {
            final ConnectionInfo info = connectionInfo;
            closeSocket();
            dispatch(listener -> listener.onSocketDisconnection(info, e));
        }
    }

    private void closeSocket() {
        cancel(heartbeatTask);
        heartbeatTask = null;
        authenticated = false;
        Socket s = socket;
        // socket is cleared before closing so the reader's resulting error fails the socket check.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void scheduleReconnect() {
        if (!reporting) {
            return;
        }
        cancel(reconnectTask);
        // connect runs after the current delay, then the delay doubles for the next try: 1000,
        // 2000, 4000, 8000, 16000, then 30000 ms.
        reconnectTask = executor.schedule(this::connect, reconnectDelay, TimeUnit.MILLISECONDS);
        reconnectDelay = Math.min(reconnectDelay * 2, RECONNECT_MAX_MS);
    }

    private static void cancel(ScheduledFuture<?> task) {
        if (task != null) {
            // Not interrupting lets a task already running, such as a heartbeat send, complete.
            task.cancel(false);
        }
    }

    private byte[] loadAuthCode() {
        String code = prefs().getString(authCodeKey(), null);
        // ISO-8859-1 maps each byte to one char and back, so any binary code survives the round
        // trip through a string.
        return code == null ? null : code.getBytes(StandardCharsets.ISO_8859_1);
    }

    private void saveAuthCode(byte[] authCode) {
        SharedPreferences.Editor editor = prefs().edit();
        if (authCode == null) {
            editor.remove(authCodeKey());
        } else {
            editor.putString(authCodeKey(), new String(authCode, StandardCharsets.ISO_8859_1));
        }
        editor.apply();
    }

    private String authCodeKey() {
        // Changing the phone or terminal ID gives a new key, so loadAuthCode returns null and the
        // terminal registers again.
        return "authCode/" + mPhoneJT808 + "/" + mTerminalIdJT808;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void back(final int state, final String message) {
        final StartLocationBackList backList = startLocationBackList;
        if (backList != null) {
            post(() -> backList.onBack(state, message));
        }
    }

    /**
     * The listener is read when the post runs, so one set or cleared in between is respected.
     */
    private void dispatch(final ListenerCall call) {
        post(() -> {
            SocketActionListener listener = socketActionListener;
            if (listener != null) {
                call.call(listener);
            }
        });
    }

    /**
     * All posts go to the main looper and run there in the order posted.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
