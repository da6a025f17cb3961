/*
 * Callback interface that receives an OnResetDeviceList object through getResetDevice.
 */
package com.quaviza.jt808_sdk.sdk.interfaces;

public interface OnGetResetDeviceList {

    /**
     * 重启该设备回调
     */
    void getResetDevice(OnResetDeviceList resetDeviceList);


}
