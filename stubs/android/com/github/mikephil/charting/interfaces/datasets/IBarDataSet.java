// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}
