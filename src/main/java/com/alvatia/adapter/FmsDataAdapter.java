/*
 * Shows a list of FmsDto records in a RecyclerView. onCreateViewHolder inflates the fms_row
 * layout, and its ViewHolder looks up the five text views once. onBindViewHolder then fills those
 * views from the record at the given position. The due date and amount go through format strings;
 * the other three fields are set as they are.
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
 * One row per fleet document: type, due date, amount, company and description.
 */
public class FmsDataAdapter extends RecyclerView.Adapter<FmsDataAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, so the caller's later edits appear only once the
     * adapter is notified; getItemCount and onBindViewHolder both read it.
     */
    ArrayList<FmsDto> mFmsList;
    /**
     * Used as the context for inflating rows and for formatting the resource strings.
     */
    Activity mActivity;

    public FmsDataAdapter(ArrayList<FmsDto> fmsList, Activity activity) {
        this.mFmsList = fmsList;
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params take effect.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.fms_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position must lie within 0..size-1 of the current list; if the list shrinks without
        // the adapter being notified, this get throws IndexOutOfBoundsException.
        FmsDto fms = mFmsList.get(position);
        holder.type.setText(fms.getDocumentType());
        // The due date text is the argument of the fms_due_date format string, which
        // ServiceAdapter also uses.
        holder.dueDate.setText(mActivity.getString(R.string.fms_due_date, fms.getDueDate()));
        holder.amount.setText(mActivity.getString(R.string.fms_amount, fms.getAmount()));
        holder.company.setText(fms.getCompanyName());
        holder.description.setText(fms.getDescription());
    }

    @Override
    public int getItemCount() {
        return mFmsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView type, dueDate, amount, company, description;

        public ViewHolder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.fms_row_type);
            dueDate = (TextView) view.findViewById(R.id.fms_row_due_date);
            amount = (TextView) view.findViewById(R.id.fms_row_amount);
            company = (TextView) view.findViewById(R.id.fms_row_company);
            description = (TextView) view.findViewById(R.id.fms_row_description);
        }
    }
}
