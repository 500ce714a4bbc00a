// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws one bar per entry, from 0 to its value, 0.8 x units wide, in the set's colours in turn. */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas, Paint paint) {
        float halfWidth = 0.4f * (xPix(1) - xPix(0));
        for (int s = 0; s < getData().getDataSetCount(); s++) {
            IBarDataSet set = getData().getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPix(e.getX());
                paint.setColor(set.getColor(i));
                canvas.drawRect(x - halfWidth, yPix(Math.max(e.getY(), 0), set.getAxisDependency()),
                        x + halfWidth, yPix(Math.min(e.getY(), 0), set.getAxisDependency()), paint);
            }
        }
    }

    // Bar shadows and value labels are not drawn: these settings are accepted and ignored.

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }
}
