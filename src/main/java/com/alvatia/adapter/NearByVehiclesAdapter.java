/*
 * Shows a list of nearby vehicles, inflating a fresh row on each getView call with the vehicle's
 * name, address and rounded distance, and highlights the row whose vehicle id matches
 * Constant.SELECTED_VEHICLE_ID. getView fills the shared holder field and then calls
 * screenArrange, which sizes that holder's views as percentages of the screen size stored in
 * Constant, so the holder must be set before screenArrange runs. When a vehicle has no usable
 * address, getView starts a GetAddressTask that reverse geocodes the vehicle's coordinates off the
 * UI thread and writes the result into that row's address view.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatia.model.NearestVehicle;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NearByVehiclesAdapter extends BaseAdapter {


	/**
	 * Per instance, so each adapter uses the inflater of the Activity it was constructed with.
	 */
	private LayoutInflater inflater = null;
    int layoutResourceId;
	Activity myacActivity;
	Context mContext;
	/**
	 * Row views of the most recent getView call; screenArrange reads this field instead of taking
	 * a parameter, so it only works right after getView has assigned it.
	 */
	ViewHolder holder;
	/**
	 * Replaced in the constructor by the caller's list, so the adapter reads that same list object
	 * rather than a copy.
	 */
	List<NearestVehicle> mNearestVehicleList = new ArrayList<NearestVehicle>();
	Const cons = new Const();
	int width, height;
	/**
	 * Views of one row, looked up once after inflating and stored as the row's tag.
	 */
	public static class ViewHolder {

		public TextView mTxtNearbyVehicleName = null, mTxtNearbyVehicleAdds = null, mTxtNearbyVehicleDist;
		public LinearLayout id_adds_layout, id_kms_layout, id_nearby_adapter_layout;
	}


	/**
	 * The Activity supplies the layout inflater here and later the resources, the typeface context
	 * and the geocoder context.
	 */
	public NearByVehiclesAdapter(Activity a, List<NearestVehicle> mNearestVehicleList) {
		this.myacActivity = a;
		this.mNearestVehicleList = mNearestVehicleList;
		this.inflater = (LayoutInflater) myacActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mNearestVehicleList.size();
	}

	public Object getItem(int position) {
		return mNearestVehicleList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a new row and does not reuse convertView, so every row has its own holder
	 * and views, and a geocoding task's TextView is never handed to another position by this
	 * adapter.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = this.inflater.inflate(R.layout.nearby_vehicle_adapter_layout, null);

		holder = new ViewHolder();
		holder.mTxtNearbyVehicleName = (TextView) vi.findViewById(R.id.id_nearby_vehicle_name);
		holder.mTxtNearbyVehicleAdds = (TextView) vi.findViewById(R.id.id_nearby_vehicle_adds);
		holder.mTxtNearbyVehicleDist = (TextView) vi.findViewById(R.id.id_nearby_vehicle_distance);
		holder.id_adds_layout = (LinearLayout) vi.findViewById(R.id.id_adds_layout);
		holder.id_kms_layout = (LinearLayout) vi.findViewById(R.id.id_kms_layout);
		holder.id_nearby_adapter_layout = (LinearLayout) vi.findViewById(R.id.id_nearby_vehicles_adpter_layout);


		holder.mTxtNearbyVehicleAdds.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtNearbyVehicleDist.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtNearbyVehicleName.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));


		// Must follow the findViewById calls, since screenArrange reads the holder's views.
		screenArrange();
		vi.setTag(holder);

		// The vehicle id is compared ignoring case; the matching row gets a light green background
		// here and a "Selected Vehicle" prefix on its name below.
		if (mNearestVehicleList.get(position).getVehicleId().equalsIgnoreCase(Constant.SELECTED_VEHICLE_ID)) {
			holder.id_nearby_adapter_layout.setBackgroundColor(myacActivity.getResources().getColor(R.color.light_green));
		}
		if (mNearestVehicleList.get(position).getShortName() != null) {
			if (mNearestVehicleList.get(position).getVehicleId().equalsIgnoreCase(Constant.SELECTED_VEHICLE_ID))
				holder.mTxtNearbyVehicleName.setText("Selected Vehicle : \n" + mNearestVehicleList.get(position).getShortName());
			else
				holder.mTxtNearbyVehicleName.setText(mNearestVehicleList.get(position).getShortName());
		}
		// A null or blank address falls through to reverse geocoding; otherwise the stored address
		// is shown as is.
		if ((mNearestVehicleList.get(position).getAddress() != null) && (mNearestVehicleList.get(position).getAddress().trim().length() > 0)) {

			holder.mTxtNearbyVehicleAdds.setText(mNearestVehicleList.get(position).getAddress());

		} else {

			// Runs each time this position is bound without an address, so scrolling back to the
			// row starts a new lookup; latitude, longitude and a third value are passed as Double
			// varargs.
			new GetAddressTask(holder.mTxtNearbyVehicleAdds).execute(mNearestVehicleList.get(position).getLatitude(), mNearestVehicleList.get(position).getLongitude(), (double) 2);

		}

		// Rounds to one decimal: a distance of 3.456 gives Math.round(34.56) = 35, then 35 / 10.0
		// = 3.5, shown as "3.5" above "KMs away".
		holder.mTxtNearbyVehicleDist.setText((Math.round(mNearestVehicleList.get(position).getDistance() * 10.0) / 10.0) + "\n KMs away");

		return vi;
	}




	/**
	 * Sizes are integer percentages, truncated: on a 1080 by 1920 screen the address and name
	 * areas get 864 px, the distance block 216 by 192 px, and the distance text 194 by 172 px with
	 * 10 px margins and padding on each side.
	 */
	public void screenArrange() {

		width = Constant.ScreenWidth;
		height = Constant.ScreenHeight;


		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = (width * 80) / 100;
		holder.id_adds_layout.setLayoutParams(layoutParams);


		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.width = (width * 20) / 100;

		layoutParams2.height = (height * 10) / 100;
		holder.id_kms_layout.setLayoutParams(layoutParams2);
		holder.id_kms_layout.setGravity(Gravity.CENTER);


		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.width = (width * 80) / 100;
		holder.mTxtNearbyVehicleName.setLayoutParams(layoutParams1);
		holder.mTxtNearbyVehicleName.setPadding((width * 1) / 100, 0, 0, 0);
		holder.mTxtNearbyVehicleName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams3.width = (width * 80) / 100;
		holder.mTxtNearbyVehicleAdds.setLayoutParams(layoutParams3);
		holder.mTxtNearbyVehicleAdds.setPadding((width * 1) / 100,0,0, 0);
		holder.mTxtNearbyVehicleAdds.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.width = (width * 18) / 100;
		layoutParams4.height = (height * 9) / 100;
		// All four margins are derived from the width, including top and bottom, so they stay
		// equal.
		layoutParams4.setMargins((width * 1) / 100, (width * 1) / 100, (width * 1) / 100, (width * 1) / 100);
		holder.mTxtNearbyVehicleDist.setLayoutParams(layoutParams4);
		holder.mTxtNearbyVehicleDist.setGravity(Gravity.CENTER);
		holder.mTxtNearbyVehicleDist.setPadding((width * 1) / 100, (width * 1) / 100, (width * 1) / 100, (width * 1) / 100);

	}


	/**
	 * Reverse geocodes a location and shows the address in the given view.
	 */
	private class GetAddressTask extends AsyncTask<Double, String, String> {
		/**
		 * The row's address view that onPostExecute writes into.
		 */
		TextView currenta_adddress_view;
		double getlat, getlng;
		double address_type;

		public GetAddressTask(TextView view) {
			super();
			currenta_adddress_view = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs off the UI thread; latitude and longitude come from the first two parameters, and
		 * the Geocoder is asked for at most one address.
		 */
		@Override
		protected String doInBackground(Double... params) {
			// Get the current location from the input parameter list
			getlat = params[0];
			getlng = params[1];
			address_type = params[2];

			// Create a list to contain the result address
			List<Address> addresses = null;

			// Try to get an address for the current location. Catch IO or
			// network problems.
			Geocoder geocoder = new Geocoder(myacActivity.getApplicationContext(), Locale.getDefault());


			// An IOException, such as an unreachable geocoding service, leaves addresses null, so
			// the method returns "No address found"; an IllegalArgumentException, which Geocoder
			// throws for out-of-range coordinates, returns a message naming both values instead.
			try {
				addresses = geocoder.getFromLocation(params[0], params[1], 1);



			} catch (IOException e1) {
				e1.printStackTrace();

			} catch (IllegalArgumentException e2) {
				// Error message returned as the result
				String errorString = "Illegal arguments " + Double.toString(params[0]) + " , " + Double.toString(params[1]) + " passed to address service";
				e2.printStackTrace();
				return errorString;
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// If the reverse geocode returned an address
			if (addresses != null && addresses.size() > 0) {
				// Get the first address
				Address address = addresses.get(0);
				// Join its address lines

				StringBuffer addre = new StringBuffer();
				// Each address line is followed by a comma, the last one included: lines "A" and
				// "B" give "A,B,". With no lines getMaxAddressLineIndex is -1, the loop is skipped
				// and the empty string reaches onPostExecute.
				for (int index = 0; index <= address.getMaxAddressLineIndex(); index++) {
					addre.append(address.getAddressLine(index) + ",");
				}

				return addre.toString();
			} else {
				return "No address found";
			}
		}

		/**
		 * A method that's called once doInBackground() completes. Set the text
		 * of the UI element that displays the address. This method runs on the
		 * UI thread.
		 */
		@Override
		protected void onPostExecute(String address) {

			// Null or empty results, such as an address without lines, show "No Address found".
			if (address == null || address.isEmpty()) {
				currenta_adddress_view.setText("No Address found");

			} else {
				if (!address.equals("IO Exception trying to get address")
						|| !address.equals("No address found"))

				{
					// The literal text "null" becomes "No Data"; every other non-empty result,
					// including the fallback and error messages from doInBackground, is shown as
					// it is.
					if (address.equals("null")) {
						currenta_adddress_view.setText("No Data");
					} else {
						currenta_adddress_view.setText(address);
					}
				}

			}

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}


}
