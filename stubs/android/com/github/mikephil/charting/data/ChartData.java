// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** A chart's data sets, with the range of their x values and of their y values per y axis. */
public abstract class ChartData<T extends IDataSet> {

    private final List<T> dataSets;
    private int entryCount;
    private float xMin;
    private float xMax;
    private final float[] yMin = new float[2];
    private final float[] yMax = new float[2];

    ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Recomputes the ranges; call it after changing a data set's values. Each y range holds 0. */
    public void notifyDataChanged() {
        entryCount = 0;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (int axis = 0; axis < 2; axis++) {
            yMin[axis] = 0;
            yMax[axis] = 0;
        }
        for (T set : dataSets) {
            int axis = set.getAxisDependency().ordinal();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                entryCount++;
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[axis] = Math.min(yMin[axis], e.getY());
                yMax[axis] = Math.max(yMax[axis], e.getY());
            }
        }
    }

    public int getEntryCount() {
        return entryCount;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return yMin[axis.ordinal()];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return yMax[axis.ordinal()];
    }

    // The stand-in draws no value labels: these settings are accepted and ignored.

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
