/*
 * Declares a second bridge for driver functions covering location upload, order binding, LBS
 * location, reachability, a socket console and order-list listening; each method takes one String.
 */
package com.quaviza.webmodule.jsbridge;

public interface WebJsBridge_YLDriver {
    void getSupportFunctionNameList(String data);
    void stopListenFunction(String data);
    void linkReachability(String data);
    void stopLocationUpload(String data);
    void locationBindOrder(String data);
    void showSocketConsole(String data);
    void listenNativeOrderListChanged(String data);
    void getLocationFromLBS(String data);
    void startLocationUpload(String data);
}
