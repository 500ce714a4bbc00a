/*
 * Supplies one list row per ExecutiveReportData entry: a header with its short name and four
 * label, colon and value lines for today, yesterday, week and month distances. getView inflates a
 * new row on every call and looks up all thirteen TextViews into a fresh ViewHolder kept in the
 * shared holder field. It then calls screenArrange to size them from the screen dimensions in
 * Constant, and writes the values last. screenArrange works only through holder, so it depends on
 * getView having filled every view first. No typeface is set here, so rows use whatever the layout
 * defines.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatia.model.ExecutiveReportData;
import com.alvatia.utils.Constant;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class KMSSummaryAdapter extends BaseAdapter{

	/**
	 * Per instance, so it lives only as long as this adapter and its Activity.
	 */
	private LayoutInflater inflater;

	Context mContext;
	int layoutResourceId,width,height;
	List<ExecutiveReportData> mKmsSummaryList = new ArrayList<ExecutiveReportData>();

	/**
	 * Overwritten by each getView call and read by screenArrange, so it always describes the row
	 * currently being built and no other.
	 */
	ViewHolder holder;

	Activity myacActivity ;

	/**
	 * Stores the caller's list reference itself, not a copy, so additions or removals made by the
	 * caller appear on the next getCount or getView. A null list would fail at the first getCount.
	 */
	public KMSSummaryAdapter(Activity myacAC, List<ExecutiveReportData> mKMS) {
		myacActivity = myacAC;
		this.mKmsSummaryList = mKMS;

		inflater = (LayoutInflater) myacActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	@Override
	public int getCount() {
		return mKmsSummaryList.size();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public Object getItem(int position) {
		return mKmsSummaryList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = null;

		// A null root means the row root gets no parent LayoutParams from the inflater. The
		// children are sized explicitly in screenArrange instead.
		vi = inflater.inflate(R.layout.kms_summary_adapter, null);
		holder = new ViewHolder();
		holder.mTxtMonth = (TextView) vi.findViewById(R.id.month_text);
		holder.mTxtMonthValue = (TextView) vi.findViewById(R.id.month_date_value);
		holder.mTxtToday = (TextView) vi.findViewById(R.id.today_text);
		holder.mTxtTodayValue = (TextView) vi.findViewById(R.id.today_date_value);
		holder.mTxtYesterday = (TextView) vi.findViewById(R.id.yesterday_text);
		holder.mTxtYesterdayValue = (TextView) vi.findViewById(R.id.yesterday_date_value);
		holder.mTxtWeek = (TextView) vi.findViewById(R.id.week_text);
		holder.mTxtWeekValue = (TextView) vi.findViewById(R.id.week_date_value);
		holder.mTxtAdapHeader = (TextView) vi.findViewById(R.id.list_header_text);
		holder.mColon1 = (TextView) vi.findViewById(R.id.today_text_colon);
		holder.mColon2 = (TextView) vi.findViewById(R.id.yesterday_text_colon);
		holder.mColon3 = (TextView) vi.findViewById(R.id.month_text_colon);
		holder.mColon4 = (TextView) vi.findViewById(R.id.week_text_colon);

		// Placed after every findViewById above, because screenArrange dereferences each holder
		// view and the values below are written only after sizing.
		screenArrange();
		vi.setTag(holder);
		// Each distance is turned into text by concatenation, which accepts whatever type the
		// getters return and prints "null" for a null object.
		holder.mTxtMonthValue.setText(""+mKmsSummaryList.get(position).getDistanceMonth());
		holder.mTxtTodayValue.setText(""+mKmsSummaryList.get(position).getDistanceToday());
		holder.mTxtYesterdayValue.setText(""+mKmsSummaryList.get(position).getDistanceYest());
		holder.mTxtWeekValue.setText(""+mKmsSummaryList.get(position).getDistanceWeek());
		// The short name is passed straight to setText, without the concatenation used for the
		// distances.
		holder.mTxtAdapHeader.setText(mKmsSummaryList.get(position).getShortName());
		return vi;
	}

    private void screenArrange(){

        width = Constant.ScreenWidth;
        height = Constant.ScreenHeight;

        // The WRAP_CONTENT values given to the constructor are overwritten at once. The header
        // spans 95% of screen width and 6% of its height, so a 720x1280 screen gives 684 by 76 px
        // with a 12 px top margin.
        LinearLayout.LayoutParams myparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        myparams.width = (width * 95)/100;
        myparams.height = (height*6)/100;
        myparams.topMargin = (1 * height)/100;
        myparams.gravity = Gravity.CENTER;
        holder.mTxtAdapHeader.setLayoutParams(myparams);
        // Left padding of 2% of screen width, 14 px at 720 px, keeps the header text off the edge.
        holder.mTxtAdapHeader.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtAdapHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        myparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Each label column is 30% of screen width, 216 px at 720 px. All four labels receive this
        // same params instance. The next group builds a new one instead of editing this, since
        // changing a shared instance would also move the labels.
        myparams.width = (width * 30)/100;
        myparams.height = (height*6)/100;
        myparams.topMargin = (1 * height)/100;
        myparams.gravity = Gravity.CENTER;
        holder.mTxtToday.setLayoutParams(myparams);
        holder.mTxtYesterday.setLayoutParams(myparams);
        holder.mTxtMonth.setLayoutParams(myparams);
        holder.mTxtWeek.setLayoutParams(myparams);
        holder.mTxtToday.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtYesterday.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtMonth.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtWeek.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtToday.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mTxtYesterday.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mTxtMonth.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mTxtWeek.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        myparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colons keep their content width and only take the row height, margin and centring, so
        // they stay narrow between each label and its value.
        myparams.height = (height*6)/100;
        myparams.topMargin = (1 * height)/100;
        myparams.gravity = Gravity.CENTER;
        holder.mColon1.setLayoutParams(myparams);
        holder.mColon2.setLayoutParams(myparams);
        holder.mColon3.setLayoutParams(myparams);
        holder.mColon4.setLayoutParams(myparams);
        holder.mColon1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mColon2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mColon3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mColon4.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        myparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Values match the parent's width and share the labels' 6% height and 1% margin, so each
        // value sits level with its label.
        myparams.height = (height*6)/100;
        myparams.topMargin = (1 * height)/100;
        myparams.gravity = Gravity.CENTER;
        holder.mTxtTodayValue.setLayoutParams(myparams);
        holder.mTxtMonthValue.setLayoutParams(myparams);
        holder.mTxtYesterdayValue.setLayoutParams(myparams);
        holder.mTxtWeekValue.setLayoutParams(myparams);
        // Same 2% left padding as the labels, so the text in both columns starts the same distance
        // from its edge.
        holder.mTxtTodayValue.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtMonthValue.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtYesterdayValue.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtWeekValue.setPadding(((2 * width)/100), 0, 0, 0);
        holder.mTxtTodayValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mTxtMonthValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mTxtYesterdayValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.mTxtWeekValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Text sizes are stepped by pixel width, in sp, because setTextSize(float) uses sp.
        if(width >= 600){
            // Every width falls in exactly one band: 600 and above gives 16, 500 to 599 gives 15,
            // 261 to 499 gives 14, and 260 or less gives 13. A 540 px screen, for example, lands
            // on 15 sp for all thirteen views.
            holder.mTxtAdapHeader.setTextSize(16);
            holder.mTxtToday.setTextSize(16);
            holder.mTxtYesterday.setTextSize(16);
            holder.mTxtMonth.setTextSize(16);
            holder.mTxtMonthValue.setTextSize(16);
            holder.mTxtTodayValue.setTextSize(16);
            holder.mTxtYesterdayValue.setTextSize(16);
            holder.mTxtWeek.setTextSize(16);
            holder.mTxtWeekValue.setTextSize(16);
            holder.mColon1.setTextSize(16);
            holder.mColon2.setTextSize(16);
            holder.mColon3.setTextSize(16);
            holder.mColon4.setTextSize(16);
        } else if(width >= 500  && width < 600){
            holder.mTxtAdapHeader.setTextSize(15);
            holder.mTxtToday.setTextSize(15);
            holder.mTxtYesterday.setTextSize(15);
            holder.mTxtMonth.setTextSize(15);
            holder.mTxtMonthValue.setTextSize(15);
            holder.mTxtTodayValue.setTextSize(15);
            holder.mTxtYesterdayValue.setTextSize(15);
            holder.mTxtWeek.setTextSize(15);
            holder.mTxtWeekValue.setTextSize(15);
            holder.mColon1.setTextSize(15);
            holder.mColon2.setTextSize(15);
            holder.mColon3.setTextSize(15);
            holder.mColon4.setTextSize(15);
        } else if (width > 260 && width < 500){
            holder.mTxtAdapHeader.setTextSize(14);
            holder.mTxtToday.setTextSize(14);
            holder.mTxtYesterday.setTextSize(14);
            holder.mTxtMonth.setTextSize(14);
            holder.mTxtMonthValue.setTextSize(14);
            holder.mTxtTodayValue.setTextSize(14);
            holder.mTxtYesterdayValue.setTextSize(14);
            holder.mTxtWeek.setTextSize(14);
            holder.mTxtWeekValue.setTextSize(14);
            holder.mColon1.setTextSize(14);
            holder.mColon2.setTextSize(14);
            holder.mColon3.setTextSize(14);
            holder.mColon4.setTextSize(14);
        } else if (width <= 260){
            holder.mTxtAdapHeader.setTextSize(13);
            holder.mTxtToday.setTextSize(13);
            holder.mTxtYesterday.setTextSize(13);
            holder.mTxtMonth.setTextSize(13);
            holder.mTxtMonthValue.setTextSize(13);
            holder.mTxtTodayValue.setTextSize(13);
            holder.mTxtYesterdayValue.setTextSize(13);
            holder.mTxtWeek.setTextSize(13);
            holder.mTxtWeekValue.setTextSize(13);
            holder.mColon1.setTextSize(13);
            holder.mColon2.setTextSize(13);
            holder.mColon3.setTextSize(13);
            holder.mColon4.setTextSize(13);
        }
    }


	/**
	 * Holds the thirteen TextViews of one row: the header, four labels, four colons and four
	 * values. screenArrange sizes all of them, but getView writes text only to the header and the
	 * four values.
	 */
	public static class ViewHolder {
		public TextView mTxtMonth,mTxtMonthValue,mTxtToday,mTxtTodayValue,mTxtYesterday,mTxtYesterdayValue,mTxtAdapHeader,mTxtWeek,mTxtWeekValue,mColon1,mColon2,mColon3,mColon4;

	}
}
