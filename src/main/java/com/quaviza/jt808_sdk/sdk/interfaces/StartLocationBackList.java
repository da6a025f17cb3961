/*
 * Callback interface that reports an integer type code with a mobile string.
 */
package com.quaviza.jt808_sdk.sdk.interfaces;

public interface StartLocationBackList {

    /**
     * 定位上传状态回调
     */
    void onBack(int type,String mobile);
}
