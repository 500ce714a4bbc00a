/*
 * Chart marker popup for fuel data. On each highlight, the entry's x index selects a value from
 * the x-axis list, and that value is used as a position in the fuel-fill list. The marker then
 * shows that record's time, fuel litres, speed, ignition state and odometer reading above the
 * touched point.
 */
package com.alvatia.utils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.alvatia.model.FuelFillDto;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.util.List;

public class MyMarkerFuelView extends MarkerView {
    private TextView tvContent;
    private List<Integer> mXAxisData;
    private List<FuelFillDto> mFuelFillData;
    private String mAlertText;

    public MyMarkerFuelView(Context context, int layoutResource, List<Integer> xAxisData, String alertText, List<FuelFillDto> fuelFillData) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
        mXAxisData = xAxisData;
        mFuelFillData = fuelFillData;
        mAlertText = alertText;

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // e.getX() is truncated to an index into mXAxisData. When no text can be built for that
        // position, the TextView keeps whatever text it showed before.
        if(getMarkerText(mXAxisData.get((int)e.getX())) != null)
        tvContent.setText(getMarkerText(mXAxisData.get((int)e.getX())));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so it sits centred
        // above the point.
        return new MPPointF(-(getWidth()/2), -getHeight());
    }

    /**
     * Returns null when pos is at or past the end of mFuelFillData, or when the record at pos is
     * null.
     */
    public String getMarkerText(int pos){
        if(mFuelFillData.size()>pos) {
            String data = null;
            FuelFillDto fillDto = mFuelFillData.get(pos);
            if (fillDto != null) {
                data = Const.getAcReportTime(fillDto.getStartTime()) + "\n";
                data += "Fuel :" + fillDto.getFuelLtr() + " ltrs\n";
                data += "Speed : " + fillDto.getNewSpeed() + " Kmph\n";
                data += "Ignition : " + fillDto.getIgnitionStatus() + "\n";
                data += "Odo : " + fillDto.getOdoMeterReading();
                return data;
            }
        }
        return null;
    }
}
