/*
 * Drives a RecyclerView with a header at position 0, followed by one row for each
 * ExecutiveDataPojo at data index position minus 1. Each data row shows summary figures and owns a
 * nested RecyclerView, backed by ExecutiveRowAdapter, for that entry's detail list. The caller's
 * expand list decides whether the nested list is shown. Click handlers write back into that list,
 * so the state survives rebinding. The list is indexed by adapter position, header included, not
 * by data index.
 */
package com.alvatia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.model.ExecutiveDataPojo;
import com.alvatia.utils.CustomLayoutManager;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class ExecutiveHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder compares against the literals 1 and 0, so these values must stay in step
     * with it.
     */
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;
    /**
     * The data list and expand list are the caller's references; expand is changed in place by row
     * clicks.
     */
    ArrayList<ExecutiveDataPojo> mExeData = new ArrayList<>();
    Context mcontxt;
    List<Boolean> expand = new ArrayList<>();

    public ExecutiveHeaderAdapter(ArrayList<ExecutiveDataPojo> exeDetail, Context fcontxt ,  List<Boolean> expandList) {
        mExeData = exeDetail;
        mcontxt = fcontxt;
        expand = expandList;
    }

    /**
     * Shifts past the header, so position 1 maps to index 0; position 0 would throw
     * IndexOutOfBoundsException.
     */
    private ExecutiveDataPojo getItem(int position) {
        return mExeData.get(position - 1);
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {

        TextView txt_vehicleName, txt_Fdate, txt_Tdate, txt_Kms,
                txt_park, txt_over, txt_running, txt_idel;
        RecyclerView rv;
        AppCompatImageView imgArrw;
        LinearLayout lay_arw,lay_rv;

        public RowViewHolder(View itemView) {
            super(itemView);
            txt_vehicleName = itemView.findViewById(R.id.vehicle_name_textView_row);
            txt_Fdate = itemView.findViewById(R.id.fdate_textView_row);
            txt_Tdate = itemView.findViewById(R.id.tdate_textView_row);
            txt_Kms = itemView.findViewById(R.id.kms_textView_row);
            txt_park = itemView.findViewById(R.id.park_count_textView_row);
            txt_over = itemView.findViewById(R.id.over_speed_count_textView_row);
            txt_running = itemView.findViewById(R.id.running_textView_row);
            txt_idel = itemView.findViewById(R.id.idle_textView_row);
            rv = itemView.findViewById(R.id.rv_sub);
            // Each row holder gets its own CustomLayoutManager once, when it is created, not on
            // every bind.
            rv.setLayoutManager(new CustomLayoutManager(mcontxt));
            imgArrw = itemView.findViewById(R.id.imgArow);
            lay_arw = itemView.findViewById(R.id.lay_arrow);
            lay_rv = itemView.findViewById(R.id.lay_rv);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups execute.
         */
        TextView Htxt_vehicleName = itemView.findViewById(R.id.vehicle_name_textView_header);
        TextView Htxt_Fdate = itemView.findViewById(R.id.fdate_textView_header);
        TextView Htxt_Tdate = itemView.findViewById(R.id.tdate_textView_header);
        TextView Htxt_Kms = itemView.findViewById(R.id.kms_textView_header);
        TextView Htxt_park = itemView.findViewById(R.id.park_count_textView_header);
        TextView Htxt_over = itemView.findViewById(R.id.over_speed_count_textView_header);
        TextView Htxt_running = itemView.findViewById(R.id.running_textView_header);
        TextView Htxt_idel = itemView.findViewById(R.id.idle_textView_header);

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.executive_report_new_parent_row, parent, false);
            return new RowViewHolder(itemView);
        } else if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.executive_report_new_parent_header, parent, false);
            return new HeaderViewHolder(itemView);
        }
        // getItemViewType only yields 0 or 1, so this return is reached only for some other view
        // type.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any other failure while binding is only logged. The row is left partly bound.
        try {


            // The header binds no data; its views keep whatever the header layout defines.
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder VHheader = (HeaderViewHolder) holder;

            } else if (holder instanceof RowViewHolder) {
                final RowViewHolder rowViewHolder = (RowViewHolder) holder;
                ExecutiveDataPojo model = getItem(position);


                // The vehicle name comes from the first nested entry; an empty list shows no name.
                rowViewHolder.txt_vehicleName.setText(model.getExcutiveData().isEmpty() ? "" : model.getExcutiveData().get(0).getShortName());
                rowViewHolder.txt_Fdate.setText(model.getFromDate());
                rowViewHolder.txt_Tdate.setText(model.getToDate());


                // Distance text is normalised through formatKms before it is shown.
                rowViewHolder.txt_Kms.setText(formatKms(model.getKms()));
                rowViewHolder.txt_park.setText(model.getTotalParkCount());
                rowViewHolder.txt_over.setText(model.getOverSpeedCount());
                // Both durations are converted to strings and formatted by
                // Const.getVehicleTimeNew.
                rowViewHolder.txt_running.setText(Const.getVehicleTimeNew(String.valueOf(model.getTotalMoveTime())));
                rowViewHolder.txt_idel.setText(Const.getVehicleTimeNew(String.valueOf(model.getTotalIdleTime())));

                // A new nested adapter is built on every bind, so the detail list always matches
                // the entry now bound.
                ExecutiveRowAdapter executiveRowAdapter = new ExecutiveRowAdapter(model.getExcutiveData(), mcontxt);
                rowViewHolder.rv.setAdapter(executiveRowAdapter);
                executiveRowAdapter.notifyDataSetChanged();

                // The nested list is hidden first, so a recycled holder starts collapsed unless
                // this position is marked expanded.
                rowViewHolder.lay_rv.setVisibility(View.GONE);
                // Positions past the end of expand, and null entries, count as collapsed. For
                // example, with three entries, position 3 stays collapsed.
                boolean expanded = position < expand.size() && Boolean.TRUE.equals(expand.get(position));
                Log.d("res", "kok 1 " + position + "expand   test  " + expanded);
                if (expanded) {
                    Log.d("res", "kok 1 " + position + " " + expanded);
                    rowViewHolder.lay_rv.setVisibility(View.VISIBLE);
                } else {

                    // Only the collapsed branch sets the arrow image; the expanded branch leaves
                    // it unchanged.
                    rowViewHolder.imgArrw.setImageResource(R.drawable.ic_black_arrow_down_24);

                }

                // The listener captures the position at bind time and reads and writes expand at
                // that index without a size check. It runs outside the try block, so expand needs
                // an entry for every data row's position.
                rowViewHolder.lay_arw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("res", "kok " + position + " expand " + String.valueOf(expand.get(position)));
                        // A collapsed row opens only if its list is currently GONE; an expanded
                        // row always closes. Either way the new state is written back into expand.
                        if (!expand.get(position)) {

                            if (rowViewHolder.lay_rv.getVisibility() == View.GONE) {
                                rowViewHolder.lay_rv.setVisibility(View.VISIBLE);
                                expand.set(position, true);
                            }
                        } else {

                            rowViewHolder.lay_rv.setVisibility(View.GONE);
                            expand.set(position, false);

                        }

                    }
                });

            }
        } catch (Exception e) {
            // Only the message is logged, so the stack trace is lost.
            Log.d("Exception ", "e " + e.getMessage());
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

        // one extra row for the header
        return mExeData.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Null gives an empty string. Numeric text is parsed as a Float and printed again, so "12.50"
     * becomes "12.5" and "7" becomes "7.0". Text that will not parse is returned unchanged.
     */
    private String formatKms(String kms) {
        if (kms == null) {
            return "";
        }
        try {
            return "" + Float.parseFloat(kms);
        } catch (NumberFormatException e) {
            return kms;
        }
    }

}
