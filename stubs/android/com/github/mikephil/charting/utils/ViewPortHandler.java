// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.utils;

/** Only a parameter type of IValueFormatter here; the charts keep their drawing area themselves. */
public class ViewPortHandler {
}
