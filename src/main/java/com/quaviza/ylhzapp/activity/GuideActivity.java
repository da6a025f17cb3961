/*
 * First-run consent screen that shows a sentence with tappable agreement and privacy-policy texts,
 * plus two buttons. Declining opens a bottom dialog. Accepting runs checkAndRequestPermissions.
 * When storage, location and camera are already granted, that method routes straight to the main
 * screen. Otherwise it requests them, possibly after a rationale dialog. When a request with
 * REQUEST_CODE_PERMISSION completes, onRequestPermissionsResult routes to the main screen, records
 * that the agreement was shown, and closes this activity.
 */
package com.quaviza.ylhzapp.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.quaviza.ylhzapp.R;

import app.dialog.BottomAlertDialog;
import app.device2.PermissionUtils;
import app.device2.PrefsUtils;
import app.router.AppRouter;
import app.ui.listener.AgreementSpan;
import app.ui.listener.GuideEmptyClickListener;
import app.ui.listener.GuideExitClickListener;
import app.ui.listener.PrivacyPolicySpan;

/**
 * 权限请求页面
 *
 */
public class GuideActivity extends AppCompatActivity {

    // 文字提示
    public TextView html;
    /**
     * A new dialog replaces this on every tap of the decline button; only the latest instance is
     * kept.
     */
    public BottomAlertDialog permissionDialog=null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 19 and up the status and navigation bars become translucent and content is laid
        // out behind them in immersive mode; older versions keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置沉浸状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gulide);
        html = findViewById(R.id.html);

        // 不同意，弹出提示
        findViewById(R.id.bt_no).setOnClickListener(v -> {
            permissionDialog = new BottomAlertDialog(this).builder()
                    .setMsg("为保障您自身的权益及提供定位等服务，请点击“同意”相关授权，否则叫个货车将无法继续为您提供服务?")
                    .setPositiveButton("我知道了", new GuideEmptyClickListener(this))
                    .setCancelableOption(false)
                    .setNegativeButton("退出应用", new GuideExitClickListener(this));
            permissionDialog.show();
        });
        // 同意审批，请求相关权限
        findViewById(R.id.bt_yes).setOnClickListener(v -> checkAndRequestPermissions());
        AgreementSpan agreementSpan = new AgreementSpan(this);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);
        // 服务协议
        SpannableString agreementText = new SpannableString("《示例公司运力服务协议》");
        // Both spans cover the whole text, from 0 to its length: one tints it and the other
        // handles it as a link. The span flag has no effect here because a SpannableString's text
        // never changes.
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(agreementSpan, 0, agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 隐私政策
        SpannableString privacyPolicyText = new SpannableString("《隐私政策》");
        privacyPolicyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, privacyPolicyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setSpan(privacyPolicySpan, 0, privacyPolicyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText followed by append builds one sentence, and append keeps each SpannableString's
        // spans, so the two link texts stay colored inside the longer text.
        html.setText("为保障您自身的权益，在使用叫个货车平台信息服务前，请您务必认真阅读");
        html.append(agreementText);
        html.append("和");
        html.append(privacyPolicyText);
        html.append("后再点击同意。点击同意即表示您已阅读并同意上诉协议条款。");
        // LinkMovementMethod makes the TextView pass taps to any ClickableSpan in its text, which
        // is how taps on the appended link ranges can be handled.
        html.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The request is skipped only when all three permissions are already granted; if even one is
     * missing, all three are requested again. If the system reports that a rationale is due for
     * any of them, which usually follows an earlier denial, an explanation dialog comes first.
     */
    private void checkAndRequestPermissions() {
        if (PermissionUtils.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA)) {
            AppRouter.openMainWithAd(true);
            PrefsUtils.markPermissionAgreementShown();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The negative button has a null listener, so it only closes the dialog: no
                // request is made and the user stays on this screen.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.warm_tips)
                        .setMessage("为了正常使用,需要获取以下信息，否则应用可能无法正常使用。")
                        .setCancelable(false)
                        .setPositiveButton("好的", (dialog1, which) -> {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            }, PermissionUtils.REQUEST_CODE_PERMISSION);
                        }).setNegativeButton("残忍拒绝", null);
                dialog.show();
            } else {
                // Without a rationale the system prompt opens directly; the outcome arrives in
                // onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, PermissionUtils.REQUEST_CODE_PERMISSION);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so a completed request with this code opens the main screen
        // whether or not anything was granted. The activity then finishes, which removes it from
        // the back stack.
        if (requestCode == PermissionUtils.REQUEST_CODE_PERMISSION) {
            AppRouter.openMainWithAd(true);
            PrefsUtils.markPermissionAgreementShown();
            this.finish();
        }

    }
}
