/*
 * Routes a TakePhoto helper's lifecycle and permission flow through the activity, and offers a
 * two-item bottom dialog for camera or album. getTakePhoto lazily builds one TakePhotoImpl through
 * TakePhotoProxyHandler and reuses it. onCreate, onActivityResult and onSaveInstanceState forward
 * to it. invoke keeps the InvokeParam when the permission check returns WAIT, so
 * onRequestPermissionsResult can pass it to TPermissionManager.handlePermissionsResult. Subclasses
 * get the outcome through the TakeResultListener methods.
 */
package com.daldario;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.common.base.BaseActivity;
import com.daldario.model.CompressConfig;
import com.daldario.model.CropOptions;
import com.daldario.model.InvokeParam;
import com.daldario.model.LubanOptions;
import com.daldario.model.TContextWrap;
import com.daldario.permission.InvokeListener;
import com.daldario.permission.TPermissionManager;
import com.daldario.permission.TakePhotoProxyHandler;

import app.dialog.BottomDialog;
import app.dialog.OnItemClickListener;
import app.device2.PermissionUtils;
import app.device2.ToastHelper;

import java.util.Arrays;

/**
 * 将 onCreate、onActivityResult、onSaveInstanceState 转交给 TakePhoto，
 * 并通过 TPermissionManager 处理权限请求结果
 */
public abstract class TakePhotoActivity extends BaseActivity implements InvokeListener, TakePhoto.TakeResultListener {

    public InvokeParam invokeParam;
    public TakePhoto takePhoto;
    public BottomDialog bottomDialog;
    public int pickLimit;
    public boolean pickCrop;

    public TakePhoto getTakePhoto() {

        // Built on first use, which can happen in onCreate before super.onCreate runs.
        if (takePhoto == null) {

            takePhoto = (TakePhoto) TakePhotoProxyHandler.of(this).bind(new TakePhotoImpl(this, this));

        }
        return takePhoto;
    }

    @Override
    public TPermissionManager.State invoke(InvokeParam invokeParam) {

        TPermissionManager.State invokeResult =
                TPermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());

        // Only WAIT keeps the param for the later permission callback; other states are just
        // returned.
        if (TPermissionManager.State.WAIT.equals(invokeResult)) {

            this.invokeParam = invokeParam;

        }
        return invokeResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // TakePhoto gets the saved state before BaseActivity's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes go only to super.
        if (TPermissionManager.REQUEST_CODE == requestCode) {

            TPermissionManager.handlePermissionsResult(this,
                    TPermissionManager.onRequestPermissionsResult(permissions, grantResults), invokeParam, this);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getTakePhoto().onSaveInstanceState(outState);
    }

    public void showChoseDialog(final int limit, final boolean crop) {
        // The dialog is built once; its listener reads the limit and crop of the latest call.
        pickLimit = limit;
        pickCrop = crop;
        if (bottomDialog == null) {
            bottomDialog = new BottomDialog().build(this).setItems(Arrays.asList("拍照", "相册"))
                    .setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseDialog dialog, int position) {
                            dialog.dismiss();
                            // Without READ_EXTERNAL_STORAGE the choice only shows a toast; no
                            // permission request is made here.
                            if (!PermissionUtils.hasPermissions(TakePhotoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                ToastHelper.showToast("未开启读取文件权限");
                                return;
                            }
                            if (position == 0) {
                                // Both choices turn on Luban compression with a max size of 1024 *
                                // 1024 = 1048576.
                                CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxSize(1024 * 1024).create());
                                getTakePhoto().onEnableCompress(config, true);
                                if (pickCrop) {
                                    // The camera crop is fixed at a 1:1 aspect, with
                                    // setWithOwnCrop set to false.
                                    getTakePhoto().takePhotoWithCrop(new CropOptions.Builder().setAspectX(1)
                                            .setAspectY(1).setWithOwnCrop(false).create());
                                } else {
                                    getTakePhoto().takePhoto();
                                }
                            } else if (position == 1) {
                                CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxSize(1024 * 1024).create());
                                getTakePhoto().onEnableCompress(config, true);
                                if (pickCrop) {
                                    // The album uses pickLimit and pickCrop from the latest
                                    // showChoseDialog call, not the values from when the dialog
                                    // was built.
                                    getTakePhoto().onPickMultiWithCrop(pickLimit, new CropOptions.Builder().setAspectX(1)
                                            .setAspectY(1).setWithOwnCrop(false).create());
                                } else {
                                    getTakePhoto().onPickMulti(pickLimit);
                                }
                            }
                        }
                    });
        }
        bottomDialog.show();
    }
}
