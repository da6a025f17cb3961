/*
 * Shows one image in a zoomable view and lets the user go back, delete it, pick a replacement
 * through the inherited camera or album dialog, or confirm. The starting path comes from the
 * IMAGE_URL extra. A replacement arrives through takeSuccess, which keeps the TResult and shows
 * its first image's compressed file. Confirm puts that first image on the launching intent under
 * IMAGE_OBJECT and returns RESULT_OK. Delete returns result code -2. Back, and confirm with no
 * replacement, finish without calling setResult here.
 */
package com.daldario;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.quaviza.common.view.TouchImageView;
import com.daldario.model.TResult;

import app.device2.ImageLoaderHelper;
import app.device2.ViewUtils;

/**
 * 重新选择图片
 */
public class ImageReChoseActivity extends TakePhotoActivity implements View.OnClickListener {
    public static final String IMAGE_URL = "image_url";
    public static final String IMAGE_OBJECT = "image_object";
    public static final int REQUEST_CHOSE_IMAGE = 0x09;
    public TouchImageView mTouchImageView;
    public TResult tResult;

    @Override
    public int getContentViewResource() {
        return R.layout.act_image_rechose;
    }

    @Override
    public void initView() {
        // From KitKat on, onCreate makes the navigation bar translucent, so the bottom bar is
        // lifted by its height; on older versions the top bar's top margin is set to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout bottom_bar = findViewById(R.id.layout_image_bottom_bar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_bar.getLayoutParams();
            params.bottomMargin = ViewUtils.getNavigationBarHeight(this);
        } else {
            RelativeLayout top_bar = findViewById(R.id.layout_image_top_bar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_bar.getLayoutParams();
            params.topMargin = 0;
        }
        mTouchImageView = findViewById(R.id.mTouchImageView);
        String imagePath = getIntent().getStringExtra(IMAGE_URL);
        ImageLoaderHelper.loadImageWithError(this, imagePath, R.mipmap.empty_img, mTouchImageView);

        findViewById(R.id.iv_btn_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_image_rechose).setOnClickListener(this);
        findViewById(R.id.btn_image_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initList() {
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils.isFastDoubleClick reports are dropped before any branch runs.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_btn_back) {
            finish();
        } else if (id == R.id.iv_btn_delete) {
            new AlertDialog.Builder(this).setMessage("删除这张照片？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -2 表示图片已被删除
                            setResult(-2);
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
        } else if (id == R.id.btn_image_rechose) {
            // A limit of 1 and crop true mean one image, which TakePhotoActivity crops to a 1:1
            // aspect.
            showChoseDialog(1, true);
        } else if (id == R.id.btn_image_confirm) {
            // tResult stays null until takeSuccess runs, so confirming with no new pick just
            // closes.
            if (tResult != null) {
                getIntent().putExtra(IMAGE_OBJECT, tResult.imageList.get(0));
                setResult(RESULT_OK, getIntent());
            }
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate, which hands the bundle to TakePhoto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void takeSuccess(TResult result) {
        // A later successful pick replaces this one, so confirm returns only the latest image.
        tResult = result;
        ImageLoaderHelper.loadImageFromActivity(this, tResult.imageList.get(0).getCompressPath(), mTouchImageView);
    }

    /**
     * Failure and cancel leave tResult and the shown image as they were.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
}
