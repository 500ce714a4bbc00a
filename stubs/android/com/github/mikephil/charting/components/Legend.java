// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.components;

/**
 * The legend: one coloured square and label per data set, drawn in a row along the chart's bottom
 * left. That is the only layout the app asks for, so the layout settings are accepted and ignored.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public void setForm(LegendForm form) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean enabled) {
    }
}
