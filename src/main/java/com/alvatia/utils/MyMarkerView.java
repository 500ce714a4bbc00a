/*
 * Chart marker that shows the highlighted entry's x-axis label, then the alert text and the
 * entry's y value, centred above the point.
 */
package com.alvatia.utils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.alvatia.vamos.R;

import java.util.List;

public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private List<String> mXAxisData;
    private String mAlertText;

    public MyMarkerView(Context context, int layoutResource, List<String> xAxisData, String alertText) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
        mXAxisData = xAxisData;
        mAlertText = alertText;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is truncated to an int index into mXAxisData, so the list needs a label for every x on
        // the chart. y is printed with no decimals and with digit grouping.
        tvContent.setText(mXAxisData.get((int) e.getX()) + "\n " + mAlertText + " : " + Utils.formatNumber(e.getY(), 0, true));

        // this will perform necessary layouting
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Half the width to the left and the full height up places the marker centred over the
        // point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
