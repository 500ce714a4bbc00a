/*
 * Chart value formatter that turns each pie slice's raw float into its label text, using only the
 * value.
 */
package com.alvatia.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Formats pie chart values as grouped whole numbers.
 */

public class PiechartLabelFormatter implements IValueFormatter {

    private DecimalFormat mFormat;
    ArrayList<String> entries;

    public PiechartLabelFormatter(ArrayList<String> str) {
        // Groups thousands and drops decimals with DecimalFormat's default HALF_EVEN rounding, so
        // 1234567.8 becomes 1,234,568.
        mFormat = new DecimalFormat("###,###,##0");
        entries = str;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }

}
