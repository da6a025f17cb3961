/*
 * Declares the calls a web page can make into native code: pasteboard, app state, user and token,
 * network, location, scanning, contacts, text speech, notifications, pictures, login, browser
 * control and navigation bar settings. Every method takes one String named data and returns void,
 * so no result can come back as a return value.
 */
package com.quaviza.webmodule.jsbridge;

public interface WebJsBridge {

    void openNavigationList(String data);
    void readFromPasteboard(String data);
    void writeToPasteboard(String data);

    void listenAppStateUpdate(String data);
    void getAppState(String data);
    void getUserUUID(String data);
    void getToken(String data);
    void listenNetworkTypeUpdate(String data);
    void getNetworkType(String data);
    void listenLocationUpdate(String data);
    void getLocation(String data);

    void openRouteUrl(String data);
    /**
     * getSupportFunctionNameList and stopListenFunction are declared with the same signatures in
     * WebJsBridge_YLDriver, so one class can implement both interfaces with a single method for
     * each.
     */
    void getSupportFunctionNameList(String data);
    void stopListenFunction(String data);

    void scanCode(String data);
    void selectContact(String data);
    void listenWebViewVisibleStateUpdate(String data);
    void getWebViewVisibleState(String data);


    void openNewBrowser(String data);
    void closeBrowser(String data);
    void pauseTextSpeech(String data);
    void resumeTextSpeech(String data);
    void startTextSpeech(String data);
    void stopTextSpeech(String data);
    void getTextSpeechStatus(String data);
    void setTextSpeechEnable(String data);
    void postNotification(String data);
    void playSystemAlert(String data);
    void getPicsFromAlbum(String data);
    void getPicFromCamera(String data);
    void savePicToAlbum(String data);
    void login(String data);
    void logout(String data);


    void launchMiniProgram(String data);
    void reload(String data);
    void openPicSelectView(String data);
    void openShareView(String data);
    void setNavBarMenuBtnVisibility(String data);
    void initDataOfMenuViewShowedByNavBar(String data);
    void hookNavBarBackBtnAction(String data);
    void hookNavBarMenuBtnAction(String data);
    void initShareData(String data);
    void setNavBarVisibility(String data);
    void setNavBarTitle(String data);
}
