/*
 * Binds a list of VehicleData records to list rows. Each row shows the name with a last-seen time,
 * an expiry or licence status, an address, movement timing, A/C state, a tinted vehicle icon,
 * speed, fuel and distance. Each getView call sorts the shared list in place before reading the
 * requested position. A row's address comes from the record when it is long enough. Otherwise
 * Geocoder is called on the calling thread, and if that fails a GetAddressTaskNew background task
 * fetches it through Constant.getAddress, using an "appid" value that getStdTableValue reads
 * through the helper dbSetup opens. setList swaps in a copied list and triggers a rebind.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alvatia.model.VehicleData;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.TypefaceUtil;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.DBHelper;
import com.alvatia.vamos.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VehicleListAdapter extends BaseAdapter {
    /**
     * Used for inflation, resources, Geocoder, toasts and runOnUiThread.
     */
    Activity myacActivity;
    Context mContext;
    private LayoutInflater inflater = null;
    /**
     * The constructor keeps the caller's list reference, so the in-place sort in getView reorders
     * the caller's list too; setList replaces it with a private copy.
     */
    List<VehicleData> mVehicleLocationList = new ArrayList<>();
    /**
     * Null until the first dbSetup call; getStdTableValue queries through it.
     */
    DBHelper dbhelper;
    /**
     * Filled only by screenArrange.
     */
    int height, width;
    /**
     * Overwritten on every getView call, so it refers to the most recently bound row.
     */
    ViewHolder holder;
    int layoutResourceId;
    /**
     * getView appends entries 1 and 2 of this list to expiry messages when the list is not empty.
     */
    List<String> mSupportList = new ArrayList<>();

    /**
     * Shared retry counter for every GetAddressTaskNew this adapter starts, across all rows, and
     * it is never reset. Starting at 1, retries fire while it is 1 through 9, so at most nine
     * retries happen in the adapter's lifetime.
     */
    int mPopupStartCountNew = 1;
    Const cons = new Const();

    /**
     * Performs the support-list query once, at construction.
     */
    public VehicleListAdapter(Activity myacActivity, List<VehicleData> vehicleLocationList) {

        this.myacActivity = myacActivity;
        this.mVehicleLocationList = vehicleLocationList;
        inflater = (LayoutInflater) myacActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        queryUserDB();

    }

    /**
     * Runs a DaoHandler query, then takes the static Constant.mSupportDbList by reference, so
     * later changes to that static list are visible here.
     */
    public void queryUserDB() {
        DaoHandler hander = new DaoHandler(myacActivity, false);
        hander.queryUserDB();
        mSupportList = Constant.mSupportDbList;
    }

    @Override
    public int getCount() {
        return mVehicleLocationList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns from the current order, which is the sorted order once any row has been bound.
        return mVehicleLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the sort rather than identifying a particular
        // vehicle.
        return position;
    }

    /**
     * One instance per inflated row, stored as the row's tag.
     */
    public static class ViewHolder {
        public TextView txt_vehicle, id_lastseen_vehicle = null, id_lastseen_expiry, id_lastseen_status = null, id_lastseen_address = null, id_lastseen_license, id_vehicle_position_timimg,
                id_vehicle_fuel_level, id_vehicle_fuel_level1, id_vehicle_ac_status, id_speed_value, id_distance_value;
        public CheckedTextView checkedtextView;
        public ImageView vehicle_type;
        public LinearLayout id_vehicles_layout, id_sub_vehicles_layout;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each bind starts
        // from the layout's default text and visibility.
        View rowView = inflater.inflate(R.layout.vehicle_group, null);

        holder = new ViewHolder();
        holder.txt_vehicle = (TextView) rowView.findViewById(R.id.txt_vehicle);
        // The field named id_lastseen_vehicle is bound to the view with id id_vehicle_name and
        // receives the name-plus-time text.
        holder.id_lastseen_vehicle = (TextView) rowView.findViewById(R.id.id_vehicle_name);
        // The field named id_lastseen_address is bound to the view with id id_lastseen_vehicle and
        // receives either the address or, for expired vehicles, the licence text.
        holder.id_lastseen_address = (TextView) rowView.findViewById(R.id.id_lastseen_vehicle);
        holder.id_lastseen_expiry = (TextView) rowView.findViewById(R.id.id_lastseen_vehicle_Expiry);
        holder.id_lastseen_license = (TextView) rowView.findViewById(R.id.id_lastseen_vehicle_license);
        holder.id_lastseen_status = (TextView) rowView.findViewById(R.id.id_lastseen_vehicleStatus);
        // Both start hidden. Only the licence view is shown later, and only when the licence text
        // contains "renew"; nothing in getView shows the expiry view.
        holder.id_lastseen_expiry.setVisibility(View.GONE);
        holder.id_lastseen_license.setVisibility(View.GONE);
        holder.id_vehicle_position_timimg = (TextView) rowView.findViewById(R.id.id_vehicle_position_timimg);
        holder.id_vehicle_fuel_level = (TextView) rowView.findViewById(R.id.id_vehicle_fuel_level);
        holder.id_vehicle_fuel_level1 = (TextView) rowView.findViewById(R.id.id_vehicle_fuel_level1);
        holder.id_vehicle_ac_status = (TextView) rowView.findViewById(R.id.id_vehicle_ac_status);
        holder.id_speed_value = (TextView) rowView.findViewById(R.id.vehilcle_speed_value);
        holder.id_distance_value = (TextView) rowView.findViewById(R.id.vehilcle_distance_value);
        holder.vehicle_type = (ImageView) rowView.findViewById(R.id.id_vehicle_icon);

        // Each of these text views gets the TypefaceUtil font. txt_vehicle, speed and distance
        // keep the layout's font.
        holder.id_lastseen_status.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
        holder.id_lastseen_address.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
        holder.id_lastseen_license.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
        holder.id_lastseen_expiry.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
        holder.id_lastseen_vehicle.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
        holder.id_vehicle_position_timimg.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
        holder.id_vehicle_fuel_level.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
        holder.id_vehicle_fuel_level1.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
        holder.id_vehicle_ac_status.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));

        holder.id_vehicles_layout = (LinearLayout) rowView.findViewById(R.id.id_vehicles_layout);
        holder.id_sub_vehicles_layout = (LinearLayout) rowView.findViewById(R.id.id_sub_vehicles_layout);
        rowView.setTag(holder);

        // The DBHelper is created and opened on the first row bind only; getStdTableValue reads
        // through that single helper.
        dbSetup();

        // The sort runs before position is read, so position always indexes the list as ordered by
        // the VehicleData comparator at that moment.
        Collections.sort(mVehicleLocationList, new VehicleData());

        // An exact, case-sensitive "ON" selects the online style; any other value gets the offline
        // style. getStatus() must not be null.
        if (mVehicleLocationList.get(position).getStatus().equals("ON")) {
            holder.id_lastseen_vehicle.setTextAppearance(myacActivity, R.style.vehicles_list_style_normal);
        } else {
            holder.id_lastseen_vehicle.setTextAppearance(myacActivity, R.style.offline_vehicles_list_style_normal);
        }


        holder.txt_vehicle.setText(mVehicleLocationList.get(position).getShortName());
        // Builds "name (time)" from the short name and the record's date passed through
        // Const.getTripTimefromserver. For example, short name "TN01" and formatted time T give
        // "TN01 (T)".
        String mVehicleName1 = mVehicleLocationList.get(position).getShortName() + " (" + Const.getTripTimefromserver(String.valueOf(mVehicleLocationList.get(position).getDate())) + ")";
        SpannableString s1 = new SpannableString(mVehicleName1);
        // The span starts at the short name's length (4 for "TN01") and runs to the end, so only "
        // (T)" is drawn at 80% size.
        s1.setSpan(new RelativeSizeSpan(0.8f), mVehicleLocationList.get(position).getShortName().length(), mVehicleName1.length(), 0);
        Log.d("lastseen", s1 + "");
        holder.id_lastseen_vehicle.setText(s1);
        Log.d("vehicleaddress", "" + mVehicleLocationList.get(position).getAddress());
        Log.d("vehicleaddress", "" + mVehicleLocationList.get(position).getLatitude());
        Log.d("vehicleaddress", "" + mVehicleLocationList.get(position).getLongitude());

        Log.d("response", "lic  " + mVehicleLocationList.get(position).getLicenceExpiry() + " exp " + mVehicleLocationList.get(position).getExpiryStatus());

        Log.d("response", "expired " + mVehicleLocationList.get(position).getExpired() + " " + mVehicleLocationList.get(position).getShortName());

        String lic = mVehicleLocationList.get(position).getLicenceExpiry();
        String exp = mVehicleLocationList.get(position).getExpiryStatus();
        // expired, exp and lic must be non-null wherever they are dereferenced below.
        String expired = mVehicleLocationList.get(position).getExpired();
        Log.d("response", "detail " + mSupportList.size());
        Log.d("response", "" + Constant.mSupportDbList);

        // not expired
        if (expired.equals("No")) {
            // A lowercase "no" expiry status means no expiry message, so the licence text becomes
            // the status line instead.
            if (exp != null && exp.equals("no")) {
                // A licence text of "-" means there is no licence message to show.
                if (lic.trim() != null && lic.equals("-")) {
                    // do nothing
                } else {
                    // Strips the short name and its trailing space, then capitalises the first
                    // character. For example, "TN01 licence expires soon" becomes "licence expires
                    // soon" and then "Licence expires soon". Because it contains "expir", ". "
                    // plus support entries 1 and 2 is appended.
                    if (lic.contains(mVehicleLocationList.get(position).getShortName())) {
                        lic = lic.replace(mVehicleLocationList.get(position).getShortName() + " ", "");
                        lic = lic.substring(0, 1).toUpperCase() + lic.substring(1);
                        if (lic.contains("expir") && mSupportList.size() > 0) {
                            lic = lic + ". " + mSupportList.get(1) + ", " + mSupportList.get(2) ;
                        }
                        Log.d("response  ", lic);
                    }
                    // The licence text is shown here whether or not the short name was found in
                    // it.
                    holder.id_lastseen_status.setText(lic);
                    holder.id_lastseen_status.setTextColor(Color.parseColor("#f22031"));
                    holder.id_lastseen_status.setVisibility(View.VISIBLE);
                }
                // A stored address longer than five characters after trimming is used as is.
                // Otherwise latitude and longitude must parse as doubles, because a
                // NumberFormatException here is not caught inside getView.
                if (mVehicleLocationList.get(position).getAddress() != null && mVehicleLocationList.get(position).getAddress().trim().length() > 5) {

                    holder.id_lastseen_address.setText(mVehicleLocationList.get(position).getAddress());
                } else {
                    Log.d("url", "val " + mVehicleLocationList.get(position).getAddress() + " " + mVehicleLocationList.get(position).getExpiryStatus() + " " + mVehicleLocationList.get(position).getLatitude() + " " + mVehicleLocationList.get(position).getLongitude());
                    // A successful lookup also caches the address on the record, so the next bind
                    // of this item takes the branch above.
                    getCompleteAddressString(holder.id_lastseen_address, Double.parseDouble(mVehicleLocationList.get(position).getLatitude()), Double.parseDouble(mVehicleLocationList.get(position).getLongitude()), position);
                }
            } else {
                if (mVehicleLocationList.get(position).getAddress() != null && mVehicleLocationList.get(position).getAddress().trim().length() > 5) {

                    holder.id_lastseen_address.setText(mVehicleLocationList.get(position).getAddress());
                } else {
                    Log.d("url", "val " + mVehicleLocationList.get(position).getAddress() + " " + mVehicleLocationList.get(position).getExpiryStatus() + " " + mVehicleLocationList.get(position).getLatitude() + " " + mVehicleLocationList.get(position).getLongitude());
                    getCompleteAddressString(holder.id_lastseen_address, Double.parseDouble(mVehicleLocationList.get(position).getLatitude()), Double.parseDouble(mVehicleLocationList.get(position).getLongitude()), position);
                }

                // expiry
                if (exp.contains("expir") && mSupportList.size() > 0) {
                    Log.d("response  ", exp);
                    exp = exp + ". " + mSupportList.get(1) + ", " + mSupportList.get(2) ;
                }
                holder.id_lastseen_status.setText(exp);
                holder.id_lastseen_status.setTextColor(Color.parseColor("#f22031"));
                holder.id_lastseen_status.setVisibility(View.VISIBLE);
                // if license status is there
                if (mVehicleLocationList.get(position).getLicenceExpiry() != null && mVehicleLocationList.get(position).getLicenceExpiry().contains("renew")) {
                    holder.id_lastseen_license.setText(mVehicleLocationList.get(position).getLicenceExpiry());
                    holder.id_lastseen_license.setTextColor(Color.parseColor("#1a8b03"));
                    holder.id_lastseen_license.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // For expired vehicles the cleaned licence text replaces the address, and the status
            // line keeps its layout default. The support suffix is added only for text containing
            // "expired", joined with a space rather than ". ".
            Log.d("response  ", "expired yes");
            if (lic.contains(mVehicleLocationList.get(position).getShortName())) {
                lic = lic.replace(mVehicleLocationList.get(position).getShortName() + " ", "");
                lic = lic.substring(0, 1).toUpperCase() + lic.substring(1);
                if (lic.contains("expired") && mSupportList.size() > 0) {
                    Log.d("response  ", lic);
                    lic = lic + " " + mSupportList.get(1) + ", " + mSupportList.get(2);
                }
                Log.d("response  ", lic);
            }
            holder.id_lastseen_address.setText(lic);
            holder.id_lastseen_address.setTextColor(Color.parseColor("#f22031"));
        }

        String status = mVehicleLocationList.get(position).getShortName();
        String vehicle_position = mVehicleLocationList.get(position).getPosition();
        Log.d("vehicleposition", "" + mVehicleLocationList.get(position).getPosition());
        // With a null position the timing view keeps the layout's text. Each code is matched
        // case-insensitively and selects its own duration field, formatted by
        // Const.getVehicleTime.
        if (mVehicleLocationList.get(position).getPosition() != null) {

            if (vehicle_position.equalsIgnoreCase("P")) {
                String s = String.valueOf(mVehicleLocationList.get(position).getParkedTime());
                holder.id_vehicle_position_timimg.setText("Parked " + Const.getVehicleTime(s));
            } else if (vehicle_position.equalsIgnoreCase("M")) {
                String s = String.valueOf(mVehicleLocationList.get(position).getMovingTime());
                holder.id_vehicle_position_timimg.setText("Moving " + Const.getVehicleTime(s));
            } else if (vehicle_position.equalsIgnoreCase("U")) {
                String s = String.valueOf(mVehicleLocationList.get(position).getNoDataTime());
                holder.id_vehicle_position_timimg.setText("No Data " + Const.getVehicleTime(s));
            } else if (vehicle_position.equalsIgnoreCase("S")) {
                String s = String.valueOf(mVehicleLocationList.get(position).getIdleTime());
                holder.id_vehicle_position_timimg.setText("Idle " + Const.getVehicleTime(s));
            } else {
                holder.id_vehicle_position_timimg.setText("-");
            }
        }


        // The A/C line is shown only when the busy flag, trimmed, equals "yes" ignoring case; a
        // null flag or any other value hides it.
        if (mVehicleLocationList.get(position).getVehicleBusy() != null) {
            if (mVehicleLocationList.get(position).getVehicleBusy().toString().trim().equalsIgnoreCase("yes")) {
                holder.id_vehicle_ac_status.setVisibility(View.VISIBLE);
                holder.id_vehicle_ac_status.setText("A/C Status : ON");
            } else {
                holder.id_vehicle_ac_status.setVisibility(View.GONE);
            }
        } else {

            holder.id_vehicle_ac_status.setVisibility(View.GONE);
        }
        Log.d("vehiclelisttype", "" + mVehicleLocationList.get(position).getVehicleType());
        Log.d("vehiclelistpos", "" + mVehicleLocationList.get(position).toString());
        // Icons are picked by type name, case-insensitively. HeavyVehicle reuses the truck
        // drawable, and an unmatched type leaves the layout's icon untinted. getVehicleType() must
        // not be null.
        if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("Bus")) {

            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.bus_east), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        } else if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("Truck")) {
            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.truck_east), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        } else if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("Car")) {

            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.car_east), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        } else if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("Cycle")) {

            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.cycle_east), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        } else if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("Jcb")) {

            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.jcb_icon), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        } else if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("Bike")) {

            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.vehicle_bike), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        } else if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("HeavyVehicle")) {

            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.truck_east), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        } else if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("Ambulance")) {

            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.ambulance), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        } else if (mVehicleLocationList.get(position).getVehicleType().toString().equalsIgnoreCase("Van")) {

            holder.vehicle_type.setImageDrawable(setVehicleImage(myacActivity.getResources().getDrawable(R.drawable.van1), vehicle_position, mVehicleLocationList.get(position).getIgnitionStatus()));

        }
        holder.id_speed_value.setText(mVehicleLocationList.get(position).getSpeed() + " " + "Km/hr");


        Log.d("fueldata", mVehicleLocationList.get(position).getFuel() + " " + mVehicleLocationList.get(position).getSensorCount() + " " + mVehicleLocationList.get(position).getFuelLitres());
        // The two-sensor path applies when there is more than one sensor and fuel is "yes". Litres
        // and tank sizes are colon-separated pairs: "42.7:30.2" with "60:40" shows "Fuel Level
        // (Sensor 1) : 42 ltr / 60" and "(Sensor 2) : 30 ltr / 40".
        if (mVehicleLocationList.get(position).getSensorCount() > 1 && mVehicleLocationList.get(position).getFuel().equalsIgnoreCase("yes")) {

            try {
                String fuelValue[] = mVehicleLocationList.get(position).getFuelLitres().split(":");
                String fuelValueTank[] = mVehicleLocationList.get(position).getnTankSize().split(":");

                double tankSize1 = Double.parseDouble(fuelValueTank[0]);
                double tankSize2 = Double.parseDouble(fuelValueTank[1]);

                double fuel1 = Double.parseDouble(fuelValue[0]);
                double fuel2 = Double.parseDouble(fuelValue[1]);
                // The int casts truncate toward zero, so 42.7 litres shows as 42.
                int size1 = (int) tankSize1;
                int size2 = (int) tankSize2;
                int fuel_one = (int) fuel1;
                int fuel_two = (int) fuel2;

                Log.d("fueldata", "tank size " + size1 + " " + size2 + " fuel " + fuel_one + " " + fuel_two);
                holder.id_vehicle_fuel_level.setVisibility(View.VISIBLE);
                holder.id_vehicle_fuel_level.setText("Fuel Level (Sensor 1) : " + fuel_one + " ltr" + " / " + size1);
                holder.id_vehicle_fuel_level1.setVisibility(View.VISIBLE);
                holder.id_vehicle_fuel_level1.setText("Fuel Level (Sensor 2) : " + fuel_two + " ltr" + " / " + size2);
            } catch (Exception e) {
                Log.d("fueldata", "er " + e.getMessage());
            }

        } else if (mVehicleLocationList.get(position).getFuel().equalsIgnoreCase("yes")) {

            // The single-tank path truncates the tank size to an int but prints the litre value
            // unchanged.
            int intfuel = (int) mVehicleLocationList.get(position).getTankSize();
            holder.id_vehicle_fuel_level.setText("Fuel Level : " + mVehicleLocationList.get(position).getFuelLitre() + " ltr" + " / " + intfuel);
            holder.id_vehicle_fuel_level.setVisibility(View.VISIBLE);

        } else {
            holder.id_vehicle_fuel_level.setVisibility(View.GONE);
        }

        long distance = Math.round(mVehicleLocationList.get(position).getDistanceCovered());
        // Only values above 1 get the plural unit: 1.0 shows "1.00 Km" and 1.5 shows "1.50 Kms".
        // String.format uses the default locale, so the decimal separator can differ by device.
        if (mVehicleLocationList.get(position).getDistanceCovered() > 1) {
            holder.id_distance_value.setText((String.format("%.2f", mVehicleLocationList.get(position).getDistanceCovered())) + " " + "Kms");
        } else
            holder.id_distance_value.setText((String.format("%.2f", mVehicleLocationList.get(position).getDistanceCovered())) + " " + "Km");


        return rowView;
    }

    /**
     * Returns the locality, a newline, and the country of the first Geocoder match. The result is
     * empty when there are no matches or on IOException. A null part is appended as the text
     * "null".
     */
    private String getaddress(double latitude, double longitude) {

        StringBuilder result = new StringBuilder();

        try {
            Log.d("vehiclelatitude", "" + latitude);
            Log.d("vehiclelongitude", "" + longitude);
            Geocoder geocoder = new Geocoder(myacActivity, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            Log.d("vehicleaddresses", "" + addresses);
            if (addresses.size() > 0) {

                Address address = addresses.get(0);
                Log.d("correctaddress", "" + address);

                result.append(address.getLocality()).append("\n");
                result.append(address.getCountryName());
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        return result.toString();
    }

    /**
     * Runs once per adapter. If create or open throws, the trace is printed but dbhelper stays
     * set, so later calls do not retry.
     */
    void dbSetup() {
        if (dbhelper != null) {
            return;
        }
        dbhelper = new DBHelper(myacActivity);

        try {

            dbhelper.createDataBase();
            dbhelper.openDataBase();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * True when any character is not an ASCII letter, digit or space, ignoring case. For example,
     * "KA-01" is true because of the hyphen, and an empty string is false.
     */
    public boolean containsSpecialCharacter(String text) {
        Pattern p = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        return m.find();
    }

    /**
     * Returns a tinted copy of the drawable, coloured by the position code, or the drawable
     * untouched when the code is null. The ignition state matters only for the moving code.
     */
    private Drawable setVehicleImage(Drawable vehicle_draw, String vehicle_position, String engine) {
        Log.d("GPSVTS", "setVehicleImage() called with: vehicle_position = [" + vehicle_position + "]");
        if (vehicle_position == null)
            return vehicle_draw;

        if (vehicle_position.equalsIgnoreCase("P")) {
            // black color
            return setVehicleDrawable(vehicle_draw, myacActivity.getResources().getColor(R.color.black));
        } else if (vehicle_position.equalsIgnoreCase("M")) {
            // green color, grey when the ignition is off
            if (engine != null) {
                // The ignition value is trimmed and compared to "OFF" ignoring case; a null value
                // keeps the moving colour.
                if (engine.trim().equalsIgnoreCase("OFF")) { //engine is off
                    return setVehicleDrawable(vehicle_draw, myacActivity.getResources().getColor(R.color.grey));
                } else {

                    return setVehicleDrawable(vehicle_draw, myacActivity.getResources().getColor(R.color.green));
                }
            } else {
                return setVehicleDrawable(vehicle_draw, myacActivity.getResources().getColor(R.color.green));
            }
        } else if (vehicle_position.equalsIgnoreCase("U")) {
            //red color
            return setVehicleDrawable(vehicle_draw, myacActivity.getResources().getColor(R.color.red));
        } else if (vehicle_position.equalsIgnoreCase("S")) {
            //yellow color
            return setVehicleDrawable(vehicle_draw, myacActivity.getResources().getColor(R.color.yellow));
        } else {
            return setVehicleDrawable(vehicle_draw, myacActivity.getResources().getColor(R.color.grey));
        }
    }

    private Drawable setVehicleDrawable(Drawable vehicle_draw, int color) {

        // Wrapping lets DrawableCompat apply the tint across API levels; the drawable is mutated
        // first so the tint does not reach other uses of the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(vehicle_draw.mutate());
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * width and height stay 0 until this is called.
     */
    public void screenArrange() {
        width = Constant.ScreenWidth;
        height = Constant.ScreenHeight;

    }

    /**
     * Returns column 0 of the first row the helper returns for key. It returns null if anything
     * throws, including an empty cursor, or a null dbhelper when dbSetup has not run. The cursor
     * is closed in every case.
     */
    public String getStdTableValue(String key) {
        String std_table_value = null;
        Cursor std_table_cursor = null;
        try {
            std_table_cursor = dbhelper.get_std_table_info(key);
            std_table_cursor.moveToFirst();
            std_table_value = std_table_cursor.getString(0);
        } catch (Exception exceptionObj) {
            // Called from the address task's background thread: the toast is shown on the main thread.
            myacActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(myacActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            if (std_table_cursor != null) {
                std_table_cursor.close();
            }
        }
        return std_table_value;
    }

    /**
     * Runs Geocoder synchronously on the calling thread, which is the getView caller. A null list,
     * an empty list (get(0) throws) or a Geocoder failure all fall through to the background task.
     */
    private void getCompleteAddressString(TextView addressTextView, double LATITUDE, double LONGITUDE, int position) {
        //Set Address
        Geocoder geocoder = new Geocoder(myacActivity, Locale.getDefault());
        try {

            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);

            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();


                Log.d("con", "result " + returnedAddress.getAddressLine(0));
                // An address line longer than 10 characters is used whole. Otherwise the parts are
                // joined with commas and a null part appears as "null".
                if (returnedAddress.getAddressLine(0).length() > 10) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(0));
                } else {
                    // short address line, build it from the individual parts
                    strReturnedAddress.append(returnedAddress.getFeatureName())
                            .append(",")
                            .append(returnedAddress.getLocality())
                            .append(",")
                            .append(returnedAddress.getSubAdminArea())
                            .append(",")
                            .append(returnedAddress.getAdminArea())
                            .append(",")
                            .append(returnedAddress.getPostalCode())
                            .append(",")
                            .append(returnedAddress.getCountryName())
                            .append(".");
                }

                String result2 = strReturnedAddress.toString();
                Log.d("con", "result2 " + result2);

                Log.d("con", returnedAddress.toString());
                addressTextView.setText(result2);
                // Caches the result on the record, so later binds of this item skip geocoding.
                mVehicleLocationList.get(position).setAddress(result2);
            } else {
                Log.d("con", "No Address returned!");
                // This exact placeholder is what onPostExecute checks for before replacing the
                // text.
                addressTextView.setText("Loading address.");
                new GetAddressTaskNew(addressTextView, LATITUDE, LONGITUDE).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("con", "Canont get Address!");
            addressTextView.setText("Loading address.");
            new GetAddressTaskNew(addressTextView, LATITUDE, LONGITUDE).execute();
        }

    }

    /**
     * Holds the target view and coordinates in fields. The varargs passed to execute are not read
     * by doInBackground.
     */
    private class GetAddressTaskNew extends AsyncTask<Double, String, String> {
        TextView currenta_adddress_view;
        double mAddsLat, mAddsLng;

        public GetAddressTaskNew(TextView currenta_adddress_view, double lat, double lng) {
            super();
            this.currenta_adddress_view = currenta_adddress_view;
            this.mAddsLat = lat;
            this.mAddsLng = lng;
            Log.d("fire", "lat " + this.mAddsLat + "lng " + this.mAddsLng);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Double... params) {
            String address = null;
            try {
                // Combines the coordinates as strings, the "appid" value from the database, and
                // the address_api string resource. Any exception leaves address null.
                address = Constant.getAddress(String.valueOf(mAddsLat), String.valueOf(mAddsLng), getStdTableValue("appid"), myacActivity.getString(R.string.address_api));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty result becomes the placeholder "Loading Address...", which
            // onPostExecute treats as a reason to retry.
            if (address != null && address.length() > 0)
                return address.toString();
            else
                return "Loading Address...";

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }


        @Override
        protected void onPostExecute(String address) {

            if (address != null && !address.isEmpty()) {
                if (!address.equals("IO Exception trying to get address") || !address.equals("Loading Address...")) {
                    // A result containing the placeholder, or equal to the I/O error text,
                    // schedules a retry while the shared counter allows it.
                    if (address.trim().contains("Loading Address...") || address.equals("IO Exception trying to get address")) {
                        //Prevent for None stop update of Address , from server, after update limit reached , stop updating
                        if (mPopupStartCountNew < 10) {
                            // The retry gets fresh copies of the same view and coordinates; the
                            // three execute arguments are unused.
                            new GetAddressTaskNew(currenta_adddress_view, mAddsLat, mAddsLng).execute(mAddsLat, mAddsLng, 4.0);
                        } else {
                            // Once retries are used up, the failure text is written only if the
                            // view holds under five characters after trimming. The "Loading
                            // address." placeholder is longer, so it stays.
                            if (currenta_adddress_view.getText().toString().trim() != null && currenta_adddress_view.getText().toString().trim().length() < 5)
                                currenta_adddress_view.setText(address.equals("null") ? "No Data" : address);
                        }
                        // Incremented for every failed result, including the last one that no
                        // longer retries.
                        mPopupStartCountNew++;
                    } else {
                        // The address replaces a near-empty text or the "Loading address." placeholder.
                        if (currenta_adddress_view.getText().toString().trim() != null && currenta_adddress_view.getText().toString().trim().length() < 5 || currenta_adddress_view.getText().toString().equals("Loading address."))
                            currenta_adddress_view.setText(address.equals("null") ? "No Data" : address);

                    }
                }
            } else {
                Toast.makeText(myacActivity, "Please Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }

     /**
      * Copies the given list so later sorts in getView do not reorder the caller's list, then
      * notifies observers so rows are bound again.
      */
     public void setList(List<VehicleData> g) {
        mVehicleLocationList = new ArrayList<>();
        mVehicleLocationList.addAll(g);
        notifyDataSetChanged();
    }
}
