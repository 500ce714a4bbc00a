/*
 * Shows fuel-theft records under a single header row, one row per FuelTheftDto with start and end
 * times, previous and current litres, rounded theft and odometer litres, and an underlined "G-Map"
 * link. Position 0 is always the header, so getItemCount adds one and getItem subtracts one to
 * reach list indexes. Tapping the link parses the record's latitude and longitude and hands them
 * to ShowMapInterface. Binding runs inside a try block that logs and drops any exception, so a
 * failing record leaves its row holding whatever was set before the failure.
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
import com.alvatia.model.FuelTheftDto;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SensorTheftAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    ShowMapInterface showMap;
    ArrayList<FuelTheftDto> mFuelTheftReportData = new ArrayList<>();

    /**
     * View-type codes from getItemViewType: 0 for the header at position 0, 1 for every record
     * row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    public SensorTheftAdapter(Context context, ArrayList<FuelTheftDto> mFuelTheftReportData,ShowMapInterface showMap){
        this.mContext = context;
        this.mFuelTheftReportData=mFuelTheftReportData;
        this.showMap=showMap;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("fueldata","oncreate");
        // Inflates the record layout or the header layout by type; false leaves attaching the view
        // to RecyclerView.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fuel_theft_report_list_row, parent, false);
            return new RowViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fuel_theft_report_header, parent, false);
            return new HeaderViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("fueldata","onBind");
        // The try covers only the work done during bind; the G-Map click handler runs later,
        // outside it.
        try {
            // The header has no data to bind; its texts come from the inflated layout.
            if (holder instanceof HeaderViewHolder) {
                Log.d("fueldata","onBind1");

                final HeaderViewHolder HViewholder = (HeaderViewHolder) holder;
            } else if (holder instanceof RowViewHolder) {
                Log.d("fueldata","onBind2");
                final RowViewHolder VHItem = (RowViewHolder) holder;
                // Position minus one, so position 1 shows the first record.
                final FuelTheftDto item = getItem(position);
                VHItem.txt_date.setText(Const.getTimefromserver(String.valueOf(item.getStartdate())));
                VHItem.txt_todate.setText(Const.getTimefromserver(String.valueOf(item.getDate())));
                // Previous and current litres are set as the getters return them, with no
                // rounding, unlike the theft and odometer values below.
                VHItem.txt_pLtr.setText(item.getPrevLitr());
                VHItem.txt_cLtr.setText((item.getCurrLitr()));
                double theftltr=item.getTheftLitr();
                // Rounds to at most two decimals, then parses back to a double, so trailing zeros
                // drop out. For example, 3.456 shows as 3.46 and 2.5 stays 2.5. DecimalFormat
                // uses US symbols, so parseDouble always sees a dot decimal separator.
                VHItem.txt_tLtr.setText(String.valueOf(Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(theftltr))));
                // Logs the raw and the rounded theft value; the second log runs the same
                // format-and-parse again only for output.
                Log.d("theftltr",""+theftltr);
                Log.d("theftltr1",""+Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(theftltr)));
                double odoltr=item.getOdoLitr();
                // Odometer litres take the same round trip as theft litres. DecimalFormat rounds
                // half-even and keeps every integer digit, e.g. 123.456 gives 123.46 and 0.125
                // gives 0.12.
                VHItem.txt_odo.setText(String.valueOf(Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(odoltr))));
                // Underlines the whole "G-Map" label so it reads as a link.
                SpannableString content = new SpannableString("G-Map");
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                VHItem.txt_gmap.setText(content);

                // Set anew on every bind, so a recycled row's listener always captures the record
                // now shown.
                VHItem.txt_gmap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Latitude comes from the getter and longitude straight from the field;
                        // both must parse as doubles, and a parse error here is thrown from the
                        // click handler, not inside the bind try.
                        double latitude = Double.valueOf(item.getLatitude());
                        double longitude = Double.valueOf(item.longitude);
                        Log.d("fueldata", "address " + latitude + " " + longitude);
                        showMap.showLatLng(latitude, longitude);

                    }
                });

            }

        }catch (Exception e){
            // Only the message is logged, and binding stops at the failing step.
            Log.d("try","error "+e.getMessage());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }



    @Override
    public int getItemCount() {
        // One slot is added for the header, so an empty list shows only the header.
        return mFuelTheftReportData.size() + 1;
    }
    private FuelTheftDto getItem(int position) {
        return mFuelTheftReportData.get(position - 1);
    }
    /**
     * Only position 0 is the header.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    /**
     * Looks up the seven header cells; onBindViewHolder sets none of them.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView Htxt_date;
        TextView Htxt_todate;
        TextView Htxt_pLtr;
        TextView Htxt_cLtr;
        TextView Htxt_tLtr;
        TextView Htxt_odo;
        TextView Htxt_gmap;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            Htxt_date=itemView.findViewById(R.id.ft_report_datetime_textView_header);
            Htxt_todate=itemView.findViewById(R.id.ft_report_todatetime_textView_header);
            Htxt_pLtr=itemView.findViewById(R.id.ft_report_prevltrs_textView_header);
            Htxt_cLtr=itemView.findViewById(R.id.ft_report_curltrs_textView_header);
            Htxt_tLtr=itemView.findViewById(R.id.ft_report_theftltrs_textView_header);
            Htxt_odo=itemView.findViewById(R.id.ft_report_odo_textView_header);
            Htxt_gmap=itemView.findViewById(R.id.ac_report_gmap_textView_header);
        }
    }
    /**
     * Holds the seven record cells, found once when the row view is inflated.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date;
        TextView txt_todate;
        TextView txt_pLtr;
        TextView txt_cLtr;
        TextView txt_tLtr;
        TextView txt_odo;
        TextView txt_gmap;
        public RowViewHolder(View itemView) {
            super(itemView);
            txt_date=itemView.findViewById(R.id.ft_report_datetime_textView);
            txt_todate=itemView.findViewById(R.id.ft_report_todatetime_textView);
            txt_pLtr=itemView.findViewById(R.id.ft_report_prevltrs_textView);
            txt_cLtr=itemView.findViewById(R.id.ft_report_curltrs_textView);
            txt_tLtr=itemView.findViewById(R.id.ft_report_theftltrs_textView);
            txt_odo=itemView.findViewById(R.id.ft_report_odo_textView);
            txt_gmap=itemView.findViewById(R.id.ft_report_gmap_textView);
        }
    }
}
