/*
 * Displays daily executive-report records in a RecyclerView, with one header row at position 0
 * followed by one row per record. getItemCount reports the list size plus one, getItemViewType
 * marks position 0 as the header, and getItem shifts every later position down by one, so adapter
 * position 1 reads list index 0. Row binding writes counts and rounded odometer readings as text
 * and turns the four time totals into display strings through Const.getVehicleTimeNew. The header
 * holder looks up its text views, but binding never writes to them.
 */
package com.alvatia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.model.ExcutiveDatum;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.util.ArrayList;

public class ExecutiveRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder to choose the
     * header or row layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    Context mcontext;
    /**
     * The constructor replaces this list with the caller's own list rather than a copy, so later
     * changes to that list show only after the RecyclerView is notified.
     */
    ArrayList<ExcutiveDatum> mExeData = new ArrayList<>();

    public ExecutiveRowAdapter(ArrayList<ExcutiveDatum> mExeData, Context mcontext) {
        this.mExeData = mExeData;
        this.mcontext = mcontext;
        // The log call reads size(), so the list must be non-null from construction onward.
        Log.d("exe", " ExecutiveRowAdapter " + mExeData.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("exe", "ExecutiveRowAdapter oncreate");
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.executive_report_child_row, parent, false);

            return new RowViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.executive_report_child_header, parent, false);

            return new HeaderViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d("exe", " ExecutiveRowAdapter onBind");
        // The header branch binds nothing.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder Headerholder = (HeaderViewHolder) holder;


        } else if (holder instanceof RowViewHolder) {
            RowViewHolder rowholder = (RowViewHolder) holder;
            // getItem subtracts one for the header, so position 3 reads the record at index 2.
            final ExcutiveDatum details = getItem(position);
            rowholder.txt_date.setText(details.getDate());
            // Numbers are concatenated with an empty string because TextView.setText(int) would
            // treat an int as a string resource id rather than as text.
            rowholder.txt_Kms.setText(details.getDistanceToday() + "");

            rowholder.txt_park.setText(details.getParkingCount() + "");
            rowholder.txt_over.setText(details.getOverSpeedInstances() + "");
            // The reading is converted to float and rounded to a whole number, so 12345.6 shows as
            // 12346.
            rowholder.txt_Sodo.setText(Math.round(details.getOdoOpeningReading().floatValue()) + "");
            rowholder.txt_Eodo.setText(Math.round(details.getOdoClosingReading().floatValue()) + "");
            // Each time total is turned into a String before Const.getVehicleTimeNew formats it
            // for display.
            rowholder.txt_running.setText(Const.getVehicleTimeNew(String.valueOf(details.getTotalRunningTime())));
            rowholder.txt_idel.setText(Const.getVehicleTimeNew(String.valueOf(details.getTotalIdleTime())));
            rowholder.txt_parkTime.setText(Const.getVehicleTimeNew(String.valueOf(details.getTotalParkedTime())));
            rowholder.txt_nodata.setText(Const.getVehicleTimeNew(String.valueOf(details.getTotalNoDataTime())));


        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("exe", "ExecutiveRowAdapter  " + position);
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        Log.d("exe", "ExecutiveRowAdapter  data " + mExeData.size());
        // One extra slot for the header row, so an empty list still yields a count of 1 and shows
        // only the header.
        return mExeData.size() + 1;
    }

    private ExcutiveDatum getItem(int position) {
        System.out.println("exe " + mExeData.size());
        Log.d("exe", "ExecutiveRowAdapter  data " + mExeData.size());
        // Only row positions of 1 or more reach here, because position 0 is always a header
        // holder; position 0 would ask for index -1.
        return mExeData.get(position - 1);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holds the header layout's text views.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView Htxt_date, Htxt_Kms, Htxt_park, Htxt_over, Htxt_Eodo, Htxt_Sodo, Htxt_running, Htxt_idel;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            Htxt_date = (TextView) itemView.findViewById(R.id.date_textView_header);
            Htxt_Kms = (TextView) itemView.findViewById(R.id.kms_textView_header);
            Htxt_park = (TextView) itemView.findViewById(R.id.park_count_textView_header);
            Htxt_over = (TextView) itemView.findViewById(R.id.over_speed_count_textView_header);
            Htxt_Eodo = (TextView) itemView.findViewById(R.id.odo_end_textView_header);
            Htxt_Sodo = (TextView) itemView.findViewById(R.id.odo_start_textView_header);
            Htxt_running = (TextView) itemView.findViewById(R.id.running_textView_header);
            Htxt_idel = (TextView) itemView.findViewById(R.id.idle_textView_header);

        }
    }


    /**
     * Holds the ten text views that onBindViewHolder fills for one record.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date, txt_Kms, txt_park, txt_over, txt_Sodo, txt_Eodo, txt_running, txt_idel, txt_parkTime,txt_nodata;

        public RowViewHolder(View itemView) {
            super(itemView);

            txt_date = (TextView) itemView.findViewById(R.id.date_textView_row);
            txt_Kms = (TextView) itemView.findViewById(R.id.kms_textView_row);
            txt_park = (TextView) itemView.findViewById(R.id.park_count_textView_row);
            txt_over = (TextView) itemView.findViewById(R.id.over_speed_count_textView_row);
            txt_Sodo = (TextView) itemView.findViewById(R.id.odo_start_textView_row);
            txt_Eodo = (TextView) itemView.findViewById(R.id.odo_end_textView_row);
            txt_running = (TextView) itemView.findViewById(R.id.running_textView_row);
            txt_idel = (TextView) itemView.findViewById(R.id.idle_textView_row);
            txt_parkTime = (TextView) itemView.findViewById(R.id.park_textView_row);
            txt_nodata= (TextView) itemView.findViewById(R.id.nodata_textView_row);

        }
    }
}
