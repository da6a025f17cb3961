/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: what a ShareAction shares.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {

    public BaseMediaObject mMedia;
}
