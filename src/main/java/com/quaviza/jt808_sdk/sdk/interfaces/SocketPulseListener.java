/*
 * Single-method callback interface that hands raw byte arrays to parse.
 */
package com.quaviza.jt808_sdk.sdk.interfaces;

public interface SocketPulseListener {
    void parse(byte[] originBytes);
}
