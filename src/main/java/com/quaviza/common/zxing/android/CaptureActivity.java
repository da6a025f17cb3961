/*
 * Scans a barcode from the camera preview and returns its text to the caller under the
 * codedContent result extra. onCreate builds one MultiFormatReader. Each onResume creates a fresh
 * CameraManager and decode thread, then starts the camera once a preview surface exists, which
 * hasSurface tracks. Frames are handled one at a time: the camera hands a frame to decodeHandler,
 * decode runs on that thread, and its outcome is posted to the main thread, which either finishes
 * with the result or requests the next frame. onPause closes the camera and quits the thread, so
 * the cycle starts over in onResume.
 */
package com.quaviza.common.zxing.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quaviza.common.zxing.view.ViewfinderView;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import app.common.R;
import app.common.scan.camera.CameraManager;
import app.viewfinder.ViewfinderResultListener;

/**
 * 扫码页：相机预览上叠加扫描框，逐帧在扫描框内解码，解出后把内容放在 codedContent 中返回
 */
@Route(path = "/function/scan")
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Extra key under which handleDecode puts the decoded text in the result Intent.
     */
    public static final String CODED_CONTENT = "codedContent";
    /**
     * The what value given to requestPreviewFrame and filtered on by decodeHandler.
     */
    private static final int MSG_DECODE = 1;

    public CameraManager cameraManager;
    public ViewfinderView viewfinderView;
    public SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it lets onResume start the camera at once
     * when the surface outlived a pause.
     */
    public boolean hasSurface;
    /**
     * Created once in onCreate and reused for every frame; decode resets it after each attempt.
     */
    public MultiFormatReader reader;
    public HandlerThread decodeThread;
    /**
     * Bound to the looper of decodeThread so decoding stays off the main thread; it is recreated
     * with its thread on every resume.
     */
    public Handler decodeHandler;
    /**
     * Decode outcomes come back through this, so camera calls and finish happen on the main
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        surfaceView = findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);

        // The format set limits which decoders MultiFormatReader tries on each frame; a format
        // missing here is never recognised.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF));
        // Points found while decoding are handed to a ViewfinderResultListener built on the
        // viewfinder view.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultListener(viewfinderView));
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CameraManager on every resume, because onPause closed the driver of the previous
        // one; the viewfinder is given it before the camera opens.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        // A new thread on every resume, because onPause quits the old one and a Java thread cannot
        // be started twice.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    // obj carries the frame bytes, arg1 the width and arg2 the height.
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        SurfaceHolder holder = surfaceView.getHolder();
        // If the surface survived the pause, no surfaceCreated will follow, so the camera starts
        // here; otherwise this activity waits for the callback.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        decodeThread.quit();
        // The callback is removed only while no surface exists; with a surface it stays registered
        // so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps one surface from starting the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for a new surface rather than open the camera on this one.
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        // Returns early if the camera is already open, so calls from both onResume and
        // surfaceCreated open it only once.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            // Any failure to open, such as a missing camera permission, shows a toast and finishes
            // without setting a result.
            cameraManager.openDriver(holder);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "相机打开失败，请检查相机权限", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cameraManager.startPreview();
        viewfinderView.drawViewfinder();
        // Only one frame is requested here; decode asks for each following frame, so this code
        // keeps at most one request outstanding.
        cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
    }

    /**
     * Runs on the decode thread; a frame without a code asks for the next one.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // A null source counts as a frame without a code, so the next frame is still requested.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                // decodeWithState reuses the hints set in onCreate; the reset in finally runs
                // whether or not a code was found.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
        final Result decoded = result;
        // A result finishes the page; no result asks for the next frame unless the page is already
        // finishing, which is what ends the loop.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (decoded != null) {
                    handleDecode(decoded);
                } else if (!isFinishing()) {
                    cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
                }
            }
        });
    }

    private void handleDecode(Result result) {
        // A result that arrives after finish has begun is dropped, so the result is set only once.
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(CODED_CONTENT, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
