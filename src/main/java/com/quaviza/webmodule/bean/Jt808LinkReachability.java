/*
 * Holder for three link flags: keep-alive, location and uploading. Each is a public field and also
 * has a getter and setter, so both routes read and write the same value.
 */
package com.quaviza.webmodule.bean;

public class Jt808LinkReachability {

    public boolean isEnableKeepAlive() {
        return enableKeepAlive;
    }

    public void setEnableKeepAlive(boolean enableKeepAlive) {
        this.enableKeepAlive = enableKeepAlive;
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    public boolean isUploading() {
        return isUploading;
    }

    /**
     * The setter named setUploading writes the isUploading field.
     */
    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public boolean enableKeepAlive;
    public boolean enableLocation;
    public boolean isUploading;
}
