/*
 * Plain holder for an activity entry's type, icon URL, link URL and title. The fields are public,
 * so the getters and setters are just one of two equal ways to read or write them, with no checks
 * or defaults.
 */
package com.quaviza.common.bean;

public class MovementBean {

    public String activityType;
    public String iconUrl;
    public String linkUrl;
    public String title;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
