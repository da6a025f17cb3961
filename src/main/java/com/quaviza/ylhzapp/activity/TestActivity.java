/*
 * Developer test screen built on TakePhotoActivity, whose take callbacks only log. Each button
 * handled in onViewClicked starts one feature: web pages, routing, sharing, QR scanning, speech
 * playback, a floating window, or a location service bound through LocationServiceConnection. The
 * scanner (request 10) and the overlay-permission screen (request 19) send their results back
 * through onActivityResult, which also forwards every result to UMShareAPI. The public fields and
 * accessors can be reached by the listener objects, which each receive this activity.
 */
package com.quaviza.ylhzapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaviza.common.zxing.android.CaptureActivity;
import com.quaviza.webmodule.activity.QuaviZaWebActivity;
import com.quaviza.webmodule.activity.WebTestActivity;
import com.quaviza.webmodule.service.LBSForegService;
import com.quaviza.ylhzapp.MainActivity;
import com.quaviza.ylhzapp.R;
import com.daldario.TakePhotoActivity;
import com.daldario.model.TResult;
import com.umeng.socialize.UMShareAPI;
import com.yhao.floatwindow.FloatWindow;

import app.core2.AppConfig;
import app.dialog.BottomDialog;
import app.dialog.IosDialogBuilder;
import app.device2.AppLog;
import app.device2.PermissionUtils;
import app.device2.ToastHelper;
import app.router.AppRouter;
import app.share.ShareHelper;
import app.ui.listener.TestCameraPermissionClickListener;
import app.ui.listener.FloatWindowPermissionClickListener;
import app.ui.listener.LocationServiceConnection;
import app.ui.listener.TestBackgroundClickListener;
import app.ui.listener.TestMenuItemClickListener;
import com.umeng.socialize.media.UMWeb;
import speech.tts.SpeechPlayer;

import java.util.Arrays;

/**
 * 测试页面
 *
 */
public class TestActivity extends TakePhotoActivity {


    @BindView(R.id.testBtn)
    public AppCompatButton testBtn;

    @BindView(R.id.testBtn2)
    public AppCompatButton testBtn2;

    /**
     * Created on the first btScheme tap and reused afterwards; when it is non-null, onDestroy
     * unbinds it.
     */
    public ServiceConnection serviceConnection;
    public LBSForegService lbsForegService;
    public SpeechPlayer ttsSyntherizer;
    public BottomDialog ttsChoiceDialog;

    public SpeechPlayer getTtsSyntherizer() {
        return ttsSyntherizer;
    }

    public void setLbsForegService(LBSForegService lbsForegService) {
        this.lbsForegService = lbsForegService;
    }

    @Override
    public void takeSuccess(TResult result) {
        AppLog.logInfo(result.toString());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        AppLog.logInfo(result.toString()+msg);
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void initData() {
        ttsSyntherizer = new SpeechPlayer(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initList() {
    }

    @Override
    public int getContentViewResource() {
        return R.layout.activity_test;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, so the share SDK can finish flows
        // it started itself before the checks below run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 10 is the CaptureActivity scan started in onViewClicked. Its codedContent extra
        // is shown as a toast and then handed to AppRouter.open. A result without data skips both.
        if (requestCode == 10 && data != null) {
            ToastHelper.showText(data.getStringExtra("codedContent"));
            AppRouter.open(data.getStringExtra("codedContent"));
        } else if(requestCode == floatWindowRequestCode) {
            showFloatWindow();
        }
    }

    /**
     * Request code for returning from the overlay-permission screen; the scanner uses 10, so the
     * two never collide in onActivityResult.
     */
    public final int floatWindowRequestCode = 19;

    /**
     * On API 23 and up the window needs the draw-over-other-apps permission; without it, a dialog
     * hands off to FloatWindowPermissionClickListener. Otherwise the window is built once on the
     * application context, with desktop showing on. It is shown only when hidden, so repeated taps
     * never stack windows.
     */
    private void showFloatWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            new IosDialogBuilder().build(this).setTitle("提示").setMsg("请打开悬浮框权限或\n可在其它应用上层显示")
                    .setOtherButton("确定", new FloatWindowPermissionClickListener(this))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            if (FloatWindow.get() == null) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.winsow_floatwindow_test, null);
                FloatWindow
                        .with(getApplicationContext())
                        .setView(view)
                        .setDesktopShow(true)
                        .build();
                // The click listener is attached only when the view is first inflated; later calls
                // reuse the window that FloatWindow.get returns.
                view.setOnClickListener(new TestBackgroundClickListener(this));
            }
            if (!FloatWindow.get().isShowing()) {
                FloatWindow.get().show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a connection created by btScheme is unbound. The service was also started with
        // startService, so unbinding alone leaves it running.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @OnClick({R.id.testBtn, R.id.testBtn1, R.id.testBtnShare, R.id.testBtnScan,
            R.id.testBtnMain, R.id.testBtn0, R.id.testBtn2, R.id.btWondow, R.id.btKeepService,
            R.id.testBtn3, R.id.testBtn4, R.id.btScheme})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.testBtn:
                showChoseDialog(9, false);
                break;
            case R.id.testBtn0:
                Bundle bundle = new Bundle();
                bundle.putString("web_url", AppConfig.testPageUrl);
                start(QuaviZaWebActivity.class, bundle);
                break;
            case R.id.testBtn1:
                AppRouter.openMainWithAd(true);
                break;
            case R.id.testBtn2:
                start(LoginActivity.class);
                break;
            case R.id.testBtn3:
                AppRouter.routeUri(this, "https://test103.example/jghcsj/test.html#/");
                break;
            case R.id.testBtnMain:
                start(MainActivity.class);
                break;
            case R.id.testBtnShare:
                ShareHelper.shareWeb(this, new UMWeb("https://www.baidu.com"), null);
                break;
            case R.id.testBtnScan:
                // Without the camera permission, the scan is not started: either a rationale
                // dialog or the system prompt appears, and the method returns. A scan starts only
                // on a later tap once the permission is held.
                if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                                .setTitle(R.string.warm_tips)
                                .setMessage("为了正常使用,需要获取相机权限，否则应用可能无法正常使用。")
                                .setCancelable(false)
                                .setPositiveButton("好的", new TestCameraPermissionClickListener(this))
                                .setNegativeButton("残忍拒绝", null);
                        dialog.show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.CAMERA
                        }, PermissionUtils.REQUEST_CODE_PERMISSION);
                    }
                    return;
                }
                Intent intent = new Intent(this, CaptureActivity.class);
                // Request code 10 is what onActivityResult matches to read the scanned text.
                startActivityForResult(intent, 10);
                break;
            case R.id.testBtn4:
                // The TTS menu is built on first use and reused on later taps.
                if (ttsChoiceDialog == null) {
                    ttsChoiceDialog = new BottomDialog().build(this)
                            .setItems(Arrays.asList("开始播放", "暂停播放", "恢复播放", "停止播放", "播报状态", "开启或关闭播报"))
                            .setItemClickListener(new TestMenuItemClickListener(this))
                            .setTitle("TTS");
                }
                ttsChoiceDialog.show();
                break;
            case R.id.btWondow:
                showFloatWindow();
                break;
            case R.id.btKeepService:
                startActivity(new Intent(this, WebTestActivity.class));
                break;
            // The service is both started, so it keeps running on its own, and bound with
            // BIND_AUTO_CREATE, so the connection receives a handle to it.
            case R.id.btScheme:
                // 启动并绑定服务
                Intent mapStartIntent = new Intent();
                mapStartIntent.setClass(mContext, LBSForegService.class);
                startService(mapStartIntent);

                // Keeping one connection object means repeated taps rebind the same connection,
                // and the single unbind in onDestroy releases it.
                if (serviceConnection == null) {
                    serviceConnection = new LocationServiceConnection(this);
                }
                bindService(mapStartIntent, serviceConnection, BIND_AUTO_CREATE);
                break;
            default:
                break;
        }
    }

}
