/*
 * Callback interface that reports a single boolean reset result through resetDevice.
 */
package com.quaviza.jt808_sdk.sdk.interfaces;

public interface OnResetDeviceList {

    /**
     * 返回是否重启恢复
     */
    void resetDevice(boolean isReset);

}
