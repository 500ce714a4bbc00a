// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    /** The kind of the last gesture on a chart. */
    public enum ChartGesture {
        SINGLE_TAP
    }
}
