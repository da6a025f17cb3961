/*
 * Draws a dimmed overlay with a clear 4:3 window in the middle of the screen, red corner brackets
 * around that window and one white hint line just above it. The constructor works out all the
 * geometry once, from the display size and the orientation, and takes the view to be exactly
 * screen-sized rather than using its measured layout size. onDraw then paints the mask, the hint
 * and the corners in that order. The getters expose the fixed window edges and the assumed view
 * size.
 */
package com.quaviza.common.zxing.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import app.device2.ViewUtils;
import androidx.annotation.Nullable;

// 遮罩层
public class CameraRectView extends View {
    public static final String TAG = "CameraRectView";


    /**
     * Corner line width in pixels, applied to cornerPaint only.
     */
    public static final int SCAN_FRAME_STROKE = 5; // 扫描框线条宽度

    public static final int CORNER_PADDING = 20;
    public static final int HINT_PADDING = 20;
    /**
     * Hint drawn centred above the window, meaning "please place the document inside the frame".
     */
    public static final String HINT_TEXT = "请将证件放入到方框中";  // 识别区提示
    /**
     * Raw display pixels from DisplayMetrics, copied into viewWidth and viewHeight.
     */
    public int screenWidth;
    public int screenHeight;

    public int viewWidth;
    public int viewHeight;

    /**
     * Window size and edges in view pixels, fixed after construction.
     */
    public int frameWidth;
    public int frameHeight;

    public int frameTop;
    public int frameLeft;
    public int frameRight;
    public int frameBottom;

    /**
     * Y baseline for the hint text, computed once in the constructor.
     */
    public int baseline;

    public int cornerLength;
    public int lineWidth;

    public Paint maskPaint;
    public Paint cornerPaint;

    public Rect rect;

    public CameraRectView(Context context){
        this(context, null);
    }

    public CameraRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        viewWidth = screenWidth;
        viewHeight = screenHeight;
        // Portrait sizes the window from the screen width. Landscape sizes it from the height, the
        // shorter side, so the window fits either way. For example, on a 1080x1920 portrait screen
        // where dp2pxCeil(40) yields 120, frameWidth is 960, frameHeight 720, frameTop
        // (1920-720)/2 = 600 and frameLeft 60.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            frameWidth = screenWidth - ViewUtils.dp2pxCeil(40.0F);
        }
        else {
            frameWidth = viewHeight - ViewUtils.dp2pxCeil(40.0F);
        }
        // Integer 3:4 ratio, truncated, so 961 gives 720.
        frameHeight = frameWidth * 3 / 4;

        frameTop = (viewHeight - frameHeight) / 2;
        frameLeft = (viewWidth - frameWidth) / 2;
        frameBottom = frameTop + frameHeight;
        frameRight = frameLeft + frameWidth;

        // Based on the screen width, not the window, so in landscape the corners scale with the
        // longer side.
        cornerLength = screenWidth / 10;

        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(Color.RED); // 红色
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(SCAN_FRAME_STROKE); // 线条宽度
        cornerPaint.setAlpha(255); // 透明度

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is in pixels and must be set before the font metrics below are read.
        maskPaint.setStrokeWidth(3);
        maskPaint.setTextSize(35);


        //可先随意指定一个矩形，之后再重新赋值
        rect = new Rect(frameLeft, frameTop - 80, frameRight, frameTop - 10);
        // metrics.top is negative (above the baseline) and metrics.bottom positive. This centres
        // the text box in the 70 px band from frameTop-80 to frameTop-10. For example, top -33 and
        // bottom 9 give offset (70-42)/2 = 14 and baseline rect.top+47.
        Paint.FontMetricsInt metrics = maskPaint.getFontMetricsInt();
        int offset = (rect.bottom - rect.top - metrics.bottom + metrics.top) / 2;
        baseline = rect.top + offset - metrics.top;

        // With CENTER alignment, the x passed to drawText is the middle of the text, which
        // drawHint sets to the window's centre.
        maskPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 绘制四角
     * @param canvas 画布
     */
    private void drawCorners(Canvas canvas) {
        // Each corner is a horizontal and a vertical line meeting at a window vertex. The 5 px
        // stroke is centred on the edge, half inside and half outside.
        canvas.drawLine(frameLeft, frameTop, frameLeft + cornerLength, frameTop, cornerPaint);
        canvas.drawLine(frameRight - cornerLength, frameTop, frameRight, frameTop, cornerPaint);
        canvas.drawLine(frameLeft, frameTop, frameLeft, frameTop + cornerLength, cornerPaint);
        canvas.drawLine(frameRight, frameTop, frameRight, frameTop + cornerLength, cornerPaint);
        canvas.drawLine(frameLeft, frameBottom, frameLeft + cornerLength, frameBottom, cornerPaint);
        canvas.drawLine(frameRight - cornerLength, frameBottom, frameRight, frameBottom, cornerPaint);
        canvas.drawLine(frameLeft, frameBottom - cornerLength, frameLeft, frameBottom, cornerPaint);
        canvas.drawLine(frameRight, frameBottom - cornerLength, frameRight, frameBottom, cornerPaint);
    }

    /**
     * 绘制遮罩
     * @param canvas 画布
     */
    private void drawMask(Canvas canvas) {
        // Black at alpha 0xA0 (160 of 255). The colour must be set here because drawHint leaves
        // maskPaint white.
        maskPaint.setColor(0xA0000000);

        // Top and bottom bands span the full width. The left and right bands below cover only the
        // window's height, so the four bands never overlap and the darkening stays even.
        rect = new Rect(0, 0, viewWidth, viewHeight / 2 - frameHeight / 2);
        canvas.drawRect(rect, maskPaint);

        rect = new Rect(0, viewHeight / 2 + frameHeight / 2, viewWidth, viewHeight);
        canvas.drawRect(rect, maskPaint);

        // Side band width (viewWidth-frameWidth)/2 equals frameLeft.
        rect = new Rect(0, viewHeight / 2 - frameHeight / 2, (viewWidth - frameWidth) / 2, viewHeight / 2 + frameHeight / 2);
        canvas.drawRect(rect, maskPaint);

        rect = new Rect(viewWidth - (viewWidth - frameWidth) / 2, viewHeight / 2 - frameHeight / 2, viewWidth, viewHeight / 2 + frameHeight / 2);
        canvas.drawRect(rect, maskPaint);
    }

    /**
     * 绘制提示文本
     * @param canvas 画布
     */
    private void drawHint(Canvas canvas) {
        // Only centerX is read from this band. The vertical position comes from the precomputed
        // baseline.
        rect = new Rect(frameLeft, frameTop - 80, frameRight, frameTop - 10);
        maskPaint.setColor(Color.WHITE);

        canvas.drawText(HINT_TEXT, rect.centerX(), baseline, maskPaint);
    }

    /**
     * These return values fixed by the constructor. They do not follow later layout or rotation of
     * this instance.
     */
    public int getRectLeft(){
        return frameLeft;
    }

    public int getRectTop(){
        return frameTop;
    }

    public int getRectRight(){
        return frameRight;
    }

    public int getRectBottom(){
        return frameBottom;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The mask is drawn first so the hint and corners land on top of it without being dimmed.
        super.onDraw(canvas);
        maskPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(rect, maskPaint);
        drawMask(canvas);
        drawHint(canvas);
        drawCorners(canvas);
    }
}
