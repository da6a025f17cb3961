/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: the platform keys the app registers.
 */
package com.umeng.socialize;

public class PlatformConfig {

    /** The stand-in shares through the platforms' apps and has no use for the keys. */
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
