// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.graphics.ColorUtils;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A plain donut chart: slices clockwise from the top, a transparent hole of half the radius. A tap
 * on a slice highlights it (the others pale) and reports it; a tap elsewhere or on the highlighted
 * slice again clears the highlight.
 */
public class PieChart extends View {
    private static final float HOLE_RADIUS_PERCENT = 50f;
    private static final float START_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private float phase = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Highlights the first of the given values, or none when null. */
    public void highlightValues(Highlight[] highlights) {
        highlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    /** Grows the slices from nothing to their full sweep. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getDiameter() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        // Draws only the arcs. Unlike the library's PieChart, which draws entry labels, values, a
        // legend and a description by default, this stub draws none of them.
        PieDataSet dataSet = data.getDataSet();
        float radius = getDiameter() / 2f;
        float width = radius * (1f - HOLE_RADIUS_PERCENT / 100f);
        float inset = radius - width / 2f;
        ring.set(centerX() - inset, centerY() - inset, centerX() + inset, centerY() + inset);
        paint.setStrokeWidth(width);
        float angle = START_ANGLE;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float sweep = dataSet.getEntryForIndex(i).getY() / total() * 360f * phase;
            // The other slices turn pale here. The library's PieChart leaves them as they are and
            // pushes the highlighted slice outward instead.
            boolean pale = highlight != null && (int) highlight.getX() != i;
            paint.setColor(pale ? ColorUtils.blendARGB(dataSet.getColor(i), Color.WHITE, 0.5f) : dataSet.getColor(i));
            canvas.drawArc(ring, angle, sweep, false, paint);
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up events are handled here, so a drag does not rotate the chart as the
        // library's PieChart does by default.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
        int index = sliceAt(event.getX(), event.getY());
        if (index < 0 || (highlight != null && (int) highlight.getX() == index)) {
            highlightValues(null);
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            float value = data.getDataSet().getEntryForIndex(index).getY();
            highlightValues(new Highlight[] {new Highlight(index, value, 0)});
            if (listener != null) {
                listener.onValueSelected(data.getDataSet().getEntryForIndex(index), highlight);
            }
        }
        return true;
    }

    /** The index of the slice under the point, or -1 when the point is off the ring. */
    private int sliceAt(float x, float y) {
        float radius = getDiameter() / 2f;
        double distance = Math.hypot(x - centerX(), y - centerY());
        if (data == null || distance > radius || distance < radius * HOLE_RADIUS_PERCENT / 100f) {
            return -1;
        }
        double angle = (Math.toDegrees(Math.atan2(y - centerY(), x - centerX())) - START_ANGLE + 720) % 360;
        PieDataSet dataSet = data.getDataSet();
        float end = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            end += dataSet.getEntryForIndex(i).getY() / total() * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    private float total() {
        float total = 0f;
        for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
            total += data.getDataSet().getEntryForIndex(i).getY();
        }
        return total;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }
}
