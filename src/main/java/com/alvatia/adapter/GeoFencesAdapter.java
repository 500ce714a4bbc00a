/*
 * Supplies one list row per Site, showing its name and type beside labels and colon separators.
 * getView inflates a new row on every call and fills a fresh ViewHolder, stored in the shared
 * holder field. It then applies the app font and calls screenArrange, which sizes and pads those
 * same views from the screen dimensions held in Constant. The site values are written last.
 * Because screenArrange reads holder rather than taking an argument, it must run only after
 * getView has looked up every view.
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

import com.alvatia.model.Site;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class GeoFencesAdapter extends BaseAdapter{

	/**
	 * Held per adapter, taken from the Activity that created it.
	 */
	private LayoutInflater inflater;

	Context mContext;
	int layoutResourceId,width,height;
	List<Site> mSiteList = new ArrayList<Site>();

	/**
	 * Refers to the holder of the row most recently built by getView and is overwritten on each
	 * call. screenArrange works through it, so it only reflects the latest row.
	 */
	ViewHolder holder;

	Activity myacActivity ;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes to that list
	 * show up on the next getCount or getView. The field's initial empty ArrayList is replaced
	 * here.
	 */
	public GeoFencesAdapter(Activity myacAC, List<Site> mSiteList) {
		myacActivity = myacAC;
		this.mSiteList = mSiteList;

		inflater = (LayoutInflater) myacActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	@Override
	public int getCount() {
		return mSiteList.size();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public Object getItem(int position) {
		return mSiteList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = null;

		// With a null root the inflater creates no parent LayoutParams for the row root.
		// screenArrange later sets params on the child views explicitly.
		vi = inflater.inflate(R.layout.geo_fences_adapter, null);
		holder = new ViewHolder();
		holder.mTxtSiteName = (TextView) vi.findViewById(R.id.txt_site_name);
		holder.mTxtSiteNameValue = (TextView) vi.findViewById(R.id.txt_site_name_value);
		holder.mTxtSiteType = (TextView) vi.findViewById(R.id.txt_site_type);
		holder.mTxtSiteTypeValue = (TextView) vi.findViewById(R.id.txt_site_type_value);
		holder.mColon1 = (TextView) vi.findViewById(R.id.txt_site_name_colon);
		holder.mColon2 = (TextView) vi.findViewById(R.id.txt_site_type_colon);

		/*Initiate fonts to views*/
		holder.mTxtSiteName.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtSiteNameValue.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtSiteType.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtSiteTypeValue.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));

        // Must follow the lookups above, because screenArrange reads the views through holder and
        // would hit null references if run earlier.
        screenArrange();
		vi.setTag(holder);
		// String concatenation turns a null name or type into the text "null" instead of failing.
		holder.mTxtSiteNameValue.setText(""+mSiteList.get(position).getSiteName());
		holder.mTxtSiteTypeValue.setText(""+mSiteList.get(position).getSiteType());
		return vi;
	}


	private void screenArrange(){

		width = Constant.ScreenWidth;
		height = Constant.ScreenHeight;
		LinearLayout.LayoutParams myparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The label column is 30% of screen width, its height 6% and its top margin 1% of screen
		// height, truncated by integer division. For 720x1280 that gives 216 px wide, 76 px high
		// and a 12 px margin.
		myparams.width = (width * 30)/100;
		myparams.height = (height*6)/100;
		myparams.topMargin = (1 * height)/100;
		myparams.gravity = Gravity.CENTER;
		holder.mTxtSiteName.setLayoutParams(myparams);
		holder.mTxtSiteType.setLayoutParams(myparams);
		// Left padding is 2% of screen width, 14 px on a 720 px screen.
		holder.mTxtSiteName.setPadding(((2 * width)/100), 0, 0, 0);
		holder.mTxtSiteType.setPadding(((2 * width)/100), 0, 0, 0);
		holder.mTxtSiteName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		holder.mTxtSiteType.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		// Colons keep their content width and only take the shared row height and margin, so they
		// stay narrow between label and value.
		myparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		myparams.height = (height*6)/100;
		myparams.topMargin = (1 * height)/100;
		myparams.gravity = Gravity.CENTER;
		holder.mColon1.setLayoutParams(myparams);
		holder.mColon2.setLayoutParams(myparams);
		holder.mColon1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		holder.mColon2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		// Values get match-parent width but the same height, margin and padding as the labels, so
		// both columns line up row by row.
		myparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		myparams.height = (height*6)/100;
		myparams.topMargin = (1 * height)/100;
		myparams.gravity = Gravity.CENTER;
		holder.mTxtSiteNameValue.setLayoutParams(myparams);
		holder.mTxtSiteTypeValue.setLayoutParams(myparams);
		holder.mTxtSiteTypeValue.setPadding(((2 * width)/100), 0, 0, 0);
		holder.mTxtSiteNameValue.setPadding(((2 * width)/100), 0, 0, 0);
		holder.mTxtSiteTypeValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		holder.mTxtSiteNameValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		// Width here is in pixels, not dp.
		if(width >= 600){
			// Four bands cover every width: 600 and up gives 16 sp, 500 to 599 gives 15, 261 to
			// 499 gives 14, and 260 or less gives 13. A 480 px screen therefore gets 14.
			holder.mTxtSiteTypeValue.setTextSize(16);
			holder.mTxtSiteType.setTextSize(16);
			holder.mTxtSiteNameValue.setTextSize(16);
			holder.mTxtSiteName.setTextSize(16);
			holder.mColon1.setTextSize(16);
			holder.mColon2.setTextSize(16);
		} else if(width >= 500  && width < 600){
			holder.mTxtSiteTypeValue.setTextSize(15);
			holder.mTxtSiteType.setTextSize(15);
			holder.mTxtSiteNameValue.setTextSize(15);
			holder.mTxtSiteName.setTextSize(15);
			holder.mColon1.setTextSize(15);
			holder.mColon2.setTextSize(15);
		} else if (width > 260 && width < 500){
			holder.mTxtSiteTypeValue.setTextSize(14);
			holder.mTxtSiteType.setTextSize(14);
			holder.mTxtSiteNameValue.setTextSize(14);
			holder.mTxtSiteName.setTextSize(14);
			holder.mColon1.setTextSize(14);
			holder.mColon2.setTextSize(14);
		} else if (width <= 260){
			holder.mTxtSiteTypeValue.setTextSize(13);
			holder.mTxtSiteType.setTextSize(13);
			holder.mTxtSiteNameValue.setTextSize(13);
			holder.mTxtSiteName.setTextSize(13);
			holder.mColon1.setTextSize(13);
			holder.mColon2.setTextSize(13);
		}
	}


	/**
	 * Holds the six TextViews of one row so screenArrange can reach them through the holder field
	 * without its own lookups.
	 */
	public static class ViewHolder {
		public TextView mTxtSiteName,mTxtSiteNameValue,mTxtSiteType,mTxtSiteTypeValue,mColon1,mColon2;

	}
}
