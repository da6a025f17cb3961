/*
 * Exposes native features to page JavaScript. Each @JavascriptInterface method parses its JSON
 * argument with parseWebDataFromJson into a JsObjectBean and does its work. It answers through
 * sendJs with a ResultWeb carrying the request's callbackId, so the page can match each reply to
 * its call. WebView calls these methods on its own background thread, so view, dialog and reply
 * work is moved onto the UI thread with runOnUiThread. The picture, scan, network and login
 * features only store the callbackId on the activity, which answers later. Location, share,
 * contact and save-picture work goes to helper classes that receive this bridge and the parsed
 * bean.
 */
package app.ui.listener;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;
import com.quaviza.common.receiver.NetworkReceiver;
import com.quaviza.umengshare.model.MiniProgram;
import com.quaviza.umengshare.model.ShareModel;
import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.webmodule.bean.ResultWeb;
import com.quaviza.webmodule.jsbridge.WebJsBridge;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.dialog.IosDialogBuilder;
import app.core2.AppConfig;
import app.device2.ClipboardUtils;
import app.device2.DeviceUtils;
import app.device2.JsonUtils;
import app.device2.ListUtils;
import app.device2.ToastHelper;
import app.router.AppRouter;
import speech.tts.PlayState;
import app.share.MiniProgramLauncher;
import app.share.ShareHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MaxusJsBridge implements WebJsBridge {

    /**
     * Public so that the helper runnables and listeners in this package can reach the activity
     * through the bridge.
     */
    public final MainMaxusWebActivity activity;

    public MaxusJsBridge(MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    @Override
    public void closeBrowser(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.finish();
        activity.runOnUiThread(() -> MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId))));
    }


    @JavascriptInterface
    @Override
    public void getAppState(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // Replies 1 when BaseApplication counts at least one activity on its stack, otherwise 2.
        activity.runOnUiThread(() ->
                MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId,
                        BaseApplication.get().getActivityStackCount() > 0 ? 1 : 2))));
    }


    @JavascriptInterface
    @Override
    public void getLocation(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // Asks for a single fix through SingleLocationRunnable. The reply comes later from the
        // activity's location listener, under this callbackId.
        activity.runOnUiThread(new SingleLocationRunnable(this, bean));
    }


    @JavascriptInterface
    @Override
    public void getNetworkType(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // The reply's data is the value returned by queryNetworkType.
        activity.runOnUiThread(() ->
                MainMaxusWebActivity.sendJs(activity,
                        JsonUtils.toJson(new ResultWeb<>(bean.callbackId, MainMaxusWebActivity.queryNetworkType(activity, activity.mContext)))));
    }


    @JavascriptInterface
    @Override
    public void getPicFromCamera(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // The callback is stored before the dialog opens, so the pictures chosen there can be
        // delivered to this request. getPicFromCamera, getPicsFromAlbum and openPicSelectView all
        // open the same chooser with maxCount and allowsEditing.
        MainMaxusWebActivity.setPicCallback(activity, bean.callbackId);
        activity.runOnUiThread(() -> MainMaxusWebActivity.openChoseDialog(activity, bean.param.maxCount, bean.param.allowsEditing));
    }


    @JavascriptInterface
    @Override
    public void getPicsFromAlbum(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        MainMaxusWebActivity.setPicCallback(activity, bean.callbackId);
        activity.runOnUiThread(() -> MainMaxusWebActivity.openChoseDialog(activity, bean.param.maxCount, bean.param.allowsEditing));
    }


    @JavascriptInterface
    @Override
    public void getSupportFunctionNameList(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // The list of method names is built once, by reflecting on WebJsBridge, and cached on the
        // activity. Later calls reuse it as long as it is not empty.
        if (ListUtils.isEmpty(MainMaxusWebActivity.getJsMethods(activity))) {
            MainMaxusWebActivity.setJsMethods(activity, DeviceUtils.getClassMethodNames("com.quaviza.webmodule.jsbridge.WebJsBridge"));
        }
        activity.runOnUiThread(() -> MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, MainMaxusWebActivity.getJsMethods(activity)))));
    }


    @JavascriptInterface
    @Override
    public void getTextSpeechStatus(final String data) {
        // Parsing happens inside the UI runnable here. The four-argument ResultWeb carries the TTS
        // play state's value, with the last two arguments null.
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            PlayState ttsStatus = MainMaxusWebActivity.getTtsSyntherizer(activity).currentPlayState();
            MainMaxusWebActivity.sendJs(activity,
                    JsonUtils.toJson(new ResultWeb<>(bean.callbackId, ttsStatus.getState(), null, null)));
        });
    }


    @JavascriptInterface
    @Override
    public void getToken(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // Reading webView.getUrl inside the runnable keeps the WebView call on the UI thread.
            // Pages that isOwnPage rejects still get a reply, but with an empty map.
            Map<String, Object> map = new HashMap<>();
            if (activity.isOwnPage(activity.webView.getUrl()))
                map.put("cToken", BaseApplication.getCurrentUser().getUserJwtToken());
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, map)));
        });
    }


    @JavascriptInterface
    @Override
    public void getUserUUID(String data) {

    }


    @JavascriptInterface
    @Override
    public void getWebViewVisibleState(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // Uses the same 1/2 coding as getAppState: 1 for VISIBLE, 2 for INVISIBLE or GONE.
        activity.runOnUiThread(() -> MainMaxusWebActivity.sendJs(activity,
                JsonUtils.toJson(new ResultWeb<>(bean.callbackId, activity.webView.getVisibility() == View.VISIBLE ? 1 : 2))));
    }


    @JavascriptInterface
    @Override
    public void hookNavBarBackBtnAction(String data) {

    }


    @JavascriptInterface
    @Override
    public void hookNavBarMenuBtnAction(String data) {

    }


    @JavascriptInterface
    @Override
    public void initDataOfMenuViewShowedByNavBar(String data) {

    }


    @JavascriptInterface
    @Override
    public void initShareData(String data) {

    }


    @JavascriptInterface
    @Override
    public void launchMiniProgram(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // Copies userName, path and miniProgramType into a MiniProgram, which is passed on as
        // JSON. The reply is sent right after the launch call, not after the mini program returns.
        MiniProgram miniProgram = new MiniProgram();
        miniProgram.userName = bean.param.userName;
        miniProgram.path = bean.param.path;
        miniProgram.miniProgramType = bean.param.miniProgramType;
        activity.runOnUiThread(() -> {
            MiniProgramLauncher.launchMiniProgram(activity, JsonUtils.toJson(miniProgram));
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void listenAppStateUpdate(String data) {

    }


    @JavascriptInterface
    @Override
    public void listenLocationUpdate(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // Starts repeated updates, every 2000 ms, through LocationUpdatesRunnable. Each update is
        // answered under this callbackId until stopListenFunction is called with type 2.
        activity.runOnUiThread(new LocationUpdatesRunnable(this, bean));
    }


    @JavascriptInterface
    @Override
    public void listenNetworkTypeUpdate(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // The callback is stored first, then a new NetworkReceiver for CONNECTIVITY_CHANGE is
            // kept on the activity so that stopListenFunction type 1 can unregister it. No
            // immediate reply is sent.
            MainMaxusWebActivity.setNetWordCallback(activity, bean.callbackId);
            MainMaxusWebActivity.setNetReceiver(activity, new NetworkReceiver());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            activity.registerReceiver(MainMaxusWebActivity.getNetReceiver(activity), intentFilter);
        });
    }


    @JavascriptInterface
    @Override
    public void listenWebViewVisibleStateUpdate(String data) {

    }


    @JavascriptInterface
    @Override
    public void login(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // The list is created on first use, and each request appends its callbackId, so
            // several pending login requests accumulate instead of replacing one another.
            if (MainMaxusWebActivity.getLoginCallbacks(activity) == null) {
                MainMaxusWebActivity.setLoginCallbacks(activity, new ArrayList<>());
            }
            MainMaxusWebActivity.getLoginCallbacks(activity).add(bean.callbackId);
            // When keepWebView is false, navigateToLogin receives true and this page also logs the
            // user out, releases the LBS service and finishes. When it is true, the page stays
            // open. No reply is sent here.
            AppRouter.navigateToLogin(null, !bean.param.keepWebView);
            if (!bean.param.keepWebView) {
                User.logout(activity.mContext);
                if (null != MainMaxusWebActivity.getLbsService(activity)) {
                    MainMaxusWebActivity.getLbsService(activity).release();
                }
                activity.finish();
            }
        });
    }


    @JavascriptInterface
    @Override
    public void logout(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // Clears the session and releases the LBS service if there is one, then sends a plain
            // acknowledgement.
            User.logout(activity.mContext);
            if (null != MainMaxusWebActivity.getLbsService(activity)) {
                MainMaxusWebActivity.getLbsService(activity).release();
            }
            ResultWeb resultWeb = new ResultWeb<>(bean.callbackId);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(resultWeb));
        });
    }


    @JavascriptInterface
    @Override
    public void openNavigationList(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        Bundle params = new Bundle();
        // The bundle keys differ from the JS field names: startLati becomes startLat, startLongi
        // becomes startLon, and the same for the end point.
        params.putString("startName", bean.param.startName);
        params.putString("startLat", bean.param.startLati);
        params.putString("startLon", bean.param.startLongi);
        params.putString("endName", bean.param.endName);
        params.putString("endLat", bean.param.endLati);
        params.putString("endLon", bean.param.endLongi);
        params.putString("coordType", bean.param.coordType);
        activity.runOnUiThread(() -> AppRouter.navigateWithBundle("/map/navigition", params));
        MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
    }


    @JavascriptInterface
    @Override
    public void openNewBrowser(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // Opens param.url through AppRouter.open, while openRouteUrl opens param.routeUrl the
            // same way. Both acknowledge only after the open call.
            AppRouter.open(bean.param.url);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void openPicSelectView(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        MainMaxusWebActivity.setPicCallback(activity, bean.callbackId);
        activity.runOnUiThread(() -> MainMaxusWebActivity.openChoseDialog(activity, bean.param.maxCount, bean.param.allowsEditing));
    }


    @JavascriptInterface
    @Override
    public void openRouteUrl(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            AppRouter.open(bean.param.routeUrl);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void openShareView(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        ShareModel shareModel = new ShareModel();
        // Copies type, desc, thumbUrl and url into a ShareModel. The share result is reported by
        // ShareResultListener, which holds the bean so it can answer under the right callbackId.
        shareModel.type = bean.param.type;
        shareModel.desc = bean.param.desc;
        shareModel.thumbUrl = bean.param.thumbUrl;
        shareModel.url = bean.param.url;
        activity.runOnUiThread(() -> {
            ShareHelper.share(
                    activity.mActivity,
                    shareModel,
                    new ShareResultListener(this, bean));
        });
    }


    @JavascriptInterface
    @Override
    public void pauseTextSpeech(String data) {
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            JsObjectBean.ParamBean param = bean.param;
            // afterCurrent is passed straight to pause, and the synthesizer's int result goes back
            // to the page.
            int result = MainMaxusWebActivity.getTtsSyntherizer(activity).pause(param.afterCurrent);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, result, null, null)));
        });
    }


    @JavascriptInterface
    @Override
    public void playSystemAlert(String data) {
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            MainMaxusWebActivity.invokeGoPlaySystemAlert(activity, bean.param.type);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void postNotification(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // The notiName String itself is posted as the EventBus event, so only subscribers that
            // accept a String receive it.
            EventBus.getDefault().post(bean.param.notiName);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void readFromPasteboard(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> MainMaxusWebActivity.sendJs(activity,
                JsonUtils.toJson(new ResultWeb<>(bean.callbackId, ClipboardUtils.getClipText(activity.mContext)))));
    }


    @JavascriptInterface
    @Override
    public void reload(String data) {
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            // When webView is null, nothing is sent and the page's callback stays unanswered.
            if (null != activity.webView) {
                activity.webView.reload();
                MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
            }
        });
    }


    @JavascriptInterface
    @Override
    public void resumeTextSpeech(String data) {
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            int result = MainMaxusWebActivity.getTtsSyntherizer(activity).resume();
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, result, null, null)));
        });
    }


    @JavascriptInterface
    @Override
    public void savePicToAlbum(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // picType 1 is refused at once with a toast and a reply carrying -2. Otherwise a
            // confirm dialog appears. Only its confirm button, through SavePicConfirmListener,
            // saves and replies; cancel has a null listener and sends nothing.
            if (bean.param.picType == 1) {
                ToastHelper.show("暂不支持此格式");
                MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, -2, "\u6682\u4e0d\u652f\u6301\u6b64\u683c\u5f0f", null)));
                return;
            }
            new IosDialogBuilder().build(activity).setTitle("提示")
                    .setMsg("是否下载图片").setNegativeButton("取消", null).setOtherButton("确认", new SavePicConfirmListener(this, bean))
                    .show();
        });
    }


    @JavascriptInterface
    @Override
    public void scanCode(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // The callback is stored before the permission request, so the activity can answer after
        // permission and scanning finish.
        MainMaxusWebActivity.setScanCallback(activity, bean.callbackId);
        activity.runOnUiThread(() -> MainMaxusWebActivity.requestScanPermission(activity));
    }


    @JavascriptInterface
    @Override
    public void selectContact(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        // AddressBookCallback receives the bridge and bean so it can send the chosen contact under
        // this callbackId.
        activity.runOnUiThread(() -> MainMaxusWebActivity.requestNativeAddressBook(activity, new AddressBookCallback(this, bean)));
    }


    @JavascriptInterface
    @Override
    public void setNavBarMenuBtnVisibility(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // Uses GONE rather than INVISIBLE, so a hidden menu button also gives up its space.
            activity.mAppBar.setMenuVisibility(bean.param.visibility ? View.VISIBLE : View.GONE);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void setNavBarTitle(final String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            activity.mAppBar.setTitle(bean.param.title);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void setNavBarVisibility(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            activity.mAppBar.setVisibility(bean.param.visibility ? View.VISIBLE : View.GONE);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void setTextSpeechEnable(String data) {
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            // Sets the global flag in app.core2.AppConfig. Disabling also stops speech at once
            // with stop(true); enabling starts nothing.
            if (bean.param.enable) {
                AppConfig.speechMuted = false;
            } else {
                AppConfig.speechMuted = true;
                MainMaxusWebActivity.getTtsSyntherizer(activity).stop(true);
            }
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void startTextSpeech(String data) {
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            JsObjectBean.ParamBean param = bean.param;
            // text, order and stopAfterSpeechThis are passed straight to enqueue, and its int
            // result goes back to the page.
            int result = MainMaxusWebActivity.getTtsSyntherizer(activity).enqueue(param.text, param.order, param.stopAfterSpeechThis);
            MainMaxusWebActivity.sendJs(activity,
                    JsonUtils.toJson(new ResultWeb<>(bean.callbackId, result, null, null)));
        });
    }


    @JavascriptInterface
    @Override
    public void stopListenFunction(String data) {
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            // 1 stops the network listener, 2 the location listener
            switch (bean.param.type) {
                default:
                    break;
                case 1:
                    if (null != MainMaxusWebActivity.getNetReceiver(activity)) {
                        // The receiver is unregistered and its reference cleared, so a second type
                        // 1 call finds null and does nothing.
                        activity.unregisterReceiver(MainMaxusWebActivity.getNetReceiver(activity));
                        MainMaxusWebActivity.setNetReceiver(activity, null);
                    }
                    break;
                case 2:
                    if (MainMaxusWebActivity.getLocationClient(activity) != null) {
                        // The client is stopped, then destroyed, then cleared, so a repeated type
                        // 2 call skips this block.
                        MainMaxusWebActivity.getLocationClient(activity).stopLocation();
                        MainMaxusWebActivity.getLocationClient(activity).onDestroy();
                        MainMaxusWebActivity.setLocationClient(activity, null);
                    }
                    break;
            }
            // Sent for every type, including unknown ones, so the page always gets an
            // acknowledgement.
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
        });
    }


    @JavascriptInterface
    @Override
    public void stopTextSpeech(String data) {
        activity.runOnUiThread(() -> {
            JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
            JsObjectBean.ParamBean param = bean.param;
            // afterCurrent is passed straight to stop, and the synthesizer's result goes back to
            // the page.
            int result = MainMaxusWebActivity.getTtsSyntherizer(activity).stop(param.afterCurrent);
            MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, result, null, null)));
        });
    }


    @JavascriptInterface
    @Override
    public void writeToPasteboard(String data) {
        JsObjectBean bean = MainMaxusWebActivity.parseWebDataFromJson(activity, data);
        activity.runOnUiThread(() -> {
            // Each call gets exactly one reply: a plain acknowledgement on success, or a reply
            // carrying 1 if copying throws.
            try {
                ClipboardUtils.copyText(activity.mContext, bean.param.inputStr);
                MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId)));
            } catch (Exception e) {
                MainMaxusWebActivity.sendJs(activity, JsonUtils.toJson(new ResultWeb<>(bean.callbackId, 1, null, null)));
            }
        });
    }
}
