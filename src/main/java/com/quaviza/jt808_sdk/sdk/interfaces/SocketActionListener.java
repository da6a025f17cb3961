package com.quaviza.jt808_sdk.sdk.interfaces;

import com.quaviza.jt808_sdk.oksocket.client.sdk.client.ConnectionInfo;

/**
 * description: SocketManager回调接口
 * 当触发以下回调时,调用应用层接口
 * 1.连接成功
 * 2.连接断开
 * 3.连接失败
 * 4.收到消息
 */
public interface SocketActionListener {

    /**
     * Socket连接成功回调
     */
    void onSocketConnectionSuccess(ConnectionInfo connectionInfo);

    /**
     * Socket连接断开
     */
    void onSocketDisconnection(ConnectionInfo connectionInfo, Exception e);

    /**
     * Socket连接失败
     */
    void onSocketConnectionFailed(ConnectionInfo connectionInfo, Exception e);

    /**
     * Socket数据回调
     */
    void onSocketWriteResponse(byte[] data);

    /**
     * Socket读取回复
     */
    void onSocketReadResponse(byte[] data);

    /**
     * 心跳数据发送
     */
    void onPulseSend(byte[] data);

    /**
     * 信息回调
     */
    void onMessage(int type,String message);

}
