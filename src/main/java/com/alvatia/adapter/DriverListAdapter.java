/*
 * Feeds a ListView with one row per vehicle, showing its short name, driver name and driver mobile
 * number. getView inflates a new row on every call and stores its view lookups in the shared
 * holder field. screenArrange then reads that field to size the views from the screen dimensions
 * in Constant, so the holder must be filled before screenArrange runs. Item ids are simply
 * positions.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatia.model.VehicleData;
import com.alvatia.utils.Constant;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends BaseAdapter {

	Context mContext;
	int layoutResourceId;
	/**
	 * This empty list is replaced by the caller's list reference in the constructor.
	 */
	List<VehicleData> mVehicleLocationList = new ArrayList<VehicleData>();
	/**
	 * Per instance, taken from the Activity that built this adapter.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Screen size in pixels, copied from Constant on each screenArrange call.
	 */
	int width, height;
	/**
	 * Points at the most recently built row only; screenArrange works through this field rather
	 * than taking a parameter.
	 */
	DriverListAdapter.ViewHolder holder;
	Activity myacActivity;

	public DriverListAdapter(Activity activity,
			List<VehicleData> vehicleLocationList) {
		this.myacActivity=activity;
		this.mVehicleLocationList = vehicleLocationList;
		// The inflater comes from the activity's layout-inflater system service.
		inflater = (LayoutInflater) myacActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mVehicleLocationList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVehicleLocationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A fresh row is inflated on every call rather than reusing convertView. With a null root
		// no parent layout params are applied, and screenArrange sets them explicitly instead.
		vi = inflater.inflate(R.layout.driver_list_adapter, null);

		holder = new ViewHolder();
		holder.mHeaderTxt = (TextView) vi.findViewById(R.id.driver_list_header_text);
		holder.mDriverNameTxt = (TextView) vi.findViewById(R.id.driver_name_text);
		holder.mMobileNoTxt = (TextView) vi.findViewById(R.id.driver_mobile_no_text);
		holder.mDriverIcon = (ImageView) vi
				.findViewById(R.id.driver_adap_icon);
		holder.mCallIcon = (ImageView) vi
				.findViewById(R.id.call_adap_icon);
		// Must follow the findViewById calls above, because it sizes the views through the holder
		// field.
		screenArrange();
		vi.setTag(holder);
		// Each value goes through String.valueOf before it is shown.
		holder.mHeaderTxt.setText(String.valueOf(mVehicleLocationList.get(position).getShortName()));
		holder.mDriverNameTxt.setText(String.valueOf(mVehicleLocationList.get(position).getDriverName()));
		holder.mMobileNoTxt.setText(String.valueOf(mVehicleLocationList.get(position).getDriverMobile()));
		return vi;
	}

	public static class ViewHolder {
		public TextView mHeaderTxt,mDriverNameTxt,mMobileNoTxt;
		public ImageView mDriverIcon,mCallIcon;
	}

	/**
	 * Sizes the header, icons and text fields as integer percentages of the screen, truncating
	 * each result. For a 720x1280 screen: header 684x76 with top margin 12 and left padding 14,
	 * each icon 89x89 with side margins 7, name and mobile fields 648x76, and text size 16.
	 */
	private void screenArrange()
	{
		width= Constant.ScreenWidth;
		height=Constant.ScreenHeight;
		LinearLayout.LayoutParams mHeaderTxtParm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mHeaderTxtParm.width=width*95/100;
		mHeaderTxtParm.height=height*6/100;
		mHeaderTxtParm.topMargin=height*1/100;
		mHeaderTxtParm.gravity=Gravity.CENTER;
		holder.mHeaderTxt.setLayoutParams(mHeaderTxtParm);
		holder.mHeaderTxt.setPadding(width*2/100, 0, 0, 0);
		holder.mHeaderTxt.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

		LinearLayout.LayoutParams  mDriverIconParm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Both icon dimensions come from height, which keeps the icons square; the driver and call
		// icons share this one params object.
		mDriverIconParm.width=height*7/100;
		mDriverIconParm.height=height*7/100;
		mDriverIconParm.rightMargin=width*1/100;
		mDriverIconParm.leftMargin=width*1/100;
		mDriverIconParm.gravity=Gravity.CENTER;
		holder.mDriverIcon.setLayoutParams(mDriverIconParm);
		holder.mCallIcon.setLayoutParams(mDriverIconParm);

		LinearLayout.LayoutParams  mDriverNameTxtParm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The name and mobile text fields share this params object, so any change here applies to
		// both.
		mDriverNameTxtParm.width=width*90/100;
		mDriverNameTxtParm.height=height*6/100;
		// These margins go on the name params, shared by the name and mobile text views.
		mDriverNameTxtParm.rightMargin=width*1/100;
		mDriverNameTxtParm.leftMargin=width*1/100;
		mDriverNameTxtParm.gravity=Gravity.CENTER;
		holder.mDriverNameTxt.setLayoutParams(mDriverNameTxtParm);
		holder.mMobileNoTxt.setLayoutParams(mDriverNameTxtParm);
		holder.mDriverNameTxt.setPadding(width*2/100, 0, 0, 0);
		holder.mMobileNoTxt.setPadding(width*2/100, 0, 0, 0);
		holder.mDriverNameTxt.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		holder.mMobileNoTxt.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

		// Text size follows the width bands in pixels.
		if (width >= 600)
		{
			holder.mHeaderTxt.setTextSize(16);
			holder.mDriverNameTxt.setTextSize(16);
			holder.mMobileNoTxt.setTextSize(16);
		}else if (width >= 500 && width < 600)
		{
			holder.mHeaderTxt.setTextSize(15);
			holder.mDriverNameTxt.setTextSize(15);
			holder.mMobileNoTxt.setTextSize(15);
		}else if (width > 260 && width < 500)
		{
			holder.mHeaderTxt.setTextSize(14);
			holder.mDriverNameTxt.setTextSize(14);
			holder.mMobileNoTxt.setTextSize(14);
		}else if (width <= 260)
		{
			holder.mHeaderTxt.setTextSize(13);
			holder.mDriverNameTxt.setTextSize(13);
			holder.mMobileNoTxt.setTextSize(13);
		}
	}
}
