/*
 * Runs background location reporting over the JT808 socket layer as a keep-alive worker. onWorking
 * creates and initializes the SocketManager on its first call and registers a "LOCATION" alarm
 * receiver. startReporting asks the socket layer to start location; when StartLocationCallback
 * sees code 0, restartClient builds a fresh AMap client that produces a fix about every 2.5 s.
 * Each fix goes through LocationChangeListener to handleLocation, which converts it to a
 * Jt808MapLocation, caches it and hands it to the socket manager. stopReporting tears down the
 * socket location, the client and the alarm, then stops keep-alive; startReporting, setDeviceInfo
 * and setOrderId do nothing until onWorking has run.
 */
package location.tracking;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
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
import com.quaviza.keeplive.config.KeepLiveService;

import app.core2.AppConfig;
import app.device2.AppLog;
import app.device2.DeviceUtils;
import app.core.location.R;
import app.callback.ResultCallback;
import app.callback.WorkingCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements KeepLiveService, so the keep-alive framework drives it through onWorking and onStop.
 */
public class BackgroundLocationService implements KeepLiveService
{
    //上下文
    public Context mContext = BaseApplication.get();

    //单例
    public static BackgroundLocationService instance;

    //地图的监听器
    public AMapLocationListener locationListener = new LocationChangeListener(this);

    //线程锁
    public static final Object SingleInstanceLocker = new Object();
    /**
     * All set together by registerAlarmReceiver; a non-null alarmManager tells onWorking the
     * receiver is already registered and tells startLocationClient to schedule the repeating
     * alarm.
     */
    public Intent alarmIntent = null;
    public PendingIntent alarmPendingIntent = null;
    public AlarmManager alarmManager  = null;
    public BroadcastReceiver alarmReceiver=new LocationAlarmReceiver(this);

    //自己接收的上报结果
    public  ResultCallback reportCallback;
    //JT协议句柄
    public SocketManager socketManager ;

    //自己接收工作回调
    public WorkingCallback workingListener;

    /**
     * Null until the socket layer first confirms a start; stopReporting stops and destroys it but
     * leaves the field set.
     */
    public AMapLocationClient mlocationClient;

    /**
     * Filled lazily by buildNotification; isCreateChannel makes the channel be created at most
     * once per instance.
     */
    public NotificationManager notificationManager = null;
    public boolean isCreateChannel = false;

    /**
     * Used as the channel's display name; the channel id itself is the package name.
     */
    public static final String CHANNEL_ONE_ID = "BackgroundLocation";

    /**
     * Most recent successful fix, null until the first one arrives.
     */
    public Jt808MapLocation lastLocation;

    //获取实例
    public static BackgroundLocationService get() {
        // Double-checked locking: the outer test skips the lock once an instance exists, the inner
        // one stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SingleInstanceLocker) {
                if (instance == null) {
                    instance = new BackgroundLocationService();
                }
            }
        }
        return instance;
    }
    //region 位置上报相关

    /**
     * 开始上报位置
     * @param callback
     */
    public void startReporting(final ResultCallback callback)
    {
        //检查SDK状态
        if (socketManager == null) return;

        //上报结果回调
        this.reportCallback = callback;

        // A new ResetDeviceRequester is installed on every start, so reset queries read the
        // terminal id and phone current at query time.
        setResetDeviceListener();


        // Only a code 0 in StartLocationCallback starts the AMap client; the caller's callback
        // receives every code either way.
        socketManager.startLocation(new StartLocationCallback(this, callback));
    }

    /**
     * 停止上报位置
     */
    public void stopReporting()
    {
        AppLog.logDefault("主动调用停止位置上报");
        if (socketManager != null)
        {
            socketManager.stopLocation();
        }

        // The field is not cleared here; a later startLocationClient stops and destroys it again
        // before replacing it.
        if (mlocationClient!=null){
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (alarmManager!=null) {
            // Cancelling with the same PendingIntent removes the repeating wake-up scheduled in
            // startLocationClient.
            alarmManager.cancel(alarmPendingIntent);
        }

        // Keep-alive is stopped 500 ms later, posted on the top activity's decor view; with no
        // activity on top this step is skipped and keep-alive keeps running.
        if (BaseApplication.get().getTopActivity()!=null){
            BaseApplication.get().getTopActivity().getWindow().getDecorView().postDelayed(new StopKeepLiveRunnable(this), 500);
        }
    }

    private void startLocationClient(Context applicationContext){
        // Any existing client is stopped, destroyed and dropped first, so only one client delivers
        // fixes to locationListener.
        if (mlocationClient != null)
        {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        mlocationClient = new AMapLocationClient(applicationContext.getApplicationContext());
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setMockEnable(false);
        // Continuous mode with a 2500 ms interval gives roughly one fix every 2.5 s, in
        // high-accuracy mode with mock locations rejected.
        mOption.setOnceLocation(false);
        mOption.setInterval(2500);
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setLocationCacheEnable(true);
        mOption.setSensorEnable(true);
        mlocationClient.setLocationOption(mOption);
        mlocationClient.setLocationListener(locationListener);
        mlocationClient.startLocation();
        // The alarm first fires 2 s from now and then every 10 s, waking the device, and each
        // firing makes LocationAlarmReceiver call startLocation on the client.
        if (alarmManager!=null){
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2*1000, 10*1000, alarmPendingIntent);
        }
    }

    private void registerAlarmReceiver(){
        // The intent action, the PendingIntent and the receiver filter must all use the same
        // "LOCATION" string for the alarm to reach alarmReceiver.
        alarmIntent = new Intent();
        alarmIntent.setAction("LOCATION");
        alarmPendingIntent = PendingIntent.getBroadcast(BaseApplication.get().getApplicationContext(), 0, alarmIntent, 0);
        alarmManager = (AlarmManager)BaseApplication.get().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        IntentFilter alarmFilter=new IntentFilter();
        alarmFilter.addAction("LOCATION");
        BaseApplication.get().getApplicationContext().registerReceiver(alarmReceiver,alarmFilter);
    }
    //endregion

    private void handleLocation(AMapLocation mapLocation)
    {
        if (mapLocation != null)
        {
            // AMap reports success as error code 0.
            if (mapLocation.getErrorCode() == 0)
            {
                // Twelve digits, two each for year, month, day, hour, minute and second of the fix
                // time.
                SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");//设置日期格式
                Date date = new Date(mapLocation.getTime());
                AppLog.logObject(mapLocation.toJson(1));

                // The order id is read from the socket manager per fix, so a setOrderId call
                // applies from the next fix on.
                Jt808MapLocation jt808MapLocation = new Jt808MapLocation(mapLocation.getLatitude(),
                        mapLocation.getLongitude(),
                        mapLocation.getAltitude(),
                        mapLocation.getSpeed(),
                        mapLocation.getBearing(),
                        mapLocation.getAccuracy(),
                        df.format(date),
                        socketManager.getmOrderIdJT808());

                AppLog.logDefault(jt808MapLocation.toString());

                // Cached first for getCurrentLocation, then handed to the socket manager.
                lastLocation = jt808MapLocation;

                socketManager.setJt808MapLocation(jt808MapLocation);

            } else
            {
                //定位失败
                Log.e("AmapError", "ErrCode:" + mapLocation.getErrorCode() + ", errInfo:"
                        + mapLocation.getErrorInfo());
                // Every failure reaches reportCallback with code 1001 and AMap's error text.
                if (reportCallback != null)
                    reportCallback.onCallBack(1001, mapLocation.getErrorInfo());

                // Any error code other than 12 tears down reporting through stopReporting; with 12
                // the failure is only logged and reported and the client keeps running.
                if (mapLocation.getErrorCode() != 12)
                {
                    stopReporting();
                }
            }
        }
    }

    //region 其它

    private void setResetDeviceListener(){
        socketManager.setOnGetResetDeviceList(new ResetDeviceRequester(this));

    }

    /**
     * Before onWorking this does nothing; afterwards the id goes into the next Jt808MapLocation
     * built.
     */
    public void setOrderId(String orderId){
        if(socketManager==null){
            return;
        }
        socketManager.setmOrderIdJT808(orderId);
    }

    /**
     * 获取当前位置
     * @return
     */
    public Jt808MapLocation getCurrentLocation(){
        return lastLocation;
    }

    /**
     * 初始化设备数据
     * @param phone 手机号
     * @param terminalId 设备ID
     * @param orderId 订单ID
     */
    public void setDeviceInfo(String phone,String terminalId,String orderId)
    {
        //检查SDK状态
        if (socketManager == null) return;
        // These values are what describeDevice prints and what ResetDeviceRequester sends to the
        // server.
        socketManager.setmPhoneJT808(phone);
        socketManager.setmTerminalIdJT808(terminalId);
        socketManager.setmOrderIdJT808(orderId);
    }

    /**
     * Reports false until onWorking has created the socket manager.
     */
    public boolean isConnect(){
        if(socketManager==null){
            return false;
        }
        return socketManager.isConnect();
    }

    public void setWorkingListener(WorkingCallback callback)
    {
        workingListener = callback;
    }

    /**
     * 此处socketManager不能为NULL
     * @param socketActionListener
     */
    public void setSocketActionListener(SocketActionListener socketActionListener)
    {
        // Has no null check, so it must come after onWorking.
        socketManager.setSocketActionListener(socketActionListener);
    }

    @Override
    public void onWorking()
    {
        // Only the first onWorking creates and initializes the socket manager with the configured
        // host and port; later calls reuse it.
        if (socketManager==null){
            socketManager = SocketManager.getInstance();
            socketManager.init(BaseApplication.get(), AppConfig.iotServerHost, AppConfig.iotServerPort);
        }

        // The outer listener is notified on every onWorking call, not just the first.
        if (workingListener!=null){
            workingListener.onWorking();
        }

        // The alarm receiver is registered on the first onWorking call only (it sets alarmManager).
        if (alarmManager == null) registerAlarmReceiver();
    }

    @SuppressLint("NewApi")
    private Notification buildNotification()
    {

        Notification.Builder builder;
        Notification notification = null;
        // From API 26 a channel keyed by the package name is needed; it is created once per
        // instance with default importance, blue light and badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知栏
            if (null == notificationManager)
            {
                notificationManager = (NotificationManager) BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = BaseApplication.get().getPackageName();
            if (!isCreateChannel)
            {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        CHANNEL_ONE_ID, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(BaseApplication.get().getApplicationContext(), channelId);
        } else
        {
            builder = new Notification.Builder(BaseApplication.get().getApplicationContext());
        }
        // Tapping the notification opens the app's launch activity; FLAG_UPDATE_CURRENT updates an
        // existing PendingIntent with request code 0 instead of creating another.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(DeviceUtils.getAppLabel(BaseApplication.get()))
                .setContentText("正在后台运行")
                .setContentIntent(PendingIntent.getActivity(mContext, 0, mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis());
        // build() from API 16, the older getNotification() below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            notification = builder.build();
        } else
        {
            notification = builder.getNotification();
        }
        return notification;
    }

    /**
     * Static accessors through which the listener, receiver and callback classes of this package
     * reach the socket manager, the client and handleLocation.
     */
    public static SocketManager getSocketManager(BackgroundLocationService service){
        return service.socketManager;
    }

    public static AMapLocationClient getLocationClient(BackgroundLocationService service){
        return service.mlocationClient;
    }
    public static void onAmapLocation(BackgroundLocationService service, AMapLocation aMapLocation) {
        service.handleLocation(aMapLocation);
    }

    /**
     * Only the socket manager's receivers are unregistered; the location client and alarm are left
     * as they are.
     */
    @Override
    public void onStop()
    {
        if(socketManager!=null){
            socketManager.unRegisterReceiver();
        }

        AppLog.logDefault("保活服务停止onStop");
    }

    /**
     * Called by StartLocationCallback after the socket layer accepts a start.
     */
    public static void restartClient(BackgroundLocationService service, Context applicationContext) {
        service.startLocationClient(applicationContext);
    }

    public String describeDevice(){
        // Empty string before onWorking; otherwise e.g. {Phone=p,TerminalId=t,orderId=o}, with a
        // null value printed as "null".
        if (socketManager==null) return "";
        return "{"+"Phone="+socketManager.getmPhoneJT808()+","+"TerminalId="+socketManager.getmTerminalIdJT808()+","+"orderId="+socketManager.getmOrderIdJT808()+"}";
    }

    //endregion

}
