/*
 * Every network call here follows one pattern: it builds a map or argument from the current field
 * text and sends it through the ApiService created in initData. It observes the result on the main
 * thread and registers the subscription with addDisposable. Results and errors go to consumer
 * objects that are constructed with this activity. The mobile number is read from et_mobile anew
 * for each request, so the photo code, SMS code and login calls each use whatever is typed at that
 * moment. The keyboard slide tasks keep their state in moveHeight and the two animators, which
 * they reach through the public getters and setters.
 */
package com.quaviza.ylhzapp.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.base.BaseActivity;
import com.quaviza.common.bean.User;
import com.quaviza.common.view.materialedittext.MaterialEditText;
import com.quaviza.ylhzapp.R;

import app.api.ApiService;
import app.device2.KeyboardHeightObserver;
import app.device2.ToastHelper;
import app.network.NetworkClient;
import app.router.AppRouter;
import app.ui.listener.LoginPhotoCodeClickListener;
import app.ui.listener.LoginGetCodeClickListener;
import app.ui.listener.LoginCloseClickListener;
import app.ui.listener.LoginDialogConfirmListener;
import app.ui.listener.LoginErrorConsumer;
import app.ui.listener.LoginFailureConsumer;
import app.ui.listener.LoginInputSlideDownTask;
import app.ui.listener.LoginInputSlideUpTask;
import app.ui.listener.LoginLoginClickListener;
import app.ui.listener.LoginPrivacyAgreementClickListener;
import app.ui.listener.LoginPrivacyLinkClickListener;
import app.ui.listener.LoginResultConsumer;
import app.ui.listener.PhotoCodeResponseConsumer;
import app.ui.listener.SaveUserTask;
import app.ui.listener.SmsCodeCountDownTimer;
import app.ui.listener.SmsCodeErrorConsumer;
import app.ui.listener.SmsCodeSuccessConsumer;

import d.p.b.j.agreement.AgreementDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证码登录（路由 /app/login，参数 toastMsg：打开时提示的文字，isOpen：登录后打开主界面）。
 * 手机号 → 图形验证码对话框 → 短信验证码（按钮倒计时）→ 登录；登录成功保存用户并发出 LOGIN_STATE_CHANGE，
 * 没有登录就关闭时发出 LOGIN_CANCEL。输入区随键盘上移、下移。
 */
@Route(path = "/app/login")
public class LoginActivity extends BaseActivity implements KeyboardHeightObserver.KeyboardCallback {

    /**
     * Route extra read in initData; when non-empty it is shown once as a toast.
     */
    public String toastMsg;
    /**
     * Route extra, false when absent; when true, loginSuccess opens the main screen before
     * finishing.
     */
    public boolean isOpen;
    /**
     * Built on the first showPhotoCodeDialog and reused for every later image, together with
     * ivPhotoCode and etPhotoCode from its layout.
     */
    public AlertDialog photoCodeDialog;
    private ImageView ivPhotoCode;
    private EditText etPhotoCode;
    private ApiService apiService;
    private KeyboardHeightObserver keyboardObserver;
    private CountDownTimer countDownTimer;
    /**
     * Set only in loginSuccess; onDestroy reads it to decide whether LOGIN_CANCEL is posted.
     */
    private boolean loginSucceeded;
    /**
     * Slide state for the keyboard tasks; this class itself only stores it and hands it out
     * through the accessors below.
     */
    private int moveHeight;
    private ObjectAnimator animUp;
    private ObjectAnimator animDown;
    /**
     * Created lazily by findCachedViewById, mapping a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public int getContentViewResource() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Each listener receives this activity. The keyboard observer reports back through
        // onKeyboardShown and onKeyboardHidden because this class is registered as its callback.
        findCachedViewById(R.id.tv_btn_get_code).setOnClickListener(new LoginGetCodeClickListener(this));
        findCachedViewById(R.id.btn_login).setOnClickListener(new LoginLoginClickListener(this));
        findCachedViewById(R.id.tv_close).setOnClickListener(new LoginCloseClickListener(this));
        findCachedViewById(R.id.tv_agreement).setOnClickListener(new LoginPrivacyAgreementClickListener(this));
        findCachedViewById(R.id.tv_privacy).setOnClickListener(new LoginPrivacyLinkClickListener(this));
        keyboardObserver = new KeyboardHeightObserver(this);
        keyboardObserver.setKeyboardListener(this);
    }

    @Override
    public void initData() {
        // apiService is created at the end of this method, so requestPhotoCode, requestSmsCode and
        // onLogin need initData to have run first.
        toastMsg = getIntent().getStringExtra("toastMsg");
        isOpen = getIntent().getBooleanExtra("isOpen", false);
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastHelper.show(toastMsg);
        }
        apiService = NetworkClient.get().createService(ApiService.class);
    }

    @Override
    public void initList() {
    }

    /**
     * Calls findViewById once per id and reuses the result. A null stored for an id missing from
     * the layout looks the same to get() as an absent key, so that id is searched again on every
     * call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private String getMobile() {
        // Untrimmed, unlike the SMS code that onLogin sends.
        return String.valueOf(((MaterialEditText) findCachedViewById(R.id.et_mobile)).getText());
    }

    /** 请求图形验证码，图片进 PhotoCodeResponseConsumer */
    public void requestPhotoCode() {
        // No progress dialog is shown for this request, unlike requestSmsCode and onLogin.
        addDisposable(apiService.getPhotoCode(getMobile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoCodeResponseConsumer(this), new LoginErrorConsumer(this)));
    }

    public void showPhotoCodeDialog(Bitmap bitmap) {
        // The positive-button lambda reads etPhotoCode when it is clicked, not when the dialog is
        // built, so it always sends the current input.
        if (photoCodeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_code, null);
            ivPhotoCode = view.findViewById(R.id.iv_photo_code);
            etPhotoCode = view.findViewById(R.id.et_photo_code);
            ivPhotoCode.setOnClickListener(new LoginPhotoCodeClickListener(this));
            photoCodeDialog = new AlertDialog.Builder(this)
                    .setTitle("请输入图形验证码")
                    .setView(view)
                    .setPositiveButton("确定", (dialog, which) -> {
                        String photoCode = etPhotoCode.getText().toString().trim();
                        if (TextUtils.isEmpty(photoCode)) {
                            // 没填时对话框留着
                            ToastHelper.setDialogClosable(dialog, false);
                            ToastHelper.show("请输入图形验证码");
                        } else {
                            // Closability is set on every click because an earlier empty click may
                            // have turned it off.
                            ToastHelper.setDialogClosable(dialog, true);
                            requestSmsCode(photoCode);
                        }
                    })
                    .setNegativeButton("取消", new LoginDialogConfirmListener(this))
                    .create();
        }
        // Runs for every image, whether the dialog is new or reused, so each new image comes with
        // an empty input.
        ivPhotoCode.setImageBitmap(bitmap);
        etPhotoCode.setText("");
        // show() is called only when the dialog's window is not attached, so an image that arrives
        // while the dialog is open just replaces the picture.
        if (!photoCodeDialog.getWindow().getDecorView().isAttachedToWindow()) {
            photoCodeDialog.show();
        }
    }

    private void requestSmsCode(String photoCode) {
        showProgressDialog();
        // The request body has two keys, mobile and photoCode; the photo code arrives already
        // trimmed from the dialog.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", getMobile());
        params.put("photoCode", photoCode);
        addDisposable(apiService.getSmsCode(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmsCodeSuccessConsumer<>(this), new SmsCodeErrorConsumer<>(this)));
    }

    /** 短信已发出：提示并开始 60 秒倒计时，倒计时中按钮不可点 */
    public void sendSmsCodeSuccess(String msg) {
        ToastHelper.show(msg);
        findCachedViewById(R.id.tv_btn_get_code).setEnabled(false);
        // 60000 ms total with 1000 ms ticks gives 60 ticks. The returned timer is kept so that
        // onDestroy can cancel it.
        countDownTimer = new SmsCodeCountDownTimer(this, 60_000, 1000).start();
        findCachedViewById(R.id.et_sms_code).requestFocus();
    }

    public void onLogin() {
        showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", getMobile());
        // The SMS code is trimmed here, but the mobile number is not.
        params.put("smsCode", String.valueOf(((MaterialEditText) findCachedViewById(R.id.et_sms_code)).getText()).trim());
        addDisposable(apiService.login(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginResultConsumer(this), new LoginFailureConsumer(this)));
    }

    public void loginSuccess(User user) {
        // Set before finish() so that the onDestroy that follows does not post LOGIN_CANCEL.
        loginSucceeded = true;
        // The in-memory user is set synchronously, so it is available at once, while SaveUserTask
        // runs on its own thread.
        BaseApplication.setUser(user);
        new Thread(new SaveUserTask(this, user)).start();
        EventBus.getDefault().post("LOGIN_STATE_CHANGE");
        if (isOpen) {
            // The main screen is started before finish(), so that it replaces this one.
            AppRouter.openMainWithAd(false);
        }
        finish();
    }

    public void onError(String errMsg) {
        ToastHelper.show(errMsg);
    }

    public void showWebAgreement(String url, boolean backCancelable) {
        // The same url is given to both setUrl and setWebUrl, and the choice area is hidden with
        // GONE.
        new AgreementDialog(this)
                .setUrl(url, backCancelable)
                .setTitle("隐私政策")
                .setChoiceVisibility(View.GONE)
                .setWebUrl(url)
                .show();
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // Queued on the handler of layout_input rather than run inside the keyboard callback.
        findCachedViewById(R.id.layout_input).post(new LoginInputSlideUpTask(this, keyboardHeight));
    }

    @Override
    public void onKeyboardHidden(int previousKeyboardHeight) {
        // The slide-down task gets no height; it works from the stored moveHeight and animators.
        findCachedViewById(R.id.layout_input).post(new LoginInputSlideDownTask(this));
    }

    public int getMoveHeight() {
        return moveHeight;
    }

    public void setMoveHeight(int moveHeight) {
        this.moveHeight = moveHeight;
    }

    public ObjectAnimator getAnimUp() {
        return animUp;
    }

    public void setAnimUp(ObjectAnimator animUp) {
        this.animUp = animUp;
    }

    public ObjectAnimator getAnimDown() {
        return animDown;
    }

    public void setAnimDown(ObjectAnimator animDown) {
        this.animDown = animDown;
    }

    @Override
    public void onDestroy() {
        // Null unless an SMS code was sent during this screen's life.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // keyboardObserver is set in initView, so this assumes initView ran.
        keyboardObserver.removeLayoutListener();
        // 没有登录就离开时告诉等待登录的网页
        if (isFinishing() && !loginSucceeded) {
            EventBus.getDefault().post("LOGIN_CANCEL");
        }
        super.onDestroy();
    }
}
