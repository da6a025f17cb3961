/*
 * Wraps one Activity and can only be made through of; the reference is final and getActivity
 * returns it unchanged.
 */
package com.daldario.model;

import android.app.Activity;

/**
 * 请求权限与启动页面所用的 Activity
 */
public class TContextWrap {

    public final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
