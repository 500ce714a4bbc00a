/*
 * Binds a list of trip summaries to list rows, one row per item. getView inflates a row, collects
 * its child views into a ViewHolder, applies one font to its text views, sizes every child from
 * the global screen width and height via screenArrange, and then fills in the start and end times,
 * the start and end locations and the distance. The holder lives in an instance field, so
 * screenArrange always works on the row getView most recently built. Item ids are list positions.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatia.model.TripSummaryMobile;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.util.ArrayList;
import java.util.List;

public class TripSummaryAdapter extends BaseAdapter
{
	/**
	 * The constructor replaces this empty list with the caller's own list, not a copy, so the
	 * caller's later changes show once the adapter is told its data changed.
	 */
	List<TripSummaryMobile> list = new ArrayList<TripSummaryMobile>();
	Activity myacActivity;
	Context mContext;
	int layoutResourceId;
	/**
	 * Set once per adapter when it is built.
	 */
	private LayoutInflater inflater;
	/**
	 * Holds the row currently being built; getView and screenArrange share it through this field
	 * instead of passing it as an argument.
	 */
	ViewHolder holder;
	/**
	 * Overwritten from the global screen size on every screenArrange call.
	 */
	int width, height;
	public TripSummaryAdapter(Activity activity, List<TripSummaryMobile> list)
	{
		myacActivity = activity;
		this.list = list;
		// Obtained once from the activity and reused for every row.
		inflater = (LayoutInflater) myacActivity .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return list.size();
	}
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so an item's id shifts when items are inserted or removed before it.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated every time; the recycled view is not reused.
		convertView = inflater.inflate(R.layout.trip_summ_adapter_new_layout, null);
		holder = new ViewHolder();
		holder.mContentLayout = (LinearLayout)convertView.findViewById(R.id.trip_summ_adap_cont_layout);
		holder.mTxtContentLayout = (LinearLayout) convertView.findViewById(R.id.trip_summ_adap_txt_layout);
		holder.mRightContentLayout = (LinearLayout) convertView.findViewById(R.id.trip_summ_adap_right_layout);
		holder.mLeftImage = (ImageView)convertView.findViewById(R.id.trip_summ_adap_left_image);
		holder.mRightImage = (ImageView)convertView.findViewById(R.id.trip_summ_adap_right_image);
		holder.mView1 = (View)convertView.findViewById(R.id.trip_summ_adap_view1);
		holder.mView2 = (View)convertView.findViewById(R.id.trip_summ_adap_view2);
		holder.mTxtStartTime = (TextView)convertView.findViewById(R.id.trip_summ_adap_start_time_txt);
		holder.mTxtStartAdds  = (TextView)convertView.findViewById(R.id.trip_summ_adap_start_adds_txt);
		holder.mTxtEndTime = (TextView)convertView.findViewById(R.id.trip_summ_adap_end_time_txt);
		holder.mTxtEndAdds = (TextView)convertView.findViewById(R.id.trip_summ_adap_end_adds_txt);
		holder.mTxtDistance = (TextView)convertView.findViewById(R.id.trip_summ_adap_dist_txt);
		
		// The font is looked up five times, once per text view, always through the application
		// context.
		holder.mTxtStartTime.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtStartAdds.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtEndTime.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtEndAdds.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtDistance.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		
		// Must run after every holder field is set, because it reads them all through the shared
		// holder field.
		screenArrange();
		// The tag makes the holder reachable from the row view.
		convertView.setTag(holder);
		TripSummaryMobile t = list.get(pos);
		// A zero time counts as absent, and the view keeps whatever text the layout gives it.
		// Otherwise the raw value is passed to Const.getTripTimefromserver as a decimal string,
		// and " Start" is appended.
		if(t.getfT()!=0){
			holder.mTxtStartTime.setText(Const.getTripTimefromserver(String.valueOf(t.getfT()))+" Start");
		}
		if(t.gettT()!=0){
			holder.mTxtEndTime.setText(Const.getTripTimefromserver(String.valueOf(t.gettT())) +" End");
		}
		
		// A null location leaves the layout text. Otherwise leading and trailing whitespace is
		// trimmed before display.
		if(t.getsLoc()!=null){
			holder.mTxtStartAdds.setText(t.getsLoc().trim());
		}
		if(t.geteLoc()!=null){
			holder.mTxtEndAdds.setText(t.geteLoc().trim());
		}
		
		// Zero counts as absent. Otherwise the value is printed as Java string concatenation
		// renders it, followed by " Km".
		if(t.getDt()!=0){
			holder.mTxtDistance.setText(t.getDt()+" Km");
		}
			
		
		return convertView;
	}

	/**
	 * Groups the looked-up child views of one row so screenArrange and the binding code can reach
	 * them without further lookups.
	 */
	static class ViewHolder
	{
		LinearLayout mContentLayout,mTxtContentLayout,mRightContentLayout;
		ImageView mLeftImage,mRightImage;
		View mView1,mView2;
		TextView mTxtStartTime,mTxtStartAdds;
		TextView mTxtEndTime,mTxtEndAdds;
		TextView mTxtDistance;
		
	}
	// Sizes, paddings and text sizes are scaled from the screen dimensions.
	private void screenArrange()
	{
		// Read fresh on each call, so changes to the values in Constant affect only rows built
		// afterwards.
		width = Constant.ScreenWidth;
		height = Constant.ScreenHeight;

		LinearLayout.LayoutParams Contentparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Contentparams.width = width;
		Contentparams.gravity = Gravity.CENTER;
		holder.mContentLayout.setLayoutParams(Contentparams);
		
		LinearLayout.LayoutParams mTxtContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Integer percentages of the width, e.g. for width 720 the text column is 468, the right
		// column 129 (18% is 129.6, truncated), the left image 108 and the right image a 72 by 72
		// square, since both of its sides use the width.
		mTxtContentLayoutParams.width = width*65/100;
		mTxtContentLayoutParams.gravity = Gravity.LEFT;
		holder.mTxtContentLayout.setLayoutParams(mTxtContentLayoutParams);
		
		LinearLayout.LayoutParams mRightLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRightLayoutParams.width = (width*18)/100;
		mRightLayoutParams.gravity = Gravity.CENTER;
		holder.mRightContentLayout.setLayoutParams(mRightLayoutParams);
		
		LinearLayout.LayoutParams mLeftImageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLeftImageParams.width = width*15/100;
		mLeftImageParams.gravity = Gravity.CENTER;
		holder.mLeftImage.setLayoutParams(mLeftImageParams);
		
		LinearLayout.LayoutParams mRightImageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRightImageParams.width =(width*10)/100;
		mRightImageParams.height =(width*10)/100;
		holder.mRightImage.setLayoutParams(mRightImageParams);
		
		LinearLayout.LayoutParams mStartTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mStartTimeParams.width = (width*65)/100;
		mStartTimeParams.gravity = Gravity.LEFT;
		holder.mTxtStartTime.setLayoutParams(mStartTimeParams);
		// Sides get 1% of the width and the top 1% of the height, e.g. 7 and 12 for a 720 by 1280
		// screen.
		holder.mTxtStartTime.setPadding(1*width/100, 1*height/100, 1*width/100,0);
		
		LinearLayout.LayoutParams mTxtStartAddsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTxtStartAddsParams.width = (width*65)/100;
		mTxtStartAddsParams.gravity = Gravity.LEFT;
		holder.mTxtStartAdds.setLayoutParams(mTxtStartAddsParams);
		// Half a percent of the height above and below, e.g. (1280/2)/100 = 6.
		holder.mTxtStartAdds.setPadding(1*width/100, (1*height/2)/100, 1*width/100, (1*height/2)/100);
		
		LinearLayout.LayoutParams mEndTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mEndTimeParams.width = (width*65)/100;
		mEndTimeParams.gravity = Gravity.LEFT;
		holder.mTxtEndTime.setLayoutParams(mEndTimeParams);
		holder.mTxtEndTime.setPadding(1*width/100, 1*height/100, 1*width/100,0);
		
		LinearLayout.LayoutParams mTxtEndAddsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTxtEndAddsParams.width = (width*65)/100;
		mTxtEndAddsParams.gravity = Gravity.LEFT;
		holder.mTxtEndAdds.setLayoutParams(mTxtEndAddsParams);
		holder.mTxtEndAdds.setPadding(1*width/100, (1*height/2)/100, 1*width/100,(1*height/2)/100);
		
		LinearLayout.LayoutParams mDistParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDistParams.width = (width*18)/100;
		mDistParams.gravity = Gravity.CENTER;
		holder.mTxtDistance.setLayoutParams(mDistParams);
		holder.mTxtDistance.setPadding(1*width/100, 1*height/100,0,0);
		
		LinearLayout.LayoutParams mView1Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mView1Params.width = (width*65)/100;
		// A third of a percent of the height, e.g. (1280/3)/100 = 426/100 = 4; any height below
		// 300 gives 0.
		mView1Params.height = (((1*height)/3)*1)/100;
		holder.mView1.setLayoutParams(mView1Params);
		
		LinearLayout.LayoutParams mView2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Half a percent of the width, e.g. (720/2)/100 = 3, while the height fills the parent;
		// widths below 200 give 0.
		mView2Params.width = (((1*width)/2)*1)/100;
		holder.mView2.setLayoutParams(mView2Params);
		
		// The four bands cover every int width exactly once: 600 and up, 500 to 599, 261 to 499,
		// and 260 and below. Times are one size larger than the addresses and the distance, and a
		// bare setTextSize number is in scaled pixels.
		if (width >= 600) {
			holder.mTxtStartTime.setTextSize(16);
			holder.mTxtStartAdds.setTextSize(15);
			holder.mTxtEndTime.setTextSize(16);
			holder.mTxtEndAdds.setTextSize(15);
			holder.mTxtDistance.setTextSize(15);
			
		} else if (width >= 500 && width < 600) {
			holder.mTxtStartTime.setTextSize(15);
			holder.mTxtStartAdds.setTextSize(14);
			holder.mTxtEndTime.setTextSize(15);
			holder.mTxtEndAdds.setTextSize(14);
			holder.mTxtDistance.setTextSize(14);
			
		} else if (width > 260 && width < 500) {
			holder.mTxtStartTime.setTextSize(14);
			holder.mTxtStartAdds.setTextSize(13);
			holder.mTxtEndTime.setTextSize(14);
			holder.mTxtEndAdds.setTextSize(13);
			holder.mTxtDistance.setTextSize(13);
			
		} else if (width <= 260) {
			holder.mTxtStartTime.setTextSize(13);
			holder.mTxtStartAdds.setTextSize(12);
			holder.mTxtEndTime.setTextSize(13);
			holder.mTxtEndAdds.setTextSize(12);
			holder.mTxtDistance.setTextSize(12);
		}
	}
}
