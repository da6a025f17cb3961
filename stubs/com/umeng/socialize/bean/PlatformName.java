/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: the labels the share board shows; the app may assign them.
 */
package com.umeng.socialize.bean;

public class PlatformName {

    public static String WEIXIN = "微信";
    public static String WEIXIN_CIRCLE = "微信朋友圈";
    public static String QQ = "QQ";
}
