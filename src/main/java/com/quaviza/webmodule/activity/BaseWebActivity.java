/*
 * Hosts a page in an X5 WebView and supplies the native services that page relies on. These are
 * file upload through the camera or gallery, picking a phone contact, playing a notification sound
 * or vibration, downloading an image, routing to other screens, and calling back into page
 * JavaScript. A file request moves through three steps: the chrome client stores the page's
 * callback and sets mIsImage, getPermission checks camera and storage access, and postFile starts
 * the picker. onActivityResult then answers the stored callback and clears the shared fields. A
 * contact request follows the same shape: getNativeAddressBook, then the permission result or the
 * picker result, then one JSON answer to the registered listener.
 */
package com.quaviza.webmodule.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonSyntaxException;
import com.quaviza.cdialog.BaseDialog;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.ui.MovementActivity;
import com.quaviza.common.receiver.DownloadMangerReceiver;
import com.quaviza.common.view.AppBar;
import com.quaviza.webmodule.view.XWebView;
import com.daldario.TakePhotoActivity;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.api.ApiService;
import app.core2.AppConfig;
import app.event.tracking.AnalyticsTracker;
import app.device2.ApkInstaller;
import app.device2.AppLog;
import app.device2.DeviceUtils;
import app.device2.FileTypeUtils;
import app.device2.ImageUtils;
import app.device2.JsonUtils;
import app.device2.LinkChecker;
import app.common.NetworkUtils;
import app.core.common.util.FileChooserUtils;
import app.core.common.util.PathUtils;
import app.device2.PermissionUtils;
import app.device2.ToastHelper;
import app.network.NetworkClient;
import app.router.AppRouter;
import app.dialog.IosDialogBuilder;
import app.dialog.OnDialogClickListener;
import app.core.web.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebActivity extends TakePhotoActivity {
    /**
     * Title bar; initView gives it a close button, and onReceivedTitle keeps its title in step
     * with the page.
     */
    public AppBar mAppBar;

    public ProgressBar progressWeb;
    public XWebView webView;
    /**
     * Test controls are only looked up in initView; nothing else in this class uses them.
     */
    public Button testJt808Btn, btnTest, clearBtn;
    public LinearLayout layoutTest;
    public RecyclerView rvTest, rvNotice;
    public Switch swTest, swLocation;
    /**
     * Request codes that route permission results and activity results back to the right flow;
     * they must stay distinct from each other.
     */
    public final int REQUEST_PERMISSION_ADDRESSBOOK = 10;
    public final int REQUEST_WRITE_EXTERNAL_STORAGE = 16;
    public final int REQUEST_ADDRESSBOOK = 11;
    public final int REQUEST_PERMISSION_FILE = 9;
    /**
     * Request code for both the camera capture and the gallery pick, so onActivityResult must tell
     * the two apart by what comes back.
     */
    public int REQUEST_FILE_PICKER = 101;
    /**
     * Single-file callback used by the legacy openFileChooser entry points; while a request is
     * pending, at most one of this and uploadFiles is set.
     */
    public ValueCallback<Uri> uploadFile;
    /**
     * Multi-file callback from onShowFileChooser; onActivityResult answers it with a one-element
     * array or with null.
     */
    public ValueCallback<Uri[]> uploadFiles;
    public String mMCameraFilePath;//照片的本地路径
    public String mCamerVideoFilePath;//录像的本地路径
    /**
     * Chosen when the page asks for a file; it decides both the capture path postFile creates and
     * whether onActivityResult compresses the result.
     */
    public boolean mIsImage = true;//是否是照片

    @Override
    public int getContentViewResource() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // All views must be found before initWebViewUI and setAppBar run, because both use the
        // fields set here.
        progressWeb = findViewById(R.id.progress_web);
        webView = findViewById(R.id.webView);
        mAppBar = findViewById(R.id.mAppBar);
        testJt808Btn = findViewById(R.id.testJt808Btn);
        clearBtn = findViewById(R.id.clearBtn);
        btnTest = findViewById(R.id.testBtn);
        layoutTest = findViewById(R.id.layoutTest);
        rvTest = findViewById(R.id.rv);
        swTest = findViewById(R.id.sw);
        swLocation = findViewById(R.id.swLocation);
        rvNotice = findViewById(R.id.rvNotice);
        initWebViewUI(mContext);
        setAppBar(mAppBar);
        mAppBar.addCloseButton(v -> finish());
    }

    /**
     * Takes one of two routes. If the intent has an "open_uri" extra, a non-empty value goes to
     * AppRouter and nothing else happens. Otherwise the data URI is read from the given intent, or
     * from the activity's own intent when null is passed, and ARouter navigates to it. When both
     * intents are null, or there is no data URI, nothing happens.
     */
    public void goRouter(Intent intent) {

        if (intent != null && intent.hasExtra("open_uri")) {
            String open_uri = intent.getStringExtra("open_uri");
            if (!TextUtils.isEmpty(open_uri)) {
                AppRouter.open(open_uri);
            }
        } else {
            Uri uri = null;
            if (intent == null && getIntent() != null) {
                uri = getIntent().getData();
            } else if (intent != null) {
                uri = intent.getData();
            }
            AppLog.logWarn("uri:" + uri);
            if (uri != null) {
                AppLog.logWarn("path:" + uri.getPath());
                try {
                    // The empty bundle is sent as "options" so the target screen always finds that
                    // extra.
                    Bundle bundle = new Bundle();
                    // Unknown routes show a toast via onLost; exceptions thrown while building or
                    // navigating show the same toast.
                    ARouter.getInstance().build(uri).withBundle("options", bundle).navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            //跳转完成

                        }

                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            ToastHelper.showToast("路由跳转失败");
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast("路由跳转失败");
                }
            }
        }

    }

    @Override
    public void initList() {

    }

    /**
     * 设置Webview
     *
     * @param context
     */
    private void initWebViewUI(Context context) {
        // Both clients are created per call and reach back into this activity's fields, so they
        // need the views from initView.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window's pixel format is set before the superclass's onCreate runs.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps navigation inside this WebView for links LinkChecker accepts and hands every other
     * link to the system.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            AppLog.logDefault(url);
            if (LinkChecker.isValidLink(url)) {
                view.loadUrl(url); // 通知webview控制处理url跳转
            } else {
                ApkInstaller.openExternalUrl(BaseWebActivity.this, url); // 加载不了的Url，在系统中寻找能打开它的app
            }
            // Returning true for both branches means the WebView never loads the URL on its own;
            // an accepted link loads only through the loadUrl call above.
            return true;
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // webView is set to null in onDestroy, so late progress events after teardown stop
            // here.
            if (webView == null) return;
            if (newProgress == 100)
                progressWeb.setVisibility(View.GONE);
            else {
                if (progressWeb.getVisibility() == View.GONE)
                    progressWeb.setVisibility(View.VISIBLE);
                progressWeb.setProgress(newProgress);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty or null title falls back to a fixed title rather than leaving the bar
            // blank.
            mAppBar.setTitle(TextUtils.isEmpty(title) ? "叫个货车司机版" : title);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String message, JsResult jsResult) {
            // Both buttons confirm the JsResult, so the page's alert call returns whichever one is
            // tapped. Returning true tells the WebView this dialog replaces its own.
            new IosDialogBuilder()
                    .build(BaseWebActivity.this)
                    .setMsg(message)
                    .setOtherButton("确定", (dialog, v) -> jsResult.confirm())
                    .setNegativeButton("取消", (dialog, v) -> jsResult.confirm())
                    .show();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadFiles = filePathCallback;
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
                String[] strings = fileChooserParams.getAcceptTypes();
                for (int i = strings.length - 1; i >= 0; i--) {
                    if (strings[i].contains("video")) {
                        mIsImage = false;
                        break;
                    } else {
                        mIsImage = true;
                    }
                }
            } else {
                mIsImage = true;
            }
            getPermission();
            return true;
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadFile = valueCallback;
            // A null or non-video accept type counts as an image request.
            if (acceptType != null && acceptType.contains("video")) {
                mIsImage = false;
            } else {
                mIsImage = true;
            }
            getPermission();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // An empty accept type makes this path an image request.
            openFileChooser(valueCallback, "");
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // 询问用户后回调，表示是否允许当前站点使用地理位置信息。
            new IosDialogBuilder()
                    .build(BaseWebActivity.this)
                    .setTitle(getString(R.string.warm_tips))
                    .setMsg("“" + origin + "”请求获取您的位置信息")
                    .setCancelable(false)
                    .setOtherButton("允许", (dialog, v) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, v) -> callback.invoke(origin, false, false))
                    .show();
        }

    }

    /**
     * Builds the JSON sent to the page for a contact request. Codes used in this class are 0 for
     * success, -1 for permission denied, -2 for no result data and -3 for an exception while
     * reading. Any non-zero code also adds an error message, and name and phone stay null in those
     * cases.
     */
    private void callbackNativeAddressBook(int code, String userName, String telPhone) {
        Map<String, Object> param = new HashMap<>();
        param.put("name", userName);
        param.put("phone", telPhone);
        param.put("errorCode", code);
        if (code != 0) {
            param.put("errorMessage", "获取联系人信息失败，请检查通讯录权限是否开启");
        }
        // The listener is set only by getNativeAddressBook; until then results are dropped.
        if (onNativeAddressBookListener != null) {
            onNativeAddressBookListener.onNativeAddress(JsonUtils.toJson(param));
        }

    }

    /**
     * Holds the listener for the latest contact request; each new call to getNativeAddressBook
     * replaces it.
     */
    public OnNativeAddressBookListener onNativeAddressBookListener;

    /**
     * Stores the listener first, because both later paths report through it. When permission is
     * missing, the picker is launched from onRequestPermissionsResult; otherwise it is launched
     * here. The result arrives in onActivityResult under REQUEST_ADDRESSBOOK.
     */
    public void getNativeAddressBook(OnNativeAddressBookListener listener) {
        this.onNativeAddressBookListener = listener;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_ADDRESSBOOK);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, REQUEST_ADDRESSBOOK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_PICKER) {
            if (uploadFile != null) {
                File localFile = null;
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                if (result != null) {
                    // A gallery URI is turned into a file path so that images can be compressed
                    // into the cache. If compression gives no file, the original file is sent
                    // instead.
                    String filePath = PathUtils.getPath(this, result);
                    String ext = FileTypeUtils.getFileExtension(filePath);
                    localFile = new File(filePath);
                    if (mIsImage) {
                        File file = ImageUtils.compressToCache(this, ext, localFile);
                        if (file != null) {
                            result = Uri.fromFile(file);
                        } else {
                            result = Uri.fromFile(localFile);
                        }
                        uploadFile.onReceiveValue(result);
                    } else {
                        result = Uri.fromFile(localFile);
                        uploadFile.onReceiveValue(result);
                    }
                } else if ((data != null && data.getData() != null) || resultCode != RESULT_OK) {
                    uploadFile.onReceiveValue(null);
                } else {
                    // Camera capture: the photo is compressed into a new cache file named with the
                    // current millis. If any step throws, localFile still points at the original
                    // photo, which is then sent if it exists.
                    if (mIsImage) {
                        localFile = new File(mMCameraFilePath);
                        File cacheDir = getCacheDir();
                        if (cacheDir.exists()) {
                            try {
                                File f = new File(cacheDir.getAbsolutePath().concat(File.separator).concat(System.currentTimeMillis() + "").concat(".jpg"));
                                f.createNewFile();
                                ImageUtils.compressImage(150 * 8192, localFile, f, Bitmap.CompressFormat.JPEG);
                                localFile = f;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (localFile.exists()) {
                            Uri localUri = Uri.fromFile(localFile);
                            uploadFile.onReceiveValue(localUri);
                        } else {
                            uploadFile.onReceiveValue(null);
                        }
                    } else {
                        localFile = new File(mCamerVideoFilePath);
                        if (localFile.exists()) {
                            Uri localUri = Uri.fromFile(localFile);
                            uploadFile.onReceiveValue(localUri);
                        } else {
                            uploadFile.onReceiveValue(null);
                        }
                    }
                }

            }
            // Same handling as the single-file branch, except each answer is wrapped in a
            // one-element array.
            if (uploadFiles != null) {
                File localFile = null;
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                if (result != null) {
                    String filePath = PathUtils.getPath(this, result);
                    String ext = FileTypeUtils.getFileExtension(filePath);
                    localFile = new File(filePath);
                    if (mIsImage) {
                        File file = ImageUtils.compressToCache(this, ext, localFile);
                        if (file != null) {
                            result = Uri.fromFile(file);
                        } else {
                            result = Uri.fromFile(localFile);
                        }
                        uploadFiles.onReceiveValue(new Uri[]{result});
                    } else {
                        result = Uri.fromFile(localFile);
                        uploadFiles.onReceiveValue(new Uri[]{result});
                    }
                } else if ((data != null && data.getData() != null) || resultCode != RESULT_OK) {
                    uploadFiles.onReceiveValue(null);
                } else {
                    if (mIsImage) {
                        localFile = new File(mMCameraFilePath);
                        File cacheDir = getCacheDir();
                        if (cacheDir.exists()) {
                            try {
                                File f = new File(cacheDir.getAbsolutePath().concat(File.separator).concat(System.currentTimeMillis() + "").concat(".jpg"));
                                f.createNewFile();
                                ImageUtils.compressImage(150 * 8192, localFile, f, Bitmap.CompressFormat.JPEG);
                                localFile = f;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (localFile.exists()) {
                            Uri localUri = Uri.fromFile(localFile);
                            uploadFiles.onReceiveValue(new Uri[]{localUri});
                        } else {
                            uploadFiles.onReceiveValue(null);
                        }
                    } else {
                        localFile = new File(mCamerVideoFilePath);
                        if (localFile.exists()) {
                            Uri localUri = Uri.fromFile(localFile);
                            uploadFiles.onReceiveValue(new Uri[]{localUri});
                        } else {
                            uploadFiles.onReceiveValue(null);
                        }
                    }
                }
            }
            // Clearing both callbacks and both capture paths after every result keeps a later
            // result from reaching a stale callback or reusing an old capture file.
            mMCameraFilePath = null;
            mCamerVideoFilePath = null;
            uploadFiles = null;
            uploadFile = null;
        }
        if (requestCode == REQUEST_ADDRESSBOOK) {
            // The query asks for display name and number. The loop keeps only the last row's
            // values, so for a single picked phone row that row is the answer.
            try {
                if (data != null) {
                    Uri contactData = data.getData();
                    Cursor cursor = null;
                    ContentResolver resolver = getContentResolver();
                    if (contactData != null) {
                        cursor = resolver.query(contactData, new String[]{
                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                                null, null, null);
                    }
                    String userName = null;
                    String userPhoneNumber = null;
                    while (cursor.moveToNext()) {
                        userName = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        userPhoneNumber = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    cursor.close();
                    if (userPhoneNumber != null) {
                        // Dashes become spaces and then all spaces are removed; for example
                        // "138-0000 1111" becomes "13800001111".
                        userPhoneNumber = userPhoneNumber.replaceAll("-", " ").replaceAll(" ", "");
                    }

                    callbackNativeAddressBook(0, userName, userPhoneNumber);
                } else {
                    // data is null when the picker returns nothing, so the page gets -2.
                    callbackNativeAddressBook(-2, null, null);
                }
            } catch (Exception e) {
                // Any failure while querying or reading the cursor is reported as -3 instead of
                // crashing the activity.
                callbackNativeAddressBook(-3, null, null);
            }

        }
    }

    /**
     * Delivers a string to the page's common bridge object on the UI thread. evaluateJavascript is
     * used when the device supports it, and loadUrl of a javascript: URL otherwise.
     */
    public void callJS(String data) {
        runOnUiThread(() -> {
            if (webView == null) return;
            // 转义后再拼入JS单引号字符串
            String arg = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
            if (DeviceUtils.isKitKatOrLater())
                webView.evaluateJavascript("javascript:maxusCommonJSB.callbyNative('" + arg + "')", null);
            else
                webView.loadUrl("javascript:maxusCommonJSB.callbyNative('" + arg + "')");
            AppLog.logDefault("原生回调H5--callbyNative('" + data + "')");
        });

    }

    /**
     * Same as callJS but targets the driver bridge object; the escaping and the version check are
     * the same.
     */
    public void callJS_YLDriver(String data) {
        runOnUiThread(() -> {
            if (webView == null) return;
            // 转义后再拼入JS单引号字符串
            String arg = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
            if (DeviceUtils.isKitKatOrLater())
                webView.evaluateJavascript("javascript:maxusYLDriverJSB.callbyNative('" + arg + "')", null);
            else
                webView.loadUrl("javascript:maxusYLDriverJSB.callbyNative('" + arg + "')");
            AppLog.logDefault("原生回调H5--maxusYLDriverJSB_callbyNative('" + data + "')");
        });

    }

    /**
     * Receives the JSON built in callbackNativeAddressBook, once per contact request.
     */
    public interface OnNativeAddressBookListener {

        void onNativeAddress(String data);

    }

    /**
     * 调起系统铃声或者震动
     *
     * @param playMode 播放模式 1只声音、2只振动、其他振动和声音都播
     */
    public void goPlaySystemAlert(int playMode) {
        // Plays the default notification sound only.
        if (playMode == 1) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } else if (playMode == 2) {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.cancel();
            // Vibrator pattern: wait 180 ms, vibrate 200 ms, wait 180 ms, vibrate 200 ms, about
            // 760 ms in all. A repeat index of -1 plays it once. The cancel before it stops any
            // vibration still running.
            vibrator.vibrate(new long[]{180, 200, 180, 200}, -1);
        } else {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.cancel();
            vibrator.vibrate(new long[]{180, 200, 180, 200}, -1);
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        }
    }


    @Override
    public void onBackPressed() {
        // The analytics page end is recorded on every back press, even when the press only goes
        // back in the page's history.
        AnalyticsTracker.onPageEnd(webView.getUrl());
        // Back walks the WebView history first; the activity closes only when there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        // The download receiver is unregistered and the WebView destroyed. Setting webView to null
        // makes callJS and the progress callback skip any work that arrives afterwards.
        super.onDestroy();
        unregisterDownloadReceiver();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }


    /**
     * 拍照或录像
     */
    public void postFile() {
        // The target file path must exist before the pick intent is built, because the intent and
        // later onActivityResult both use it.
        if (mIsImage) {
            creatFile();
            Intent intent = FileChooserUtils.getPickIntent(mMCameraFilePath,mIsImage);
            startActivityForResult(intent, REQUEST_FILE_PICKER);
        } else {
            createMediaFile();
            Intent intent = FileChooserUtils.getPickIntent(mCamerVideoFilePath,mIsImage);
            startActivityForResult(intent, REQUEST_FILE_PICKER);
        }
    }


    /**
     * 动态获取访问录像的权限
     */
    private void getPermission() {
        // Both camera and read-storage are required before the picker opens. When a rationale is
        // due for the camera, a dialog explains the request first, and its confirm button requests
        // only the camera. Declining answers the pending callback with null, so the page's file
        // input is not left waiting.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                new IosDialogBuilder()
                        .build(this)
                        .setTitle(getString(R.string.warm_tips))
                        .setMsg("为了正常使用,需要获取相机权限，否则应用可能无法正常使用。")
                        .setCancelable(false)
                        .setOtherButton("好的", (dialog, which) -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_FILE))
                        .setNegativeButton("残忍拒绝", new OnDialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                if (uploadFile != null) {
                                    uploadFile.onReceiveValue(null);
                                } else if (uploadFiles != null) {
                                    uploadFiles.onReceiveValue(null);
                                }
                                uploadFile = null;
                                uploadFiles = null;
                            }
                        })
                        .show();

            } else {
                // The result of this request arrives in onRequestPermissionsResult under
                // REQUEST_PERMISSION_FILE.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_FILE);
            }
        } else {
            postFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_FILE) {
            // Only the first grant result decides; in the two-permission request that is the
            // camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                postFile();
            } else {
                // On denial the pending callback is answered with null and both are cleared before
                // the settings prompt is shown.
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                } else if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                }
                uploadFile = null;
                uploadFiles = null;
                new IosDialogBuilder()
                        .build(this)
                        .setTitle(getString(R.string.warm_tips))
                        .setMsg("您已经拒绝了获取相机权限，请手动设置")
                        .setOtherButton("去设置", (dialog, which) -> ApkInstaller.openAppSettings(BaseApplication.get()))
                        .setNegativeButton("不了", null)
                        .show();
            }
        }
        if (requestCode == REQUEST_PERMISSION_ADDRESSBOOK) {
            // A grant launches the same phone-number picker as getNativeAddressBook; a denial
            // sends -1 to the page and then offers the app settings screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_ADDRESSBOOK);
            } else {
                //回调没有权限
                callbackNativeAddressBook(-1, null, null);
                new IosDialogBuilder()
                        .build(this)
                        .setTitle(getString(R.string.warm_tips))
                        .setMsg("您已经拒绝了获取联系人权限，请手动设置")
                        .setOtherButton("去设置", new OnDialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                ApkInstaller.startActivityAction(mContext, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            }
                        })
                        .setNegativeButton("不了", null)
                        .show();
            }

        }

    }

    /**
     * 拍照生成文件
     */
    private void creatFile() {
        // The photo path is DCIM/browser-photos/<current millis>.jpg in public storage. Only the
        // path is made here; the camera app writes the file.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File mCameraFile = new File(file.getAbsolutePath() + File.separator + "browser-photos");
        mCameraFile.mkdirs();
        mMCameraFilePath = mCameraFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 录像生成文件
     */
    private void createMediaFile() {
        // The video path is DCIM/browser-videos/<current millis>.mp4, built the same way as the
        // photo path.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File mCameraFile = new File(file.getAbsolutePath() + File.separator + "browser-videos");
        mCameraFile.mkdirs();
        mCamerVideoFilePath = mCameraFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 下拉保存图片，广播
     */
    public DownloadMangerReceiver mDownloadMangerReceiver;

    /**
     * 保存图片
     *
     * @param filePath
     */
    public void saveThePicture(String filePath) {
        try {
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // filePath is a remote URL. The file is saved as Download/Maxus/<millis>.jpg in
            // public storage, and a notification is shown only when the download completes.
            Uri uri = Uri.parse(filePath);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //设置允许使用的网络类型，这里是移动网络和wifi都可以
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);

            // The saved file is offered to the media scanner so it can appear in gallery apps.
            request.allowScanningByMediaScanner();
            request.setShowRunningNotification(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            //创建目录
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Maxus/" + System.currentTimeMillis() + ".jpg");
            dm.enqueue(request);
            //注册广播
            IntentFilter mIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Any receiver from an earlier download is removed before a new one is registered, so
            // repeated saves never stack receivers.
            unregisterDownloadReceiver();
            mDownloadMangerReceiver = new DownloadMangerReceiver();
            registerReceiver(mDownloadMangerReceiver, mIntentFilter);
        } catch (SecurityException se) {
            se.printStackTrace();
            ToastHelper.showToast("图片下载失败，请打开本地存储权限");
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            ToastHelper.showToast("数据格式异常。");
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast("图片下载失败，请检查开启储存权限");
        }
    }

    //令牌只交给应用自己站点（首页、测试页所在主机）的网页
    public boolean isOwnPage(String pageUrl) {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && (host.equals(Uri.parse(AppConfig.webAppUrl).getHost()) || host.equals(Uri.parse(AppConfig.testPageUrl).getHost()));
    }

    /**
     * 注销上次注册的下载广播；它收到一次广播后已自行注销时无事可做
     */
    private void unregisterDownloadReceiver() {
        if (mDownloadMangerReceiver != null) {
            try {
                // Unregistering a receiver that is no longer registered throws
                // IllegalArgumentException; the field is cleared in either case.
                unregisterReceiver(mDownloadMangerReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mDownloadMangerReceiver = null;
        }
    }

    /**
     * type 2 wifi，1 移动网络，0 无网络，-1 其他
     *
     * @param context
     * @return
     */

    public int toGetNetworkType(Context context) {
        int netWorkType;
        String netWorkState = NetworkUtils.getNetworkType(context);
        // Maps the NetworkUtils label to a number. For example, "wifi" gives 2, and any unlisted
        // label such as "ethernet" falls to -1.
        switch (netWorkState) {
            case "wifi":
                netWorkType = 2;
                break;
            case "mobile":
                netWorkType = 1;
                break;
            case "none":
                netWorkType = 0;
                break;
            default:
                netWorkType = -1;
                break;
        }
        return netWorkType;
    }

    public void getMovement() {
        // Asks the server for a promotion window for this device and opens MovementActivity with
        // its icon and link when the response carries data. The subscription goes to
        // addDisposable, and errors are ignored, so a failed call shows nothing.
        addDisposable(NetworkClient.get().createService(ApiService.class).getActivityWindow(BaseApplication.device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.data != null) {
                        startActivity(new Intent(this, MovementActivity.class).putExtra("iconUrl", result.data.iconUrl).putExtra("linkUrl", result.data.linkUrl));
                    }
                }, t -> {
                }));
    }


}
