/*
 * Declares the contract for taking pictures: start a camera shot or an album pick, each with or
 * without cropping, optionally turn on compression, and get the outcome through
 * TakeResultListener. The host must forward its onCreate, onSaveInstanceState and onActivityResult
 * calls so that a flow can carry on when the screen comes back.
 */
package com.daldario;

import android.content.Intent;
import android.os.Bundle;

import com.daldario.model.CompressConfig;
import com.daldario.model.CropOptions;
import com.daldario.model.TResult;
import com.daldario.permission.TPermissionManager;

/**
 * 拍照、从相册选图，可裁剪与压缩；结果交给 TakeResultListener
 */
public interface TakePhoto {

    /**
     * 从相册选取至多 limit 张
     */
    void onPickMulti(int limit);

    /**
     * 从相册选取至多 limit 张，逐张裁剪
     */
    void onPickMultiWithCrop(int limit, CropOptions options);

    /**
     * 拍一张照片
     */
    void takePhoto();

    /**
     * 拍一张照片并裁剪
     */
    void takePhotoWithCrop(CropOptions options);

    /**
     * 之后取得的图片都按 config 压缩；showCompressDialog 时压缩期间显示进度框
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /**
     * Receives every activity result of the host, so an implementation has to pick out its own
     * request codes.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 权限状态；WAIT 时不执行拍照或选图
     */
    void permissionNotify(TPermissionManager.State state);

    interface TakeResultListener {

        void takeSuccess(TResult result);

        /**
         * Still gets a result on failure, and it may hold the images handled so far.
         */
        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
