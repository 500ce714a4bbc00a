// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.data;

/** One bar: height y at position x. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
