/*
 * Shows a temperature report for the vehicle in Constant.SELECTED_VEHICLE_ID as a table that
 * scrolls sideways, and can switch to a map showing where one row was recorded. onCreate lays out
 * the screen, sets a default range from seven days ago at midnight up to now, and starts
 * getKmsSummaryData. That task calls the server's getTemperatureReport endpoint in the background,
 * parses the JSON reply into TemperatureReportDto rows in the static mTemperatureData list, and
 * binds TableAdapter through setTableLayoutData. A date-and-time dialog replaces the range and
 * fetches again, a row's Location link replaces the table with the map and marks that row's
 * position, and a radio dialog sets the map type. Every view is sized as a percentage of the
 * static width and height.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvatia.model.TemperatureReportDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HorizontalScrollView;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.TypefaceUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map fragment found in init can pass its GoogleMap to
 * onMapReady once loading finishes.
 */
public class TemperatureReportActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Checked before each fetch; with no connection a Toast is shown and no request starts.
     */
    ConnectionDetector cd;
    /**
     * Static, so its rows outlive this activity instance. onCreate and the Done button clear it
     * before a fetch, and onPostExecute appends to it. TableAdapter reads this field directly
     * rather than a copy, and setData reassigns it to the list it is given.
     */
    private static List<TemperatureReportDto> mTemperatureData = new ArrayList<TemperatureReportDto>();
    ImageView mBackArrow, mImgChangeDate, mImgChangeView, mImgDataViewChange, mImgDataTableMapViewChange;
    ListView lv;
    TableAdapter adapter;
    /**
     * Guards addHeaderView. A later fetch calls setTableLayoutData again, and without this flag a
     * second header would be stacked above the rows.
     */
    boolean isHeaderPresent = false;
    /**
     * True while the map is shown in place of the table. The table/map toggle reads it to choose
     * which way to switch, and a row's Location link sets it to true.
     */
    boolean mIsBarChartEnabled = false;
    TextView mTxtVehicleName, mTxtVehicleNameValue, mTxtNoRecord, mTxtCumulativeFuel, mTxtCumulativeFuelValue, mHeadTitle;
    View v1, v2;
    String mTotalFuelValue = null;
    LinearLayout mFuelDataMapLayout;
    SharedPreferences sp;
    String mStrToTime, mStrFromTime, mStrToDate, mStrFromDate, mStrUtcToDate, mStrUtcFromDate;
    TextView id_from_date, id_to_date, id_from_time, id_to_time;
    /**
     * Set true when a row's map is shown and false when setListData returns to the table.
     */
    boolean mIsMapPresent = false;
    /**
     * Position of the row whose Location link was tapped last. setupMap centres and marks this
     * point, and the info window reverse-geocodes it.
     */
    static double mLatitude = 0.0, mLongitude = 0.0;
    private GoogleMap map;
    Dialog marker_info_dialog;
    /**
     * Created in onCreate. The date dialog uses it to fill its date fields and to format dates
     * picked by the user.
     */
    static Const cons;
    /**
     * Application context kept for setupMap's layout inflater. It is set in onCreate, before any
     * row link can call setupMap.
     */
    static Context mFuelContext;
    /**
     * Screen size in pixels from the default display. screenArrange sets it first, and
     * opptionPopUp and the info window refresh it. TableAdapter, the date dialog and the map type
     * dialog size their views as percentages of these two values.
     */
    static int height, width;
    /**
     * Zoom the camera moves to each time setupMap centres on a row.
     */
    static float vehicle_zoom_level = 15.5f;
    /**
     * Holds one of Normal, Satelite, Terrain or Hybrid. opptionPopUp compares the stored name
     * against these exact spellings, ignoring case, to decide which radio button starts checked,
     * so the names set in its listeners must match those checks.
     */
    String mSELECTED_MAP_TYPE = "Normal";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_report);

        // Must exist before the date dialog opens, because the dialog fills and formats its date
        // fields with it.
        cons = new Const();

        // Finds the views and requests the map. screenArrange below sizes the views assigned here,
        // so this call must come first.
        init();

        // Also sets the static width and height that TableAdapter, the dialogs and the map info
        // window scale from.
        screenArrange();

        cd = new ConnectionDetector(getApplicationContext());
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A non-blank saved ip_adds becomes the server base URL for every later request built from
        // Const.API_URL. An empty or whitespace-only value keeps the base URL already in place.
        if(sp.getString("ip_adds","")!=null && sp.getString("ip_adds","").trim().length()>0)
        {
            Const.API_URL = sp.getString("ip_adds","");
        }

        mFuelContext = getApplicationContext();

        // Built once here. setTableLayoutData attaches it to the list after the first fetch
        // returns.
        adapter = new TableAdapter(TemperatureReportActivity.this);

        //Set Current date to Text View
        Calendar c = Calendar.getInstance();
        // The from-date is seven days before today, so the first report covers the past week up to
        // the current time.
        c.add(Calendar.DATE, -7); //Current Date - 7 Days
        Date newDate = c.getTime();

        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss");
        // getKmsSummaryData sends these four strings. Dates use yyyy-MM-dd and times HH:mm:ss so
        // doInBackground can join and parse them again. A to-time read as 14:30:05 is sent as is,
        // and the from-time is fixed at midnight.
        mStrToDate = mFormat.format(new Date()); //Current Date
        mStrFromDate = mFormat.format(newDate); //Previous 7 Days
        mStrToTime = mTimeFormat.format(new Date()); //Current Time
        mStrFromTime = "00:00:00";

        //Check Internet and  start fetch server data
        if (cd.isConnectingToInternet()) {
            // The static list still holds the rows of an earlier opening; results are appended.
            mTemperatureData.clear();
            // Runs the request off the UI thread. Its onPostExecute fills the list and binds the
            // table.
            new getKmsSummaryData().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }

        //set click listener to Back arrow
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MapMenuActivity and finishes this screen, which matches onBackPressed.
                startActivity(new Intent(TemperatureReportActivity.this, MapMenuActivity.class));
                finish();
            }
        });

        mImgChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date-and-time dialog. Its Done button fetches the report again for the
                // chosen range.
                showVehicleInfoDialog();
            }
        });

        mImgChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map type chooser. Its choices call map.setMapType, so they need map to have been
                // set by onMapReady.
                opptionPopUp();
            }
        });

        mImgDataViewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the map to the table.
                setListData();
            }
        });

        mImgDataTableMapViewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle hides itself on each tap. Only a row's Location link shows it again.
                mImgDataTableMapViewChange.setVisibility(View.GONE);
                // True means the map is showing. In that case the icon goes back to the chart
                // image, the map is hidden and the table returns. Otherwise the table is hidden
                // and the flag becomes true.
                if (mIsBarChartEnabled) {
                    // getDrawable with a theme argument exists from Lollipop. Older releases use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.bar_chart, getApplicationContext().getTheme()));
                    } else {

                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.bar_chart));

                    }
                    mIsBarChartEnabled = false;
                    mFuelDataMapLayout.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.data_table, getApplicationContext().getTheme()));
                    } else {
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.data_table));
                    }
                    mIsBarChartEnabled = true;
                    lv.setVisibility(View.GONE);

                }

            }
        });
    }

    /**
     * Finds the screen's views and starts loading the map. getMapAsync later calls onMapReady on
     * this activity, and map is usable only from then on.
     */
    public void init() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.temperature_data_map);
        // Throws if the layout has no fragment with this id, since the cast result is used at
        // once.
        supportMapFragment.getMapAsync(this);

        mImgChangeView = (ImageView) findViewById(R.id.temperature_data_map_ViewIcon);
        mFuelDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);
        lv = (ListView) findViewById(R.id.temperature_report_listView1);

        mImgDataViewChange = (ImageView) findViewById(R.id.temperature_report_change_to_data_view);
        // Both view-change icons start hidden. The Location link in a table row is what brings the
        // table/map toggle into view.
        mImgDataViewChange.setVisibility(View.GONE);
        v1 = (View) findViewById(R.id.temperature_vehicle_name_view);
        v2 = (View) findViewById(R.id.temperature_cumulative_fuel_view);

        mTxtVehicleName = (TextView) findViewById(R.id.temperature_vehicle_name_txt);
        mTxtVehicleNameValue = (TextView) findViewById(R.id.temperature_vehicle_name_value_txt);
        // Shows the selected vehicle's short name under the title.
        mTxtVehicleNameValue.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        mTxtCumulativeFuel = (TextView) findViewById(R.id.temperature_cumulative_fuel_txt);
        mTxtCumulativeFuelValue = (TextView) findViewById(R.id.temperature_cumulative_fuel_value_txt);
        mTxtNoRecord = (TextView) findViewById(R.id.temperature_report_no_record_txt);
        mBackArrow = (ImageView) findViewById(R.id.temperature_report_view_Back);
        mHeadTitle = (TextView) findViewById(R.id.temperature_report_tvTitle);
        mImgChangeDate = (ImageView) findViewById(R.id.temperature_report_change_date);

        mImgDataTableMapViewChange = (ImageView) findViewById(R.id.temperature_report_change_to_table_view);
        mImgDataTableMapViewChange.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets the chart icon, which the toggle's first branch also restores when the table
            // returns.
            mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.bar_chart, getApplicationContext().getTheme()));
        } else {

            mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.bar_chart));
        }
    }

    /**
     * Shows a radio dialog with the four map types, checks the one stored in mSELECTED_MAP_TYPE,
     * applies the tapped type to map and closes. The shared layout also holds a history group; it
     * is cleared and hidden so only the home group shows.
     */
    private void opptionPopUp() {
        //Change Map Type Icon Status Selected option
        final Dialog dialog = new Dialog(TemperatureReportActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_popup);
        dialog.show();
        RadioGroup rgHome, rgHistory;
        rgHome = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
        rgHistory = (RadioGroup) dialog.findViewById(R.id.rg_history_views);
        rgHistory.clearCheck();
        rgHistory.setVisibility(View.GONE);
        rgHome.setVisibility(View.VISIBLE);

        RadioButton rbNormal = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
        RadioButton rbSatellite = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
        RadioButton rbTerrain = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
        RadioButton rbHybrid = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);

        // If the stored name matches none of the four, no button starts checked.
        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            rbNormal.setChecked(true);
            rbSatellite.setChecked(false);
            rbTerrain.setChecked(false);
            rbHybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            rbNormal.setChecked(false);
            rbSatellite.setChecked(true);
            rbTerrain.setChecked(false);
            rbHybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            rbNormal.setChecked(false);
            rbSatellite.setChecked(false);
            rbTerrain.setChecked(true);
            rbHybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            rbNormal.setChecked(false);
            rbSatellite.setChecked(false);
            rbTerrain.setChecked(false);
            rbHybrid.setChecked(true);
        }

        rbNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice updates both the map and the stored name, so the next time this
                // dialog opens the same button is checked.
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });
        rbSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });
        rbTerrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();
            }
        });
        rbHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dialog.dismiss();
            }
        });

        //Change Layout
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Refreshes the static screen size before the buttons below are sized from it.
        TemperatureReportActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        LinearLayout.LayoutParams btn_normal_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each button is half the screen width wide and a tenth of the width tall. On a 1080 by
        // 1920 screen that is 540 by 108 px, with top and left margins of 76 px each (4 percent of
        // the height).
        btn_normal_params.width = (width * 50) / 100;
        btn_normal_params.height = (width * 10) / 100;
        btn_normal_params.topMargin = (height * 4) / 100;
        btn_normal_params.gravity = Gravity.CENTER;
        btn_normal_params.leftMargin = (height * 4) / 100;

        // The last button also gets a bottom margin, which leaves space beneath it inside the
        // dialog.
        LinearLayout.LayoutParams btn_terrain_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_terrain_params.width = (width * 50) / 100;
        btn_terrain_params.height = (width * 10) / 100;
        btn_terrain_params.topMargin = (height * 4) / 100;
        btn_terrain_params.gravity = Gravity.CENTER;
        btn_terrain_params.leftMargin = (height * 4) / 100;
        btn_terrain_params.bottomMargin = (height * 4) / 100;

        // The first three buttons share one params object. Assigning one object to several views
        // is allowed here because none of them changes it afterwards.
        rbNormal.setLayoutParams(btn_normal_params);
        rbSatellite.setLayoutParams(btn_normal_params);
        rbTerrain.setLayoutParams(btn_normal_params);
        rbHybrid.setLayoutParams(btn_terrain_params);

        // Text size bands by pixel width: 600 and up gives 16, 500 to 599 gives 15, 261 to 499
        // gives 14, and 260 or less gives 13. Together the bands cover every width, so exactly one
        // applies.
        if (width >= 600) {
            rbNormal.setTextSize(16);
            rbSatellite.setTextSize(16);
            rbTerrain.setTextSize(16);
            rbHybrid.setTextSize(16);
        } else if (width >= 500 && width < 600) {
            rbNormal.setTextSize(15);
            rbSatellite.setTextSize(15);
            rbTerrain.setTextSize(15);
            rbHybrid.setTextSize(15);
        } else if (width > 260 && width < 500) {
            rbNormal.setTextSize(14);
            rbSatellite.setTextSize(14);
            rbTerrain.setTextSize(14);
            rbHybrid.setTextSize(14);
        } else if (width <= 260) {
            rbNormal.setTextSize(13);
            rbSatellite.setTextSize(13);
            rbTerrain.setTextSize(13);
            rbHybrid.setTextSize(13);
        }

    }


    /**
     * Redraws the map with a single marker at mLatitude/mLongitude and opens its info window. map
     * is assigned in onMapReady; until then nothing is drawn.
     */
    public void setupMap() {
        if (map == null) {
            return;
        }
        // Removes earlier markers and info windows, so only the latest row's marker remains.
        map.clear();
        LayoutInflater inflater = (LayoutInflater) mFuelContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = inflater.inflate(R.layout.custommarker, null);
        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.id_custom_marker_icon);
        markerImageView.setImageResource(R.drawable.grey_custom_marker_icon);
        ImageView mStrVehicleIDInMarker = (ImageView) customMarkerView.findViewById(R.id.id_vehicle_in_marker);
        mStrVehicleIDInMarker.setVisibility(View.GONE);

        // Centres on the row's position at vehicle_zoom_level, and the move is animated rather
        // than a jump.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(mLatitude, mLongitude)) // Sets the center of the map
                .zoom(vehicle_zoom_level) // Sets the zoom
                .build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Returning null from getInfoWindow keeps the default window frame, and getInfoContents
        // supplies what goes inside it.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.map_info_txt_layout, null);
                marker.getPosition();

                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Refreshes the static size, which the width of the info contents below depends
                // on.
                TemperatureReportActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                height = displayMetrics.heightPixels;
                width = displayMetrics.widthPixels;

                LinearLayout mInfoLayout = (LinearLayout) (view.findViewById(R.id.map_info_layout));
                LinearLayout.LayoutParams mInfoLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The info contents take 80 percent of the screen width, for example 864 px on a
                // screen 1080 px wide.
                mInfoLayoutParam.width = (width * 80) / 100;
                mInfoLayoutParam.gravity = Gravity.CENTER;
                mInfoLayout.setLayoutParams(mInfoLayoutParam);

                TextView tvLocality = ((TextView) view.findViewById(R.id.tv_txt_content));
                tvLocality.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
                StringBuffer mBuffer = new StringBuffer();
                // Reverse-geocodes the static mLatitude and mLongitude, not the marker passed in,
                // and asks for at most one result. An IOException, a coordinate out of range or a
                // null leaves addresses null, which leads to the fallback text.
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(mLatitude, mLongitude, 1);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException ex) {

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Each address line is followed by a comma, so two lines give "first,second,".
                // With no result the text reads "No address found". The vehicle's short name and a
                // space come before either one.
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);

                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        mBuffer.append(address.getAddressLine(i) + ",");
                    }
                } else {
                    mBuffer.append("No address found");
                }
                tvLocality.setText(Constant.SELECTED_VEHICLE_SHORT_NAME + " " + mBuffer);

                return view;
            }
        });
        MarkerOptions vehicleMarkerOption = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));
        // The marker added is the library's default marker tinted azure.
        vehicleMarkerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        Marker vehicleMarker = map.addMarker(vehicleMarkerOption);
        // Opens the info window at once, which calls getInfoContents and runs its geocoder lookup.
        vehicleMarker.showInfoWindow();
    }

    /**
     * Function for showing Dialog Box to
     * request Date for getting Summary Report
     * for selected Vehicle Id
     */

    private boolean showVehicleInfoDialog() {
        marker_info_dialog = new Dialog(TemperatureReportActivity.this);

        marker_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        marker_info_dialog.setContentView(R.layout.fuel_popup_layout);
        // Not cancelable, so back does not close it. Only Cancel or Done dismisses it.
        marker_info_dialog.setCancelable(false);

        LinearLayout mPopUpLayout = (LinearLayout) marker_info_dialog.findViewById(R.id.id_popup_date_time_from_datetime_layout);

        TextView mPopUpVehName = (TextView) marker_info_dialog.findViewById(R.id.id_popup_date_time_vehicleid);
        TextView mDivider1 = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_1);
        TextView mDivider2 = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_2);
        TextView mDivider3 = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_3);
        TextView mPopUpDateFrom = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_label);
        TextView mPopUpFromDate = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_date);
        TextView mPopUpDateTo = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_date_label);
        TextView mPopUpToDate = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_date);
        TextView mPopUpTimeFrom = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_time_label);
        TextView mPopUpFromTime = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_time);
        TextView mPopUpTimeTo = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_time_label);
        TextView mPopUpToTime = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_time);

        Button mPopUpDone = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done);
        Button mPopUpCancel = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_cancel);

        //To set Current Date in  to text View
        id_from_date = mPopUpFromDate;
        id_to_date = mPopUpToDate;
        id_from_time = mPopUpFromTime;
        id_to_time = mPopUpToTime;

        // Both dates start with today's date from cons, and the times run from midnight to now.
        // Pressing Done without changes therefore asks only for today so far, a narrower range
        // than the seven days loaded at first.
        id_from_date.setText(cons.GetCurrentDate(Calendar.getInstance()));
        id_to_date.setText(cons.GetCurrentDate(Calendar.getInstance()));

        SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss");
        String mStrCurTime = mTimeFormat.format(new Date()); //Current Time
        id_from_time.setText("00:00:00");
        id_to_time.setText(mStrCurTime);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        TemperatureReportActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // width and height here are the static values last stored by screenArrange, opptionPopUp
        // or the info window. They are copied into Constant and set the 40 percent label width,
        // which is 432 px on a 1080 px screen.
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;

        LinearLayout.LayoutParams mTitleLayOutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleLayOutParams.width = (width * 40) / 100;
        mTitleLayOutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mPopUpDateFrom.setLayoutParams(mTitleLayOutParams);
        mPopUpFromDate.setLayoutParams(mTitleLayOutParams);
        mPopUpDateTo.setLayoutParams(mTitleLayOutParams);
        mPopUpToDate.setLayoutParams(mTitleLayOutParams);
        mPopUpDateTo.setLayoutParams(mTitleLayOutParams);
        mPopUpToDate.setLayoutParams(mTitleLayOutParams);
        mPopUpDateTo.setLayoutParams(mTitleLayOutParams);
        mPopUpToDate.setLayoutParams(mTitleLayOutParams);
        mPopUpTimeFrom.setLayoutParams(mTitleLayOutParams);
        mPopUpFromTime.setLayoutParams(mTitleLayOutParams);
        mPopUpTimeTo.setLayoutParams(mTitleLayOutParams);
        mPopUpToTime.setLayoutParams(mTitleLayOutParams);

        // The same bands apply here.
        if (width >= 600) {
            mPopUpFromDate.setTextSize(17);
            mPopUpToDate.setTextSize(17);
            mPopUpFromTime.setTextSize(17);
            mPopUpToTime.setTextSize(17);
        } else if (width >= 500 && width < 600) {
            mPopUpFromDate.setTextSize(16);
            mPopUpToDate.setTextSize(16);
            mPopUpFromTime.setTextSize(16);
            mPopUpToTime.setTextSize(16);
        } else if (width > 260 && width < 500) {
            mPopUpFromDate.setTextSize(15);
            mPopUpToDate.setTextSize(15);
            mPopUpFromTime.setTextSize(15);
            mPopUpToTime.setTextSize(15);
        } else if (width <= 260) {
            mPopUpFromDate.setTextSize(14);
            mPopUpToDate.setTextSize(14);
            mPopUpFromTime.setTextSize(14);
            mPopUpToTime.setTextSize(14);
        }

        // Shows which vehicle the new range will apply to.
        mPopUpVehName.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        mPopUpCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss releases the dialog window. A new Dialog is built on each open of the
                // dialog.
                marker_info_dialog.dismiss();
            }
        });
        mPopUpDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the dialog stays open and the current table is left as it is.
                if (cd.isConnectingToInternet()) {
                    //to hide the date selection dialog
                    marker_info_dialog.dismiss();
                    //Recreate the adapter and clear the old report data
                    adapter = null;
                    // A fresh adapter starts with mCurrentScroll at zero, so the new rows begin
                    // scrolled fully to the left.
                    adapter = new TableAdapter(TemperatureReportActivity.this);

                    // The static list is emptied and the list view unbound before the request, so
                    // the table shows nothing until onPostExecute binds it again.
                    mTemperatureData.clear();
                    lv.setAdapter(null);
                    //to fetch latest updated time and date  in dialog box and pass to  PARSE JSON class
                    mStrFromDate = id_from_date.getText().toString().trim();
                    mStrToDate = id_to_date.getText().toString().trim();
                    mStrFromTime = id_from_time.getText().toString().trim();
                    mStrToTime = id_to_time.getText().toString().trim();

                    new getKmsSummaryData().execute();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        id_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCalendar = Calendar.getInstance();

                // The picker opens on today, not on the date already in the field. The chosen day
                // is built at 00:00 and its text comes from cons.
                DatePickerDialog mDatePicker = new DatePickerDialog(TemperatureReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar mDate = cons.getCalendarDate(year, monthOfYear, dayOfMonth, 00, 00);
                        id_from_date.setText(cons.getDateFormat(mDate));
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
            }
        });
        id_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCalendar = Calendar.getInstance();

                // Same as the from-date picker, writing to the to-date field instead.
                DatePickerDialog mDatePicker = new DatePickerDialog(TemperatureReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar mDate = cons.getCalendarDate(year, monthOfYear, dayOfMonth, 00, 00);
                        id_to_date.setText(cons.getDateFormat(mDate));
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
            }
        });

        id_from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCalendar = Calendar.getInstance();
                // false asks for a 12-hour picker, but the listener still receives the hour of the
                // day from 0 to 23. pad makes hour and minute two digits each and the seconds are
                // fixed at 00, so an hour of 9 and a minute of 5 become 09:05:00.
                TimePickerDialog mTimePicker = new TimePickerDialog(TemperatureReportActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        id_from_time.setText(pad(selectedHour) + ":" + pad(selectedMinute) + ":" + "00");
                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false);
                mTimePicker.show();
            }
        });
        id_to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCalendar = Calendar.getInstance();
                // Same as the from-time picker, writing to the to-time field instead.
                TimePickerDialog mTimePicker = new TimePickerDialog(TemperatureReportActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        id_to_time.setText(pad(selectedHour) + ":" + pad(selectedMinute) + ":" + "00");
                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false);
                mTimePicker.show();
            }
        });

        // Shown only after all listeners are set, so no field can be tapped before it has a
        // listener.
        marker_info_dialog.show();
        return true;
    }

    /**
     * Left-pads to two digits for the time fields: 7 gives "07" and 12 gives "12". The pickers
     * pass only values from 0 to 59.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    /**
     * Attaches the current adapter and shows the static rows. The header is added only once,
     * before the first setAdapter, which older Android releases require, and the same header is
     * kept through later fetches. setData is handed the same list and triggers a redraw.
     */
    public void setTableLayoutData() {
        // set the big table header

        if (!isHeaderPresent) {
            lv.addHeaderView(adapter.getHeaderView(lv));
            isHeaderPresent = true;
        }
        lv.setAdapter(adapter);
        adapter.setData(mTemperatureData);
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the table and hides the map. The view-change icon is hidden again.
     */
    public void setListData() {
        mImgDataViewChange.setVisibility(View.GONE);
        mIsMapPresent = false;
        lv.setVisibility(View.VISIBLE);
        mFuelDataMapLayout.setVisibility(View.GONE);
    }

    /**********
     * Big table
     **********/
    public class TableAdapter extends BaseAdapter {

        /**
         * Cell view ids in column order: time, temperature, address, location link.
         */
        private int[] mColResources = {R.id.temperature_date_textView, R.id.temperature_value_textView, R.id.temperature_adds_textView, R.id.temperature_location_link_textView};
        private String[] mHeader;
        /**
         * Horizontal offset shared by all rows and the header. Scrolling any row updates it, and
         * getView applies it to each view it returns so rows bound later line up.
         */
        private int mCurrentScroll;
        private Context mContext;

        /**
         * Constructor
         *
         * @param context The current context.
         */
        public TableAdapter(Context context) {
            super();
            mContext = context;
        }

        @Override
        public int getCount() {
            // Counts the outer static list directly, so clearing or filling that list changes the
            // row count once notifyDataSetChanged runs.
            return mTemperatureData != null ? mTemperatureData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mTemperatureData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HorizontalScrollView itemView;
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = (HorizontalScrollView) inflater
                        .inflate(R.layout.temperature_list_item_table_row, parent, false);

                // set on scroll change listener
                itemView.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {

                    @Override
                    public void onScrollChanged(View scrollView, int scrollX) {
                        // Records the offset first so that rows bound later by getView use it too.
                        // It then pushes the offset to each other visible HorizontalScrollView
                        // child whose offset differs. Skipping the source row and rows that
                        // already match stops the update from echoing back.
                        mCurrentScroll = scrollX;

                        // A row that is not attached has no parent yet, and then nothing is
                        // synced.
                        ListView lv = (ListView) scrollView.getParent();
                        if (lv == null) {
                            return;
                        }
                        for (int i = 0; i < lv.getChildCount(); i++) {
                            View v = lv.getChildAt(i);
                            if (v instanceof HorizontalScrollView && v != scrollView) {
                                HorizontalScrollView sv = (HorizontalScrollView) v;
                                if (sv.getScrollX() != mCurrentScroll) {
                                    sv.setScrollX(mCurrentScroll);

                                }
                            }
                        }
                    }
                });
            } else {
                itemView = (HorizontalScrollView) convertView;

            }

            // Applied on every bind, whether the row is new or recycled.
            itemView.setScrollX(mCurrentScroll);
            // Rows alternate between white and light grey, starting with white at position 0. The
            // header is not counted in position.
            if (position % 2 == 0) {
                // Even position
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                // Odd position
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            TemperatureReportDto rowData = (TemperatureReportDto) mTemperatureData.get(position);

            TextView textView = (TextView) itemView.findViewById(mColResources[0]);
            // The row's start time is passed to Const.getReportTimefromserver as a string, and the
            // result is the displayed time.
            textView.setText(Const.getReportTimefromserver( String.valueOf(rowData.getStartTime())));

            TextView textViewversn = (TextView) itemView.findViewById(mColResources[1]);
            textViewversn.setText(String.valueOf(rowData.getTemperature()));

            TextView textViewadds = (TextView) itemView.findViewById(mColResources[2]);
            textViewadds.setText(String.valueOf(rowData.getAddress()));

            TextView textViewLink = (TextView) itemView.findViewById(mColResources[3]);
            // The link cell always reads Location, underlined so it looks tappable.
            SpannableString text_View_Link = new SpannableString("Location");
            text_View_Link.setSpan(new UnderlineSpan(), 0, text_View_Link.length(), 0);
            textViewLink.setText(text_View_Link);

            LinearLayout.LayoutParams cell1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Column widths are percentages of the screen width: time 35, address 75, temperature
            // and link 30 each. On a 1080 px screen that is 378, 810 and 324 px, and each row is 9
            // percent of the height tall. These add up to 170 percent of the width, which is why
            // each row scrolls sideways.
            cell1.width = ((width * 35) / 100);
            cell1.height = ((height * 9) / 100);
            textView.setLayoutParams(cell1);
            textView.setPadding(((width * 2) / 100), 0, 0, 0);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER);

            LinearLayout.LayoutParams cellVehicleName1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cellVehicleName1.width = ((width * 75) / 100);
            cellVehicleName1.height = ((height * 9) / 100);
            textViewadds.setLayoutParams(cellVehicleName1);
            textViewadds.setPadding(((width * 2) / 100), 0, 0, 0);
            textViewadds.setGravity(Gravity.LEFT | Gravity.CENTER);

            LinearLayout.LayoutParams cell2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cell2.width = ((width * 30) / 100);
            cell2.height = ((height * 9) / 100);
            textViewversn.setLayoutParams(cell2);
            textViewversn.setPadding(((width * 2) / 100), 0, 0, 0);
            textViewversn.setGravity(Gravity.LEFT | Gravity.CENTER);


            // The link cell reuses the temperature cell's params, so the two have the same width.
            textViewLink.setLayoutParams(cell2);
            textViewLink.setPadding(((width * 2) / 100), 0, 0, 0);
            textViewLink.setGravity(Gravity.LEFT | Gravity.CENTER);

            // Tapping Location replaces the table with the map at that row's position. It also
            // shows the toggle with the table icon, so the next tap on the toggle brings the table
            // back.
            textViewLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImgDataTableMapViewChange.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.data_table, getApplicationContext().getTheme()));
                    } else {

                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.data_table));

                    }
                    mIsBarChartEnabled = true;
                    mIsMapPresent = true;
                    mFuelDataMapLayout.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    // position is captured for each bind. A recycled row gets a new listener for
                    // its new position, so the coordinates always belong to the row shown.
                    mLatitude = mTemperatureData.get(position).getLatitude();
                    mLongitude = mTemperatureData.get(position).getLongitude();
                    setupMap();
                }
            });

            return itemView;
        }

        /**
         * Helper class to set the header view of the big table.
         *
         * @param parent The parent view (the list view).
         * @return A horizontal scroll view to set as the header view of the big table.
         */
        public View getHeaderView(ViewGroup parent) {
            // Built once per setTableLayoutData call that has no header yet, so in practice only
            // once per activity.
            HorizontalScrollView headerView;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = (HorizontalScrollView) inflater.inflate(
                    R.layout.temperature_list_item_table_header, parent, false);

            // set on scroll change listener


            headerView.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {

                @Override
                public void onScrollChanged(View scrollView, int scrollX) {

                    // Same syncing as the rows: the header's offset becomes the shared one and is
                    // pushed to the rows. The header is a child of the list only while it is
                    // scrolled into view.
                    mCurrentScroll = scrollX;

                    ListView lv = (ListView) scrollView.getParent();
                    if (lv == null) {
                        return;
                    }

                    // update scroll position of other views
                    for (int i = 0; i < lv.getChildCount(); i++) {
                        View v = lv.getChildAt(i);
                        if (v instanceof HorizontalScrollView && v != scrollView) {
                            HorizontalScrollView sv = (HorizontalScrollView) v;
                            if (sv.getScrollX() != mCurrentScroll) {
                                sv.setScrollX(mCurrentScroll);
                            }
                        }
                    }
                }
            });


            TextView HeaderTextViewDate = (TextView) headerView.findViewById(R.id.temperature_date_textView_header);
            TextView HeaderTextViewVId = (TextView) headerView.findViewById(R.id.temperature_value_textView_header);
            TextView HeaderTextViewAddress = (TextView) headerView.findViewById(R.id.temperature_adds_textView_header);
            TextView HeaderTextViewLink = (TextView) headerView.findViewById(R.id.temperature_link_textView_header);

            LinearLayout.LayoutParams cell1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The time and address headers use the same 35 and 75 percent widths as the row cells,
            // so those columns line up under them.
            cell1.width = ((width * 35) / 100);
            cell1.height = ((height * 9) / 100);
            HeaderTextViewDate.setLayoutParams(cell1);
            HeaderTextViewDate.setPadding(((width * 2) / 100), 0, 0, 0);
            HeaderTextViewDate.setGravity(Gravity.LEFT | Gravity.CENTER);


            LinearLayout.LayoutParams cellVersion = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cellVersion.width = ((width * 75) / 100);
            cellVersion.height = ((height * 9) / 100);
            HeaderTextViewAddress.setLayoutParams(cellVersion);
            HeaderTextViewAddress.setPadding(((width * 2) / 100), 0, 0, 0);
            HeaderTextViewAddress.setGravity(Gravity.LEFT | Gravity.CENTER);

            LinearLayout.LayoutParams cell2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cell2.width = ((width * 33) / 100);
            cell2.height = ((height * 9) / 100);
            HeaderTextViewVId.setLayoutParams(cell2);
            HeaderTextViewVId.setPadding(((width * 2) / 100), 0, 0, 0);
            HeaderTextViewVId.setGravity(Gravity.LEFT | Gravity.CENTER);
            // 0x00B0 is the degree sign, so the label reads Temperature °C.
            HeaderTextViewVId.setText("Temperature " + (char) 0x00B0 + "C");

            HeaderTextViewLink.setLayoutParams(cell2);
            HeaderTextViewLink.setPadding(((width * 2) / 100), 0, 0, 0);
            HeaderTextViewLink.setGravity(Gravity.LEFT | Gravity.CENTER);

            return headerView;
        }

        /**
         * Set the data of the adapter.
         *
         * @param data The data to set.
         */
        public void setData(List<TemperatureReportDto> data) {
            // Replaces the outer static list reference. setTableLayoutData passes that same list,
            // so the reference stays the same and only a redraw is triggered.
            mTemperatureData = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Fetches one report for the current range. Each run uses a new instance, so result starts as
     * null. onPreExecute shows a progress dialog, doInBackground makes the HTTP call, and
     * onPostExecute closes the dialog and parses the reply on the UI thread.
     */
    private class getKmsSummaryData extends AsyncTask<String, String, String> {
        String result = null;
        ProgressDialog progressDialog;

        protected String doInBackground(String... params) {

            try {

                try {
                    // assign values
                    String temp_date = mStrFromDate.trim() + " " + mStrFromTime.trim();
                    String temp_date1 = mStrToDate.trim() + " " + mStrToTime.trim();

                    //to convert local date to local time from date to milliseconds
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d = f.parse(temp_date);
                    long epoch = d.getTime();

                    //to convert local date to local time to date to milliseconds
                    Date d1 = f.parse(temp_date1);
                    long epoch1 = d1.getTime();

                    // The request sends the range both as the raw strings and as the millisecond
                    // values, with interval fixed at -1. userId is percent-encoded with
                    // Uri.encode.
                    HttpConfig httpConfig = new HttpConfig();
                    //Supply server side required Params
                    result = httpConfig.httpGet(Const.API_URL + "/mobile/getTemperatureReport?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&fromDate=" +
                            mStrFromDate + "&fromTime=" + mStrFromTime + "&toDate=" + mStrToDate + "&toTime=" + mStrToTime + "&interval=-1&fromDateUTC=" +
                            epoch + "&toDateUTC=" + epoch1 + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID));

                } catch (Exception e) {

                }

            } catch (Exception e) {

            }
            // Null here makes onPostExecute show the unable-to-load Toast instead of touching the
            // table.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Closed before parsing, whether the call succeeded or not.
            progressDialog.dismiss();

            // A null or empty response leaves the table untouched and says the report could not
            // be loaded. The old adapter contents stay, or stay cleared if the Done button
            // emptied them.
            if (result != null && result.length() > 0) {

                try {
                    // Expects an object holding a temperature array. Without that key no rows are
                    // added, but the table is still bound below.
                    JSONObject jsonMainObj = new JSONObject(result.trim());
                    if (jsonMainObj.has("temperature")) {
                        JSONArray jsonArray = jsonMainObj.getJSONArray("temperature");
                        //Looping the JSON Array
                        for (int i = 0; i < jsonArray.length(); i++) {
                            //Getting JSONOBject by index
                            JSONObject mainJsonObj = jsonArray.getJSONObject(i);

                            // Each key is optional. A missing key leaves that DTO field unset, and
                            // the row is still added.
                            TemperatureReportDto temperatureReportDto = new TemperatureReportDto();
                            if (mainJsonObj.has("date"))
                                temperatureReportDto.setStartTime(mainJsonObj.getLong("date"));

                            if (mainJsonObj.has("lat"))
                                temperatureReportDto.setLatitude(mainJsonObj.getDouble("lat"));

                            if (mainJsonObj.has("lng"))
                                temperatureReportDto.setLongitude(mainJsonObj.getDouble("lng"));

                            if (mainJsonObj.has("temperature"))
                                temperatureReportDto.setTemperature(mainJsonObj.getString("temperature"));

                            if (mainJsonObj.has("address"))
                                temperatureReportDto.setAddress(mainJsonObj.getString("address"));

                            // Appended to the static list. Earlier rows remain unless onCreate or
                            // Done cleared the list before this fetch.
                            mTemperatureData.add(temperatureReportDto);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or a malformed element, stops the parsing here.
                    // Rows already appended are kept and still shown by setTableLayoutData below.
                    e.printStackTrace();
                }

                // Binds the table whenever there was a non-empty reply, even if it yielded no
                // rows.
                setTableLayoutData();

            } else {
                Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The back key can close this dialog but does not stop the task. A tap outside it does
            // not close it.
            progressDialog = new ProgressDialog(TemperatureReportActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(android.graphics.Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

    }


    @Override
    public void onBackPressed() {
        // The default handling finishes the activity. MapMenuActivity is then started, the same as
        // with the back arrow.
        super.onBackPressed();
        startActivity(new Intent(TemperatureReportActivity.this, MapMenuActivity.class));
        finish();
    }

    /**
     * Sizes the header bar, subtitles, separators, table and map icon as percentages of the
     * display. It also stores the display size in the static fields and in Constant so other
     * screens can read it.
     */
    private void screenArrange() {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        height = display.heightPixels;
        width = display.widthPixels;
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = this.height;
        //**********Arranging Screen****************//

        // For Back Image
        LinearLayout.LayoutParams mBackArrowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The back arrow is 15 percent of the width by 7 percent of the height, 162 by 134 px on a
        // 1080 by 1920 screen.
        mBackArrowParam.width = ((width * 15) / 100);
        mBackArrowParam.height = ((height * 7) / 100);
        mBackArrowParam.gravity = Gravity.CENTER;
        mBackArrow.setLayoutParams(mBackArrowParam);
        mBackArrow.setPadding((width * 1) / 100, (height * 1) / 100, (width * 1) / 100, (height * 1) / 100);

        // For Title
        LinearLayout.LayoutParams mTitleLayParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title takes 62 percent of the width. With the 15 percent back arrow and the two 9
        // percent icons the bar is 95 percent full.
        mTitleLayParam.width = ((width * 62) / 100);
        mTitleLayParam.height = ((height * 7) / 100);
        mHeadTitle.setLayoutParams(mTitleLayParam);
        mHeadTitle.setPadding((2 * width) / 100, 0, 0, 0);
        mHeadTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        //For Data View Change
        LinearLayout.LayoutParams mDataViewChangeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDataViewChangeParam.width = ((width * 9) / 100);
        mDataViewChangeParam.height = ((height * 7) / 100);
        mDataViewChangeParam.gravity = Gravity.CENTER;
        mImgDataViewChange.setLayoutParams(mDataViewChangeParam);
        mImgDataViewChange.setPadding((width * 1) / 100, (height * 1) / 100, (width * 1) / 100, (height * 1) / 100);

        // For Change Date
        LinearLayout.LayoutParams mChangeDateParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mChangeDateParam.width = ((width * 9) / 100);
        mChangeDateParam.height = ((height * 7) / 100);
        mChangeDateParam.gravity = Gravity.CENTER;
        mImgChangeDate.setLayoutParams(mChangeDateParam);
        mImgChangeDate.setPadding((width * 1) / 100, (height * 1) / 100, (width * 1) / 100, (height * 1) / 100);

        // For Sub Title - Txt Date
        LinearLayout.LayoutParams mSubTitleLayParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSubTitleLayParam.width = ((width * 45) / 100);
        // Half of 9 percent of the height: 1920 times 9 is 17280, halved to 8640, then divided by
        // 100 to give 86 px. The 0.25 percent top margin is 4 px.
        mSubTitleLayParam.height = ((height * 9) / 2) / 100;
        mSubTitleLayParam.topMargin = (int) (height * 0.25 / 100);
        mSubTitleLayParam.leftMargin = (width * 2) / 100;
        mSubTitleLayParam.rightMargin = (width * 2) / 100;
        mTxtVehicleName.setLayoutParams(mSubTitleLayParam);
        mTxtCumulativeFuel.setLayoutParams(mSubTitleLayParam);

        mTxtVehicleName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTxtCumulativeFuel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // For Sub Title - Value Date
        LinearLayout.LayoutParams mSubTitleValueLayParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSubTitleValueLayParam.width = ((width * 45) / 100);
        // The value row has the same size as the label row, with the small margin below it instead
        // of above.
        mSubTitleValueLayParam.height = ((height * 9) / 2) / 100;
        mSubTitleValueLayParam.leftMargin = (width * 2) / 100;
        mSubTitleValueLayParam.rightMargin = (width * 2) / 100;
        mSubTitleValueLayParam.bottomMargin = (int) (height * 0.25 / 100);
        mTxtVehicleNameValue.setLayoutParams(mSubTitleValueLayParam);
        mTxtCumulativeFuelValue.setLayoutParams(mSubTitleValueLayParam);

        mTxtVehicleNameValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTxtCumulativeFuelValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // For Separator
        LinearLayout.LayoutParams mSeperatorLayParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSeperatorLayParam.width = width;
        // Separators span the full width and are half a percent of the screen height, 9 px for a
        // height of 1920.
        mSeperatorLayParam.height = ((height * 1) / 2) / 100;
        v1.setLayoutParams(mSeperatorLayParam);
        v2.setLayoutParams(mSeperatorLayParam);

        // For Table
        LinearLayout.LayoutParams mTableLayParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The table is 98 percent wide with 1 percent side margins, so it spans the full width.
        mTableLayParam.width = ((width * 98) / 100);
        mTableLayParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTableLayParam.topMargin = (height * 2) / 100;
        mTableLayParam.bottomMargin = (height * 1) / 100;
        mTableLayParam.leftMargin = (width * 1) / 100;
        mTableLayParam.rightMargin = (width * 1) / 100;
        lv.setLayoutParams(mTableLayParam);

        // For Map view Icon
        FrameLayout.LayoutParams mViewMapIconParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewMapIconParam.width = ((width * 10) / 100);
        mViewMapIconParam.height = ((height * 15) / 100);
        // The map type icon sits at the top right of its frame, over the map, with a margin of
        // half a percent of the width.
        mViewMapIconParam.gravity = Gravity.TOP | Gravity.RIGHT;
        mViewMapIconParam.rightMargin = (int) (width * 0.5 / 100);
        mImgChangeView.setLayoutParams(mViewMapIconParam);

        // The same width bands as the dialogs. The no-record text and the title are two sizes
        // larger than the subtitles in each band.
        if (width >= 600) {
            mTxtVehicleNameValue.setTextSize(16);
            mTxtVehicleName.setTextSize(16);
            mTxtCumulativeFuelValue.setTextSize(16);
            mTxtCumulativeFuel.setTextSize(16);
            mTxtNoRecord.setTextSize(18);
            mHeadTitle.setTextSize(18);
        } else if (width >= 500 && width < 600) {

            mTxtVehicleNameValue.setTextSize(15);
            mTxtVehicleName.setTextSize(15);
            mTxtCumulativeFuelValue.setTextSize(15);
            mTxtCumulativeFuel.setTextSize(15);
            mTxtNoRecord.setTextSize(17);
            mHeadTitle.setTextSize(17);

        } else if (width > 260 && width < 500) {

            mTxtVehicleNameValue.setTextSize(14);
            mTxtVehicleName.setTextSize(14);
            mTxtCumulativeFuelValue.setTextSize(14);
            mTxtCumulativeFuel.setTextSize(14);
            mTxtNoRecord.setTextSize(16);
            mHeadTitle.setTextSize(16);

        } else if (width <= 260) {

            mTxtVehicleNameValue.setTextSize(13);
            mTxtVehicleName.setTextSize(13);
            mTxtCumulativeFuelValue.setTextSize(13);
            mTxtCumulativeFuel.setTextSize(13);
            mTxtNoRecord.setTextSize(15);
            mHeadTitle.setTextSize(15);

        }

    }

    @Override
    public void onMapReady(GoogleMap googlemap) {
        // Stored for setupMap and the map type dialog, which use map only after this call.
        map = googlemap;
        // 150 px of bottom padding moves the map's controls and the centred marker up, clear of
        // the bottom edge.
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);

    }
}
