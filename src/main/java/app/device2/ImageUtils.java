/*
 * Bitmap helpers for decoding files at reduced size, scaling, rotating, cropping and writing
 * compressed copies. Compression runs compressToCache, which picks a cache file by extension, then
 * compressImage, which samples the source down to about 1280x960 pixels, writes it at quality 80
 * and copies EXIF tags through copyExifAttributes. decodeScaledFile and scaleToMaxPixels use
 * computeScale to cap a pixel count. loadResizedBitmap chains decodeFileStream, through
 * loadBitmap, into resizeBitmap.
 */
package app.device2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quaviza.common.BaseApplication;

import app.fileutil.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class ImageUtils {

    /**
     * 回收 bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are ignored, so repeated calls do no harm.
        if (bitmap == null) {
            return;
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /***
     * 裁切图片（异型屏适配后）
     *     基准尺寸 width:1280,height:720
     *     宽度按去除两侧导航栏后的可用宽度换算
     */
    public static Bitmap cropBitmap(Bitmap origin) {
        // Visible width in reference units: the navigation bar height, passed through
        // ViewUtils.px2dp and truncated, is taken off both sides of 1280. w then reduces to origin
        // width divided by visibleWidth, and h maps 720 reference units onto the origin height.
        double visibleWidth = 1280 - (int) ViewUtils.px2dp(ViewUtils.getNavigationBarHeight(BaseApplication.get())) * 2;
        double w = origin.getWidth() / 1280.0 * (1280.0 / visibleWidth);
        double h = origin.getHeight() / 720.0;

        // The crop rectangle is fixed in reference units (x 52, y 80, 896 wide, 588 tall) and
        // scaled with rounding. A 2560x1440 bitmap with a bar that becomes 40 gives visibleWidth
        // 1200 and w 2.133, so x is 111 and width 1911. h is 2, so y is 160 and height 1176.
        // createBitmap throws if the rectangle runs past the edges.
        return Bitmap.createBitmap(origin,
                (int) (52.0 * w + .5),
                (int) (80.0 * h + .5),
                (int) (896.0 * w + .5),
                (int) (588.0 * h + .5));
    }

    public static Bundle toSizeBundle(Bitmap bitmap) {
        if (null != bitmap) {
            Bundle bundle = new Bundle();
            // Keys "width" and "height" hold the pixel size; a null bitmap gives a null Bundle.
            bundle.putInt("width", bitmap.getWidth());
            bundle.putInt("height", bitmap.getHeight());
            return bundle;
        }
        return null;
    }

    /**
     * 将Bitmap旋转到正常 landscape
     *
     * @param bitmap 需要处理的图片
     */
    public static Bitmap rotateToLandscape(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Log.e("CameraActivity", "---boolean: " + (w >= h));
        if (w >= h) {//如果bitmap的宽不小于高就不转换了
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // A portrait bitmap turns 90 degrees counter-clockwise, so a 720x1280 input comes back
        // 1280x720. Landscape and square inputs are returned as the same instance.
        matrix.postRotate(-90);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /*
    将Drawable 转化为 Bitmap  Drawable-->Bitmap
    将一个Drawable转化为Bitmap实际上就是对Canvas上进行绘制。
    PixelFormat.RGB_565压缩图片质量 PixelFormat.ARGB_8888是质量高的图片
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Needs a positive intrinsic width and height, because createBitmap rejects sizes below 1.
        // Opaque drawables get RGB_565 with no alpha channel; the others keep ARGB_8888 so
        // transparency survives.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),//返回可以绘制的Bitmap的宽   getIntrinsicWidth获取固有的宽度
                drawable.getIntrinsicHeight(),//返回可以绘制的Bitmap的高  getIntrinsicHeight获取固有的高度
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    //按照输入尺寸缩放图片
    public static Bitmap scaleBitmapToSize(Bitmap origin, double targetWidth, double targetHeight) {
        float w = origin.getWidth();
        float h = origin.getHeight();
        // Each axis scales on its own, so the aspect ratio is not kept: 200x100 to 100x100 gives
        // factors 0.5 and 1.
        float rw = (float) targetWidth / w;
        float rh = (float) targetHeight / h;
        Matrix matrix = new Matrix();
        matrix.postScale(rw, rh);
        return Bitmap.createBitmap(origin, 0, 0, (int) w, (int) h, matrix, true);
    }

    /**
     * 压缩指定图片到缓存目录
     *
     * @param ctx       上下文
     * @param extName   文件类型
     * @param imageFile 文件
     * @return 压缩后的文件，压缩失败时返回原文件，不支持的类型返回null
     */
    public static File compressToCache(Context ctx, String extName, File imageFile) {
        // Outcomes: a missing cache dir, an Exception or another Throwable (such as running out
        // of memory) returns imageFile, and an unsupported or null extName returns null (a null
        // switch key is caught below).
        File targetFile;
        try {
            // Extensions match case-sensitively, so "JPG" or "jpeg" fall outside both cases and
            // return null. Both branches target 1280*960 = 1,228,800 pixels and differ only in
            // suffix and output format.
            switch (extName) {
                case "jpg":
                    File appCacheDirJ = ctx.getCacheDir();
                    if (!appCacheDirJ.exists()) {
                        return imageFile;
                    }
                    targetFile = null;
                    try {
                        // The name starts with the current millisecond; createTempFile adds a
                        // unique part, so two calls in the same millisecond get their own files.
                        targetFile = File.createTempFile(System.currentTimeMillis() + "", ".jpg", appCacheDirJ);
                        //压缩
                        compressImage(1280 * 960, imageFile, targetFile, Bitmap.CompressFormat.JPEG);
                        // Any failure inside compressImage, including a source that cannot be
                        // decoded, goes to the catches below, which return the original file.
                        return targetFile;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return imageFile;
                    } catch (Throwable t) {
                        return imageFile;
                    }
                case "png":
                    File appCacheDirP = ctx.getCacheDir();
                    if (!appCacheDirP.exists()) {
                        return imageFile;
                    }
                    targetFile = null;
                    try {
                        targetFile = File.createTempFile(System.currentTimeMillis() + "", ".png", appCacheDirP);
                        //压缩
                        compressImage(1280 * 960, imageFile, targetFile, Bitmap.CompressFormat.PNG);
                        return targetFile;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return imageFile;
                    } catch (Throwable t) {
                        return imageFile;
                    }
            }
        } catch (Throwable t) {
            return null;
        }
        return null;
    }

    /**
     * 加载bitmap
     */
    public static Bitmap loadBitmap(String filepath) {
        return decodeFileStream(filepath, null);
    }

    /**
     * 按比例缩放 并返回缩放后的Bitmap对象
     */
    public static Bitmap decodeSampled(final String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filepath, options); // 读取图片长宽
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        double ratio = 1.0;
        // The longer side sets the ratio when it is above 1280: 3000x2000 gives 2.34, rounded up
        // to sample size 3. A square image matches neither branch and is decoded at full size.
        if (w > h && w > 1280) {  // 如果宽度大的话根据宽度固定大小缩放
            ratio = w / (double) 1280;
        } else if (w < h && h > 1280) {//如果高度大的话根据高度固定大小缩放
            ratio = h / (double) 1280;
        }
        int be = (int) (Math.ceil(ratio));
        options.inSampleSize = (be > 0 ? be : 1);
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * 缩放图片 并返回缩放后的Bitmap对象
     *
     * @param filepath      图片路径
     * @param targetPixelSz 目标像素数量大小
     * @return 缩放后的Bitmap对象
     */
    public static Bitmap decodeScaledFile(String filepath, long targetPixelSz) {
        // 使用BitmapFactory.Options的inJustDecodeBounds来获得图片的大小;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);

        //缩放比
        double sampleSize = computeScale(options, targetPixelSz);
        Bitmap bmp = cropBitmap(BitmapFactory.decodeFile(filepath));

        return Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / sampleSize), (int) (bmp.getHeight() / sampleSize),
                false);
    }

    /**
     * 将bitmap缩放到目标宽高, 注:返回的是新创建的bitmap
     *
     * @param bitmap     原始bitmap
     * @param destWidth  目标宽度
     * @param destHeight 目标高度
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int destWidth, int destHeight) {
        Bitmap newbmp = null;
        if (bitmap != null) {
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            // Per-axis factors: 400x300 to 200x200 gives 0.5 and about 0.667. A null bitmap yields
            // null.
            float wScale = ((float) (destWidth)) / bmpWidth;
            float hScale = ((float) (destHeight)) / bmpHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(wScale, hScale); // 长和宽放大缩小的比例
            newbmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        }
        return newbmp;
    }

    /**
     * 读取图片并缩放为目标宽高的bitmap
     *
     * @param path       图片路径
     * @param destWidth  目标宽度
     * @param destHeight 目标高度
     */
    public static Bitmap loadResizedBitmap(String path, int destWidth, int destHeight) {
        // A file that cannot be read or decoded gives null, which resizeBitmap passes through.
        return resizeBitmap(loadBitmap(path), destWidth, destHeight);
    }

    /**
     * 将压缩之前图片的exif信息复制到压缩之后的图片
     *
     * @param beforePath 压缩之前的图片路径
     * @param afterPath  压缩之后的图片路径
     */
    public static void copyExifAttributes(String beforePath, String afterPath) throws Exception {
        ExifInterface oldExif = new ExifInterface(beforePath);
        ExifInterface newExif = new ExifInterface(afterPath);
        // Walks ExifInterface's public fields. Each constant whose name starts with "TAG" holds a
        // tag name, and only tags present in the source are written. saveAttributes rewrites
        // afterPath, and any failure is thrown to the caller.
        Field[] fields = ExifInterface.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            if (TextUtils.isEmpty(name) || !name.startsWith("TAG")) {
                continue;
            }
            String value = fields[i].get(ExifInterface.class).toString();
            String attribute = oldExif.getAttribute(value);

            if (attribute != null) {
                newExif.setAttribute(value, attribute);
            }
        }
        newExif.saveAttributes();
    }

    /**
     * 读取图片至内存
     *
     * @param imagePath 文件全路径
     * @param options   Options
     */
    public static Bitmap decodeFileStream(String imagePath, BitmapFactory.Options options) {
        Bitmap result = null;
        FileInputStream fis = null;

        try {
            File bmpFile = new File(imagePath);
            fis = new FileInputStream(bmpFile);
            // options may be null for default decoding. A missing file or an OutOfMemoryError
            // prints the trace and returns null, and the stream goes to IoUtil.closeQuietly either
            // way.
            result = BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fis);
        }

        return result;
    }

    /**
     * 压缩图片
     *
     * @param targetPixelSum 目标图片总像素
     * @param source         源路径
     * @param target         目录路径
     * @param format         图片压缩后的类型
     */
    public static void compressImage(int targetPixelSum, File source, File target, Bitmap.CompressFormat format) throws Exception {
        Bitmap bmp = null;
        int sumPixel = 0;
        double defScaleRate = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // 注意这里是要返回null的
        BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
        sumPixel = opts.outWidth * opts.outHeight;
        // A square root is used because the pixel count falls with the square of the side.
        // 4000x3000 = 12,000,000 pixels over 1,228,800 gives 3.125, rounded up to sample size 4,
        // about 1000x750. Sources already under the target keep sample size 1.
        defScaleRate = Math.sqrt((double) sumPixel / targetPixelSum);
        opts.inJustDecodeBounds = false;
        // RGB_565 halves memory per pixel but has no alpha, so PNG output loses transparency.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        if (defScaleRate < 1) {
            opts.inSampleSize = 1;
        } else {
            opts.inSampleSize = (int) Math.ceil(defScaleRate);
        }
        FileOutputStream out = null;
        try {
            bmp = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
            out = new FileOutputStream(target);
            // If decoding fails, bmp is null and compress throws. finally still runs, and the
            // exception reaches the caller.
            bmp.compress(format, 80, out);
        } finally {
            IoUtil.closeQuietly(out);
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
            try {
                // EXIF copying runs after the stream is closed, even when compression threw, and
                // its own errors are swallowed.
                copyExifAttributes(source.getAbsolutePath(), target.getAbsolutePath());
            } catch (Exception e) {
            }
            System.gc();
        }
    }

    /**
     * 缩放图片
     *
     * @param bmp           原始Bitmap对象
     * @param targetPXSz    目标像素数量
     * @return 缩放后的Bitmap对象
     */
    public static Bitmap scaleToMaxPixels(Bitmap bmp, long targetPXSz) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 以原始Bitmap的尺寸计算缩放比
        options.outWidth = bmp.getWidth();
        options.outHeight = bmp.getHeight();
        double sampleSize = computeScale(options, targetPXSz);
        // 2000x1500 = 3,000,000 pixels with a 750,000 target gives scale 2 and a 1000x750 result,
        // without filtering.
        return Bitmap.createScaledBitmap(bmp, (int) (options.outWidth / sampleSize), (int) (options.outHeight / sampleSize),
                false);
    }

    /**
     * 计算缩放比(根据实际画幅计算，使像素数量不超过目标)
     *
     * @param options    含图片宽高的Options
     * @param targetPXSz 目标像素数量
     * @return 缩放比
     */
    public static double computeScale(BitmapFactory.Options options, long targetPXSz) {
        final long sz = options.outWidth * options.outHeight;
        // Never below 1, so images only shrink. 1000x1000 against 1,000,000 gives 1, and 2000x1000
        // against 500,000 gives 2. Dividing each side by this keeps the aspect ratio and brings
        // the pixel count to about the target.
        return (sz <= targetPXSz) ? 1 : Math.sqrt((double) sz / targetPXSz);
    }

}
