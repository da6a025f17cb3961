/*
 * Holds two string constants used as event ids for native tracking.
 */
package app.event.tracking;

/**
 * 原生埋点的事件 id
 */
public class AnalyticsEvents {
    public static final String YL_SJAPP_NATIVE_COMMON_USER_LOGIN_CLICK = "yl_sjapp_native_common_user_login_click";
    public static final String YL_SJAPP_NATIVE_COMMON_USER_VERIFICATION_CLICK = "yl_sjapp_native_common_user_verification_click";
}
