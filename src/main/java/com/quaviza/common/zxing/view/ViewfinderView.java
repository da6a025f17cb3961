/*
 * Overlay for a camera preview that blacks out everything outside CameraManager's framing
 * rectangle. While no result bitmap is set, it draws a white frame with green corners, two status
 * lines, a moving scan-light bitmap and candidate points, and reposts a redraw of the frame area
 * every ANIMATION_DELAY ms. Points enter resultPoints through addPossibleResultPoint under a lock
 * on the list. Each draw swaps in a fresh list and keeps the drawn one as lastResultPoints, shown
 * once more, smaller and fainter. setResultBitmap freezes the view with a translucent image over
 * the frame, which ends the redraw loop; drawViewfinder recycles that image and restarts it.
 */
package com.quaviza.common.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.common.R;
import app.common.scan.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and a mask
 * outside it, as well as the scan line animation and result points.
 */
public final class ViewfinderView extends View {

  /**
   * Milliseconds between animation frames.
   */
  public static final long ANIMATION_DELAY = 80L;
  /**
   * 160 of 255, used for the result bitmap and current points; last points use half of it.
   */
  public static final int RESULT_ALPHA = 0xA0;
  /**
   * Above this count, addPossibleResultPoint trims the list down to half.
   */
  public static final int MAX_RESULT_POINTS = 20;
  /**
   * Radius of current points and the margin added around the frame in the redraw region.
   */
  public static final int POINT_SIZE = 6;

  public CameraManager cameraManager;
  public final Paint paint;
  public final int maskColor;
  public final int resultColor;
  public final int laserColor;
  public final int resultPointColor;
  public final int statusTextColor;

  /**
   * 0 means not yet placed; drawScanLine then starts it at frame.top.
   */
  public int scanLineY;
  /**
   * Pixels moved per frame, 5 px per 80 ms.
   */
  public final int scanLineStep = 5;
  public int frameCount;
  /**
   * Written by addPossibleResultPoint and replaced by a new list on each draw that finds points.
   */
  public List<ResultPoint> resultPoints;
  public List<ResultPoint> lastResultPoints;
  /**
   * When non-null, shown over the frame in place of the animation. This view recycles it in
   * drawViewfinder.
   */
  public Bitmap resultBitmap;
  public Bitmap scanLightBitmap;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    resultPointColor = resources.getColor(R.color.possible_result_points);
    statusTextColor = resources.getColor(R.color.status_text);

    frameCount = 0;
    resultPoints = new ArrayList<>(5);
    lastResultPoints = null;

    // Decoded once and stretched into a 30 px strip on every frame.
    scanLightBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_light);
  }

  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  @SuppressLint("DrawAllocation")
  @Override
  public void onDraw(Canvas canvas) {
    // Nothing is drawn, and no redraw is scheduled, until setCameraManager has been called.
    if (cameraManager == null) {
      return;
    }
    // frame is in view pixels and previewFrame in preview-image pixels. Both are needed to scale
    // result points.
    Rect frame = cameraManager.getFramingRect();
    Rect previewFrame = cameraManager.getFramingRectInPreview();
    if (frame == null || previewFrame == null) {
      return;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // 绘制全屏遮罩
    paint.setColor(Color.BLACK);
    //上
    canvas.drawRect(0,0,width,frame.top,paint);
    //左
    canvas.drawRect(0,frame.top,frame.left,frame.bottom + 1,paint);
    //右
    canvas.drawRect(frame.right + 1,frame.top,width,frame.bottom + 1,paint);
    //下
    canvas.drawRect(0,frame.bottom + 1,width,height,paint);

    // The mask bands start at right+1 and bottom+1, so the frame spans left..right and top..bottom
    // inclusive. setColor(BLACK) also resets alpha to 255.
    if (resultBitmap != null) {
      // Draw the result bitmap over the scanning rectangle
      paint.setAlpha(RESULT_ALPHA);
      // A null source draws the whole bitmap scaled into frame. This branch schedules no redraw,
      // so the animation stops.
      canvas.drawBitmap(resultBitmap, null, frame, paint);
    } else {

      // Draw frame corners
      drawFrameCorners(canvas,frame);

      // Draw status text
      drawStatusText(canvas,frame,width);

      // Draw scan line
      drawScanLine(canvas,frame);

      // Maps preview coordinates onto the frame. With frame 600 px and preview 1200 px wide,
      // scaleX is 0.5 and a point at x=400 lands at frame.left+200.
      float scaleX = frame.width() / (float) previewFrame.width();
      float scaleY = frame.height() / (float) previewFrame.height();

      // Local copies keep drawing on the lists captured here while the fields are swapped below.
      List<ResultPoint> currentPossible = resultPoints;
      List<ResultPoint> currentLast = lastResultPoints;
      int frameLeft = frame.left;
      int frameTop = frame.top;
      // With no new points, clearing lastResultPoints drops the previous ones after this single
      // frame.
      if (currentPossible.isEmpty()) {

        lastResultPoints = null;
      } else {
        // Points added from now on go into the fresh list. The drawn list becomes lastResultPoints
        // for exactly one more frame.
        resultPoints = new ArrayList<>(5);
        lastResultPoints = currentPossible;
        paint.setAlpha(RESULT_ALPHA);
        paint.setColor(resultPointColor);
        // Same lock as addPossibleResultPoint, so the list cannot change while it is iterated.
        synchronized (currentPossible) {
          for (ResultPoint point : currentPossible) {
            canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                frameTop + (int) (point.getY() * scaleY),
                    POINT_SIZE, paint);
          }
        }
      }
      // Previous points are drawn at radius 3 and alpha 80.
      if (currentLast != null) {
        paint.setAlpha(RESULT_ALPHA / 2);
        paint.setColor(resultPointColor);
        synchronized (currentLast) {
          for (ResultPoint point : currentLast) {
            canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                frameTop + (int) (point.getY() * scaleY),
                    3.0f, paint);
          }
        }
      }

      // 仅重绘扫描框附近区域
      postInvalidateDelayed(ANIMATION_DELAY,
                            frame.left - POINT_SIZE,
                            frame.top - POINT_SIZE,
                            frame.right + POINT_SIZE,
                            frame.bottom + POINT_SIZE);
    }
  }

  /**
   * 绘制框架角
   * @param canvas
   * @param frame
   */
  private void drawFrameCorners(Canvas canvas, Rect frame) {
    // 绘制识别内框
    paint.setColor(Color.WHITE);
    // A 2 px stroked outline of the frame. Style is then switched to FILL for the solid corner
    // bars, and later drawing inherits that style.
    paint.setStrokeWidth(2);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(frame,paint);

    // 绘制识别框边角
    paint.setColor(Color.parseColor("#60BA46"));  // 边角颜色
    paint.setStyle(Paint.Style.FILL);
    // Each corner is two 15 px thick bars lying just outside the frame edge and 45 px along it. At
    // the top-left, the vertical bar covers x left-15..left and y top..top+45, and the horizontal
    // bar covers y top-15..top and x left-15..left+45.
    int cornerLength = 45;  // 边角长度 45
    int cornerWidth = 15;   // 边角宽度 15
    //coordinate
    int top = frame.top;
    int left = frame.left;
    int right = frame.right;
    int bottom = frame.bottom;
    //左上角
    Rect rect = new Rect(left-cornerWidth,top,left,top+cornerLength);
    canvas.drawRect(rect,paint);
    rect = new Rect(left-cornerWidth,top-cornerWidth,left+cornerLength,top);
    canvas.drawRect(rect,paint);
    //右上角
    rect = new Rect(right,top,right+cornerWidth,top+cornerLength);
    canvas.drawRect(rect,paint);
    rect = new Rect(right-cornerLength,top-cornerWidth,right+cornerWidth,top);
    canvas.drawRect(rect,paint);
    //左下角
    rect = new Rect(left-cornerWidth,bottom-cornerLength,left,bottom);
    canvas.drawRect(rect,paint);
    rect = new Rect(left-cornerWidth,bottom,left+cornerLength,bottom+cornerWidth);
    canvas.drawRect(rect,paint);
    //右下角
    rect = new Rect(right,bottom-cornerLength,right+cornerWidth,bottom);
    canvas.drawRect(rect,paint);
    rect = new Rect(right-cornerLength,bottom,right+cornerWidth,bottom+cornerWidth);
    canvas.drawRect(rect,paint);
  }

  /**
   * 绘制扫描状态文本
   * @param canvas
   * @param frame
   * @param width
   */
  private void drawStatusText(Canvas canvas, Rect frame, int width) {
    // Both strings are read from resources on every frame. Text size is in pixels.
    String text = getResources().getString(R.string.viewfinderview_status_text1);
    String text2 = getResources().getString(R.string.viewfinderview_status_text2);
    paint.setColor(statusTextColor);
    paint.setTextSize(32);
    int length = (int) paint.measureText(text);
    // Paint keeps its default LEFT alignment, so x = (width-length)/2 centres each line on the
    // canvas. Baselines sit 100 px and 40 px above frame.top.
    canvas.drawText(text, (width-length)/2, frame.top-100, paint);
    length = (int) paint.measureText(text2);
    canvas.drawText(text2, (width-length)/2, frame.top-100+60, paint);
  }

  /**
   * 绘制扫描线
   * @param canvas
   * @param frame
   */
  private void drawScanLine(Canvas canvas, Rect frame) {
    // Starts at the top on the first draw, then moves scanLineStep down per frame and wraps once
    // it reaches the bottom. With top 500 and bottom 1100, one sweep takes 120 frames, about 9.6
    // s.
    if (scanLineY == 0) {
      scanLineY = frame.top;
    }
    if (scanLineY >= frame.bottom) {
      scanLineY = frame.top;
    }else {
      scanLineY +=  scanLineStep;
    }
    Rect scanLineRect = new Rect(frame.left, scanLineY, frame.right,
            scanLineY + 30);
    // Drawn with paint, which still carries statusTextColor's alpha from drawStatusText.
    canvas.drawBitmap(scanLightBitmap,null,scanLineRect,paint);
  }

  /**
   * Clears the result bitmap before recycling it, so onDraw never draws a recycled bitmap.
   * invalidate then re-enters the animated branch, which resumes the redraw loop.
   */
  public void drawViewfinder() {
    Bitmap resultBitmap = this.resultBitmap;
    this.resultBitmap = null;
    if (resultBitmap != null) {
      resultBitmap.recycle();
    }
    invalidate();
  }

  /**
   * The view takes ownership: the bitmap is recycled by the next drawViewfinder, so callers must
   * not use it after that.
   */
  public void setResultBitmap(Bitmap bitmap) {
      resultBitmap = bitmap;
      invalidate();
  }

    /**
     * Adds a possible result point to be drawn on the next frame.
     *
     * @param point point to draw, expressed in preview frame coordinates
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // Adding the 21st point removes the oldest 21-10 = 11 and leaves 10.
        List<ResultPoint> points = resultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > MAX_RESULT_POINTS) {
                // trim it
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

}
