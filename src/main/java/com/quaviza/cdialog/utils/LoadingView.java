/*
 * Spinner drawn entirely in onDraw. Each frame paints 12 spokes, with alpha falling off behind the
 * current step, then advances step and schedules the next draw 80 ms later. The animation thus
 * drives itself through invalidation and pauses whenever the view is not shown.
 */
package com.quaviza.cdialog.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * iOS-style loading spinner: 12 spokes around the centre, the brightest one stepping round
 * every 80 ms while the view is shown. Colour from setColor (default dark grey).
 */
public class LoadingView extends View {
    public static final int SPOKES = 12;
    public static final long FRAME_MS = 80;

    public Paint paint;
    public int color = Color.DKGRAY;
    public int step;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is the smaller padded side, and the stroke is size/12, e.g. 4 px for a 48 px size.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float radius = size / 2f;
        paint.setStrokeWidth(size / 12f);
        paint.setColor(color);
        canvas.save();
        canvas.translate(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
                getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
        for (int i = 0; i < SPOKES; i++) {
            // The spoke at step is opaque; the ones behind it fade out.
            int age = (step - i + SPOKES) % SPOKES;
            paint.setAlpha(255 - age * 200 / SPOKES);
            // The outer end sits half a stroke inside the radius, so the round cap just reaches
            // it.
            canvas.drawLine(0, -radius * 0.5f, 0, -radius + paint.getStrokeWidth() / 2, paint);
            canvas.rotate(360f / SPOKES);
        }
        canvas.restore();
        // No new frame is scheduled while hidden; drawing resumes when something invalidates the
        // view again.
        if (isShown()) {
            step = (step + 1) % SPOKES;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
