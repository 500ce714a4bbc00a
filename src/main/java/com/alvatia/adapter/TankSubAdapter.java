/*
 * Fills a nested list of per-sensor fuel figures for one vehicle, one row per Fuelsensor. Each row
 * shows start, filled, consumed and end fuel, theft, mileage and the sensor value, with a divider
 * under every row but the last. The distance given to the constructor is shared by all rows: zero
 * paints every row's text red, any other value paints it black. Exceptions during binding are
 * caught and logged, so onBindViewHolder returns normally.
 */
package com.alvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.model.FuelSumReportDto;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class TankSubAdapter extends RecyclerView.Adapter<TankSubAdapter.SubViewHolder> {

    List<FuelSumReportDto.Fuelsensor> tankData = new ArrayList<>();
    Context mcontext;
    /**
     * Vehicle distance, the same for every row; it is unboxed for the zero check in
     * onBindViewHolder, so a null here throws into the catch.
     */
    private Double dist;

    public TankSubAdapter(List<FuelSumReportDto.Fuelsensor> tankData,Context mcontext,Double dist){
        // Keeps the caller's list object; getItemCount and onBindViewHolder read it directly.
        this.tankData=tankData;
        this.mcontext=mcontext;
        this.dist=dist;
    }
    @Override
    public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tank_row_child, parent, false);
        return new SubViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubViewHolder holder, int position) {
        try {
            FuelSumReportDto.Fuelsensor fuelsensor = tankData.get(position);

            // The divider is hidden only on the last row and shown on every other row, so a
            // recycled view that was once last gets its divider back.
            if (position == tankData.size() - 1) {
                holder.lay_view.setVisibility(View.GONE);
            } else {
                holder.lay_view.setVisibility(View.VISIBLE);
            }

            // Fuel figures are set as the getters return them, with no formatting.
            holder.txt_fuelStart.setText(fuelsensor.getStartFuel());
            holder.txt_fuelFill.setText(fuelsensor.getFuelFilling());
            holder.txt_fuelCons.setText(fuelsensor.getFuelConsumption());
            holder.txt_fuelend.setText(fuelsensor.getEndFuel());
            holder.txt_theft.setText(fuelsensor.getFuelTheft());
            holder.txt_kmpl.setText(fuelsensor.getKmpl());
            // Concatenating with "" turns the sensor value into text, so setText never takes it as
            // a string resource id.
            holder.txt_sensor.setText((fuelsensor.getSensor())+"");

            // dist is a Double, so == unboxes it; for example dist 0.0 gives red (#fa315b) text
            // and 12.5 gives black.
            if(dist==0){
                holder.txt_fuelStart.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_fuelFill.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_fuelCons.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_fuelend.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_theft.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_kmpl.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_sensor.setTextColor(Color.parseColor("#fa315b"));
            }
            else {
                // Both branches set all seven cells, so a recycled row never keeps the colour of
                // the row it showed before.
                holder.txt_fuelStart.setTextColor(Color.parseColor("#000000"));
                holder.txt_fuelFill.setTextColor(Color.parseColor("#000000"));
                holder.txt_fuelCons.setTextColor(Color.parseColor("#000000"));
                holder.txt_fuelend.setTextColor(Color.parseColor("#000000"));
                holder.txt_theft.setTextColor(Color.parseColor("#000000"));
                holder.txt_kmpl.setTextColor(Color.parseColor("#000000"));
                holder.txt_sensor.setTextColor(Color.parseColor("#000000"));
            }
        }catch (Exception e){
            // Only the message is logged; cells after the failing step keep their earlier values.
            Log.d("EXCEPTION",""+e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // There is no header here, so positions map straight to list indexes.
        return tankData.size();
    }
    /**
     * Holds the row's seven text cells and the divider layout, found once per inflated view.
     */
    public class SubViewHolder extends RecyclerView.ViewHolder {
        TextView txt_fuelStart;
        TextView txt_fuelFill;
        TextView txt_fuelCons;
        TextView txt_fuelend;
        TextView txt_theft;
        TextView txt_kmpl;
        LinearLayout lay_view;
        TextView txt_sensor;
        public SubViewHolder(View itemView) {
            super(itemView);
            txt_fuelStart = (TextView) itemView.findViewById(R.id.fuelsumm_start_textView);
            txt_fuelFill = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_fill_textView);
            txt_fuelCons = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_consume_textView);
            txt_fuelend = (TextView) itemView.findViewById(R.id.fuelsumm_end_textView);
            txt_theft = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_theft_textView);
            txt_kmpl = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_milage_textView);
            lay_view = itemView.findViewById(R.id.lay_view);
            txt_sensor = itemView.findViewById(R.id.fuelsumm_sensor_textView_);

        }
    }
}
