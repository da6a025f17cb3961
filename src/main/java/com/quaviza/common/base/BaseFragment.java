/*
 * Gives fragments a fixed creation sequence: onCreateView builds the root with createView, stores
 * it in contentView, then calls initView, initData and initList. Visibility changes, from either
 * hide/show or the user-visible hint, update isVisible and call the onVisible or onInvisible hook.
 * Held subscriptions are cleared in onDestroy.
 */
package com.quaviza.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.annotation.IdRes;

import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public View contentView;
    public LayoutInflater layoutInflater;
    public CompositeDisposable disposables;
    public ImmersionBar mImmersionBar;
    public boolean isVisible;

    public void setupImmersionBar(boolean fillStatusBar, View titleBar) {
        // Without fillStatusBar, mImmersionBar stays null, which also switches off the re-init in
        // onHiddenChanged.
        if (fillStatusBar) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar
                    .titleBarMarginTop(titleBar)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    public void addDisposable(@NonNull Disposable... disposables) {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable(disposables);
        } else {
            this.disposables.addAll(disposables);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        mContext = getActivity();
        // Each call creates a new view, so the init hooks run again whenever the view is
        // recreated.
        contentView = createView(inflater, container, savedInstanceState);
        initView(contentView);
        initData();
        initList();
        return contentView;
    }


    @Override
    public void onDestroy() {
        if (disposables != null) {
            // Clears and drops the container, so a later addDisposable builds a new one.
            disposables.clear();
            disposables = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化view
     */
    public abstract void initView(View rootView);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 如果Fragment中存在ListView或RecyclerView,则需要重写该方法对应的功能
     */
    public abstract void initList();

    /**
     * 创建view
     */
    public abstract View createView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState);

    public <T extends View> T findViewById(@IdRes int id) {
        // Searches only inside contentView, so it works only after onCreateView has set that
        // field.
        return contentView.findViewById(id);
    }

    public void start(Class clazz){
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 正在显示
            isVisible = true;
            onVisible();
        } else {
            // 不在最前端显示,隐藏状态
            isVisible = false;
            onInvisible();
        }
        // Reapplies the status bar settings each time the fragment becomes shown.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }


    /**
     * 显示的时候调用
     */
    public void onVisible() {

    }
    /**
     * 不显示的时候调用
     */
    public void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, rather than using the argument; both
        // branches keep isVisible in step with the hook they call.
        if (getUserVisibleHint()) {
            // 显示的时候调用
            isVisible = true;
            onVisible();
        } else {
            // 不显示的时候调用
            isVisible = false;
            onInvisible();
        }

    }
}
