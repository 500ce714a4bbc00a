// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class DataSet<E extends Entry> implements IDataSet {

    private List<E> values;
    private final String label;
    private int[] colors = {0xFF2196F3};
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<E> values, String label) {
        this.values = values;
        this.label = label;
    }

    /** Replaces the entries; then call the chart data's notifyDataChanged. */
    public void setValues(List<E> values) {
        this.values = values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public E getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        colors = new int[] {color};
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    // The stand-in draws no value labels: these settings are accepted and ignored.

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
