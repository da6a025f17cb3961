/*
 * Holds process-wide settings as mutable static fields, so any code can rewrite them and each
 * reader sees the value current when it reads. Anything that copies a value once, such as a built
 * Retrofit instance given BASE_URL, keeps the old value, so overrides belong before that setup.
 * Besides service addresses, the fields hold platform ids and keys, tracker labels and two runtime
 * flags.
 */
package app.core2;

/**
 * 应用配置：服务地址与第三方平台的 id。
 * BASE_URL、webAppUrl、testPageUrl、iotServerHost/iotServerPort 和 dataRecordUrl 指向本机（127.0.0.1）上的服务，
 * 可在启动前改写，使其指向服务实际监听的端口。
 */
public class AppConfig {

    public static boolean testEnvironment = false;

    /** 后台接口（Retrofit baseUrl），以 / 结尾 */
    public static String BASE_URL = "http://127.0.0.1:18080/";
    /** 首页 H5 地址 */
    public static String webAppUrl = "http://127.0.0.1:18080/h5/index.html";
    /** 测试页（TestActivity）网页按钮打开的 H5 地址 */
    public static String testPageUrl = "http://127.0.0.1:5500/h5.html";

    /** JT808 平台 */
    public static String iotServerHost = "127.0.0.1";
    public static int iotServerPort = 18808;

    /** 厂商推送 */
    public static String miPushAppId = "mipush-app-id";
    public static String miPushAppKey = "mipush-app-key";
    public static String mzPushAppId = "meizu-push-app-id";
    public static String mzPushAppKey = "meizu-push-app-key";

    /** 分享 */
    public static String umengAppKey = "umeng-app-key";
    public static String wechatAppId = "wechat-app-id";
    public static String wechatAppSecret = "wechat-app-secret";
    public static String qqAppId = "qq-app-id";
    public static String qqAppKey = "qq-app-key";

    /** 数据统计 */
    public static String clientSecret = "tracker-client-secret";
    public static String trackerAppKey = "tracker-app-key";
    public static String appChannelCode = "android";
    public static String trackerTag = "app_driver";
    /**
     * A full address, not a path relative to BASE_URL, so moving the service means updating both.
     */
    public static String dataRecordUrl = "http://127.0.0.1:18080/analytics/upload";

    /** 百度语音合成 */
    public static String ttsAppId = "baidu-tts-app-id";
    public static String ttsApiKey = "baidu-tts-api-key";
    public static String ttsSecretKey = "baidu-tts-secret-key";

    /** 为 true 时语音不播报（SpeechPlayer.speak 返回 2） */
    public static boolean speechMuted = false;
    /** 检查更新得到新版本时为 true，否则为 false */
    public static boolean hasNewVersion = false;
}
