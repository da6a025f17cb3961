/*
 * Runs a location-reporting service that feeds fixes from the AMap location client into a JT808
 * socket connection. A start command creates the shared SocketManager once and registers an alarm
 * receiver; a bound caller then sets device info and calls connect or startReporting, which puts
 * the service in the foreground and starts socket reporting. Fixes come in through
 * dispatchLocation into handleLocation, which stores each good one on the service and on the
 * socket manager. Receivers and callbacks reach back into the service through the static
 * accessors, and stopLocationReporting tears everything down and stops the service.
 */
package com.quaviza.webmodule.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quaviza.common.BaseApplication;
import com.quaviza.jt808_sdk.sdk.SocketManager;
import com.quaviza.jt808_sdk.sdk.interfaces.SocketActionListener;
import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;

import app.core2.AppConfig;
import app.device2.AppLog;
import app.device2.DateUtils;
import app.device2.DeviceUtils;
import app.modules.web.R;
import location.tracking.LbsAlarmReceiver;
import location.tracking.LbsLocationListener;
import location.tracking.LbsResetDeviceRequester;
import location.tracking.LbsStartLocationCallback;
import location.tracking.ReconnectReceiver;
import app.callback.ResultCallback;


public class LBSForegService extends Service {
    /**
     * Lets a component in the same process that binds through onBind reach this instance directly
     * and call its public methods.
     */
    public class LocalBinder extends Binder {
        public LBSForegService getService() {
            return LBSForegService.this;
        }
    }

    public final String TAG = "LBSForegService";
    public final IBinder binder = new LocalBinder();
    /**
     * Replaced on each startLocationClient call; stopLocationReporting and onDestroy stop and
     * destroy it but leave the reference set.
     */
    public AMapLocationClient            mlocationClient = null;
    public SocketManager                 socketManager;
    /**
     * Created together with the service, so each new client from startLocationClient gets this
     * same listener.
     */
    public AMapLocationListener          locationListener = new LbsLocationListener(this);
    public SocketActionListener          socketActionListener;
    public ResultCallback                reportCallback;
    public ResultCallback                connectListener;
    /**
     * Null until the first error-free fix, then overwritten only by newer good fixes; errors and
     * stopping never clear it.
     */
    public Jt808MapLocation              currentLocation;
    /**
     * Start time in milliseconds of the current run of error-12 results, with 0 meaning no such
     * run; any good fix resets it to 0.
     */
    public long                          lastLocationTime = 0;
    /**
     * 300000 ms gives five minutes of tolerated error-12 results before reporting stops.
     */
    public int                           locationTimeoutMs = 300000;

    /**
     * Set only in registerLocationReceiver, right before locationReceiver is registered, and never
     * reset, so registerLocationReceiver and onDestroy use it as the sign that the receiver is
     * registered.
     */
    public Intent                        locationIntent = null;
    public PendingIntent                 locationPendingIntent = null;
    public AlarmManager                  alarmManager = null;
    public BroadcastReceiver             screenReceiver;
    public BroadcastReceiver             locationReceiver = new LbsAlarmReceiver(this);

    public final static String           NOTIFICATION_CHANNEL_NAME = "LBSbackgroundLocation";
    public NotificationManager           notificationManager = null;
    /**
     * Keeps the notification channel from being created more than once per service instance.
     */
    public boolean                       channelCreated = false;

    public LBSForegService() {
    }

    // Static accessors used by the location listener, receivers and callbacks.
    public static SocketManager getSocketManager(LBSForegService service) {
        return service.socketManager;
    }

    public static ResultCallback getReportCallback(LBSForegService service) {
        return service.reportCallback;
    }

    public static void restartLocationClient(LBSForegService service) {
        // Only path in this class into startLocationClient.
        service.startLocationClient();
    }

    public static void registerScreenReceiver(LBSForegService service) {
        service.addScreenReceiver();
    }

    public static SocketActionListener getSocketActionListener(LBSForegService service) {
        return service.socketActionListener;
    }

    public static AMapLocationClient getLocationClient(LBSForegService service) {
        return service.mlocationClient;
    }

    public static void dispatchLocation(LBSForegService service, AMapLocation location) {
        service.handleLocation(location);
    }

    public void setOrderId(String orderId) {
        // Before the first start command has created socketManager, the order id is dropped rather
        // than stored for later.
        if (socketManager == null) {
            return;
        }
        socketManager.setmOrderIdJT808(orderId);
    }

    public void bindOrder(String orderId) {
        setOrderId(orderId);
    }

    /**
     * Sets the device and starts reporting; every status goes to the listener set by
     * setConnectListener, which may be set after this call.
     */
    public void connect(String phone, String terminalId, String orderId) {
        setDeviceInfo(phone, terminalId, orderId);
        startReporting((code, message) -> {
            if (connectListener != null) {
                connectListener.onCallBack(code, message);
            }
        });
    }

    /**
     * Because the connect wrapper reads this field on every status, replacing it or setting it to
     * null also affects a connect that is already running.
     */
    public void setConnectListener(ResultCallback listener) {
        connectListener = listener;
    }

    public void stopUpload() {
        stopLocationReporting();
    }

    /**
     * Same teardown as stopUpload; both end by stopping the service.
     */
    public void release() {
        stopLocationReporting();
    }

    public Jt808MapLocation getCurrentLocation() {
        return currentLocation;
    }

    public void setDeviceInfo(String phone, String terminalId, String orderId) {
        // With no socket manager yet, the call is silently ignored and none of the three values is
        // kept.
        if (socketManager == null) {
            return;
        }
        socketManager.setmPhoneJT808(phone);
        socketManager.setmTerminalIdJT808(terminalId);
        socketManager.setmOrderIdJT808(orderId);
    }

    public boolean isConnect() {
        if (socketManager == null) {
            return false;
        }
        return socketManager.isConnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDefault(TAG + "onDestroy");
        // Unregistered on the service context, where addScreenReceiver registered it;
        // stopLocationReporting nulls the field, so a receiver already removed there is not
        // unregistered a second time.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (alarmManager != null) {
            alarmManager.cancel(locationPendingIntent);
        }
        // locationReceiver was registered on the application context, so it has to be unregistered
        // on that context.
        if (locationIntent != null) {
            BaseApplication.get().getApplicationContext().unregisterReceiver(locationReceiver);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The socket manager comes from the shared getInstance and is initialised with the
        // configured host and port only on this instance's first start command.
        if (socketManager == null) {
            socketManager = SocketManager.getInstance();
            socketManager.init(BaseApplication.get(), AppConfig.iotServerHost, AppConfig.iotServerPort);
        }
        // Runs on every start command; registerLocationReceiver drops the previous registration
        // first, so repeated starts do not stack receivers.
        registerLocationReceiver();
        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT asks the system to recreate the service and resend the last
        // intent if the process is killed, which runs this method again and re-registers the
        // receiver.
        return Service.START_REDELIVER_INTENT;
    }

    public String getDeviceInfo() {
        if (socketManager == null) {
            return "";
        }
        // With phone A, terminal T1 and order 9 the result is {Phone=A,TerminalId=T1,orderId=9};
        // with no socket manager it is the empty string.
        StringBuilder builder = new StringBuilder();
        builder.append("{").append("Phone=").append(socketManager.getmPhoneJT808())
                .append(",TerminalId=").append(socketManager.getmTerminalIdJT808())
                .append(",orderId=").append(socketManager.getmOrderIdJT808())
                .append("}");
        return builder.toString();
    }

    /**
     * Teardown order: tell the listener (code 1), stop socket reporting, stop and destroy the
     * location client, cancel the alarm, drop the reconnect receiver, then leave the foreground and
     * stop the service.
     */
    public void stopLocationReporting() {
        AppLog.logDefault("主动调用停止位置上报");
        if (socketActionListener != null) {
            socketActionListener.onMessage(1, "主动调用停止位置上报");
        }
        if (socketManager != null) {
            socketManager.stopLocation();
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }

        if (alarmManager != null) {
            alarmManager.cancel(locationPendingIntent);
        }
        // Nulled after unregistering so onDestroy skips it and a later addScreenReceiver registers
        // a fresh one.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        // stopForeground(true) also removes the notification; stopSelf then ends the service,
        // which, once no client is bound, leads to onDestroy.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Reached only through dispatchLocation; a null location is ignored, and error code 0 marks a
     * usable fix.
     */
    private void handleLocation(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                AppLog.logObject(location.toJson(2));
                // Relies on socketManager set by onStartCommand; the fix time is formatted as
                // yyMMddHHmmss, two digits per field from year to second, and the fix is tagged
                // with the current order id.
                Jt808MapLocation mapLocation = new Jt808MapLocation(location.getLatitude(), location.getLongitude(),
                        location.getAltitude(), location.getSpeed(), location.getBearing(), location.getAccuracy(),
                        DateUtils.formatTimestamp(location.getTime(), "yyMMddHHmmss"), socketManager.getmOrderIdJT808());
                AppLog.logDefault(mapLocation.toString());
                currentLocation = mapLocation;
                socketManager.setJt808MapLocation(mapLocation);
                // A good fix ends any run of error-12 results, so the five-minute window starts
                // over at the next one.
                lastLocationTime = 0;
            } else {
                Log.e("AmapError", "ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo()
                        + location.getLocationDetail());
                AppLog.logObject("ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo()
                        + location.getLocationDetail());
                // The action listener gets -1 with code and text, while reportCallback gets 1001
                // with the error info only.
                if (socketActionListener != null) {
                    socketActionListener.onMessage(-1,
                            "ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                }
                if (reportCallback != null) {
                    reportCallback.onCallBack(1001, location.getErrorInfo());
                }
                // Error 12 is tolerated until it has lasted longer than the timeout; any other error stops reporting.
                if (location.getErrorCode() == 12) {
                    // Example: a first error 12 at time T sets lastLocationTime to T; another at
                    // T+200000 is tolerated; one at T+300001 exceeds 300000 and stops reporting.
                    // The check comes before the assignment, so the first error of a run never
                    // stops anything.
                    if (lastLocationTime != 0 && System.currentTimeMillis() - lastLocationTime > locationTimeoutMs) {
                        stopLocationReporting();
                    }
                    if (lastLocationTime == 0) {
                        lastLocationTime = System.currentTimeMillis();
                    }
                } else {
                    stopLocationReporting();
                }
            }
        }
    }

    @SuppressLint({"WrongConstant", "NewApi"})
    private void registerLocationReceiver() {
        // A receiver left from an earlier start command is dropped before it is registered again.
        if (locationIntent != null) {
            BaseApplication.get().getApplicationContext().unregisterReceiver(locationReceiver);
        }
        locationIntent = new Intent();
        locationIntent.setAction("LOCATION");
        // Setting the package keeps the alarm's broadcast inside this app.
        locationIntent.setPackage(BaseApplication.get().getPackageName());
        // FLAG_IMMUTABLE is passed from Android 6 on; newer Android versions require a pending
        // intent to declare its mutability.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Request code 0 and the same action-only intent make every call resolve to the same
        // pending intent, so the alarm set in startLocationClient and the cancels in teardown all
        // refer to one broadcast.
        locationPendingIntent = PendingIntent.getBroadcast(BaseApplication.get().getApplicationContext(),0,locationIntent,pendingFlags);
        alarmManager = (AlarmManager) BaseApplication.get().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOCATION");
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BaseApplication.get().getApplicationContext().registerReceiver(locationReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            BaseApplication.get().getApplicationContext().registerReceiver(locationReceiver,filter);
        }
    }

    @SuppressLint("NewApi")
    private Notification buildForegroundNotification() {

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The package name serves as the channel id; creating a channel whose id already
            // exists does not fail, it only updates that channel.
            String channelId = BaseApplication.get().getPackageName();
            if (!channelCreated) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                channelCreated = true;
            }
            builder = new Notification.Builder(BaseApplication.get().getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(BaseApplication.get().getApplicationContext());
        }
        // Tapping the notification opens the app's launch intent, and the text shown says work is
        // in progress.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(DeviceUtils.getAppLabel(BaseApplication.get()))
                .setContentText("正在上班中...")
                .setContentIntent(PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis());
        // Before Jelly Bean only getNotification is available to build the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        } else {
            return builder.getNotification();
        }
    }

    private void startLocationClient() {
        // The previous client is stopped and destroyed first so that only one client delivers
        // fixes to locationListener.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }

        mlocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setMockEnable(false);

        // Continuous fixes every 10000 ms in high-accuracy mode, with mock locations rejected,
        // caching on and sensors used.
        mLocationOption.setInterval(10000);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setLocationCacheEnable(true);

        mLocationOption.setOnceLocation(false);

        mLocationOption.setSensorEnable(true);

        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.setLocationListener(locationListener);
        mlocationClient.startLocation();

        if (alarmManager != null) {
            // The alarm first fires 2000 ms from now and then every 20000 ms, waking the device;
            // it is skipped while alarmManager is still null, that is before any start command.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2000, 1000L * 20, locationPendingIntent);
        }

    }

    /**
     * Requires socketManager from onStartCommand; the listener is kept here for error and stop
     * messages and is also handed to the socket manager.
     */
    public void setSocketActionListener(SocketActionListener _socketActionListener) {
        socketActionListener = _socketActionListener;
        socketManager.setSocketActionListener(_socketActionListener);
    }

    public void startReporting(ResultCallback _reportCallback) {
        // Ignored before the first start command, so nothing reports and the service stays in the
        // background.
        if (socketManager == null) {
            return;
        }
        // Notification id 1; the service enters the foreground before any reporting starts.
        startForeground(1, buildForegroundNotification());
        // Kept so that location errors in handleLocation can report code 1001 through the same
        // callback.
        reportCallback = _reportCallback;
        // Reset-device requests from the socket manager go to LbsResetDeviceRequester, which is
        // given this service.
        setResetDeviceListener();
        socketManager.startLocation(new LbsStartLocationCallback(this, _reportCallback));
    }

    private void setResetDeviceListener(){
        socketManager.setOnGetResetDeviceList(new LbsResetDeviceRequester(this));
    }

    /**
     * Registers at most once. The receiver is bound to the service context and is unregistered when
     * reporting stops or in onDestroy.
     */
    private void addScreenReceiver() {
        if (screenReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // ReconnectReceiver hears screen on and off, call and connectivity-change actions.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("android.intent.action.CALL");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        screenReceiver = new ReconnectReceiver(this);
        registerReceiver(screenReceiver, filter);
    }

}
