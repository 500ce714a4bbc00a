// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.components;

/** The chart's description text; the stand-in draws none, the app only turns it off. */
public class Description extends ComponentBase {
}
