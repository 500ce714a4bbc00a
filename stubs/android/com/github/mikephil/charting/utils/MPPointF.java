// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.utils;

/** A point in pixels, e.g. a marker's offset from the point it marks. */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
