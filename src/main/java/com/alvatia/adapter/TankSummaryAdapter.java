/*
 * Shows a fuel summary with a "Tank" header row followed by one row per vehicle, each holding the
 * vehicle name, distance and a nested RecyclerView of tank sensors. Position 0 is always the
 * header, so getItemCount adds one and getItem subtracts one. Each row bind builds a fresh
 * TankSubAdapter from that vehicle's tank data and distance, so the vehicle row and all its sensor
 * rows make the same red-or-black choice for zero distance. Exceptions during binding are caught
 * and discarded with no log.
 */
package com.alvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.model.FuelSumReportDto;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class TankSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Overwritten by the constructor with the caller's list.
     */
    List<FuelSumReportDto> fuelList = new ArrayList<>();
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private static final int TYPE_ITEM2 = 2;
    /**
     * fuelList must be non-null, since its size is logged before it is stored.
     */
    public TankSummaryAdapter(Context mContext, List<FuelSumReportDto> fuelList) {
        Log.d("res","adapter "+fuelList.size());
        this.mContext = mContext;
        this.fuelList = fuelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("fueldata","oncreate");
        // Inflates the vehicle-row layout for type 1 and the header layout for type 0.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tank_row_parent, parent, false);
            return new RowViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tank_header, parent, false);
            return new HeaderViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        Log.d("fueldata","onBind");
        try {
            if (holder instanceof HeaderViewHolder) {
                final HeaderViewHolder HViewholder = (HeaderViewHolder) holder;
                // The header's sensor column is labelled "Tank" on each bind.
                HViewholder.sensor_textView_header.setText("Tank");
            } else if (holder instanceof RowViewHolder) {
                final RowViewHolder VHItem = (RowViewHolder) holder;
                // Position minus one, so position 1 shows the first vehicle.
                final FuelSumReportDto item = getItem(position);
                VHItem.txt_vehicleName.setText(item.getVehicleName());
                // Concatenating with "" makes the distance text, e.g. 0.0 shows as "0.0" and is
                // then coloured red below.
                VHItem.txt_distance.setText(item.getDist()+"");
                // Both branches set the colour, so a recycled row does not keep the previous
                // vehicle's red or black text.
                if(item.getDist()==0){
                    VHItem.txt_vehicleName.setTextColor(Color.parseColor("#fa315b"));
                    VHItem.txt_distance.setTextColor(Color.parseColor("#fa315b"));
                }
                else {
                    VHItem.txt_vehicleName.setTextColor(Color.parseColor("#000000"));
                    VHItem.txt_distance.setTextColor(Color.parseColor("#000000"));
                }
                // When tank data is null, the nested RecyclerView's adapter is cleared so a
                // recycled row shows no tanks. A new sub-adapter is created on every bind.
                if(item.getTankData()!=null) {
                    // Passing the same distance lets the sensor rows apply the same zero check as
                    // this row.
                    TankSubAdapter adapter = new TankSubAdapter(item.getTankData(), mContext, item.getDist());
                    VHItem.rv_loadTank.setAdapter(adapter);
                } else {
                    VHItem.rv_loadTank.setAdapter(null);
                }
            }
        }catch (Exception e){

        }
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a vehicle row.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    private FuelSumReportDto getItem(int position) {
        return fuelList.get(position - 1);
    }
    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty list shows the header alone.
        return fuelList.size() + 1;
    }
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView sensor_textView_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            sensor_textView_header = (TextView) itemView.findViewById(R.id.fuelsumm_sensor_textView_header);
        }
    }
    /**
     * Holds the vehicle name, distance and the nested RecyclerView that receives a TankSubAdapter
     * on each bind.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        TextView txt_vehicleName;
        TextView txt_distance;
        RecyclerView rv_loadTank;
        public RowViewHolder(View itemView) {
            super(itemView);
            txt_vehicleName= (TextView) itemView.findViewById(R.id.fuelsum_vehicle_textView);
            txt_distance= (TextView) itemView.findViewById(R.id.fuelsumm_fuel_distance_textView);
            rv_loadTank=(RecyclerView)itemView.findViewById(R.id.rv_tank);
        }
    }
}
