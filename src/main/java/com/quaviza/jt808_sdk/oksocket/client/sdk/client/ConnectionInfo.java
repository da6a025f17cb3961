/*
 * Immutable pair of platform host and port that SocketManager passes to listener callbacks to name
 * the endpoint concerned.
 */
package com.quaviza.jt808_sdk.oksocket.client.sdk.client;

/**
 * 连接信息：平台的地址与端口
 */
public final class ConnectionInfo {

    private final String ip;

    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
