/*
 * Shows a fuel summary per vehicle: a header row, then one row per vehicle whose tank figures
 * appear in a nested RecyclerView. As in the other header-first adapters, getItemCount adds one
 * and getItem subtracts one. Each bind of a vehicle row builds a new TankSubAdapter. With more
 * than one fuel sensor, each sensor gets its own child row. Otherwise, the vehicle-level figures
 * are copied into a single Fuelsensor so the same child layout can show them. A vehicle distance
 * of exactly zero colours the vehicle's text and every child field #fa315b; any other distance
 * colours them black.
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

public class FuelSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ITEM2 = 2;

    Context mContext;
    List<FuelSumReportDto> fuelList = new ArrayList<>();

    public FuelSummaryAdapter(Context mContext, List<FuelSumReportDto> fuelList) {
        Log.d("res", "adapter " + fuelList.size());
        this.mContext = mContext;
        this.fuelList = fuelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("fueldata", "oncreate");
        // Type 0 inflates the header layout and type 1 inflates the vehicle row, which holds the
        // nested tank list.
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tank_row_parent, parent, false);

            return new RowViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tank_header, parent, false);

            return new HeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("fueldata", "onBind");
        // Any exception while binding is logged with its position and then swallowed, so a failing
        // row stays only partly bound instead of crashing the list.
        try {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder Headerholder = (HeaderViewHolder) holder;
                // The header's single label is written on every bind.
                Headerholder.sensor_textView_header.setText("Sensor");

            } else if (holder instanceof RowViewHolder) {
                RowViewHolder rowholder = (RowViewHolder) holder;
                // The header occupies position 0, so position 1 reads the first vehicle.
                final FuelSumReportDto details = getItem(position);
                rowholder.txt_vehicleName.setText(details.getVehicleName());
                rowholder.txt_distance.setText(details.getDist() + "");

                // Two or more sensors produce one child row per sensor. A null list, an empty list
                // or a single sensor all fall to the else branch, where the vehicle's own totals
                // are shown instead of that one sensor's entry.
                if (details.getFuelsensors() != null && details.getFuelsensors().size() > 1) {
                    TankSubAdapter mSubAdapter = new TankSubAdapter(details.getFuelsensors(), mContext, details.getDist());
                    rowholder.rv_loadTank.setAdapter(mSubAdapter);
                } else {

                    // Builds a one-element list so the single-tank case uses the same child
                    // adapter and layout as the multi-sensor case.
                    List<FuelSumReportDto.Fuelsensor> tank = new ArrayList<>();

                    FuelSumReportDto.Fuelsensor fuelsummary = new FuelSumReportDto.Fuelsensor();
                    fuelsummary.setEndFuel(details.getEndFuel());
                    fuelsummary.setFuelConsumption(details.getFuelConsumption());
                    fuelsummary.setFuelFilling(details.getFuelFilling());
                    fuelsummary.setFuelTheft(details.getFuelTheft());
                    fuelsummary.setKmpl(details.getKmpl());
                    fuelsummary.setLtrsPerHrs(details.getLtrsPerHrs());
                    fuelsummary.setSensor(details.getSensor());
                    fuelsummary.setStartFuel(details.getStartFuel());

                    tank.add(fuelsummary);

                    // The distance is passed down so child rows can pick their text colour by the
                    // same zero-distance rule as the parent row.
                    TankSubAdapter mSubAdapter = new TankSubAdapter(tank, mContext, details.getDist());
                    rowholder.rv_loadTank.setAdapter(mSubAdapter);
                }

                // Both branches set a colour because holders are recycled: without the else
                // branch, a red row reused for a moving vehicle would stay red.
                if (details.getDist() == 0.0 ){
                    rowholder.txt_vehicleName.setTextColor(Color.parseColor("#fa315b"));
                    rowholder.txt_distance.setTextColor(Color.parseColor("#fa315b"));
                }else {
                    rowholder.txt_vehicleName.setTextColor(Color.parseColor("#000000"));
                    rowholder.txt_distance.setTextColor(Color.parseColor("#000000"));
                }


            }
        }catch (Exception e){
            Log.e("fueldata", "onBind failed at position " + position, e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
            return TYPE_ITEM;
    }
    private FuelSumReportDto getItem(int position) {
        // Offset by one for the header, so list index equals position minus one.
        return fuelList.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header row.
        return fuelList.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView sensor_textView_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            sensor_textView_header = (TextView) itemView.findViewById(R.id.fuelsumm_sensor_textView_header);

        }
    }

    /**
     * Lists the tank figures for one vehicle inside its row. A fresh instance is attached on every
     * parent bind, and it has no header, so positions map straight to list indices.
     */
    public class TankSubAdapter extends RecyclerView.Adapter<TankSubAdapter.SubViewHolder> {
        List<FuelSumReportDto.Fuelsensor> tankData = new ArrayList<>();
        Context mcontext;
        /**
         * Used only to choose the text colour of every child row.
         */
        private Double dist;

        public TankSubAdapter(List<FuelSumReportDto.Fuelsensor> tankData, Context mcontext, Double dist) {
            this.tankData = tankData;
            this.mcontext = mcontext;
            this.dist = dist;
        }

        @Override
        public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tank_row_child, parent, false);

            return new SubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SubViewHolder holder, int position) {
            final FuelSumReportDto.Fuelsensor details = tankData.get(position);

            // Hides the separator under the last tank row. Other rows set it back to
            // visible, because holders are recycled.
            if (position == tankData.size() - 1) {
                holder.lay_view.setVisibility(View.GONE);
            } else {
                holder.lay_view.setVisibility(View.VISIBLE);
            }
            holder.txt_fuelStart.setText(details.getStartFuel());
            holder.txt_fuelFill.setText(details.getFuelFilling());
            holder.txt_fuelCons.setText(details.getFuelConsumption());
            holder.txt_fuelend.setText(details.getEndFuel());
            holder.txt_theft.setText(details.getFuelTheft());
            holder.txt_kmpl.setText(details.getKmpl());
            // Concatenation turns the sensor value into text, and a null sensor shows as the word
            // "null".
            holder.txt_sensor.setText(details.getSensor()+"");
            // dist is unboxed here, so it must be non-null. Zero colours all seven fields red, and
            // any other value resets all seven to black for recycled holders.
            if (dist==0.0){
                holder.txt_fuelStart.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_fuelFill.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_fuelCons.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_fuelend.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_theft.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_kmpl.setTextColor(Color.parseColor("#fa315b"));
                holder.txt_sensor.setTextColor(Color.parseColor("#fa315b"));
            }else {
                holder.txt_fuelStart.setTextColor(Color.parseColor("#000000"));
                holder.txt_fuelFill.setTextColor(Color.parseColor("#000000"));
                holder.txt_fuelCons.setTextColor(Color.parseColor("#000000"));
                holder.txt_fuelend.setTextColor(Color.parseColor("#000000"));
                holder.txt_theft.setTextColor(Color.parseColor("#000000"));
                holder.txt_kmpl.setTextColor(Color.parseColor("#000000"));
                holder.txt_sensor.setTextColor(Color.parseColor("#000000"));
            }
        }

        @Override
        public int getItemCount() {
            return tankData.size();
        }

        /**
         * Holds one tank row's text views and the separator layout that onBindViewHolder shows or
         * hides.
         */
        public class SubViewHolder extends RecyclerView.ViewHolder {
            TextView txt_fuelStart, txt_fuelFill, txt_fuelCons, txt_fuelend, txt_theft, txt_kmpl, txt_sensor;
            LinearLayout lay_view;

            public SubViewHolder(View itemView) {
                super(itemView);
                txt_fuelStart = (TextView) itemView.findViewById(R.id.fuelsumm_start_textView);
                txt_fuelFill = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_fill_textView);
                txt_fuelCons = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_consume_textView);
                txt_fuelend = (TextView) itemView.findViewById(R.id.fuelsumm_end_textView);
                txt_theft = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_theft_textView);
                txt_kmpl = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_milage_textView);
                lay_view = (LinearLayout) itemView.findViewById(R.id.lay_view);
                txt_sensor = (TextView) itemView.findViewById(R.id.fuelsumm_sensor_textView_);


            }
        }
    }

    /**
     * Holds a vehicle's name, its distance and the nested list that receives a TankSubAdapter on
     * each bind.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        TextView txt_vehicleName, txt_distance;
        RecyclerView rv_loadTank;

        public RowViewHolder(View itemView) {
            super(itemView);

            txt_vehicleName = (TextView) itemView.findViewById(R.id.fuelsum_vehicle_textView);
            txt_distance = (TextView) itemView.findViewById(R.id.fuelsumm_fuel_distance_textView);
            rv_loadTank = (RecyclerView) itemView.findViewById(R.id.rv_tank);

        }
    }
}
