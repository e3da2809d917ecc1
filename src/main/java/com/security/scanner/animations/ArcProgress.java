/*
 * Draws a 270-degree gauge: a faint full track, a white arc whose length follows progress, and the
 * value as text in the middle. setProgress clamps the value and redraws, and onDraw derives every
 * size from the view's current width and height.
 */
package com.security.scanner.animations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A circular progress: an arc over a faint track, with the percentage in the middle. */
public class ArcProgress extends View {
    /**
     * Android measures angles clockwise from three o'clock, so 135 starts the gauge at the lower
     * left and a 270 sweep ends it at the lower right, leaving the gap at the bottom.
     */
    private static final float START = 135f;
    private static final float SWEEP = 270f;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(0x33FFFFFF);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(Color.WHITE);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    /** Values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arc.getStrokeWidth();
        // The stroke extends half a stroke either side of the path, so insetting by the full
        // stroke width keeps its edge inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, START, SWEEP, false, track);
        // For example, progress 50 sweeps 135 degrees and ends at 270, straight up.
        canvas.drawArc(bounds, START, SWEEP * progress / 100f, false, arc);
        text.setTextSize(Math.min(getWidth(), getHeight()) / 5f);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + text.getTextSize() / 3f, text);
    }
}
