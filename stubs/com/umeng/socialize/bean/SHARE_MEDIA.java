/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: the share targets, each with the app activity that takes an
 * ACTION_SEND intent.
 */
package com.umeng.socialize.bean;

import android.content.ComponentName;

/**
 * Only three platforms exist in this stub; the SDK's enum lists many more.
 */
public enum SHARE_MEDIA {

    WEIXIN("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
    WEIXIN_CIRCLE("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
    QQ("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");

    private final String packageName;
    private final String activityName;

    SHARE_MEDIA(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public ComponentName getComponent() {
        return new ComponentName(packageName, activityName);
    }

    /** The name shown for this platform on the share board. */
    public String getName() {
        switch (this) {
            case WEIXIN:
                return PlatformName.WEIXIN;
            case WEIXIN_CIRCLE:
                return PlatformName.WEIXIN_CIRCLE;
            default:
                return PlatformName.QQ;
        }
    }
}
