/*
 * Supplies the shared activity setup. onCreate sets the layout from getContentViewResource, binds
 * ButterKnife views and runs the helper setup, then calls init, initView, initData and initList in
 * that order. Subscriptions added through addDisposable and the view binding are both released in
 * onDestroy. The show and dismiss helpers share one loading dialog, created on first use.
 */
package com.quaviza.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaviza.common.view.AppBar;

import app.dialog.LoadingDialog;
import app.shared.core.R;
import app.shared.core.helper.ActivityHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    public Context mContext;
    public Activity mActivity;
    public LoadingDialog mProgressDialog;
    public Bundle savedInstanceState;

    public Unbinder unbinder;
    public CompositeDisposable disposables; //统一管理disposable

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and before init looks up backBar;
        // otherwise neither finds its views.
        setContentView(getContentViewResource());
        this.savedInstanceState = savedInstanceState;
        mContext = this;
        mActivity = this;
        unbinder = ButterKnife.bind(this);

        ActivityHelper.setup(this);

        init();
        initView();
        initData();
        initList();
    }

    private void init() {
        // backBar is optional: a layout without it simply gets no back handler.
        AppCompatImageView backBar = findViewById(R.id.backBar);
        if (backBar != null) {
            backBar.setOnClickListener(iv -> onBackPressed());
        }
    }

    public void setAppBar(@NonNull AppBar appbar) {
        // The bar shows the activity's own title, and its back button acts like the system back.
        appbar.setTitle(getTitle());
        appbar.setBtnBackListener(v -> onBackPressed());
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            // clear disposes every held subscription; nulling the field makes a later
            // addDisposable start a new container.
            disposables.clear();
            disposables = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void showProgressDialog() {
        // Skipped while the activity is finishing; otherwise the same dialog instance is reused on
        // every call.
        if (isFinishing())
            return;
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog().attachContext(this);
        }
        mProgressDialog.setMsg("请稍候..");
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (isFinishing())
            return;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void addDisposable(@NonNull Disposable... disposables) {
        if (this.disposables == null) {
            // The first call creates the container from the given items; later calls add to it.
            this.disposables = new CompositeDisposable(disposables);
        } else {
            this.disposables.addAll(disposables);
        }
    }

    public void start(Class clazz){
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    public void start(@NonNull Class<?> cls, @NonNull Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 获取布局layout的id
     *
     * @return 返回layout的id
     */
    @LayoutRes
    public abstract int getContentViewResource();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 如果Activity中存在ListView或RecyclerView,则需要重写该方法对应的功能
     */
    public abstract void initList();
}
