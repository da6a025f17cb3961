/*
 * Static settings for the analytics upload. EventListController reads uploadUrl, objname, aid and
 * secretKey from config. The nested key classes supply the type labels stored with pages and
 * events.
 */
package app.util;

import com.sydetro.maxus.wx.model.ConfigModel;

/**
 * 埋点 SDK 的配置（不同于 app.core2.AppConfig）
 */
public class AppConfig {

    // CoreManager 写 config，UploadRequest 读 appConfig：两者是同一个对象
    public static ConfigModel config = new ConfigModel();
    /**
     * The two fields share one object only until one of them is reassigned; replacing config later
     * does not update appConfig.
     */
    public static ConfigModel appConfig = config;

    /**
     * 事件类型，写入 t 列
     */
    public static class EventKeys {
        public static String click = "click";
        public static String event = "event";
    }

    /**
     * 页面类型，写入 t 列
     */
    public static class PageKeys {
        public static String HTML5_PAGE = "html5";
        public static String ACTIVITY_PAGE = "activity";
    }
}
