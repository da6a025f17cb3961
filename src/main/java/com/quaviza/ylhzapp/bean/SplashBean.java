/*
 * Public mutable fields with Java defaults: null for the strings and 0 for showTime until set.
 */
package com.quaviza.ylhzapp.bean;

/**
 * 开屏广告：图片地址、点击后打开的地址和展示秒数
 */
public class SplashBean {

    public String pic;
    public String action;
    public int showTime;
}
