/*
 * Shows FmsDto service entries in a RecyclerView using the service_row layout and four text views.
 * Rows are built in the same way as in FmsDataAdapter. onCreateViewHolder inflates a row, and its
 * ViewHolder looks up the views once. onBindViewHolder then fills them from the entry at the given
 * position.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.model.FmsDto;
import com.alvatia.vamos.R;

import java.util.ArrayList;

/**
 * One row per service entry: name, odometer due, due date and amount.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, not copied, so edits to it show up only after the
     * adapter is notified.
     */
    ArrayList<FmsDto> mServiceList;
    Activity mActivity;

    public ServiceAdapter(ArrayList<FmsDto> serviceList, Activity activity) {
        this.mServiceList = serviceList;
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.service_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position must lie within 0..size-1 of the list as it stands now.
        FmsDto service = mServiceList.get(position);
        holder.name.setText(service.getDocumentName());
        // The odometer text goes through service_odometer_due, while the due date and amount reuse
        // fms_due_date and fms_amount, so editing those two resources changes both lists.
        holder.odometerDue.setText(mActivity.getString(R.string.service_odometer_due, service.getOdometerDue()));
        holder.dueDate.setText(mActivity.getString(R.string.fms_due_date, service.getDueDate()));
        holder.amount.setText(mActivity.getString(R.string.fms_amount, service.getAmount()));
    }

    @Override
    public int getItemCount() {
        return mServiceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, odometerDue, dueDate, amount;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.service_row_name);
            odometerDue = (TextView) view.findViewById(R.id.service_row_odometer_due);
            dueDate = (TextView) view.findViewById(R.id.service_row_due_date);
            amount = (TextView) view.findViewById(R.id.service_row_amount);
        }
    }
}
