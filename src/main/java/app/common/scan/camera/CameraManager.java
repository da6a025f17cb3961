/*
 * Runs the back camera for code scanning. openDriver opens it and picks a preview size,
 * startPreview starts frames, and each requestPreviewFrame hands one frame to a Handler;
 * stopPreview and closeDriver undo these. getFramingRect places a square on screen,
 * getFramingRectInPreview maps it into frame coordinates, and buildLuminanceSource uses that
 * mapping to crop a frame. The methods synchronize on the instance because they share the camera,
 * the previewing flag and the cached rectangles.
 */
package app.common.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开后置相机、取与屏幕比例最接近的预览尺寸，按请求交出单帧预览数据，
 * 并给出屏幕上的扫描框及其在预览帧中的位置
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    public final Context context;
    public Camera camera;
    /**
     * Screen size in pixels, captured once at construction, so isPortrait keeps the orientation of
     * that moment.
     */
    public Point screenResolution;
    /**
     * Preview size as the camera delivers frames: landscape, e.g. 640x480.
     */
    public Point cameraResolution;
    /**
     * Both cached rectangles are cleared when the camera is opened or closed and rebuilt lazily on
     * the next request.
     */
    public Rect framingRect;
    public Rect framingRectInPreview;
    public boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera theCamera;
        try {
            // Camera.open() with no id returns the first back-facing camera, or null when there is
            // none, which becomes an IOException below.
            theCamera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("camera cannot be opened", e);
        }
        if (theCamera == null) {
            throw new IOException("no back-facing camera");
        }
        // The camera is stored before setPreviewDisplay, so if that throws, closeDriver can still
        // release it.
        camera = theCamera;
        theCamera.setPreviewDisplay(holder);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size best = bestPreviewSize(parameters);
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        try {
            theCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Some drivers refuse a combination; the defaults still give frames.
            e.printStackTrace();
        }
        // The size is read back from the camera rather than taken from best, so cameraResolution
        // matches what the driver holds even when setParameters failed.
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        if (isPortrait()) {
            // This turns only the on-screen preview; frames still arrive in landscape.
            theCamera.setDisplayOrientation(90);
        }
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height
     * in arg1 and arg2 and the NV21 bytes as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        // Captured at request time, so the frame is labelled with the size in force when it was
        // asked for.
        final Point resolution = cameraResolution;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                camera.setOneShotPreviewCallback(null);
                handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
            }
        });
    }

    /**
     * A centred square of 5/8 of the screen's shorter side.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            // A 1080x1920 screen gives side 675, left 202 and top 622, with each division rounding
            // down.
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rect in the coordinates of a frame turned as the screen is (portrait frames
     * are turned a quarter, see buildLuminanceSource).
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null || cameraResolution == null) {
                return null;
            }
            // In portrait the axes swap to match the turned frame, so a 1280x720 camera gives
            // previewWidth 720 and previewHeight 1280.
            int previewWidth = isPortrait() ? cameraResolution.y : cameraResolution.x;
            int previewHeight = isPortrait() ? cameraResolution.x : cameraResolution.y;
            Rect rect = new Rect(frame);
            // Scaling the square above this way gives left 134, right 584, top 414 and bottom 864.
            rect.left = rect.left * previewWidth / screenResolution.x;
            rect.right = rect.right * previewWidth / screenResolution.x;
            rect.top = rect.top * previewHeight / screenResolution.y;
            rect.bottom = rect.bottom * previewHeight / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The part of a preview frame inside the framing rect. In portrait the landscape frame is
     * first turned a quarter clockwise, as the screen shows it.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        if (isPortrait()) {
            // Only width*height bytes, the NV21 luminance plane, are copied; the chroma bytes
            // after it are dropped.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) lands at row x, column height-1-y of the turned image: with
                    // width 4 and height 2, pixel (0, 0) goes to index 1, the last column of the
                    // top row.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            // Width and height swap so the turned buffer is read in the portrait shape the crop
            // rectangle was computed for.
            int turned = width;
            width = height;
            height = turned;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private boolean isPortrait() {
        return screenResolution.x < screenResolution.y;
    }

    /**
     * The supported size whose shape is nearest the screen's, the larger on a tie, at most
     * 1920 wide.
     */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Long side over short side, so the ratio does not depend on screen orientation and
        // compares with the landscape preview sizes.
        float screenRatio = Math.max(screenResolution.x, screenResolution.y)
                / (float) Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // A non-positive height is skipped so that the division below never uses it.
            if (size.width > 1920 || size.height <= 0) {
                continue;
            }
            float diff = Math.abs(size.width / (float) size.height - screenRatio);
            // A size wins by being closer in shape by more than 0.01, or within 0.01 and larger in
            // area: for ratio 1.78, 1920x1080 beats 1280x720 on area, and 640x480 (1.33) loses on
            // shape.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
