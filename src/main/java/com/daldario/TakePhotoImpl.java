/*
 * Runs each photo flow as a chain of activity round trips. A start method records the crop choice
 * and launches the camera or the picker. onActivityResult then fills images with TImage entries,
 * and cropOrProcess either sends them one at a time to a system crop screen or goes straight to
 * process. process crops any image still uncropped and compresses on a worker thread, then reports
 * to the listener on the main thread. Fields such as cameraPath, images, cropIndex and cropOutPath
 * carry the flow between calls, so the host must save and restore them through onSaveInstanceState
 * and onCreate.
 */
package com.daldario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.daldario.model.CompressConfig;
import com.daldario.model.CropOptions;
import com.daldario.model.Image;
import com.daldario.model.TImage;
import com.daldario.model.TResult;
import com.daldario.permission.TPermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 拍照用系统相机（输出到本应用目录，经 FileProvider 交给相机），选图用 ImageSelectActivity；
 * 需要时逐张裁剪，再压缩到 CompressConfig 给的大小，最后回调 TakeResultListener
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * The host forwards every onActivityResult here, so only these codes are handled.
     */
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_ALBUM = 1002;
    public static final int REQUEST_CROP = 1003;

    public final Activity activity;
    public final TakeResultListener listener;
    /**
     * Bound to the main looper, so work finished on the thread in process reaches the dialog and
     * the listener on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CompressConfig compressConfig;
    public boolean showCompressDialog;
    public CropOptions cropOptions;
    /**
     * Starts as null, which is not WAIT, so takes go ahead until a WAIT state is notified.
     */
    public TPermissionManager.State permissionState;
    /**
     * Path of the temp file the camera writes to; it is read back when REQUEST_CAMERA returns.
     */
    public String cameraPath;
    public ArrayList<TImage> images;
    /**
     * Index into images of the picture now at the system crop screen.
     */
    public int cropIndex;
    /**
     * File the current system crop writes to; it is checked for content when REQUEST_CROP returns.
     */
    public String cropOutPath;
    public ProgressDialog progressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start has nothing to restore; after recreation the keys must match the ones
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            return;
        }
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        showCompressDialog = savedInstanceState.getBoolean("showCompressDialog");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        cameraPath = savedInstanceState.getString("cameraPath");
        images = (ArrayList<TImage>) savedInstanceState.getSerializable("images");
        cropIndex = savedInstanceState.getInt("cropIndex");
        cropOutPath = savedInstanceState.getString("cropOutPath");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a flow which is away at the camera, the picker or the crop screen can
        // carry on if the activity is recreated in the meantime; permissionState and
        // progressDialog are not kept.
        outState.putSerializable("compressConfig", compressConfig);
        outState.putBoolean("showCompressDialog", showCompressDialog);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putString("cameraPath", cameraPath);
        outState.putSerializable("images", images);
        outState.putInt("cropIndex", cropIndex);
        outState.putString("cropOutPath", cropOutPath);
    }

    @Override
    public void permissionNotify(TPermissionManager.State state) {
        permissionState = state;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void takePhoto() {
        // While permission is still pending, the call returns at once with no callback.
        if (TPermissionManager.State.WAIT.equals(permissionState)) {
            return;
        }
        // The field outlives the previous take, so it is cleared here; otherwise an earlier crop
        // request would apply to this photo.
        cropOptions = null;
        startCamera();
    }

    @Override
    public void takePhotoWithCrop(CropOptions options) {
        if (TPermissionManager.State.WAIT.equals(permissionState)) {
            return;
        }
        cropOptions = options;
        startCamera();
    }

    @Override
    public void onPickMulti(int limit) {
        if (TPermissionManager.State.WAIT.equals(permissionState)) {
            return;
        }
        cropOptions = null;
        startAlbum(limit);
    }

    @Override
    public void onPickMultiWithCrop(int limit, CropOptions options) {
        if (TPermissionManager.State.WAIT.equals(permissionState)) {
            return;
        }
        cropOptions = options;
        startAlbum(limit);
    }

    private void startCamera() {
        try {
            // getExternalFilesDir can return null when shared storage is unavailable, and dir then
            // falls back to a Pictures folder under internal files. createTempFile makes an empty
            // file, so a zero length later means the camera wrote nothing.
            File file = File.createTempFile("IMG_", ".jpg", dir(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pictures"));
            cameraPath = file.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera gets a content URI from FileProvider rather than a plain file path.
            Uri uri = uriOf(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The grant flags also cover URIs in the intent's clip data, which is how the camera
            // app gets write access to the output.
            intent.setClipData(ClipData.newRawUri("output", uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException | ActivityNotFoundException e) {
            e.printStackTrace();
            listener.takeFail(new TResult(null), "无法打开相机");
        }
    }

    private void startAlbum(int limit) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        // The picker reads the limit under this key and sends its choice back under images_result.
        intent.putExtra("iamge_select_limit", limit);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to the host and are left alone.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        // Any result other than OK ends the whole flow with takeCancel, even partway through
        // cropping several images.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            File file = cameraPath == null ? null : new File(cameraPath);
            // A missing or zero-length file means the camera returned OK without writing a
            // picture.
            if (file == null || file.length() == 0) {
                listener.takeFail(new TResult(null), "拍照失败");
                return;
            }
            images = new ArrayList<>(1);
            images.add(new TImage(cameraPath));
            cropOrProcess();
        } else if (requestCode == REQUEST_ALBUM) {
            // An absent or empty pick is treated as a cancel, not as a failure.
            ArrayList<Image> picked = data == null ? null : data.<Image>getParcelableArrayListExtra("images_result");
            if (picked == null || picked.isEmpty()) {
                listener.takeCancel();
                return;
            }
            images = new ArrayList<>(picked.size());
            for (Image image : picked) {
                images.add(new TImage(image.path));
            }
            cropOrProcess();
        } else {
            File out = cropOutPath == null ? null : new File(cropOutPath);
            // Needs both the image list and a crop output with content; otherwise the take fails
            // and hands back whatever images exist.
            if (images == null || out == null || out.length() == 0) {
                listener.takeFail(new TResult(images), "裁剪失败");
                return;
            }
            // The cropped file replaces originalPath, and the flag stops process from cropping
            // this image again. For example, with three images cropIndex is 3 after the third
            // return, and cropNext moves on to process.
            TImage image = images.get(cropIndex);
            image.originalPath = cropOutPath;
            image.cropped = true;
            cropIndex++;
            cropNext();
        }
    }

    /**
     * The system crop screen is used when one is installed and own crop is not asked for;
     * otherwise each image is centre-cropped to the aspect ratio here, before compression.
     */
    private void cropOrProcess() {
        // resolveActivity returns null when no installed app handles the CROP action, and in that
        // case the crop inside process is used.
        if (cropOptions != null && !cropOptions.withOwnCrop
                && new Intent("com.android.camera.action.CROP").setType("image/*").resolveActivity(activity.getPackageManager()) != null) {
            // System cropping always starts again from the first image.
            cropIndex = 0;
            cropNext();
        } else {
            process();
        }
    }

    private void cropNext() {
        // Once every image has had its turn, the remaining work goes to process.
        if (cropIndex >= images.size()) {
            process();
            return;
        }
        try {
            // Each crop writes to a new temp file in the cache folder, and that file then becomes
            // the image's originalPath.
            File out = File.createTempFile("CROP_", ".jpg", dir(activity.getExternalCacheDir(), "takephoto_cache"));
            cropOutPath = out.getAbsolutePath();
            Uri outUri = uriOf(out);
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The input is the image's current originalPath, shared through FileProvider like the
            // output.
            intent.setDataAndType(uriOf(new File(images.get(cropIndex).originalPath)), "image/*");
            intent.putExtra("crop", "true");
            // These extras ask for the given ratio, scaling, and a JPEG file written to the output
            // URI instead of a bitmap returned in the result.
            intent.putExtra("aspectX", cropOptions.aspectX);
            intent.putExtra("aspectY", cropOptions.aspectY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.setClipData(ClipData.newRawUri("output", outUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (IOException | IllegalArgumentException | ActivityNotFoundException e) {
            // A file outside the provider's roots or a crop screen that went away: crop here.
            e.printStackTrace();
            // Images already cropped by the system screen keep their cropped flag, so process
            // crops only the ones left.
            process();
        }
    }

    /**
     * Crops what is still uncropped and compresses, off the main thread; the result comes back on
     * the main thread.
     */
    private void process() {
        // Copies of the fields are taken so the worker keeps this take's list and settings even if
        // a new take replaces the fields meanwhile.
        final ArrayList<TImage> list = images;
        final CropOptions crop = cropOptions;
        final CompressConfig compress = compressConfig;
        // The dialog appears only when there is compression to do and the host asked for it; a
        // finishing activity can't show one.
        if (compress != null && showCompressDialog && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在压缩照片...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // The first failure stops the loop, so later images keep their earlier paths
                    // and may have no compressPath.
                    for (TImage image : list) {
                        if (crop != null && !image.cropped) {
                            cropInProcess(image, crop);
                        }
                        if (compress != null) {
                            compress(image, compress.lubanOptions.maxSize);
                        } else {
                            // Without compression, compressPath still gets a value, so callers can
                            // read compressPath either way.
                            image.compressPath = image.originalPath;
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    error = "图片处理失败";
                }
                final String msg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on the main thread, which it requires.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (msg == null) {
                            // Success and failure both hand back the same list.
                            listener.takeSuccess(new TResult(list));
                        } else {
                            listener.takeFail(new TResult(list), msg);
                        }
                    }
                });
            }
        }, "TakePhoto").start();
    }

    private void cropInProcess(TImage image, CropOptions crop) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read into options. For a file that is not an
        // image the size is -1, so the loop below never runs and the full decode returns null.
        decode(image.originalPath, options);
        // Doubles the sample size until the longer side is at most 2048. A 5000 by 4000 image goes
        // 5000, 2500, 1250, so it is decoded at 1250 by 1000 with inSampleSize 4.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = decode(image.originalPath, options);
        if (source == null) {
            throw new IOException("cannot decode " + image.originalPath);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Aspect values of zero or less, such as an unset CropOptions field, count as 1.
        int aspectX = crop.aspectX > 0 ? crop.aspectX : 1;
        int aspectY = crop.aspectY > 0 ? crop.aspectY : 1;
        // Takes the full width and derives the height, or takes the full height if that is too
        // tall. At 1250 by 1000 with 1:1, the height would be 1250, so the crop is 1000 by 1000 at
        // x 125. With 16:9 it is 1250 by 703 at y 148.
        int cropWidth = width;
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        File out = File.createTempFile("CROP_", ".jpg", dir(activity.getExternalCacheDir(), "takephoto_cache"));
        // Quality 100 keeps the loss small before the compression step.
        write(cropped, 100, out);
        // createBitmap can return the source itself when the rectangle covers all of it, so the
        // same bitmap is recycled only once.
        if (cropped != source) {
            cropped.recycle();
        }
        source.recycle();
        // From here on, the cropped file is the image's original for compression.
        image.originalPath = out.getAbsolutePath();
        image.cropped = true;
    }

    /**
     * A file within maxSize is kept as it is; a larger one is written as JPEG at falling quality,
     * and at half the size each round while still too large.
     */
    private void compress(TImage image, int maxSize) throws IOException {
        File source = new File(image.originalPath);
        // A maxSize of 0 or less means no limit. With maxSize 204800, a 150000-byte file is kept
        // unchanged and compressed stays false.
        if (maxSize <= 0 || source.length() <= maxSize) {
            image.compressPath = image.originalPath;
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(image.originalPath, options);
        options.inSampleSize = 1;
        // Caps the first decode at 4096 on the longer side; for example, a width of 6000 gives
        // inSampleSize 2.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 4096) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // One output file is made up front and written only once a fit is found.
        File out = File.createTempFile("COMPRESS_", ".jpg", dir(activity.getExternalCacheDir(), "takephoto_cache"));
        while (true) {
            Bitmap bitmap = decode(image.originalPath, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + image.originalPath);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Tries quality 90, 80, 70, 60 and 50 and stops at the first that fits; if none fits,
            // bytes hold the attempt at 50.
            for (int quality = 90; quality >= 50; quality -= 10) {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                if (bytes.size() <= maxSize) {
                    break;
                }
            }
            // A bitmap down to one pixel on a side can't shrink any further, so its bytes are
            // written even if still too large, which ends the loop.
            boolean smallest = bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1;
            bitmap.recycle();
            if (bytes.size() <= maxSize || smallest) {
                OutputStream stream = new FileOutputStream(out);
                try {
                    bytes.writeTo(stream);
                } finally {
                    stream.close();
                }
                image.compressPath = out.getAbsolutePath();
                image.compressed = true;
                return;
            }
            // The next round decodes at half the width and height. For example, a 4000 by 3000
            // photo still over maxSize at quality 50 is tried again at 2000 by 1500.
            options.inSampleSize *= 2;
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        // The stream is closed even when decoding throws.
        InputStream stream = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    private static void write(Bitmap bitmap, int quality, File out) throws IOException {
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            stream.close();
        }
    }

    private File dir(File preferred, String name) {
        // A null preferred directory falls back to a named folder under internal files. A failed
        // mkdirs shows up later as an IOException from createTempFile.
        File dir = preferred != null ? preferred : new File(activity.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    private Uri uriOf(File file) {
        // The authority must match the one the FileProvider is declared with, and the file must
        // lie under one of its configured paths, or an IllegalArgumentException is thrown.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
