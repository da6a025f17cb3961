/*
 * Holds the SDK's shared report state and drives data collection and upload. start initialises the
 * application context, fills SdkState.baseInfo with device, network and cached user fields, adds
 * any cached crash text, arms the upload alarm, registers a lifecycle listener and uploads once.
 * Setters write either AppConfig.config or baseInfo. The user setters also rewrite the record
 * cached under para_sdk_user_info, which the next start reads back. Location and interval settings
 * affect start only if they are set before it.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sydetro.maxus.wx.model.ParaUserModel;

import app.common.AppContext;
import app.device2.CarrierUtils;
import app.device.DeviceInfoHelper;
import app.lifecycle.ActivityMonitor;
import app.lifecycle.AlarmScheduler;
import app.location.LocationHelper;
import app.net.request.support.FileStore;
import app.net.request.support.SdkState;
import app.util.AppConfig;
import app.util.EventListController;

/**
 * 核心管理类
 */
public class CoreManager {
    public static final String TAG = "CoreManager";

    public static CoreManager instance;
    public LocationHelper locationHelper;
    /**
     * Set only by setContext. start and collectDeviceInfo use it for the crash cache and the
     * location helper, while the other methods use AppContext.getContext().
     */
    public Context context;

    public static CoreManager getInstance() {
        if (instance == null) {
            synchronized (CoreManager.class) {
                if (instance == null) {
                    instance = new CoreManager();
                }
            }
        }
        return instance;
    }


    private void flushReports() {
        EventListController.getInstance().upload();
    }


    private void collectDeviceInfo() {
        if (AppConfig.config.isLocation) {
            // The null check makes location start at most once per CoreManager, even if start runs
            // again.
            if (locationHelper == null) {
                locationHelper = LocationHelper.getInstance();
                locationHelper.setContext(context);
                locationHelper.startLocation();
            }
        }
        SdkState.baseInfo.u = DeviceInfoHelper.getInstance().getDeviceId();
        SdkState.baseInfo.mac = DeviceInfoHelper.getInstance().getMac();
        SdkState.baseInfo.ip = DeviceInfoHelper.getInstance().getIP();
        SdkState.baseInfo.cv = DeviceInfoHelper.getInstance().getAppVersion();
        SdkState.baseInfo.osv = DeviceInfoHelper.getInstance().getOsVersion();
        SdkState.baseInfo.ca = CarrierUtils.getCarrierName();
        SdkState.baseInfo.ds = AppConfig.config.channel;
        SdkState.baseInfo.st = String.valueOf(System.currentTimeMillis());
        SdkState.baseInfo.db = DeviceInfoHelper.getInstance().getManufacturer();
        SdkState.baseInfo.dm = DeviceInfoHelper.getInstance().getModel();
        SdkState.baseInfo.l = DeviceInfoHelper.getInstance().getLocale();
        SdkState.baseInfo.dt = DeviceInfoHelper.getInstance().getDeviceType();
        SdkState.baseInfo.sw = DeviceInfoHelper.getInstance().getScreenWidth();
        SdkState.baseInfo.sh = DeviceInfoHelper.getInstance().getScreenHeight();
        SdkState.baseInfo.sn = DeviceInfoHelper.getInstance().getAppName();
        SdkState.baseInfo.r = DeviceInfoHelper.getInstance().getNetworkType().name();
        SdkState.baseInfo.allOpt = DeviceInfoHelper.getInstance().getNetworkInfo();
        SdkState.baseInfo.av = "2.8";
        //再次恢复用户信息
        ParaUserModel userModel = (ParaUserModel) FileStore.loadCacheFile("para_sdk_user_info", AppContext.getContext());
        // With no cached file the user fields stay as they were; cached values that are null or
        // empty become empty strings.
        if (userModel != null) {
            SdkState.baseInfo.user_id = TextUtils.isEmpty(userModel.getUserId()) ? "" : userModel.getUserId();
            SdkState.baseInfo.user_uuid = TextUtils.isEmpty(userModel.getUuid()) ? "" : userModel.getUuid();
            SdkState.baseInfo.openid = TextUtils.isEmpty(userModel.getOpenId()) ? "" : userModel.getOpenId();
            SdkState.baseInfo.mobile = TextUtils.isEmpty(userModel.getMobile()) ? "" : userModel.getMobile();
            SdkState.baseInfo.user_type = TextUtils.isEmpty(userModel.getUser_type()) ? "" : userModel.getUser_type();
        }

    }


    /**
     * 立即上报数据
     */
    public void flushNow() {
        EventListController.getInstance().upload();
    }

    /**
     * 清除当前用户
     */
    public void clearUser() {
        //清除当前用户前上报数据
        EventListController.getInstance().upload();
        // upload has already been called at this point, so it runs while baseInfo still carries
        // the outgoing user's fields. Only after that are they blanked, and null is then saved
        // over the cached user record.
        SdkState.baseInfo.user_id = "";
        SdkState.baseInfo.user_uuid = "";
        SdkState.baseInfo.openid = "";
        SdkState.baseInfo.mobile = "";
        SdkState.baseInfo.user_type = "";
        // 保存数据
        FileStore.saveObject(null, "para_sdk_user_info", AppContext.getContext());
    }

    /**
     * 设置上传间隔
     */
    public void setUploadInterval(int interval) {
        // Clamps to a floor of 30 seconds, so 10 becomes 30, which start turns into a 30000 ms
        // alarm. The new value takes effect only at the next scheduleAlarm, from start or
        // onForeground.
        if (interval < 30) {
            interval = 30;
        }
        AppConfig.config.uploadInterval = interval;
    }

    /**
     * 设置是否采集位置
     */
    public void setLocationEnabled(boolean isLocation) {
        AppConfig.config.isLocation = isLocation;
    }

    public void setLogEnabled(boolean isLogEnable) {
        AppConfig.config.isLogEnable = isLogEnable;
    }

    /**
     * 启动 SDK
     */
    public void start(Application app) {
        // Must come first, because collectDeviceInfo's user restore, the FileStore calls and
        // AlarmScheduler all read AppContext.getContext().
        AppContext.init(app);
        collectDeviceInfo();
        //获取奔溃日志
        String crashData = (String) FileStore.loadCacheFile(SdkState.CRASH_CACHE_FILE,context);
        if (!TextUtils.isEmpty(crashData)) {
            //更新信息
            SdkState.baseInfo.crash = crashData;
        }

        // 启动定时器
        AlarmScheduler.getInstance().scheduleAlarm(AppConfig.config.uploadInterval * 1000);
        // 注册生命周期监听
        ActivityMonitor monitor = new ActivityMonitor();
        // CoreSessionListener re-arms the alarm each time the app returns to the foreground, and
        // uploads and stops the alarm each time it goes to the background.
        ActivityMonitor.SessionListener sessionListener = new CoreSessionListener(this);
        monitor.register(app, sessionListener);
        // Runs one upload at startup; the first alarm fires only one interval later.
        flushReports();
    }

    /**
     * 设置用户信息并保存
     */
    public void setUserInfo(String userId, String uuid, String openId, String mobile) {
        // baseInfo gets empty strings for null or empty arguments, while the cached record below
        // gets the raw arguments. user_type is left as it was in both.
        SdkState.baseInfo.user_id = TextUtils.isEmpty(userId) ? "" : userId;
        SdkState.baseInfo.user_uuid = TextUtils.isEmpty(uuid) ? "" : uuid;
        SdkState.baseInfo.openid = TextUtils.isEmpty(openId) ? "" : openId;
        SdkState.baseInfo.mobile = TextUtils.isEmpty(mobile) ? "" : mobile;
        //重要恢复
        ParaUserModel userModel = (ParaUserModel) FileStore.loadCacheFile("para_sdk_user_info", AppContext.getContext());
        // Loading the record first keeps fields this method does not set, such as user_type, in
        // the saved record.
        if (userModel == null) userModel = new ParaUserModel();
        userModel.setUserId(userId);
        userModel.setMobile(mobile);
        userModel.setOpenId(openId);
        userModel.setUuid(uuid);
        // 保存数据
        FileStore.saveObject(userModel, "para_sdk_user_info", AppContext.getContext());
    }

    //	设置aid
    public void setAid(String aid) {
        AppConfig.config.aid = aid;
    }

    //设置奔溃日志，追加到已有缓存之后
    public void saveCrashLog(String log) {
        // Returns without writing if the application context is not set yet or the log is null or
        // empty.
        if (AppContext.getContext() == null) return;
        if (TextUtils.isEmpty(log)) return;
        String crashData = (String) FileStore.loadCacheFile(SdkState.CRASH_CACHE_FILE,AppContext.getContext());
        if (TextUtils.isEmpty(crashData)) {
            FileStore.saveObject(log, SdkState.CRASH_CACHE_FILE, AppContext.getContext());
        } else {
            // Appends after a separator line: cached A plus log B is saved as A, a newline, eight
            // dashes, then B. start later copies the whole text into baseInfo.crash.
            FileStore.saveObject(crashData + "\n--------" + log, SdkState.CRASH_CACHE_FILE, AppContext.getContext());
        }
    }

    //设置上传数据对象名字
    public void setObjname(String objname) {
        AppConfig.config.objname = objname;
    }

    //设置上传URL
    public void setUploadUrl(String uploadUrl) {
        AppConfig.config.uploadUrl = uploadUrl;
    }
    //设置用户分群

    public void setUserType(String userType) {
        // Follows the same pattern as setUserInfo: an empty string in baseInfo for an empty value,
        // the raw value in the cached record, and the other cached fields kept.
        SdkState.baseInfo.user_type = TextUtils.isEmpty(userType) ? "" : userType;
        //重要恢复
        ParaUserModel userModel = (ParaUserModel) FileStore.loadCacheFile("para_sdk_user_info", AppContext.getContext());
        if (userModel == null) userModel = new ParaUserModel();
        userModel.setUser_type(userType);
        // 保存数据
        FileStore.saveObject(userModel, "para_sdk_user_info", AppContext.getContext());
    }

    public void setChannel(String channel) {
        AppConfig.config.channel = channel;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    //设置密钥
    public void setSecretKey(String secretKey) {
        AppConfig.config.secretKey = secretKey;
    }

}
