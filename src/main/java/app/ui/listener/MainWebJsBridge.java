/*
 * Answers JavaScript calls from the driver web page. Each method takes a JSON string, parses it
 * through the activity into a JsObjectYlDriverBean, and acts on state the activity holds: the
 * location service, the listening flag, the handler, the method list and the console button. It
 * then replies with a ResultWeb keyed by the request's callbackId, through sendDriverJs. Calls
 * arrive on the WebView bridge thread, so anything touching the location service or views is
 * posted with runOnUiThread. Stop, bind and locate answer an error code while the activity has no
 * location service, and startLocationUpload is the call here that asks the activity to connect.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.quaviza.webmodule.bean.JsObjectYlDriverBean;
import com.quaviza.webmodule.bean.ResultWeb;
import com.quaviza.webmodule.jsbridge.WebJsBridge_YLDriver;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.device2.DeviceUtils;
import app.device2.JsonUtils;
import app.device2.ListUtils;

/**
 * WebJs源生交互
 */
public class MainWebJsBridge implements WebJsBridge_YLDriver {
    /**
     * The bridge keeps no state of its own. Everything it reads or changes lives behind this
     * activity's static helpers.
     */
    private final MainMaxusWebActivity activity;

    /**
     * Every reply and every state change goes through this activity, so it must be the one hosting
     * the page that calls in.
     */
    public MainWebJsBridge(MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    /**
     * 提供支持功能列表
     */
    @JavascriptInterface
    @Override
    public void getSupportFunctionNameList(String webViewJs) {
        // Parsed on the bridge thread before posting, so the posted lambda reads the
        // already-parsed bean.
        final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);
        // The method list is built once from the bridge interface's method names and reused. It is
        // rebuilt only while it is empty.
        if (ListUtils.isEmpty(MainMaxusWebActivity.getJsMethodsYlDriver(activity))){
            MainMaxusWebActivity.setJsMethodsYlDriver(activity,DeviceUtils.getClassMethodNames("com.quaviza.webmodule.jsbridge.WebJsBridge_YLDriver"));
        }
        // Only the reply is posted. The method-list check and update above run on the calling
        // bridge thread, not the UI thread.
        activity.runOnUiThread(()->{
            // The reply data is the stored list, which is the freshly built one when it was empty.
            MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb<>(jsObjectBean.callbackId, MainMaxusWebActivity.getJsMethodsYlDriver(activity))));
        });

    }

    /*
     * 连接上报服务器
     */
    @JavascriptInterface
    @Override
    public void startLocationUpload(String webViewJs) {
        // Unlike getSupportFunctionNameList and showSocketConsole, the JSON is parsed inside the
        // posted block, on the UI thread.
        activity.runOnUiThread(()->{
            //解析数据
            final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);
            // The whole parsed request is logged through the activity before the connect call.
            MainMaxusWebActivity.printLog(activity,JsonUtils.toJson(jsObjectBean));
            // Expects param to carry mobile, terminalID and orderNO. The callbackId goes to the
            // connect call, because this method sends no reply itself.
            MainMaxusWebActivity.connectSocketStatic(activity,jsObjectBean.param.mobile, jsObjectBean.param.terminalID, jsObjectBean.param.orderNO, jsObjectBean.callbackId);
        });
    }

    /*
     * 停止位置上报
     */
    @JavascriptInterface
    @Override
    public void stopLocationUpload(String webViewJs) {
        activity.runOnUiThread(()->{
            //解析数据
            final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);
            //1、判断是否已经连接，没有连接不能断开了
            //1.1、判断socket连接服务是否启动
            if (MainMaxusWebActivity.getLbsService(activity) == null) {
                // With no location service, replies 1001 and returns, so stopUpload is only called
                // on an existing service.
                MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb(jsObjectBean.callbackId, 1001, "未开启位置上报", null)));
                return;
            }
            // The service is fetched again rather than held. Success is sent as soon as stopUpload
            // returns, without reading anything back from the service.
            MainMaxusWebActivity.getLbsService(activity).stopUpload();
            //返回成功
            MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb(jsObjectBean.callbackId)));
        });
    }
    /**
     * 监听原生订单列表变化
     */
    @JavascriptInterface
    @Override
    public void listenNativeOrderListChanged(String webViewJs) {
        activity.runOnUiThread(()->{
            // The listening flag is set before parsing and replying. Only stopListenFunction with
            // type "1" clears it.
            MainMaxusWebActivity.setDriverListening(activity,true);
            //解析WEB层传递过来的数据
            final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);
            // The success reply only confirms registration, and it goes out before any poll
            // message is queued.
            MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb<>(jsObjectBean.callbackId)));
            // The parsed bean travels as the message object, so the handler code receives the
            // original request with its callbackId and param.
            MainMaxusWebActivity.getHandler(activity).obtainMessage(activity.msgPollDriverTasks, jsObjectBean).sendToTarget();
        });
    }

    /**
     * 停止监听 功能
     */
    @JavascriptInterface
    @Override
    public void stopListenFunction(String webViewJs){
        activity.runOnUiThread(()->{
            // The raw JSON is logged first. TextUtils.equals below treats a null type as not "1",
            // so such a request leaves listening on.
            Log.d("hhhh", webViewJs);
            //解析WEB层传递过来的数据
            final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);
            // Only type "1" stops listening and removes pending message 17 from the activity
            // handler. Any other type still gets the success reply.
            if (TextUtils.equals("1", jsObjectBean.param.type)) {
                MainMaxusWebActivity.setDriverListening(activity,false);
                // removeMessages with the same what value used in listenNativeOrderListChanged
                // drops poll messages still queued. A message already being handled is not
                // affected.
                MainMaxusWebActivity.getHandler(activity).removeMessages(activity.msgPollDriverTasks);
            }
            MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb<>(jsObjectBean.callbackId)));
        });
    }


    /*
     * 获取当前位置信息
     */
    @JavascriptInterface
    @Override
    public void getLocationFromLBS(String webViewJs) {
        // The missing-service case here replies 1002, while stopLocationUpload and
        // locationBindOrder reply 1001 for the same case.
        activity.runOnUiThread(()->{
            //解析数据
            final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);
            //1、判断位置信息是否已经返回
            //1.1、判断socket连接服务是否启动
            if (MainMaxusWebActivity.getLbsService(activity) == null) {
                // A missing service and a service with no current location both answer 1002.
                MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb<>(jsObjectBean.callbackId, 1002, "未开启位置上报", null)));
                return;
            }
            // Checked only after the service is known to exist, so getCurrentLocation is never
            // called on null.
            if (MainMaxusWebActivity.getLbsService(activity).getCurrentLocation() == null) {
                MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb<>(jsObjectBean.callbackId, 1002, "未开启位置上报", null)));
                return;
            }
            // The success data is the location object as the service returns it, serialized by
            // JsonUtils together with the rest of the ResultWeb.
            MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb<>(jsObjectBean.callbackId, MainMaxusWebActivity.getLbsService(activity).getCurrentLocation())));
        });
    }

    /*
     * 绑定到当前接单,绑定到当前订单
     */
    @JavascriptInterface
    @Override
    public void locationBindOrder(String webViewJs) {
        activity.runOnUiThread(()->{
            //解析数据
            final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);
            //1、判断是否已经连接
            //1.1、判断socket连接服务是否启动
            if (MainMaxusWebActivity.getLbsService(activity) == null) {
                // Binding needs both a running service and a live connection. If either is
                // missing, the reply is 1001 and no order is bound.
                MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb(jsObjectBean.callbackId, 1001, "未开启位置上报", null)));
                return;
            }
            // A service that exists but reports isConnect false still gets 1001, so bindOrder only
            // runs on a connected service.
            if (!MainMaxusWebActivity.getLbsService(activity).isConnect()) {
                MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb(jsObjectBean.callbackId, 1001, "未开启位置上报", null)));
                return;
            }
            //2、绑定订单
            MainMaxusWebActivity.getLbsService(activity).bindOrder(jsObjectBean.param.orderNO);
            //返回成功
            MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb<>(jsObjectBean.callbackId)));
        });
    }

    /*
     *  显示 通信的控制台
     */
    @JavascriptInterface
    @Override
    public void showSocketConsole(String webViewJs) {
        //解析数据
        final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);
        // Parsed before posting, because only the visibility change and the reply need the UI
        // thread.
        activity.runOnUiThread(()->{
            // show false uses GONE, so the button also stops taking layout space.
            activity.testJt808Btn.setVisibility(jsObjectBean.param.show ? View.VISIBLE : View.GONE);
            //返回成功
            MainMaxusWebActivity.sendDriverJs(activity,JsonUtils.toJson(new ResultWeb<>(jsObjectBean.callbackId)));
        });

    }

    /**
     * The activity builds the reply from callbackId. This method sends nothing else.
     */
    @JavascriptInterface
    @Override
    public void linkReachability(String webViewJs) {
        // Parsing here serves only to obtain callbackId. No field of param is read.
        activity.runOnUiThread(()->{
            //解析数据
            final JsObjectYlDriverBean jsObjectBean = MainMaxusWebActivity.parseDriverDataFromJson(activity,webViewJs);

            MainMaxusWebActivity.sendLinkReachabilityStatic(activity,jsObjectBean.callbackId);
        });
    }
}
