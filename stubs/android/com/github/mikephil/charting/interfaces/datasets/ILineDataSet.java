// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {

    /** In dp. */
    float getLineWidth();
}
