/*
 * Home notice data, with read access through getters only. closeTime is the one field that has a
 * setter, so it is the only value code can change after the object has been filled.
 */
package com.quaviza.ylhzapp.bean;

/**
 * 首页通知
 */
public class HomeNoticeBean {

    private String messageId;
    private String title;
    private String content;
    private String remark;
    private int closeTime;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }
}
