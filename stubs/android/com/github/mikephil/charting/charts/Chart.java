// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A view that keeps the data it is given and draws all of it, scaled to the data's x range and
 * to each y axis's range (which holds 0), with the legend along the bottom. A tap selects the
 * value nearest in x: the marker is drawn over it and the listener is told; tapping it again
 * clears the selection. Zooming, dragging and animation are not done: those settings are
 * accepted and ignored, and the whole data is always shown.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private Highlight highlight;
    private Entry highlighted;
    private final Paint paint = new Paint();
    private final RectF content = new RectF();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the data, or the empty state when it is null; any selection is cleared. */
    public void setData(T data) {
        this.data = data;
        highlight = null;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        setData(null);
    }

    /** Takes in changes to the data's values. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Selects the value the first highlight names, or nothing when there is none. */
    public void highlightValues(Highlight[] highs) {
        highlight = null;
        highlighted = null;
        if (highs != null && highs.length > 0 && data != null) {
            IDataSet set = data.getDataSetByIndex(highs[0].getDataSetIndex());
            for (int i = 0; i < set.getEntryCount() && highlighted == null; i++) {
                if (set.getEntryForIndex(i).getX() == highs[0].getX()) {
                    select(set.getEntryForIndex(i), highs[0]);
                }
            }
        }
        invalidate();
    }

    private void select(Entry e, Highlight h) {
        highlight = h;
        highlighted = e;
        if (marker != null) {
            marker.refreshContent(e, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tap(event.getX());
        }
        return true;
    }

    private void tap(float px) {
        layoutContent();
        Entry nearest = null;
        int nearestSet = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (nearest == null || Math.abs(xPix(e.getX()) - px) < Math.abs(xPix(nearest.getX()) - px)) {
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (highlighted == nearest) {
            highlight = null;
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            Highlight h = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            select(nearest, h);
            if (selectionListener != null) {
                selectionListener.onValueSelected(nearest, h);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        paint.setAntiAlias(true);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        layoutContent();
        drawData(canvas, paint);
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        if (highlighted != null && marker != null) {
            IDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            marker.draw(canvas, xPix(highlighted.getX()), yPix(highlighted.getY(), set.getAxisDependency()));
        }
    }

    /** Draws the data sets with the given anti-aliased paint. */
    protected abstract void drawData(Canvas canvas, Paint paint);

    /** How far, in x units, the drawing area reaches past the data's first and last x. */
    protected float xPadding() {
        return 0;
    }

    /** The drawing area: the view less its padding, an 8dp margin and the legend's row. */
    private void layoutContent() {
        float bottom = getHeight() - getPaddingBottom() - dp(8);
        if (legend.isEnabled()) {
            bottom -= dp(legend.getTextSize() + 8);
        }
        content.set(getPaddingLeft() + dp(8), getPaddingTop() + dp(8), getWidth() - getPaddingRight() - dp(8), bottom);
    }

    private void drawLegend(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        float size = dp(legend.getTextSize());
        paint.setTextSize(size);
        paint.setTypeface(legend.getTypeface());
        float x = content.left;
        float baseline = getHeight() - getPaddingBottom() - dp(8);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, baseline - size, x + size, baseline, paint);
            x += size + dp(4);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, baseline, paint);
            x += paint.measureText(set.getLabel()) + dp(12);
        }
    }

    protected float xPix(float x) {
        float min = data.getXMin() - xPadding();
        float max = data.getXMax() + xPadding();
        return max == min ? content.centerX() : content.left + (x - min) / (max - min) * content.width();
    }

    protected float yPix(float y, YAxis.AxisDependency axis) {
        float min = data.getYMin(axis);
        float max = data.getYMax(axis);
        return max == min ? content.bottom : content.bottom - (y - min) / (max - min) * content.height();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // Zooming, dragging and animation are not done: these settings are accepted and ignored.

    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }
}
