// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/** A labelled, coloured list of entries, scaled against one of the chart's y axes. */
public interface IDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The colour of the entry at index; with fewer colours than entries they repeat in turn. */
    int getColor(int index);

    String getLabel();

    YAxis.AxisDependency getAxisDependency();
}
