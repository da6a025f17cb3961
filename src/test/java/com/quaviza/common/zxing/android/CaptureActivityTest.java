/*
 * Drives the barcode scanner end to end without a camera. The activity is built, and its surface
 * callbacks are fired by hand so the camera manager opens. One preview frame holding a generated
 * QR code is then fed through the shadow camera's preview callback. The test pumps the main looper
 * until the activity finishes, then checks the result code and the codedContent extra. Native
 * graphics mode gives the generated bitmap real pixels to read.
 */
package com.quaviza.common.zxing.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.SurfaceHolder;

import com.quaviza.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import app.qrcode.QrCodeUtil;

/** The scanner decodes a camera frame showing a QR code and returns its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @Test
    public void qrCodeInPreviewFrameIsReturnedAsCodedContent() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceHolder holder = activity.surfaceView.getHolder();
        // Iterates a copy of the fake holder's callbacks, so a callback that adds or removes
        // callbacks inside surfaceCreated cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }

        // an NV21 frame: a white page with the code printed in its middle
        Point size = activity.cameraManager.cameraResolution;
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution. A 640x480 resolution, for example, would need 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // Luma 0xff is white and chroma 128 is neutral, so the frame starts as a plain white page.
        Arrays.fill(frame, size.x * size.y, frame.length, (byte) 128);
        Bitmap code = QrCodeUtil.createQrBitmap("https://example.com/waybill/8848", 200, 200);
        int left = (size.x - 200) / 2;
        int top = (size.y - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Each pixel of the code bitmap with non-zero alpha becomes black luma, centred in
                // the frame; this relies on the camera resolution being at least 200 in each
                // direction.
                if (code.getPixel(x, y) >>> 24 != 0) {
                    frame[(top + y) * size.x + left + x] = 0;
                }
            }
        }
        shadowOf(activity.cameraManager.camera).invokePreviewCallback(frame);
        // The decode result does not arrive within one idle, so the loop idles the main looper and
        // sleeps 20 ms, up to 500 times (about ten seconds), until the activity is finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.com/waybill/8848", shadowOf(activity).getResultIntent().getStringExtra("codedContent"));
    }
}
