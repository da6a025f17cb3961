/*
 * Hosts a page in the inherited webView and gives it a JavaScript bridge to native features:
 * login, pictures, sharing, location, network state, text-to-speech, clipboard, app bar and
 * navigation. Each bridge method parses its JSON argument with dataFromJson, moves to the UI
 * thread, does the work and answers through callJS with a ResultWeb carrying the page's
 * callbackId. When the answer comes later, the id is kept in a field (picCallback, scanCallback,
 * netWordCallback or loginCallbacks). Activity results, permission results and EventBus String
 * events later read that field and reply. initView must run ARouter injection before goRouter and
 * loadUrl, because both depend on the injected url and isAd.
 */
package com.quaviza.webmodule.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.JsonSyntaxException;
import com.quaviza.cdialog.BaseDialog;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.User;
import com.quaviza.common.receiver.NetworkReceiver;
import com.quaviza.umengshare.model.MiniProgram;
import com.quaviza.umengshare.model.ShareModel;
import com.quaviza.webmodule.bean.JsObjectBean;
import com.quaviza.webmodule.bean.JsObjectYlDriverBean;
import com.quaviza.webmodule.bean.ResultWeb;
import com.quaviza.webmodule.jsbridge.WebJsBridge;
import com.daldario.model.TResult;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.core2.AppConfig;
import app.device2.ApkInstaller;
import app.device2.AppLog;
import app.device2.CarrierUtils;
import app.device2.ClipboardUtils;
import app.device2.DeviceUtils;
import app.device2.JsonUtils;
import app.device2.LinkChecker;
import app.device2.ListUtils;
import app.device2.LocationUtils;
import app.device2.PermissionUtils;
import app.device2.ToastHelper;
import app.dialog.IosDialogBuilder;
import app.dialog.OnDialogClickListener;
import app.event.tracking.EventManager;
import app.fileutil.FileUtils;
import app.router.AppRouter;
import app.share.MiniProgramLauncher;
import app.share.ShareHelper;
import com.app.web.R;
import app.web.log.LogAdapter;
import speech.tts.PlayState;
import speech.tts.SpeechPlayer;

import app.event.tracking.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/web/maxus")
public class QuaviZaWebActivity extends BaseWebActivity {

    /**
     * Set by the generated injector from the "web_url" extra; when it is empty, initView loads
     * AppConfig.webAppUrl instead.
     */
    @Autowired(name = "web_url")
    public String url;
    /**
     * Set from the "ad" extra; the injector keeps the current value (false unless set earlier)
     * when the extra is absent, and true makes initView call getMovement.
     */
    @Autowired(name = "ad")
    public boolean isAd;
    /**
     * Cached text of the injectJs.js asset with its placeholders filled in. injectJs builds it on
     * first use and reuses it on every later resource load. onEvent resets it to null on a login
     * change so the next build picks up fresh tokens.
     */
    public String injec;
    /**
     * Callback id of the latest picture request. getPicFromCamera, openPicSelectView and
     * getPicsFromAlbum all overwrite it, so only the most recent request is answered by
     * takeSuccess, takeFail or takeCancel.
     */
    public int picCallback;
    /**
     * Callback id of the latest scanCode call. onActivityResult sends the scan text only while
     * this is non-zero, and a camera permission denial answers it with code 2.
     */
    public int scanCallback;
    /**
     * Callback id given by listenNetworkTypeUpdate; every CONNECTIVITY_ACTION_CHANGE event reports
     * the current network type to it, and it stays 0 if no page ever asked.
     */
    public int netWordCallback;
    /**
     * Callback ids of login requests still waiting for an outcome. The list is created on the
     * first login call and answered and cleared as a batch in onEvent.
     */
    public List<Integer> loginCallbacks;
    public SpeechPlayer ttsSyntherizer;
    /**
     * Connectivity receiver registered by listenNetworkTypeUpdate. It is unregistered when a new
     * listener replaces it, when stopListenFunction type 1 runs, or in onDestroy.
     */
    public NetworkReceiver mNetReceiver;
    /**
     * The one continuous location client. One-shot requests build their own client and never store
     * it here, so stopping or destroying this field leaves them untouched.
     */
    public AMapLocationClient mlocationClient;
    /**
     * Method names reported by getSupportFunctionNameList, filled on first request and then
     * reused.
     */
    public List<String> jsMethods = null;
    public List<String> jsMethods_YLDriver = null;
    /**
     * Adapter for the debug log list that testFun attaches to rvTest.
     */
    public LogAdapter logAdapter = new LogAdapter();

    @Override
    public void initData() {
        super.initData();
        // The speech player is created after the base setup; every text-to-speech bridge method
        // and the logout path in onEvent call into it.
        ttsSyntherizer = new SpeechPlayer(this);
    };

    @Override
    public void initList() {
        super.initList();
        // The page calls these @JavascriptInterface methods on a WebView background thread, not
        // the UI thread. For that reason nearly every method posts its view work and its callJS
        // reply with runOnUiThread.
        webView.addJavascriptInterface(new WebJsBridge() {
            @JavascriptInterface
            @Override
            public void login(String data) {
                JsObjectBean param = dataFromJson(data);
                // The id is queued before the login screen opens, so onEvent can answer it on
                // LOGIN_STATE_CHANGE or LOGIN_CANCEL. With keepWebView false, the current user is
                // also logged out and this activity finishes right after login is opened.
                runOnUiThread(() -> {
                    if(loginCallbacks==null){
                        loginCallbacks=new ArrayList<>();
                    }
                    loginCallbacks.add(param.callbackId);
                    AppRouter.navigateToLogin(null, !param.param.keepWebView);
                    if(!param.param.keepWebView) {
                       User.logout(mContext);
                       finish();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void getSupportFunctionNameList(String data) {
                JsObjectBean param = dataFromJson(data);
                // The names come from reflecting over WebJsBridge by class name. They are computed
                // only while the cached list is empty and then reused for every later call.
                if (ListUtils.isEmpty(jsMethods))
                    jsMethods = DeviceUtils.getClassMethodNames("com.quaviza.webmodule.jsbridge.WebJsBridge");
               runOnUiThread(()->callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId, jsMethods))));
            }

            @JavascriptInterface
            @Override
            public void getToken(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(() -> {
                    Map<String, String> map = new HashMap<>();
                    // The user's JWT goes into the map only when isOwnPage accepts the current
                    // URL; any other page receives an empty map under the same callback id.
                    if (isOwnPage(webView.getUrl()))
                        map.put("cToken", BaseApplication.getCurrentUser().getUserJwtToken());
                    callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId, map)));
                });
            }

            @JavascriptInterface
            @Override
            public void getPicFromCamera(String data) {
                JsObjectBean param = dataFromJson(data);
                // The id is stored before the chooser dialog opens, because the picked images
                // arrive later through takeSuccess, takeFail or takeCancel.
                picCallback=param.callbackId;
               runOnUiThread(() -> showChoseDialog(param.param.maxCount,param.param.allowsEditing));

            }

            @JavascriptInterface
            @Override
            public void openShareView(String data) {
                JsObjectBean param = dataFromJson(data);
                // The share fields are copied on the bridge thread and the share runs on the UI
                // thread. Success answers with only the callback id. An error answers with code 1
                // and a cancel with code 2, both carrying the platform name from share_media.
                ShareModel shareModel = new ShareModel();
                shareModel.type = param.param.type;
                shareModel.desc = param.param.desc;
                shareModel.thumbUrl = param.param.thumbUrl;
                shareModel.url = param.param.url;
                runOnUiThread(() -> ShareHelper.share(mActivity, shareModel, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId)));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId,1,share_media.getName(),null)));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId,2,share_media.getName(),null)));
                    }
                }));
            }

            @JavascriptInterface
            @Override
            public void openPicSelectView(String data) {
                JsObjectBean param = dataFromJson(data);
                // This method behaves the same as getPicFromCamera and getPicsFromAlbum. Each one
                // overwrites picCallback and opens the same chooser with the page's maxCount and
                // allowsEditing.
                picCallback=param.callbackId;
                runOnUiThread(() -> showChoseDialog(param.param.maxCount,param.param.allowsEditing));
            }

            @JavascriptInterface
            @Override
            public void savePicToAlbum(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(() -> {
                    // picType 1 is refused at once with a toast and code -2, before any
                    // confirmation dialog is shown.
                    if (param.param.picType==1){
                        ToastHelper.show("暂不支持此格式");
                        callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId,-2,"暂不支持此格式",null)));
                        return ;
                    }
                    // Nothing is saved until the user confirms the dialog; with "取消" the page
                    // receives no answer at all.
                    new IosDialogBuilder().build(QuaviZaWebActivity.this).setTitle("提示").setMsg("是否下载图片").setNegativeButton("取消", null).
                            setOtherButton("确认", new OnDialogClickListener() {
                                @Override
                                public void onClick(BaseDialog baseDialog, View view) {
                                    //先检查权限
                                    boolean writeGranted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                            PackageManager.PERMISSION_DENIED;
                                    // Any permission state other than PERMISSION_DENIED counts as
                                    // granted. When permission is missing, the system request
                                    // starts and the page is told code 2 at once. Granting later
                                    // only shows a toast in onRequestPermissionsResult, so the
                                    // page must call savePicToAlbum again.
                                    if (!writeGranted) {
                                        ActivityCompat.requestPermissions(QuaviZaWebActivity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                                        //将返回值传给h5
                                        callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId, 2, "相册写入权限未开启", null)));
                                    } else {
                                        // The catch order gives each failure its own toast. A
                                        // SecurityException and any other exception both report
                                        // code 2, and a JsonSyntaxException reports code -2.
                                        try {
                                            //循环保存Json中的每张图片
                                            List<String> list = param.param.picArray;
                                            // Pictures are saved one by one in picArray order. An
                                            // exception stops the loop, so pictures saved before
                                            // it stay saved while the page gets the error code.
                                            for (int i = 0; i < list.size(); i++) {
                                                saveThePicture(list.get(i));
                                            }
                                            //将返回值传给h5
                                            callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId)));
                                        } catch (SecurityException securityException) {
                                            securityException.printStackTrace();
                                            ToastHelper.show("图片下载失败，请打开本地存储权限");
                                            //将返回值传给h5
                                            callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId, 2, "相册写入权限未开启", null)));
                                        } catch (JsonSyntaxException jsonSyntaxException) {
                                            jsonSyntaxException.printStackTrace();
                                            ToastHelper.show("数据格式异常。");
                                            //将返回值传给h5
                                            callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId, -2, "数据格式异常", null)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastHelper.show("图片下载失败，请检查开启储存权限");
                                            //将返回值传给h5
                                            callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId, 2, "相册写入权限未开启", null)));
                                        }

                                    }

                                }
                            }).show();
                });
            }

            @JavascriptInterface
            @Override
            public void getPicsFromAlbum(String data) {
                JsObjectBean param = dataFromJson(data);
                picCallback=param.callbackId;
                runOnUiThread(() -> showChoseDialog(param.param.maxCount,param.param.allowsEditing));
            }

            @JavascriptInterface
            @Override
            public void closeBrowser(String data) {
                JsObjectBean param = dataFromJson(data);
                finish();
                // finish is called before the reply is posted. The reply still goes through callJS
                // on the UI thread with only the callback id.
                runOnUiThread(() -> callJS(JsonUtils.toJson(new ResultWeb(param.callbackId))));
            }

            @JavascriptInterface
            @Override
            public void listenAppStateUpdate(String data) {}

            @JavascriptInterface
            @Override
            public void getAppState(String data) {
                JsObjectBean param = dataFromJson(data);
                // The answer is 1 while the application's activity stack count is above zero and 2
                // otherwise.
                runOnUiThread(() -> callJS(JsonUtils.toJson(new ResultWeb(param.callbackId, BaseApplication.get().getActivityStackCount() > 0 ? 1 : 2))));
            }

            @JavascriptInterface
            @Override
            public void listenNetworkTypeUpdate(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(() -> {
                    // Only one network listener exists at a time. A new call replaces the stored
                    // callback id and unregisters the old receiver before registering a fresh one
                    // for CONNECTIVITY_ACTION, so it is never registered twice.
                    netWordCallback=param.callbackId;
                    if (mNetReceiver != null)
                        unregisterReceiver(mNetReceiver);
                    mNetReceiver = new NetworkReceiver();
                    IntentFilter mFilter = new IntentFilter();
                    mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(mNetReceiver, mFilter);
                });
            }

            @JavascriptInterface
            @Override
            public void getNetworkType(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(()->{
                    // The type is computed on demand by toGetNetworkType and sent as the result
                    // data.
                    callJS(JsonUtils.toJson(new ResultWeb(param.callbackId, toGetNetworkType(mContext))));
                });
            }

            @JavascriptInterface
            @Override
            public void listenLocationUpdate(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A positive duration makes getLocationListener run continuous updates
                        // every 2000 ms on the shared mlocationClient, replacing any earlier
                        // continuous request.
                        getLocationListener(2000, param.callbackId);
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void getLocation(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any duration at or below zero, here -1000, selects a single fix on a
                        // throwaway client that destroys itself after a successful fix.
                        getLocationListener(-1000, param.callbackId);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void stopListenFunction(String data) {
                runOnUiThread(() -> {
                    JsObjectBean param = dataFromJson(data);
                    // Type 1 stops network listening and type 2 stops continuous location; any
                    // other type changes nothing but is still answered. Each field is set to null
                    // after release so a later stop call or onDestroy skips it.
                    switch (param.param.type) {
                        case 1:
                            if (mNetReceiver != null) {
                                unregisterReceiver(mNetReceiver);
                                mNetReceiver = null;
                            }
                            break;
                        case 2:
                            if (mlocationClient!=null){
                                mlocationClient.stopLocation();
                                mlocationClient.onDestroy();
                                mlocationClient=null;
                            }
                            break;
                    }
                    callJS(JsonUtils.toJson(new ResultWeb(param.callbackId)));
                });

            }

            @JavascriptInterface
            @Override
            public void getWebViewVisibleState(String data) {
                JsObjectBean param = dataFromJson(data);
                // The answer is 1 when the WebView is VISIBLE and 2 for INVISIBLE or GONE.
                runOnUiThread(() -> callJS(JsonUtils.toJson(new ResultWeb(param.callbackId, webView.getVisibility() == View.VISIBLE ? 1 : 2))));
            }

            @JavascriptInterface
            @Override
            public void listenWebViewVisibleStateUpdate(String data) {
            }


            @JavascriptInterface
            @Override
            public void startTextSpeech(String data) {
                runOnUiThread(() -> {
                    JsObjectBean objectBean = dataFromJson(data);
                    // The text and its ordering options go to the speech player, and the int it
                    // returns is sent back as the result code, not as data.
                    int code = ttsSyntherizer.enqueue(objectBean.param.text, objectBean.param.order, objectBean.param.stopAfterSpeechThis);
                    callJS(JsonUtils.toJson(new ResultWeb(objectBean.callbackId, code, null, null)));
                });
            }

            @JavascriptInterface
            @Override
            public void stopTextSpeech(String data) {
                runOnUiThread(() -> {
                    JsObjectBean objectBean = dataFromJson(data);
                    // stop, pause and resume each send the player's int status back as the result
                    // code.
                    int code = ttsSyntherizer.stop(objectBean.param.afterCurrent);
                    callJS(JsonUtils.toJson(new ResultWeb(objectBean.callbackId, code, null, null)));
                });
            }

            @JavascriptInterface
            @Override
            public void pauseTextSpeech(String data) {
                runOnUiThread(() -> {
                    JsObjectBean objectBean = dataFromJson(data);
                    int code = ttsSyntherizer.pause(objectBean.param.afterCurrent);
                    callJS(JsonUtils.toJson(new ResultWeb(objectBean.callbackId, code, null, null)));
                });
            }

            @JavascriptInterface
            @Override
            public void resumeTextSpeech(String data) {
                runOnUiThread(() -> {
                    JsObjectBean objectBean = dataFromJson(data);
                    int code = ttsSyntherizer.resume();
                    callJS(JsonUtils.toJson(new ResultWeb(objectBean.callbackId, code, null, null)));
                });
            }

            @JavascriptInterface
            @Override
            public void getTextSpeechStatus(String data) {
                runOnUiThread(() -> {
                    JsObjectBean objectBean = dataFromJson(data);
                    PlayState playState = ttsSyntherizer.currentPlayState();
                    // The play state is sent as the result code (playState.getState()) with no
                    // data.
                    callJS(JsonUtils.toJson(new ResultWeb(objectBean.callbackId, playState.getState(), null, null)));
                });
            }

            @JavascriptInterface
            @Override
            public void setTextSpeechEnable(String data) {
                runOnUiThread(() -> {
                    JsObjectBean objectBean = dataFromJson(data);
                    // Disabling sets the global AppConfig.speechMuted flag and also stops the
                    // player. Enabling only clears the flag and starts nothing.
                    if (objectBean.param.enable) {
                        AppConfig.speechMuted = false;
                    } else {
                        AppConfig.speechMuted = true;
                        ttsSyntherizer.stop(true);
                    }
                    callJS(JsonUtils.toJson(new ResultWeb(objectBean.callbackId)));
                });
            }

            @JavascriptInterface
            @Override
            public void playSystemAlert(String data) {
                runOnUiThread(() -> {
                    JsObjectBean objectBean = dataFromJson(data);
                    goPlaySystemAlert(objectBean.param.type);
                    callJS(JsonUtils.toJson(new ResultWeb(objectBean.callbackId)));
                });
            }

            @JavascriptInterface
            @Override
            public void writeToPasteboard(String data) {
                JsObjectBean objectBean = dataFromJson(data);
               runOnUiThread(() -> {
                   // Any exception from the clipboard copy is caught and reported to the page as
                   // code 1 instead of escaping the UI thread.
                   try {
                       ClipboardUtils.copyText(mContext,objectBean.param.inputStr);
                       callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId)));
                   }catch (Exception e){
                       callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId,1,null,null)));
                   }
            });
            }

            @JavascriptInterface
            @Override
            public void readFromPasteboard(String data) {
                JsObjectBean objectBean = dataFromJson(data);
               // The current clipboard text is returned as the result data.
               runOnUiThread(()->callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId, ClipboardUtils.getClipText(mContext)))));
            }

            @JavascriptInterface
            @Override
            public void postNotification(String data) {
                JsObjectBean objectBean = dataFromJson(data);
                runOnUiThread(()->{
                    // The page-supplied name is posted as a String event on the default EventBus.
                    // This activity's own onEvent receives it too, so a page can trigger the
                    // LOGIN_STATE_CHANGE or LOGIN_CANCEL handling by name.
                    EventBus.getDefault().post(objectBean.param.notiName);
                    callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId)));
                });
            }


            @JavascriptInterface
            @Override
            public void scanCode(String data) {
                JsObjectBean objectBean = dataFromJson(data);
                // The id is stored before the camera permission check. Either the scan text in
                // onActivityResult or a denial in onRequestPermissionsResult answers it.
                scanCallback=objectBean.callbackId;
                //动态获取相机权限
                runOnUiThread(
                     ()->scanPermission()
                );
            }

            @JavascriptInterface
            @Override
            public void getUserUUID(String data) {
            }


            @JavascriptInterface
            @Override
            public void selectContact(String data) {
                JsObjectBean objectBean = dataFromJson(data);
                // The reply is sent from the address book callback, with the chosen address as
                // data.
                runOnUiThread(
                        () -> getNativeAddressBook(address ->
                                callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId, address)))
                        )
                );

            }


            @JavascriptInterface
            @Override
            public void setNavBarVisibility(String data) {
                JsObjectBean objectBean = dataFromJson(data);
                runOnUiThread(
                        () -> {
                            // true shows the app bar and false sets it to GONE, so it no longer
                            // takes layout space.
                            mAppBar.setVisibility(objectBean.param.visibility ? View.VISIBLE : View.GONE);
                            callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId)));
                        }
                );
            }

            @JavascriptInterface
            @Override
            public void hookNavBarBackBtnAction(String data) {

            }

            @JavascriptInterface
            @Override
            public void setNavBarMenuBtnVisibility(String data) {
                JsObjectBean objectBean = dataFromJson(data);
                runOnUiThread(
                        () -> {
                            // The menu button follows the same rule: true makes it VISIBLE and
                            // false makes it GONE.
                            mAppBar.setMenuVisibility(
                                    objectBean.param.visibility ?
                                            View.VISIBLE : View.GONE);
                            callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId)));
                        }
                );
            }


            @JavascriptInterface
            @Override
            public void setNavBarTitle(String data) {
                JsObjectBean objectBean = dataFromJson(data);
                runOnUiThread(
                        () -> {
                            mAppBar.setTitle(objectBean.param.title);
                            callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId)));
                        }
                );
            }

            @JavascriptInterface
            @Override
            public void initDataOfMenuViewShowedByNavBar(String data) {
            }

            @JavascriptInterface
            @Override
            public void hookNavBarMenuBtnAction(String data) {

            }

            @JavascriptInterface
            @Override
            public void initShareData(String data) {
            }

            @JavascriptInterface
            @Override
            public void launchMiniProgram(String data) {
                JsObjectBean objectBean = dataFromJson(data);
                // The mini-program fields are serialized to JSON for MiniProgramLauncher. The page
                // is answered as soon as the launch call returns, without waiting for its outcome.
                MiniProgram miniProgram = new MiniProgram();
                miniProgram.userName = objectBean.param.userName;
                miniProgram.path = objectBean.param.path;
                miniProgram.miniProgramType = objectBean.param.miniProgramType;


                runOnUiThread(()->{
                    MiniProgramLauncher.launchMiniProgram(QuaviZaWebActivity.this, JsonUtils.toJson(miniProgram));
                    callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId)));
                });
            }

            @JavascriptInterface
            @Override
            public void openNavigationList(String data) {
                JsObjectBean objectBean = dataFromJson(data);
                //显示位置地理信息服务
                Bundle bundle = new Bundle();
                // The start and end fields go into a Bundle for the map navigation route. The
                // page's Lati/Longi fields are stored under Lat/Lon keys, and all values are
                // strings.
                bundle.putString("startName", objectBean.param.startName);
                bundle.putString("startLat", objectBean.param.startLati);
                bundle.putString("startLon", objectBean.param.startLongi);

                bundle.putString("endName", objectBean.param.endName);
                bundle.putString("endLat", objectBean.param.endLati);
                bundle.putString("endLon", objectBean.param.endLongi);

                bundle.putString("coordType", objectBean.param.coordType);

                // Only the navigation is posted to the UI thread; the reply below is sent from the
                // calling thread.
                runOnUiThread(() ->AppRouter.navigateWithBundle("/map/navigition", bundle));
                callJS(JsonUtils.toJson(new ResultWeb<>(objectBean.callbackId)));
            }

            @JavascriptInterface
            @Override
            public void openNewBrowser(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(
                        () ->{
                            // The page's url goes to AppRouter.open unchanged, and the reply
                            // follows once open returns.
                            AppRouter.open(param.param.url);
                            callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId)));
                        }
                        );
            }

            @JavascriptInterface
            @Override
            public void openRouteUrl(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(
                        () ->{
                            // openRouteUrl differs from openNewBrowser only in taking routeUrl
                            // from the page.
                            AppRouter.open(param.param.routeUrl);
                            callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId)));
                        }
                );
            }

            @JavascriptInterface
            @Override
            public void logout(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(() -> {
                    // Logs the user out without closing this page; a resulting LOGIN_STATE_CHANGE
                    // event, if one is posted, goes through onEvent.
                    User.logout(mContext);
                    callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId)));
                });
            }

            @JavascriptInterface
            @Override
            public void reload(String data) {
                JsObjectBean param = dataFromJson(data);
                runOnUiThread(() -> {
                    // reload only starts the reload; the reply is sent right after, on the same
                    // UI-thread pass.
                    webView.reload();
                    callJS(JsonUtils.toJson(new ResultWeb<>(param.callbackId)));
                });
            }

        }, "appmaxus");


    }

    @Override
    public void initView() {
        super.initView();
        // Injection must happen first, because goRouter, the isAd check and loadUrl below all read
        // the fields it fills.
        ARouter.getInstance().inject(this);
        goRouter(getIntent());
        if (isAd) {
            getMovement();
        }

        // The activity is registered for String events here and unregistered in onDestroy; onEvent
        // relies on this registration.
        EventBus.getDefault().register(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String url) {
                // onLoadResource fires for every resource on a page, so injection repeats many
                // times. injectJs builds the script only when injec is empty and skips pages that
                // isOwnPage rejects.
                super.onLoadResource(webView, url);
                //在webview加载资源的时候进行js注入
                injectJs();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After each page finishes loading, the event tracker's web bridge records the
                // page's current URL.
                EventManager.getWebBridge().trackPage(view.getUrl());
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is logged and handled here, because the method always returns
                // true. URLs that LinkChecker accepts as web links load in this same WebView; any
                // other URL goes to ApkInstaller.openExternal.
                AppLog.logDefault(url);
                if (LinkChecker.isWebLink(url)) {
                    view.loadUrl(url);
                } else {
                    ApkInstaller.openExternal(QuaviZaWebActivity.this, url);
                }
                return true;
            }

        });
        // A second JavaScript interface exposes the event tracker's web bridge to the page under
        // the name android.
        webView.addJavascriptInterface(EventManager.getWebBridge(), "android");

        // An empty or null injected url falls back to the configured web app URL.
        webView.loadUrl(TextUtils.isEmpty(url) ? AppConfig.webAppUrl : url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描回调
        if (resultCode == Activity.RESULT_OK && requestCode == 0x21) {
            // Only a RESULT_OK result for request code 0x21 gets here. The scan text comes from
            // the codedContent extra and is sent only if scanCallback was set.
            String result = data.getStringExtra("codedContent");
            if (scanCallback != 0)
                callJS(JsonUtils.toJson(new ResultWeb<>(scanCallback, result)));
        }
    }

    //js调用原生
    final JsObjectBean dataFromJson(String data) {         //将传过来的json字符串解析
        // Every bridge method parses through here, so each page call is logged with its raw JSON
        // before it is mapped onto JsObjectBean.
        AppLog.logDefault("H5调用原生--" + data);
        return JsonUtils.fromJson(data, JsObjectBean.class);
    }
    private JsObjectYlDriverBean driverDataFromJson(String data) {         //将传过来的json字符串解析
        AppLog.logDefault("Driver_H5调用原生--" + data);
        return JsonUtils.fromJson(data, JsObjectYlDriverBean.class);
    }

    /**
     * Answers callback with location results. duration > 0 means continuous updates every duration
     * ms on mlocationClient; duration <= 0 means one fix on a local client. When location services
     * are off, a dialog appears instead: confirming opens the location settings, and cancelling
     * answers code 2. In both cases no client is created.
     */
    final void getLocationListener(long duration, int callback) {
        if (!LocationUtils.isLocationEnabled(mContext)) {
            new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage("请开启您的位置信息")
                    .setPositiveButton("确认", (dialog, which) -> LocationUtils.openLocationSettings(this))
                    .setNegativeButton("取消", (dialog, which) -> {
                        try {
                            callJS(JsonUtils.toJson(new ResultWeb<String>(callback, 2, "用户未开启定位权限", null)));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .show();
            return;
        }
        // A new client is always built. In continuous mode any previous shared client is stopped
        // and destroyed before it is replaced, so at most one continuous client runs at a time.
        AMapLocationClient client = new AMapLocationClient(this);
        //持续定位替换上一个持续定位的客户端；单次定位用自己的客户端，定位后自行销毁
        if (duration > 0) {
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            mlocationClient = client;
        }
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // For example, -1000 gives a one-shot request, while 2000 gives repeated fixes with a 2000
        // ms interval.
        if (duration <= 0) {
            //设置定位一次
            mLocationOption.setOnceLocation(true);
        } else {
            mLocationOption.setOnceLocation(false);
            mLocationOption.setInterval(duration);
        }
        mLocationOption.setOnceLocationLatest(false);
        client.setLocationListener(aMapLocation -> {
            if (aMapLocation != null) {
                // Error code 0 means success. The page receives latitude, longitude, accuracy,
                // altitude, speed and the bearing under the key course.
                if (aMapLocation.getErrorCode() == 0) {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("latitude", aMapLocation.getLatitude());
                        map.put("longitude", aMapLocation.getLongitude());
                        map.put("accuracy", aMapLocation.getAccuracy());
                        map.put("altitude", aMapLocation.getAltitude());
                        map.put("speed", aMapLocation.getSpeed());
                        map.put("course", aMapLocation.getBearing());

                        ResultWeb resultWeb = new ResultWeb<Map>(callback, map);
                        AppLog.logDefault(JsonUtils.toJson(resultWeb));
                        callJS(JsonUtils.toJson(resultWeb));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only one-shot clients release themselves here. A continuous client lives
                    // until stopListenFunction, a replacing continuous call or onDestroy.
                    if (duration <= 0) {
                        client.stopLocation();
                        client.onDestroy();
                    }
                } else {
                    // On failure the page gets code 1, with the error code and info in the message
                    // and the result's latitude and longitude as data. The error is also written
                    // to the log.
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("latitude", aMapLocation.getLatitude());
                        map.put("longitude", aMapLocation.getLongitude());
                        //获取失败返回参数
                        ResultWeb resultWeb = new ResultWeb<Map>(callback, 1, "定位失败ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo(), map);
                        AppLog.logDefault(JsonUtils.toJson(resultWeb));
                        callJS(JsonUtils.toJson(resultWeb));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("AmapError", "ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        });
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //开启缓存机制
        mLocationOption.setLocationCacheEnable(true);
        // The listener and all options, including high-accuracy mode and caching, are set before
        // startLocation, so the first fix is delivered to the listener.
        client.setLocationOption(mLocationOption);
        client.startLocation();
    }

    private void injectJs() {
        try {
            // Pages that isOwnPage rejects never receive the script, so device data and tokens
            // stay out of other sites.
            if (!isOwnPage(webView.getUrl())) {
                return;
            }
            // An empty cache triggers a rebuild from the injectJs.js asset; if the asset reads
            // empty, nothing is injected for this resource.
            if (TextUtils.isEmpty(injec)) {
                injec = FileUtils.readAsset(mContext, "injectJs.js");
                if (TextUtils.isEmpty(injec)) {
                    return;
                }
                // Each {{name}} placeholder is replaced with literal text. Prefixing with ""
                // converts numbers, booleans and nulls to strings, so a null token becomes the
                // text null.
                injec = injec.replace("{{appId}}", "" + getApplication().getPackageName());
                injec = injec.replace("{{appVersion}}", "" + DeviceUtils.getVersionCode(mContext));
                injec = injec.replace("{{appName}}", "" + DeviceUtils.getAppLabel(mContext));
                injec = injec.replace("{{appSettingUrl}}", "android.settings.APPLICATION_DETAILS_SETTINGS");
                injec = injec.replace("{{isProduct}}", "" + !AppConfig.testEnvironment);
                // browserType becomes 3 when getX5WebViewExtension returns null and 2 otherwise;
                // deviceOS is always 2 here.
                injec = injec.replace("{{browserType}}", "" + (webView.getX5WebViewExtension() == null ? "3" : "2") + "");
                injec = injec.replace("{{deviceUUID}}", BaseApplication.device_id);
                injec = injec.replace("{{deviceModel}}", "" + DeviceUtils.getBrand() + "-" + DeviceUtils.getModel());
                injec = injec.replace("{{deviceOS}}", "2");
                injec = injec.replace("{{osVersion}}", "" + DeviceUtils.getRelease());
                injec = injec.replace("{{deviceCarrier}}", "" + CarrierUtils.getCarrierName());
                injec = injec.replace("{{canMakeCall}}", "true");
                injec = injec.replace("{{deviceBatteryPercent}}", "" + DeviceUtils.getBatteryLevel(mContext));
                injec = injec.replace("{{isRoot}}", "" + DeviceUtils.isRooted());
                // Both tokens are written into the cached script, which is why onEvent clears
                // injec when the login state changes.
                injec = injec.replace("{{bToken}}", "" + BaseApplication.getCurrentUser().getXyxJwtToken());
                injec = injec.replace("{{cToken}}", "" + BaseApplication.getCurrentUser().getUserJwtToken());
            }
            injectJavascript(injec);
        } catch (Exception e) {
            // Any exception while reading or filling the template is printed and skipped, so a
            // failed injection never breaks resource loading.
            e.printStackTrace();
        }
    }

    private void injectJavascript(String script) {
        // Runs on the UI thread because callers include WebViewClient callbacks and onEvent.
        // KitKat and later use evaluateJavascript with no result callback; older versions load a
        // javascript: URL.
        runOnUiThread(() -> {
            if (DeviceUtils.isKitKatOrLater()) {
                webView.evaluateJavascript("javascript:" + script, null);
            } else {
                webView.loadUrl("javascript:" + script);
            }
        });
    }

    //调试用日志列表，按钮切换其显示
    private void testFun() {
        layoutTest.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTest.setLayoutManager(manager);
        rvTest.setAdapter(logAdapter);
        testJt808Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles only the list; the surrounding test layout stays visible once
                // testFun has shown it.
                rvTest.setVisibility(rvTest.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    //拍照回调
    @Override
    public void takeSuccess(TResult result) {
        // Each compressed image file is read as base64 and prefixed as a PNG data URL. For
        // example, two picked images become a list of two data URL strings, in the original order,
        // sent to picCallback.
        int count = result.imageList.size();
        List<String> images = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String base64String = "data:image/png;base64," + FileUtils.readFileBase64(result.imageList.get(i).getCompressPath());

            images.add(base64String);
        }
        callJS(JsonUtils.toJson(new ResultWeb<>(picCallback, images)));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick answers the pending picture callback with code -1; a cancelled pick
        // answers it with code 1.
        callJS(JsonUtils.toJson(new ResultWeb<String>(picCallback, -1, "选择图片失败", null)));
    }

    @Override
    public void takeCancel() {
        callJS(JsonUtils.toJson(new ResultWeb<String>(picCallback, 1, "取消选择", null)));
    }

    @Override
    public void onBackPressed() {
        // The page-end event is recorded on every back press, even when the press only steps back
        // in WebView history.
        AnalyticsTracker.onPageEnd(webView.getUrl());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // When this is the last activity on the stack, the main screen is opened before
            // finishing, so the app still has a screen after this one closes.
            if (BaseApplication.get().getActivityStackCount() <= 1) {
                AppRouter.openMainWithAd(false);
            }
            super.onBackPressed();
        }

    }

    @Subscribe
    public void onEvent(String event) {
        // Every String event on the default EventBus arrives here, including names that pages post
        // through postNotification.
        AppLog.logDefault("WebView收到消息通知" + event);
        if (TextUtils.equals(event, "LOGIN_STATE_CHANGE")) {
            // Clearing the cached script forces the next injectJs call to rebuild it with the new
            // tokens.
            injec = null;
            Map<String, String> map = new HashMap<>();
            // The new tokens are pushed into the page right away by assigning them to the injected
            // bridge object. A page that isOwnPage rejects gets an empty map.
            if (isOwnPage(webView.getUrl())) {
                map.put("bToken", BaseApplication.getCurrentUser().getXyxJwtToken());
                map.put("cToken", BaseApplication.getCurrentUser().getUserJwtToken());
            }
            injectJavascript("maxusCommonJSB.userInfo.token = " + JsonUtils.toJson(map));
            // Every waiting login callback receives the same token map. The list is then cleared
            // so a later event cannot answer the same ids again.
            if(!ListUtils.isEmpty(loginCallbacks)) {
                for(int i=0;i<loginCallbacks.size();i++){
                    callJS(JsonUtils.toJson(new ResultWeb<>(loginCallbacks.get(i),map)));
                }
                loginCallbacks.clear();
            }
            // After a logout, speech stops and the WebView cache is cleared, including disk files.
            if (!BaseApplication.getCurrentUser().isLogin()) {
                ttsSyntherizer.stop(true);
                webView.clearCache(true);
            }
        } else if (TextUtils.equals(event, "LOGIN_CANCEL")) {
            // A cancelled login answers every waiting callback with code 1 and clears the list.
            if(!ListUtils.isEmpty(loginCallbacks)) {
                for(int i=0;i<loginCallbacks.size();i++){
                    callJS(JsonUtils.toJson(new ResultWeb<>(loginCallbacks.get(i),1,"取消登录",null)));
                }
                loginCallbacks.clear();
            }
        } else if (TextUtils.equals(event, "CONNECTIVITY_ACTION_CHANGE")) {
            // The current network type is computed again and sent to the stored callback; the id
            // is 0 if listenNetworkTypeUpdate was never called.
            callJS(JsonUtils.toJson(new ResultWeb(netWordCallback, toGetNetworkType(mContext))));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics pairs this start with onPagePause in onPause and onPageEnd in onBackPressed,
        // all keyed by the current URL.
        AnalyticsTracker.onPageStart(webView.getUrl());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPagePause(mContext, webView.getUrl());
    }

    /**
     * 扫描二维码
     */
    final void scanPermission() {
        // Starts the scanner at once when the camera permission is held. Otherwise it requests the
        // permission, first showing an explanation dialog when the system says a rationale is due.
        // The outcome continues in onRequestPermissionsResult.
        boolean cameraGranted = PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA);
        if (!cameraGranted) {
            boolean shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (shouldRequest) {
                new AlertDialog.Builder(this).setTitle(R.string.warm_tips)
                        .setMessage("为了正常使用,需要获取相机权限，否则应用可能无法正常使用。")
                        .setCancelable(false)
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(QuaviZaWebActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, PermissionUtils.REQUEST_CODE_PERMISSION);
                            }
                        }).setNegativeButton("残忍拒绝", null).show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        PermissionUtils.REQUEST_CODE_PERMISSION);
            }
        } else {
            AppRouter.startScan(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //扫描二维码
        if (requestCode == PermissionUtils.REQUEST_CODE_PERMISSION) {
            //允许
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Each request asks for one permission, so only the first result is checked. An
                // empty result array, as for an interrupted request, counts as a denial.
                AppRouter.startScan(this);
            } else {
                // A denied camera request answers the pending scan callback with code 2 before the
                // dialog offering the app settings is shown.
                callJS(JsonUtils.toJson(new ResultWeb<>(scanCallback, 2, "相机权限被拒绝", null)));
                new AlertDialog.Builder(this).setTitle(R.string.warm_tips)
                        .setMessage("您已经拒绝了获取相机权限，请手动设置")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApkInstaller.openAppSettings(QuaviZaWebActivity.this);
                            }
                        })
                        .setNegativeButton("不了", null)
                        .show();
            }
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {//保存图片到相册
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granting storage only shows a toast. The earlier savePicToAlbum call was already
                // answered with code 2, so the page has to request the save again.
                ToastHelper.show("授权成功，请继续下载");
            } else {
                // The denial dialog is built on the application's top activity rather than on this
                // one.
                new AlertDialog.Builder(BaseApplication.get().getTopActivity()).setTitle(R.string.warm_tips)
                        .setMessage("您已经拒绝了读写储存权限，请手动设置")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApkInstaller.openAppSettings(QuaviZaWebActivity.this);
                            }
                        })
                        .setNegativeButton("不了", null)
                        .show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.release();
        // The destroy notice is posted while this activity is still registered, so its own onEvent
        // also receives and logs it without acting on it.
        EventBus.getDefault().post("QuaviZaWebActivityDestroy");
        //取消注册广播接收者
        if (mNetReceiver != null)
            unregisterReceiver(mNetReceiver);
        // The connectivity receiver is unregistered just above, only if it is still set;
        // stopListenFunction nulls the field after unregistering, so it is never unregistered
        // twice.
        EventBus.getDefault().unregister(this);
        // Only the continuous client is released here; one-shot clients destroy themselves after a
        // successful fix.
        if(mlocationClient!=null){
            mlocationClient.onDestroy();
            mlocationClient=null;
        }
    }
}
