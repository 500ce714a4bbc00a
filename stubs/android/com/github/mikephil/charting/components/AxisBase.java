// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.components;

/** An axis. The stand-in draws no axes, grids or labels, so these settings are accepted and ignored. */
public abstract class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean enabled) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }
}
