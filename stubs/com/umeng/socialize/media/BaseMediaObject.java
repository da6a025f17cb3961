/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: what the share media have in common, and how each puts itself on
 * the ACTION_SEND intent handed to the platform's app.
 */
package com.umeng.socialize.media;

import android.content.Intent;

public abstract class BaseMediaObject {

    protected String title;
    protected String description;
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Sets the type and extras of an ACTION_SEND intent to carry this media. */
    public abstract void fillSendIntent(Intent intent);
}
