/*
 * Shows fuel-fill events under a single header row, one row per FuelFillDto, with an underlined
 * "Link" that passes the event's coordinates to ShowMapInterface when tapped. Adapter position 0
 * is always the header, so getItemCount adds one and getItem subtracts one to map positions back
 * to list indexes. The constructor keeps the caller's list object itself, and every bind reads
 * from it.
 */
package com.alvatia.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.interfaces.ShowMapInterface;
import com.alvatia.model.FuelFillDto;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class SensorFuelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten by the only constructor with the caller's list, so this initial ArrayList is
     * never used for binding.
     */
    private List<FuelFillDto> mFuelFillData = new ArrayList<>();
    ShowMapInterface showMap;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder: 0 for the
     * header at position 0, 1 for every data row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public SensorFuelAdapter(Context context, List<FuelFillDto> mActivity, ShowMapInterface showMap){
        this.mFuelFillData=mActivity;
        this.showMap=showMap;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("fueldata","oncreate");
        // Picks the layout by view type. Passing false to inflate leaves attaching the view to
        // RecyclerView.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fuel_fill_sensor_row, parent, false);
            return new RowViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fuel_fill_sensor_head, parent, false);
            return new HeaderViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("fueldata","onBind");
        // The header has nothing to bind; its labels come from the inflated layout.
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder HViewholder = (HeaderViewHolder) holder;
        } else if (holder instanceof RowViewHolder) {
            final RowViewHolder VHItem = (RowViewHolder) holder;
            // Positions are offset by the header, e.g. position 3 reads list index 2.
            final FuelFillDto item = getItem(position);
            VHItem.txt_date.setText(Const.getAcReportTime(Long.valueOf(item.getStartTime())));
            // Numbers are turned into strings first, since setText(int) would treat an int as a
            // string resource id.
            VHItem.txt_ltr.setText(String.valueOf(item.getFuelLtr()));
            // Underlines the whole "Link" text so the cell reads as a tap target.
            SpannableString content = new SpannableString("Link");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            VHItem.txt_adds.setText(content);
            VHItem.txt_speed.setText(String.valueOf(item.getNewSpeed()));
            VHItem.txt_odo.setText(String.valueOf(item.getOdoMeterReading()));

            // A new listener is set on every bind, replacing one left by a recycled row, so the
            // captured item is always the row now shown.
            VHItem.txt_adds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // address holds "latitude,longitude"
                    String s=item.getAddress();
                    // The address must hold at least two comma-separated parts that parse as
                    // doubles, e.g. "10.5,20.25" gives latitude 10.5 and longitude 20.25.
                    String[] st=s.split(",");

                    double latitude=Double.valueOf(st[0]);
                    double longitude=Double.valueOf(st[1]);
                    Log.d("fueldata","address "+latitude+" "+longitude);
                    showMap.showLatLng(latitude,longitude);

                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // Only position 0 is the header.
        return position == 0;
    }

    private FuelFillDto getItem(int position) {
        return mFuelFillData.get(position - 1);
    }


    @Override
    public int getItemCount() {
        // An empty list still yields a count of 1, so only the header shows.
        return mFuelFillData.size() + 1; // one for header

    }
    /**
     * Holds the five cells of a data row, looked up once per inflated view.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date;
        TextView txt_ltr;
        TextView txt_adds;
        TextView txt_speed;
        TextView txt_odo;
        public RowViewHolder(View itemView) {
            super(itemView);
            txt_date=itemView.findViewById(R.id.fuelfill_date_textView);
            txt_ltr=itemView.findViewById(R.id.fuelfill_fuel_ltr_textView);
            txt_adds=itemView.findViewById(R.id.fuelfill_adds_textView);
            txt_speed=itemView.findViewById(R.id.fuelfill_speed_textView);
            txt_odo=itemView.findViewById(R.id.fuelfill_odo_distance_textView);

        }
    }
    /**
     * Looks up the header's five cells; onBindViewHolder sets none of them.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView Htxt_date;
        TextView Htxt_ltr;
        TextView Htxt_adds;
        TextView Htxt_speed;
        TextView Htxt_odo;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            Htxt_date=itemView.findViewById(R.id.fuelsumm__textView_header);
            Htxt_ltr=itemView.findViewById(R.id.fuelfill_fuel_ltr_textView_header);
            Htxt_adds=itemView.findViewById(R.id.fuelfill_adds_textView_header);
            Htxt_speed=itemView.findViewById(R.id.fuelfill_odo_distance_textView_header);
            Htxt_odo=itemView.findViewById(R.id.fuelfill_speed_textView_header);

        }
    }
}
