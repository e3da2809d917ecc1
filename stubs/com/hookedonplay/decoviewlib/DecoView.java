/*
 * Stand-in for the DecoView chart library (com.hookedonplay.decoviewlib, not served by any Maven
 * registry): draws each series as a plain arc (a full circle is the series' whole range, starting
 * at 12 o'clock), animates a series to the end position of each move event added and shows the
 * series on a show event.
 */
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private static final float LINE_WIDTH_DP = 10f;
    private static final long DEFAULT_DURATION_MS = 1000;

    private final List<Series> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(LINE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Adds a series drawn above the earlier ones; returns its index for DecoEvent.Builder.setIndex. */
    public int addSeries(SeriesItem item) {
        series.add(new Series(item));
        invalidate();
        return series.size() - 1;
    }

    /**
     * A show event makes its series (all of them without an index) visible after its delay. A move
     * event takes its series from its current value to the event's end position, telling the
     * series' listeners of each step. The event's listener hears the start and the end.
     */
    public void addEvent(final DecoEvent event) {
        if (event.getEventType() == DecoEvent.EventType.EVENT_SHOW) {
            // A show event here just makes series visible after the delay, with no fade or reveal;
            // the library animates it.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                notifyStart(event);
                for (int i = 0; i < series.size(); i++) {
                    if (event.getIndex() < 0 || event.getIndex() == i) {
                        series.get(i).visible = true;
                    }
                }
                invalidate();
                notifyEnd(event);
            }, event.getDelay());
            return;
        }
        if (event.getIndex() < 0 || event.getIndex() >= series.size()) {
            throw new IllegalArgumentException("DecoEvent index " + event.getIndex() + " names no series");
        }
        final Series target = series.get(event.getIndex());
        if (target.animator != null) {
            target.animator.cancel();
        }
        float end = Math.max(target.item.getMinValue(), Math.min(target.item.getMaxValue(), event.getEndPosition()));
        ValueAnimator animator = ValueAnimator.ofFloat(target.value, end);
        animator.setStartDelay(event.getDelay());
        animator.setDuration(event.getEffectDuration() >= 0 ? event.getEffectDuration() : DEFAULT_DURATION_MS);
        animator.addUpdateListener(a -> {
            target.value = (float) a.getAnimatedValue();
            for (SeriesItem.SeriesItemListener listener : target.item.getListeners()) {
                listener.onSeriesItemAnimationProgress(a.getAnimatedFraction(), target.value);
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyStart(event);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                notifyEnd(event);
            }
        });
        target.animator = animator;
        animator.start();
    }

    private static void notifyStart(DecoEvent event) {
        if (event.getListener() != null) {
            event.getListener().onEventStart(event);
        }
    }

    private static void notifyEnd(DecoEvent event) {
        if (event.getListener() != null) {
            event.getListener().onEventEnd(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        bounds.set(left, top, left + size, top + size);
        for (Series s : series) {
            SeriesItem item = s.item;
            float sweep = 360f * (s.value - item.getMinValue()) / (item.getMaxValue() - item.getMinValue());
            if (!s.visible || sweep <= 0) {
                continue;
            }
            paint.setColor(item.getColor());
            paint.setStrokeWidth((item.getLineWidth() >= 0 ? item.getLineWidth() : LINE_WIDTH_DP)
                    * getResources().getDisplayMetrics().density);
            canvas.drawArc(bounds, -90f, sweep, false, paint);
        }
    }

    private static class Series {
        final SeriesItem item;
        boolean visible;
        float value;
        ValueAnimator animator;

        Series(SeriesItem item) {
            this.item = item;
            this.visible = item.getInitialVisibility();
            this.value = item.getInitialValue();
        }
    }
}
