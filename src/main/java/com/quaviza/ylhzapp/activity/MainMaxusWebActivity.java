/*
 * Hosts the app's main web page in a WebView and serves as the native side of its JavaScript
 * bridges. Bridge and listener classes reach the private state through the static accessors.
 * Results go back to the page through callJS or callJS_YLDriver as JSON ResultWeb objects keyed by
 * a callback id that the page supplies. initView injects the routed "ad" extra, registers for
 * EventBus strings and loads the web app; initData starts and binds LBSForegService and queues
 * handler messages; initList attaches the bridges. Login changes, permission answers, image picks,
 * scans and location fixes become page callbacks, while a polling loop tracks driver tasks and
 * speaks new ones aloud.
 */
package com.quaviza.ylhzapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.receiver.NetworkReceiver;
import com.quaviza.webmodule.activity.BaseWebActivity;
import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.webmodule.bean.JsObjectYlDriverBean;
import com.quaviza.webmodule.bean.Jt808LinkReachability;
import com.quaviza.webmodule.bean.Jt808LogBean;
import com.quaviza.webmodule.bean.ResultWeb;
import com.quaviza.webmodule.service.LBSForegService;
import com.quaviza.ylhzapp.R;
import com.quaviza.ylhzapp.bean.HomeNoticeBean;
import com.quaviza.ylhzapp.bean.TasksBean;
import com.daldario.model.TResult;

import app.event.tracking.EventManager;
import app.event.tracking.AnalyticsTracker;
import app.core2.AppConfig;
import app.ui.adapter.RecyclerViewAdapter;
import app.network.NetworkClient;
import app.device2.AppLog;
import app.device2.ListUtils;
import app.device2.LocationUtils;
import app.device2.CarrierUtils;
import app.device2.PermissionUtils;
import app.device2.ToastHelper;
import app.device2.DeviceUtils;
import app.device2.JsonUtils;
import app.fileutil.FileUtils;
import app.router.AppRouter;
import speech.tts.SpeechPlayer;
import app.web.log.LogAdapter;
import app.api.ApiService;
import app.ui.listener.HomeNoticeResultConsumer;
import app.ui.listener.MainWebHandler;
import app.ui.listener.MainWebToggleListener;
import app.ui.listener.MainWebNoOpClickListener;
import app.ui.listener.JtSocketActionListener;
import app.ui.listener.ThreadLogRunnable;
import app.ui.listener.LbsServiceConnection;
import app.ui.listener.MainWebViewClient;
import app.ui.listener.MaxusJsBridge;
import app.ui.listener.MainWebJsBridge;
import app.ui.listener.WebCallbackSender;
import app.ui.listener.CameraPermissionClickListener;
import app.ui.listener.AppSettingsDialogClickListener;
import app.ui.listener.StorageAppSettingsClickListener;
import app.ui.listener.NoticeListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under "/app/main", so routed navigation to that path opens this
 * activity.
 */
@Route(path = "/app/main")
public class MainMaxusWebActivity extends BaseWebActivity {

    /**
     * Filled from the "ad" intent extra by the ARouter injector during initView, and left false
     * when the extra is missing; when true, initView calls getMovement right after injection.
     */
    @Autowired(name = "ad")
    public boolean isAd = false;

    /**
     * Driver tasks from the latest successful poll; pollTasks compares their size and first order
     * number with the next response to decide whether to notify the page.
     */
    public List<TasksBean> tasks = new ArrayList<>();
    /**
     * Every order number pollTasks has seen, mapped to its task. The map only grows, so
     * speakNewTasks announces each order number once for the life of the activity.
     */
    public HashMap<String, TasksBean> tasksByOrderNumber = new HashMap<>();
    /**
     * Stays null until setLbsService assigns it; sendLinkReachability and startJt808Link check for
     * null before using it.
     */
    public LBSForegService lbsService;
    /**
     * Gates both polling and speech: when false, a successful poll clears tasks and does not
     * reschedule, and speakNewTasks returns at once.
     */
    public boolean driverListening = false;
    public List<String> jsMethods = null;
    public List<String> jsMethods_YLDriver = null;
    public RecyclerViewAdapter<HomeNoticeBean> noticeAdapter;

    /**
     * Callback id the page registered for network changes; a CONNECTIVITY_ACTION_CHANGE event
     * reports the current network type to it.
     */
    public int netWordCallback;
    /**
     * Callback id for scan results; 0 means no page callback is waiting, and onActivityResult then
     * drops the scanned content.
     */
    public int scanCallback;
    public NetworkReceiver mNetReceiver;
    public AMapLocationClient mlocationClient;
    /**
     * Callback ids waiting for a login outcome; onEvent answers each id once on a login change or
     * cancel, then empties the list.
     */
    public List<Integer> loginCallbacks;
    public ServiceConnection serviceConnection;
    public SpeechPlayer ttsSyntherizer;
    /**
     * Time of the last back press that showed the exit toast; the start value 0 makes the first
     * press always show it.
     */
    public long lastBackPressedTime = 0;

    /**
     * What-codes for handler messages: msgDelayedInit is sent at once from initData, msgPollTasks
     * one second later, and msgPollDriverTasks carries the JsObjectYlDriverBean for the next task
     * poll.
     */
    public final int msgPollTasks = 0x10;
    public final int msgPollDriverTasks = 0x11;
    public final int msgDelayedInit = 0x12;
    public final int shortDelayMs = 1000;

    /**
     * Delays before the next task poll after a response and after a failed request; both are 10 ×
     * 1000 = 10,000 ms.
     */
    public final int pollIntervalMs = 10 * 1000;
    public final int retryIntervalMs = 10 * 1000;
    /**
     * Message dispatcher built on this activity; onDestroy removes everything still queued on it.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new MainWebHandler(this);

    /**
     * Backs the test log list in rvTest; logPrint appends to it and the clear button empties it.
     */
    public LogAdapter logAdapter = new LogAdapter();

    /**
     * Callback id for image picks; takeCancel, takeFail and takeSuccess all answer this id.
     */
    public int picCallback;// 图片选择回调

    /**
     * Created lazily by fetchHomeNotices, markNoticesRead or pollTasks, whichever runs first, and
     * reused afterwards.
     */
    public ApiService apiService;

    // Static accessors used by the bridge and listener classes (app.ui.listener).
    public static JsObjectBean parseWebDataFromJson(MainMaxusWebActivity activity, String data) { return activity.dataFromJson(data); }
    public static JsObjectYlDriverBean parseDriverDataFromJson(MainMaxusWebActivity activity, String data) { return activity.driverDataFromJson(data); }
    public static void sendJs(MainMaxusWebActivity activity, String data) { activity.callJS(data); }
    public static void sendDriverJs(MainMaxusWebActivity activity, String data) { activity.callJS_YLDriver(data); }
    public static LBSForegService getLbsService(MainMaxusWebActivity activity) { return activity.lbsService; }
    public static void setLbsService(MainMaxusWebActivity activity, LBSForegService value) { activity.lbsService = value; }
    /**
     * Returns the live list, so ids added through it are the ones onEvent answers and clears.
     */
    public static List<Integer> getLoginCallbacks(MainMaxusWebActivity activity) { return activity.loginCallbacks; }
    public static void setLoginCallbacks(MainMaxusWebActivity activity, List<Integer> value) { activity.loginCallbacks = value; }
    public static NetworkReceiver getNetReceiver(MainMaxusWebActivity activity) { return activity.mNetReceiver; }
    public static void setNetReceiver(MainMaxusWebActivity activity, NetworkReceiver value) { activity.mNetReceiver = value; }
    public static AMapLocationClient getLocationClient(MainMaxusWebActivity activity) { return activity.mlocationClient; }
    public static void setLocationClient(MainMaxusWebActivity activity, AMapLocationClient value) { activity.mlocationClient = value; }
    public static List<String> getJsMethods(MainMaxusWebActivity activity) { return activity.jsMethods; }
    public static void setJsMethods(MainMaxusWebActivity activity, List<String> value) { activity.jsMethods = value; }
    public static List<String> getJsMethodsYlDriver(MainMaxusWebActivity activity) { return activity.jsMethods_YLDriver; }
    public static void setJsMethodsYlDriver(MainMaxusWebActivity activity, List<String> value) { activity.jsMethods_YLDriver = value; }
    public static RecyclerViewAdapter<HomeNoticeBean> getNoticeAdapter(MainMaxusWebActivity activity) { return activity.noticeAdapter; }
    public static Handler getHandler(MainMaxusWebActivity activity) { return activity.handler; }
    public static SpeechPlayer getTtsSyntherizer(MainMaxusWebActivity activity) { return activity.ttsSyntherizer; }
    public static void setPicCallback(MainMaxusWebActivity activity, int value) { activity.picCallback = value; }
    public static void setScanCallback(MainMaxusWebActivity activity, int value) { activity.scanCallback = value; }
    public static void setNetWordCallback(MainMaxusWebActivity activity, int value) { activity.netWordCallback = value; }
    public static void setDriverListening(MainMaxusWebActivity activity, boolean value) { activity.driverListening = value; }
    public static void openChoseDialog(MainMaxusWebActivity activity, int limit, boolean crop) { activity.showChoseDialog(limit, crop); }
    public static void requestScanPermission(MainMaxusWebActivity activity) { activity.scanPermission(); }
    public static void requestNativeAddressBook(MainMaxusWebActivity activity, OnNativeAddressBookListener listener) { activity.getNativeAddressBook(listener); }
    public static void invokeGoPlaySystemAlert(MainMaxusWebActivity activity, int playMode) { activity.goPlaySystemAlert(playMode); }
    public static int queryNetworkType(MainMaxusWebActivity activity, Context context) { return activity.toGetNetworkType(context); }
    public static void startLocationListener(MainMaxusWebActivity activity, long interval, int callbackId) { activity.getLocationListener(interval, callbackId); }
    public static void connectSocketStatic(MainMaxusWebActivity activity, String phone, String terminalId, String orderId, int callbackId) { activity.startJt808Link(phone, terminalId, orderId, callbackId); }
    public static void sendLinkReachabilityStatic(MainMaxusWebActivity activity, int callbackId) { activity.sendLinkReachability(callbackId); }
    /**
     * Starts a pollTasks round with the given bean; each round queues the next one through the
     * handler.
     */
    public static void queryDriverTasksStatic(MainMaxusWebActivity activity, JsObjectYlDriverBean bean) { activity.pollTasks(bean); }
    public static void markNoticesReadStatic(MainMaxusWebActivity activity, List<HomeNoticeBean> notices) { activity.markNoticesRead(notices); }
    public static void fetchHomeNotices(MainMaxusWebActivity activity) { activity.fetchHomeNotices(); }
    public static void runInjectJs(MainMaxusWebActivity activity) { activity.injectJs(); }
    public static void printLog(MainMaxusWebActivity activity, String message) { activity.logPrint(message); }

    @Override
    public void initData() {
        super.initData();
        // The service is both started and bound, so it keeps running after onDestroy unbinds it;
        // the binding goes through an LbsServiceConnection built on this activity.
        Intent intent = new Intent(mContext, LBSForegService.class);
        startService(intent);
        serviceConnection = new LbsServiceConnection(this);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        ttsSyntherizer = new SpeechPlayer(this);

        rvNotice.setItemAnimator(new DefaultItemAnimator());
        rvNotice.setLayoutManager(new LinearLayoutManager(mContext));
        // msgDelayedInit is handled right away, while msgPollTasks waits shortDelayMs (1000 ms).
        handler.sendEmptyMessage(msgDelayedInit);
        handler.sendEmptyMessageDelayed(msgPollTasks, shortDelayMs);
    }

    @Override
    public void initList() {
        super.initList();
        // The two bridge objects become visible to page scripts as appmaxus and appbusiness;
        // testFun then sets up the test log panel.
        webView.addJavascriptInterface(new MaxusJsBridge(this), "appmaxus");
        webView.addJavascriptInterface(new MainWebJsBridge(this), "appbusiness");
        testFun();
    }

    @Override
    public void initView() {
        super.initView();
        // Injection must come before the isAd check below, or the field would still hold its
        // default false.
        ARouter.getInstance().inject(this);
        goRouter(getIntent());
        if (isAd) {
            getMovement();
        }
        // 注册此模块EventBus通知
        EventBus.getDefault().register(this);
        mAppBar.setVisibility(View.GONE);
        // The page client and the "android" analytics bridge are set before loadUrl, so they apply
        // to the first page load.
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.addJavascriptInterface(EventManager.getWebBridge(), "android");
        webView.loadUrl(AppConfig.webAppUrl);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 33 is treated as a scan; its "codedContent"
        // extra is sent to the page only when a scan callback id is set.
        if (resultCode == RESULT_OK && requestCode == 33) {
            //处理扫描结果
            String code = data.getStringExtra("codedContent");
            if (scanCallback != 0) {
                callJS(JsonUtils.toJson(new ResultWeb<>(scanCallback, code)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The page end is tracked on every back press, whether or not the press navigates.
        AnalyticsTracker.onPageEnd(webView.getUrl());
        // Back first walks the WebView history, and leaving takes two presses within 2000 ms.
        // Example: toast at 10,000 ms, then a press at 11,500 ms gives 1,500 ≤ 2000 and exits; a
        // press at 12,500 ms gives 2,500, shows the toast again and restarts the window.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
            lastBackPressedTime = System.currentTimeMillis();
            ToastHelper.show("再按一次退出");
        } else {
            super.onBackPressed();
            // Finishes every activity the application tracks, not only this one.
            BaseApplication.get().finishAllActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onAppExit();
        // This activity is still registered at this point, so its own onEvent also receives the
        // string; it matches no branch and is only logged.
        EventBus.getDefault().post("QuaviZaWebActivityDestroy");
        // The receiver is unregistered only when one was set through setNetReceiver.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
        EventBus.getDefault().unregister(this);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();//销毁定位客户端。
            mlocationClient = null;
        }
        // Cancels pending polls and the delayed init; removeCallbacksAndMessages(null) then drops
        // everything else on the handler, including queued msgPollDriverTasks messages.
        handler.removeMessages(msgPollTasks);
        handler.removeMessages(msgDelayedInit);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles plain string events from EventBus: login state change, login cancel and connectivity
     * change. Any other string is only logged.
     */
    @Subscribe
    public void onEvent(String data) {
        AppLog.logDefault("WebView收到消息通知" + data);
        if (TextUtils.equals(data, "LOGIN_STATE_CHANGE")) {
            // Clearing the cached script makes the next injectJs rebuild it, so its bToken and
            // cToken placeholders pick up the new login.
            injec = null;
            Map<String, String> tokenData = new HashMap<>();
            // Tokens go only to the app's own pages; on any other page the script and the
            // callbacks receive an empty map.
            if (isOwnPage(webView.getUrl())) {
                tokenData.put("bToken", BaseApplication.getCurrentUser().getXyxJwtToken());
                tokenData.put("cToken", BaseApplication.getCurrentUser().getUserJwtToken());
            }
            // Writes the tokens straight into maxusCommonJSB.userInfo.token on the current page,
            // without reloading.
            injectJavascript("maxusCommonJSB.userInfo.token = " + JsonUtils.toJson(tokenData));
            // Every pending login callback gets the same token map; clearing afterwards ensures
            // each id is answered only once.
            if (!ListUtils.isEmpty(loginCallbacks)) {
                for (int i = 0; i < loginCallbacks.size(); i++) {
                    callJS(JsonUtils.toJson(new ResultWeb<>(loginCallbacks.get(i), tokenData)));
                }
                loginCallbacks.clear();
            }
            // After a logout, speech stops and the WebView cache is cleared.
            if (!BaseApplication.getCurrentUser().isLogin()) {
                // 退出登录时，停止播放
                ttsSyntherizer.stop(true);
                // 退出时，清除缓存
                webView.clearCache(true);
            }
        } else if (TextUtils.equals(data, "LOGIN_CANCEL")) {
            if (!ListUtils.isEmpty(loginCallbacks)) {
                for (int i = 0; i < loginCallbacks.size(); i++) {
                    // Pending login callbacks receive code 1 with no data, and the list is emptied
                    // the same way as on a login change.
                    callJS(JsonUtils.toJson(new ResultWeb<>(loginCallbacks.get(i), 1, "取消登录", null)));
                }
                loginCallbacks.clear();
            }
        } else if (TextUtils.equals(data, "CONNECTIVITY_ACTION_CHANGE")) {
            callJS(JsonUtils.toJson(new ResultWeb<>(netWordCallback, toGetNetworkType(mContext))));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera request: if granted, the scanner starts; if denied, code 2 goes to the scan
        // callback and a dialog offers the app settings screen.
        if (requestCode == PermissionUtils.REQUEST_CODE_PERMISSION) {//相机
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//授权成功
                AppRouter.startScan(this);
            } else {
                callJS(JsonUtils.toJson(new ResultWeb<>(scanCallback, 2, "相机权限被拒绝", null)));
                //授权未通过，点击前往设置
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warm_tips)
                        .setMessage("您已经拒绝了获取相机权限，请手动设置")
                        .setPositiveButton("去设置", new AppSettingsDialogClickListener(this)).setNegativeButton("不了", null).show();
            }
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Storage request: if granted, only a toast asks the user to retry the download; if
            // denied, the settings dialog is shown on the application's top activity rather than
            // on this one.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//授权成功
                ToastHelper.show("授权成功，请继续下载");
            } else {
                //授权未通过，点击前往设置
                new AlertDialog.Builder(BaseApplication.get().getTopActivity())
                        .setTitle(R.string.warm_tips)
                        .setMessage("您已经拒绝了读写储存权限，请手动设置")
                        .setPositiveButton("去设置", new StorageAppSettingsClickListener(this)).setNegativeButton("不了", null).show();
            }
        }
    }


    @Override
    public void takeCancel() {//取消
        // A cancelled pick answers the image callback with code 1; a failed pick answers with -1.
        callJS(JsonUtils.toJson(new ResultWeb<>(picCallback, 1, "取消选择", null)));
    }

    @Override
    public void takeFail(TResult result, String msg) {//选择图片失败
        callJS(JsonUtils.toJson(new ResultWeb<>(picCallback, -1, "选择图片失败", null)));
    }

    @Override
    public void takeSuccess(TResult result) {//选择成功
        // Each compressed image is read as Base64 and prefixed as a PNG data URI, in the picker's
        // order; the whole list goes back in a single callback.
        List<String> imgBases = new ArrayList<>(result.imageList.size());
        for (int i = 0; i < result.imageList.size(); i++) {
            imgBases.add("data:image/png;base64," + FileUtils.readFileBase64(result.imageList.get(i).getCompressPath()));
        }
        callJS(JsonUtils.toJson(new ResultWeb<>(picCallback, imgBases)));
    }


    /**
     * JSB中获取解析原生数据
     */
    private JsObjectBean dataFromJson(String data) {
        // Logs the raw bridge payload before parsing it into a JsObjectBean for the bridge
        // classes.
        AppLog.logDefault("H5调用原生--" + data);
        return JsonUtils.fromJson(data, JsObjectBean.class);
    }

    /**
     * JSB中获取解析原生数据
     */
    private JsObjectYlDriverBean driverDataFromJson(String data) {
        // Same as dataFromJson, but for the driver bridge and its JsObjectYlDriverBean.
        AppLog.logDefault("Driver_H5调用原生--" + data);
        return JsonUtils.fromJson(data, JsObjectYlDriverBean.class);
    }

    /**
     * 获取地址位置
     */
    private void getLocationListener(long interval, int callbackId) {
        // When location services are off, a dialog offers the settings screen or, on cancel,
        // reports code 2 to the callback. The dialog does not stop this method: the client below
        // is still created and started.
        if (!LocationUtils.isLocationEnabled(mContext)) {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("请开启您的位置信息")
                    .setPositiveButton("确认", (dialog, which) -> {
                        LocationUtils.openLocationSettings(MainMaxusWebActivity.this);
                    }).setNegativeButton("取消", (dialog, which) -> {
                try {
                    callJS(JsonUtils.toJson(new ResultWeb<>(callbackId, 2, "用户未开启定位权限", null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).show();
        }
        // Any earlier client is stopped and destroyed, so each call replaces the previous location
        // request instead of adding another.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        AMapLocationClient locationClient = new AMapLocationClient(this);
        mlocationClient = locationClient;
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // An interval ≤ 0 asks for a single fix; a positive value such as 5000 asks for a fix
        // every 5000 ms until the client is replaced or destroyed.
        if (interval <= 0) {
            //获取一次定位结果
            mLocationOption.setOnceLocation(true);
        } else {
            //连续定位
            mLocationOption.setOnceLocation(false);
            mLocationOption.setInterval(interval);
        }
        mLocationOption.setOnceLocationLatest(false);
        // Runs for every fix. Error code 0 sends latitude, longitude, accuracy, altitude, speed
        // and bearing (as "course") with code 0. Any other error code sends code 1, the error code
        // and text, and the fix's latitude and longitude.
        mlocationClient.setLocationListener(aMapLocation -> {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("latitude", aMapLocation.getLatitude());
                        map.put("longitude", aMapLocation.getLongitude());
                        map.put("accuracy", aMapLocation.getAccuracy());
                        map.put("altitude", aMapLocation.getAltitude());
                        map.put("speed", aMapLocation.getSpeed());
                        map.put("course", aMapLocation.getBearing());

                        ResultWeb<Map> result = new ResultWeb<>(callbackId, 0, "成功", map);
                        AppLog.logDefault(JsonUtils.toJson(result));
                        callJS(JsonUtils.toJson(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In single-fix mode the client stops and destroys itself after the first
                    // successful fix; failed fixes skip this step.
                    if (interval <= 0) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                    }
                } else {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("latitude", aMapLocation.getLatitude());
                        map.put("longitude", aMapLocation.getLongitude());

                        ResultWeb<Map> result = new ResultWeb<>(callbackId, 1, "定位失败"
                                + "ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo(), map);
                        AppLog.logDefault(JsonUtils.toJson(result));
                        callJS(JsonUtils.toJson(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("AmapError", "ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                }
            }
        });
        // Options are applied after the listener is set and before startLocation, so this request
        // uses high accuracy mode with cached locations allowed.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setLocationCacheEnable(true);
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * 监听jt808返回数据(主线程)
     */
    private void goSocketListener() {
        // Routes JT808 socket actions from the service to a JtSocketActionListener on this
        // activity; it needs a non-null lbsService, which startJt808Link checks before calling.
        lbsService.setSocketActionListener(new JtSocketActionListener(this));
    }


    /**
     * 向WebView注入JavaScript
     *
     * @param script
     */
    private void injectJavascript(String script) {
        // Always runs on the UI thread, so bridge code on other threads can call it. KitKat and
        // later use evaluateJavascript; older versions load a javascript: URL.
        runOnUiThread(() -> {
            if (DeviceUtils.isKitKatOrLater()) {
                webView.evaluateJavascript("javascript:" + script, null);
            } else {
                webView.loadUrl("javascript:" + script);
            }
        });
    }

    /**
     * Injection script with its placeholders filled, cached after the first build; onEvent resets
     * it to null on a login change so the next injectJs rebuilds it.
     */
    public String injec;

    /**
     * 注入js
     */
    private void injectJs() {
        try {
            // Nothing is injected into pages that are not the app's own.
            if (!isOwnPage(webView.getUrl())) {
                return;
            }
            // The asset is read and filled only when no cached text exists; a missing or empty
            // asset skips injection entirely.
            if (TextUtils.isEmpty(injec)) {
                injec = FileUtils.readAsset(mContext, "injectJs.js");
                if (TextUtils.isEmpty(injec)) {
                    return;
                }
                injec = injec.replace("{{appId}}", "" + getApplication().getPackageName());
                injec = injec.replace("{{appVersion}}", "" + DeviceUtils.getVersionCode(mContext));
                injec = injec.replace("{{appName}}", "" + DeviceUtils.getAppLabel(mContext));
                injec = injec.replace("{{appSettingUrl}}", "" + Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                injec = injec.replace("{{isProduct}}", "" + !AppConfig.testEnvironment);
                // browserType becomes 3 when the WebView has no X5 extension and 2 when it has
                // one.
                injec = injec.replace("{{browserType}}", "" + (webView.getX5WebViewExtension() == null ? 3 : 2) + "");
                injec = injec.replace("{{deviceUUID}}", BaseApplication.device_id);
                injec = injec.replace("{{deviceModel}}", DeviceUtils.getBrand() + "-" + DeviceUtils.getModel());
                injec = injec.replace("{{deviceOS}}", "2");
                injec = injec.replace("{{osVersion}}", "" + DeviceUtils.getRelease());
                injec = injec.replace("{{deviceCarrier}}", "" + CarrierUtils.getCarrierName());
                injec = injec.replace("{{canMakeCall}}", "true");// 当前设备能够拨打电话
                injec = injec.replace("{{deviceBatteryPercent}}", "" + DeviceUtils.getBatteryLevel(mContext));// 获取当前手机的电池百分比
                injec = injec.replace("{{isRoot}}", "" + DeviceUtils.isRooted());// 是否越狱或者ROOT
                // The tokens are baked into the cached text, which is why a login change has to
                // clear the cache.
                injec = injec.replace("{{bToken}}", "" + BaseApplication.getCurrentUser().getXyxJwtToken());
                injec = injec.replace("{{cToken}}", "" + BaseApplication.getCurrentUser().getUserJwtToken());// C端token
            }
            injectJavascript(injec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将message输出到UI上
     *
     * @param message
     */
    private void logPrint(final String message) {
        // 只在测试环境中显示测试日志
        if (testJt808Btn.getVisibility() == View.VISIBLE) {
            // testFun makes this button visible only when AppConfig.testEnvironment is set, so in
            // other builds every message is dropped here.
            if (logAdapter != null) {
                // Past 36,000 entries the list is wiped, but only while the test panel is showing;
                // when the panel is hidden the list keeps growing.
                if (logAdapter.getItemCount() > 36000) {
                    if (layoutTest.getVisibility() == View.VISIBLE) {
                        logAdapter.clear();
                        ToastHelper.show("日志已自动清空");
                    }
                }
                // The adapter is touched only on the main thread. There the entry is stamped with
                // the current time and scrolled into view when swTest is checked; other threads
                // post a ThreadLogRunnable carrying their thread name.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Jt808LogBean logBean = new Jt808LogBean(System.currentTimeMillis(), message);
                    logAdapter.add(logBean);
                    if (swTest.isChecked()) {
                        rvTest.scrollToPosition(logAdapter.getItemCount() - 1);
                    }
                } else {
                    String threadName = Thread.currentThread().getName();
                    new Handler(Looper.getMainLooper()).post(new ThreadLogRunnable(this, threadName, message));
                }
            }
        }
    }

    /**
     * 扫一扫权限请求
     */
    private void scanPermission() {
        // There are three paths. With the camera already granted, the scanner opens directly.
        // After an earlier denial, an explanation dialog appears whose accept button goes through
        // CameraPermissionClickListener. Otherwise the system prompt is shown, and its answer
        // arrives in onRequestPermissionsResult.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {//拒绝过了
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warm_tips)
                        .setMessage("为了正常使用,需要获取相机权限，否则应用可能无法正常使用。")
                        .setCancelable(false)
                        .setPositiveButton("好的", new CameraPermissionClickListener(this))
                        .setNegativeButton("残忍拒绝", null)
                        .show();
            } else {//进行权限请求
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        PermissionUtils.REQUEST_CODE_PERMISSION);
            }
        } else {
            AppRouter.startScan(this);
        }
    }

    /**
     * 测试方法初始化
     */
    private void testFun() {
        // The log toggle button appears only in test builds, and the log panel starts hidden
        // either way.
        if (AppConfig.testEnvironment) {
            testJt808Btn.setVisibility(View.VISIBLE);
        }
        layoutTest.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTest.setLayoutManager(manager);
        rvTest.setAdapter(logAdapter);
        testJt808Btn.setOnClickListener(new MainWebToggleListener(this));
        clearBtn.setOnClickListener(v -> logAdapter.clear());
        btnTest.setVisibility(View.GONE);
        btnTest.setOnClickListener(new MainWebNoOpClickListener(this));
    }

    private void speakNewTasks(List<TasksBean> tasks) {
        // Nothing is spoken unless the driver is listening.
        if (!driverListening) {
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {
            // An order is new when its number is absent from tasksByOrderNumber; pollTasks fills
            // the map only after this call, which is what lets new orders be detected at all.
            if (!tasksByOrderNumber.containsKey(tasks.get(i).orderNumber)) {
                // 新增订单开始播报
                TasksBean newTask = tasks.get(i);
                StringBuffer text = new StringBuffer();
                // The spoken text is a type label (planStartTime "0" picks the first one), the
                // cost with its currency unit, and, when there are at least two address entries,
                // the second '|'-separated field of the first and second viaPoint joined by a
                // connector. Example: viaPoints "x|A" and "y|B" add A, the connector, then B; a
                // first viaPoint without '|' adds neither address.
                text.append(TextUtils.equals("0", newTask.planStartTime) ? "实时单" : "预约单");
                text.append(newTask.cost + "元");
                if (!ListUtils.isEmpty(newTask.taskAddressDTOList) && newTask.taskAddressDTOList.size() > 1) {
                    String[] addrs = newTask.taskAddressDTOList.get(0).viaPoint.split("\\|");
                    if (addrs.length > 1) {
                        text.append(addrs[1]);
                        text.append("到");
                        addrs = newTask.taskAddressDTOList.get(1).viaPoint.split("\\|");
                        if (addrs.length > 1) {
                            text.append(addrs[1]);
                        }
                    }
                }
                ttsSyntherizer.enqueue(text.toString(), 2, false);
            }
        }
    }

    /**
     * 获取首页通知列表
     */
    private void fetchHomeNotices() {
        // Only logged-in users fetch notices; the adapter and the API service are created on first
        // use and reused afterwards.
        if (!BaseApplication.getCurrentUser().isLogin()) {
            return;
        }
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeListAdapter(this,
                    this,
                    R.layout.item_home_notice);
            rvNotice.setAdapter(noticeAdapter);
        }
        if (apiService == null) {
            apiService = NetworkClient.get().createService(ApiService.class);
        }
        addDisposable(apiService.getHomeNotices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noticeResult -> {
                    // Status 1 with data inserts the new notices at the top, speaks each non-empty
                    // remark and shows the list; any other response and any error change nothing.
                    if (noticeResult.status == 1 && !ListUtils.isEmpty(noticeResult.data)) {
                        noticeAdapter.addData(0, noticeResult.data);
                        for (int i = 0; i < noticeResult.data.size(); i++) {
                            if (!TextUtils.isEmpty(noticeResult.data.get(i).getRemark())) {
                                ttsSyntherizer.speak(noticeResult.data.get(i).getRemark());
                            }
                        }
                        if (rvNotice.getVisibility() != View.VISIBLE) {
                            rvNotice.setVisibility(View.VISIBLE);
                        }
                    }
                }, t -> {
                }));
    }

    private void markNoticesRead(List<HomeNoticeBean> notices) {
        // Each notice is removed from the adapter as its id is collected; the remaining rows are
        // then refreshed with the tvTime payload, and the list is hidden once empty.
        List<String> messageIds = new ArrayList<>();
        for (int i = 0; i < notices.size(); i++) {
            messageIds.add(notices.get(i).getMessageId());
            noticeAdapter.remove(notices.get(i));
        }
        noticeAdapter.notifyItemRangeChanged(0, noticeAdapter.getAll().size(), R.id.tvTime);
        if (ListUtils.isEmpty(noticeAdapter.getAll())) {
            rvNotice.setVisibility(View.GONE);
        }
        // The collected ids are sent as "messageIds"; the response goes to a
        // HomeNoticeResultConsumer, and errors are dropped.
        Map<String, Object> params = new HashMap<>();
        params.put("messageIds", messageIds);
        if (apiService == null) {
            apiService = NetworkClient.get().createService(ApiService.class);
        }
        addDisposable(apiService.readNotices(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeNoticeResultConsumer(this), t -> {
                }));
    }

    /**
     * 回传JT808链路状态
     */
    private void sendLinkReachability(int callbackId) {
        // enableLocation reflects the fine location permission; keep-alive is true exactly when
        // the service is bound, and uploading mirrors lbsService.isConnect().
        Jt808LinkReachability reachability = new Jt808LinkReachability();
        reachability.setEnableLocation(PermissionUtils.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION));
        if (lbsService == null) {
            reachability.setEnableKeepAlive(false);
            reachability.setUploading(false);
        } else {
            reachability.setEnableKeepAlive(true);
            reachability.setUploading(lbsService.isConnect());
        }
        // The answer goes out through the driver channel, callJS_YLDriver, not callJS.
        callJS_YLDriver(JsonUtils.toJson(new ResultWeb<>(callbackId, reachability)));
    }

    /**
     * 轮询司机订单列表，结束后延时再次轮询
     */
    private void pollTasks(JsObjectYlDriverBean bean) {
        // Requests up to 1000 tasks from start position 1 in a single call.
        Map<String, Object> params = new HashMap<>();
        params.put("start", 1);
        params.put("length", 1000);
        if (apiService == null) {
            apiService = NetworkClient.get().createService(ApiService.class);
        }
        addDisposable(apiService.getTasks(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only code 1 updates state; any other code just schedules the next poll.
                    if (result.code == 1) {
                        // Returning here also skips the rescheduling below, so polling stops while
                        // the driver is not listening, until pollTasks is called again.
                        if (!driverListening) {
                            tasks.clear();
                            return;
                        }
                        List<TasksBean> data = result.data;
                        // The page gets an empty-payload callback only when the list changes: from
                        // non-empty to empty, to a different size, or to a different first order
                        // number. Example: an old list of 3 and a new list of 3 with the same
                        // first order number send nothing, even if later entries differ.
                        if (ListUtils.isEmpty(data)) {
                            if (tasks.size() != 0) {
                                tasks.clear();
                                callJS_YLDriver(JsonUtils.toJson(new ResultWeb<>(bean.callbackId, "")));
                            }
                        } else {
                            // 订单列表有变化时通知H5
                            if (tasks.size() != data.size()) {
                                callJS_YLDriver(JsonUtils.toJson(new ResultWeb<>(bean.callbackId, "")));
                            } else if (!TextUtils.equals(data.get(0).orderNumber, tasks.get(0).orderNumber)) {
                                callJS_YLDriver(JsonUtils.toJson(new ResultWeb<>(bean.callbackId, "")));
                            }
                            // Speech comes before the map update, so order numbers not yet seen
                            // are still detected as new.
                            speakNewTasks(data);
                            for (TasksBean task : data) {
                                tasksByOrderNumber.put(task.orderNumber, task);
                            }
                            // The new list replaces the old one for the next comparison.
                            tasks = data;
                        }
                    }
                    // Both success and failure hand the handler a msgPollDriverTasks message with
                    // the same bean after 10,000 ms, which is how the next round is scheduled.
                    Message message = new Message();
                    message.what = msgPollDriverTasks;
                    message.obj = bean;
                    handler.sendMessageDelayed(message, pollIntervalMs);
                }, throwable -> {
                    Message message = new Message();
                    message.what = msgPollDriverTasks;
                    message.obj = bean;
                    handler.sendMessageDelayed(message, retryIntervalMs);
                }));
    }

    /**
     * 通过前台保活服务连接JT808
     */
    private void startJt808Link(String phone, String terminalId, String orderId, int callbackId) {
        // Without a bound service, the driver callback gets code 1024. Otherwise the service
        // connects with the given phone, terminal and order ids. Its connect listener answers
        // callbackId through a WebCallbackSender, and its socket listener reports to this
        // activity.
        if (lbsService == null) {
            callJS_YLDriver(JsonUtils.toJson(new ResultWeb<>(callbackId, 1024, "前台保活服务未绑定", null)));
        } else {
            lbsService.connect(phone, terminalId, orderId);
            lbsService.setConnectListener(new WebCallbackSender(this, callbackId));
            goSocketListener();
        }
    }
}
