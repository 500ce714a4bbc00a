// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Green, amber, red, blue: data sets with several colours use them in turn. */
    public static final int[] MATERIAL_COLORS = {0xFF4CAF50, 0xFFFFC107, 0xFFF44336, 0xFF2196F3};
}
