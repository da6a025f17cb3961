/*
 * A serializable holder for five user-identifying strings, namely mobile, openId, userId,
 * user_type and uuid. Each has a plain getter and setter. The fields start null and are public, so
 * callers may also read or assign them directly, bypassing the accessors.
 */
package com.sydetro.maxus.wx.model;

import java.io.Serializable;

public class ParaUserModel implements Serializable {
    public String mobile;
    public String openId;
    public String userId;
    public String user_type;
    public String uuid;

    public String getMobile() {
        return mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
