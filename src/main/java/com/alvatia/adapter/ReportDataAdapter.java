/*
 * Shows report rows with the start time, state and address, inflating a new row on each getView
 * call instead of reusing convertView. Rows whose start time is null are returned as inflated,
 * with whatever text the layout holds.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatia.model.ReportData;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class ReportDataAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
    int layoutResourceId;
	Activity myacActivity;
	Context mContext;
	/**
	 * Reassigned on each getView call and only used within that call.
	 */
	ViewHolder holder;
	List<ReportData> list = new ArrayList<ReportData>();
	int width, height;
	public static class ViewHolder {

		public TextView tvStartTime=null, tvState=null, tvAddress=null;
	}


	public ReportDataAdapter(Activity a, List<ReportData> list) {
		this.myacActivity = a;
		this.list = list;
		this.inflater = (LayoutInflater) myacActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = this.inflater.inflate(R.layout.report_row, null);

		holder = new ViewHolder();
		holder.tvStartTime = (TextView) vi.findViewById(R.id.tvStartTime);
		holder.tvState = (TextView) vi.findViewById(R.id.tvState);
		holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);

		vi.setTag(holder);

		final ReportData data = (ReportData) list.get(position);

		// A non-null start time also needs a non-null state, which is read here; "Location" is
		// removed from the state, so "Moving Location" shows as "Moving " on the line after the
		// time, and the separate state view is cleared.
		if(data.getStartTime() != null ){
			holder.tvStartTime.setText(Const.getReportTimefromserver(data.getStartTime())+"\n"+data.getState().replace("Location", ""));
			holder.tvState.setText("");
			holder.tvAddress.setText(data.getAddress());
		}

		return vi;
	}
}
