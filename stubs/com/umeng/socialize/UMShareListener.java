/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: the share callback that ShareAction reports to.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    /** The content is about to be handed to the platform's app. */
    void onStart(SHARE_MEDIA platform);

    /** The platform's app took the content. */
    void onResult(SHARE_MEDIA platform);

    /** The content could not be handed over, e.g. the platform's app is not installed. */
    void onError(SHARE_MEDIA platform, Throwable t);

    /**
     * ShareAction never calls this, unlike the SDK, which calls it when the user backs out of a
     * share.
     */
    void onCancel(SHARE_MEDIA platform);
}
