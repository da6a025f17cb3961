/*
 * Image view that draws through its own matrix. fitCenter resets the matrix to a centred
 * whole-image fit whenever the drawable or size changes. Pinch zoom, drag and double tap then
 * change the same matrix, and each change ends with fixTranslation, so the image stays centred or
 * edge to edge. currentScale tracks zoom relative to the fit and must move in step with the
 * matrix.
 */
package com.quaviza.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、拖动、双击放大/还原的图片：图片先居中完整显示，缩放在 1 到 4 倍之间
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Shared by all gestures: it is changed in place, then handed to setImageMatrix.
     */
    public final Matrix matrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted image: 1 shows the whole image.
     */
    public float currentScale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom beyond the fit returns to the fit; at the fit, it zooms 2.5x around the
                // tap point.
                if (currentScale > 1f) {
                    fitCenter();
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch runs, the gesture detector is skipped, so two-finger movement is not also
        // treated as a drag.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed in, the parent must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(currentScale > 1f);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Shows the whole image centred, as FIT_CENTER would.
     */
    private void fitCenter() {
        // The super constructor may set a drawable before this class's fields exist.
        if (matrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        matrix.reset();
        currentScale = 1f;
        // Before layout, or for drawables with no intrinsic size, the matrix stays identity.
        // onSizeChanged calls this again once there is a size.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // For example, a 1000x500 image in a 500x800 view scales by 0.5 to 500x250 and moves
            // down 275 px.
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamped to 1..4: at 3x, a factor of 2 gives a target of 4, so only 4/3 is applied.
        float target = Math.max(1f, Math.min(MAX_SCALE, currentScale * factor));
        factor = target / currentScale;
        currentScale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image over the view: centred along a side it does not fill, edge to edge along a
     * side it overflows.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's bounds to where they now sit on screen.
        matrix.mapRect(rect);
        matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
    }

    private static float offset(float start, float end, int size) {
        // Content that fits along this side is centred: size 800, top 100 and bottom 350 give
        // (800-250)/2 - 100 = 175, putting the top at 275. Otherwise a gap at either edge is
        // closed.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
