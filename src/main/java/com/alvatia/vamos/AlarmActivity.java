/*
 * Shows an alarm report for the selected vehicle over a chosen date and time range, as a table
 * that scrolls sideways, and can show any single row on a map. onCreate wires the views, sizes
 * them from the screen's pixel size and starts getKmsSummaryData. That task fetches JSON from
 * Const.API_URL and appends one AlarmReportDto per alarm to the static mTemperatureData list,
 * which TableAdapter reads to draw rows. Tapping a row's Location link copies its coordinates into
 * the static mLatitude and mLongitude, swaps the list for the map and calls setupMap, which needs
 * onMapReady to have set map first. The date dialog refills the range fields and reruns the fetch,
 * and a second dialog switches the map type.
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
import com.alvatia.model.AlarmReportDto;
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
 * Implements OnMapReadyCallback so the map fragment found in init can hand over its GoogleMap
 * through onMapReady; until that happens map stays null.
 */
public class AlarmActivity extends FragmentActivity implements OnMapReadyCallback {
    /**
     * id_from_date, id_to_date, id_from_time and id_to_time belong to the date dialog, not the
     * activity layout; showVehicleInfoDialog reassigns them on each call, and its OK handler reads
     * their text.
     */
    TextView id_from_date, id_to_date, mTxtVehicleName, mTxtCumulativeFuel, mTxtNoRecord;

    TextView id_from_time, id_to_time, mTxtVehicleNameValue, mTxtCumulativeFuelValue, mHeadTitle;
    Dialog marker_info_dialog;
    TableAdapter adapter;
    View vehicleNameDivider, cumulativeFuelDivider;
    /**
     * Shared date helper, assigned in onCreate before any dialog or row uses it; being static,
     * each new opening of the screen replaces it.
     */
    static Const cons;
    /**
     * Screen size in pixels. screenArrange sets it first in onCreate, and the map-type dialog and
     * the info window read it again. Every percentage-based size in this class, including the
     * table column widths, comes from these two values.
     */
    static int height;
    static int width;
    SharedPreferences sp;
    ConnectionDetector cd;
    ImageView mBackArrow, mImgChangeDate, mImgDataViewChange, mImgDataTableMapViewChange, mImgChangeView;
    ListView lv;
    /**
     * Application context kept for setupMap, which inflates through it; onCreate sets it before
     * any Location tap can reach setupMap.
     */
    static Context mFuelContext;
    /**
     * Holds the alarm rows for the current range. The fetch task appends to it and TableAdapter
     * reads it directly, so both work on the same list; being static, it outlives the activity.
     */
    private static List<AlarmReportDto> mTemperatureData = new ArrayList<AlarmReportDto>();
    /**
     * Guards the one-time addHeaderView call in setTableLayoutData, since every completed fetch
     * runs that method again.
     */
    boolean isHeaderPresent = false;
    /**
     * True while the map is showing in place of the list; the table/map icon reads it to decide
     * which way to switch.
     */
    boolean mIsBarChartEnabled = false;
    String mTotalFuelValue = null;
    boolean mIsMapPresent = false;
    /**
     * Current map type label, one of Normal, Satelite, Terrain or Hybrid, matched ignoring case
     * when the map-type dialog preselects its radio button.
     */
    String mSELECTED_MAP_TYPE = "Normal";
    private GoogleMap map;
    /**
     * Range strings sent to the server; doInBackground joins date and time and parses them with
     * the pattern yyyy-MM-dd HH:mm:ss, so they must fit it to yield the millisecond values.
     */
    String mStrFromDate, mStrUtcFromDate, mStrToDate, mStrUtcToDate;
    String mStrFromTime, mStrToTime;
    LinearLayout mFuelDataMapLayout;
    /**
     * Coordinates of the last tapped alarm row; setupMap centres the camera and marker on them and
     * the info window looks up their address. They start at 0.0 and, being static, keep the last
     * value across openings.
     */
    static double mLatitude = 0.0,mLongitude=0.0;
    /**
     * Camera zoom that setupMap uses for the alarm marker.
     */
    static float vehicle_zoom_level = 15.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        cons = new Const();
        // init must come before screenArrange, which sets layout params on the views init looked
        // up and records the width and height that table rows later use.
        init();
        screenArrange();
        cd = new ConnectionDetector(getApplicationContext());
        mFuelContext = getApplicationContext();
        // The adapter has to exist before the first fetch completes, because setTableLayoutData
        // hands it to the list when the task posts its result.
        adapter = new TableAdapter(AlarmActivity.this);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored non-blank server address replaces Const.API_URL before the first request is
        // built; a blank or missing one keeps the default.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        Calendar today = Calendar.getInstance();
        // The default report range starts seven days back from today.
        today.add(Calendar.DATE, -7);
        Date lastWeek = today.getTime();
        // These two patterns together match yyyy-MM-dd HH:mm:ss, the pattern doInBackground
        // parses, so the initial range converts to milliseconds.
        SimpleDateFormat curDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat curTime = new SimpleDateFormat("HH:mm:ss");
        String strSevenDaysAgo = curDate.format(lastWeek);
        String strCurDate = curDate.format(new Date());
        mStrFromDate = strSevenDaysAgo;
        mStrToDate = strCurDate;
        String strCurTime = curTime.format(new Date());
        // The first load therefore runs from midnight seven days back up to the current time of
        // day.
        mStrFromTime = "00:00:00";
        mStrToTime = strCurTime;
        // Without a connection nothing is fetched, and the table stays empty until the date
        // dialog's OK is used while online.
        if (cd.isConnectingToInternet()) {
            // The static list still holds the rows of an earlier opening; results are appended.
            mTemperatureData.clear();
            new getKmsSummaryData().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
        // The back arrow and the system back key both open MapMenuActivity and finish this one, so
        // this screen does not stay on the back stack.
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapMenuActivity = new Intent(AlarmActivity.this, MapMenuActivity.class);
                startActivity(mapMenuActivity);
                finish();
            }
        });
        mImgChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVehicleInfoDialog();
            }
        });
        mImgChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opptionPopUp();
            }
        });
        mImgDataViewChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setListData();
			}
		});
        // Switches between map and list. The icon hides itself on every tap, and only the Location
        // link on a table row makes it visible again.
        mImgDataTableMapViewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgDataTableMapViewChange.setVisibility(View.GONE);
                // While the map is showing, this brings the list back, hides the map layout and
                // returns the icon to the bar chart image for the next switch.
                if (mIsBarChartEnabled) {
                    // The theme-aware getDrawable overload exists only from Lollipop on; older
                    // releases use the one-argument form. The same check repeats wherever the icon
                    // changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.bar_chart, getApplicationContext().getTheme()));
                    else {
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.bar_chart));
                    }
                    mIsBarChartEnabled = false;
                    mFuelDataMapLayout.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.data_table, getApplicationContext().getTheme()));
                    else {
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.data_table));
                    }
                    mIsBarChartEnabled = true;
                    lv.setVisibility(View.GONE);
                }

            }
        });
    }


    public void init() {
        // getMapAsync returns at once and the GoogleMap arrives later in onMapReady, so map is
        // null for anything that runs before that callback.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.temperature_data_map);
        mapFragment.getMapAsync(this);
        mImgChangeView = (ImageView) findViewById(R.id.temperature_data_map_ViewIcon);
        mFuelDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);
        lv = (ListView) findViewById(R.id.temperature_report_listView1);
        mImgDataViewChange = (ImageView) findViewById(R.id.temperature_report_change_to_data_view);
        // Both switch icons start hidden; the table/map icon is first shown by a Location tap on a
        // row.
        mImgDataViewChange.setVisibility(View.GONE);
        vehicleNameDivider = (View) findViewById(R.id.temperature_vehicle_name_view);
        cumulativeFuelDivider = (View) findViewById(R.id.temperature_cumulative_fuel_view);
        mTxtVehicleName = (TextView) findViewById(R.id.temperature_vehicle_name_txt);
        mTxtVehicleNameValue = (TextView) findViewById(R.id.temperature_vehicle_name_value_txt);
        mTxtVehicleNameValue.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        mTxtCumulativeFuel = (TextView) findViewById(R.id.temperature_cumulative_fuel_txt);
        mTxtCumulativeFuelValue = (TextView) findViewById(R.id.temperature_cumulative_fuel_value_txt);
        mTxtNoRecord = (TextView) findViewById(R.id.temperature_report_no_record_txt);
        mBackArrow = (ImageView) findViewById(R.id.temperature_report_view_Back);
        mHeadTitle = (TextView) findViewById(R.id.temperature_report_tvTitle);
        mImgChangeDate = (ImageView) findViewById(R.id.temperature_report_change_date);
        mImgDataTableMapViewChange = (ImageView) findViewById(R.id.temperature_report_change_to_table_view);
        mImgDataTableMapViewChange.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.bar_chart, getApplicationContext().getTheme()));
        else {
            mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.bar_chart));
        }
    }

    /**
     * Shows a dialog of four radio buttons for the map type and preselects the one matching
     * mSELECTED_MAP_TYPE. A tap applies that type to map, stores the label and closes the dialog.
     */
    private void opptionPopUp() {
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.radio_popup);
        dialog.show();

        RadioGroup mHomeViewsRadioGroup = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
        RadioGroup mHistoryViewsRadioGroup = (RadioGroup) dialog.findViewById(R.id.rg_history_views);
        // The shared popup layout also holds a group for history views; it is cleared and hidden
        // here so only the four map-type buttons show.
        mHistoryViewsRadioGroup.clearCheck();
        mHistoryViewsRadioGroup.setVisibility(View.GONE);
        mHomeViewsRadioGroup.setVisibility(View.VISIBLE);

        final RadioButton radio_normal_home = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
        final RadioButton radio_satellite_home = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
        final RadioButton radio_terrain_home = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
        final RadioButton radio_hybrid_home = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);

        // If the stored label matches none of the four names, no button is preselected.
        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            radio_normal_home.setChecked(true);
            radio_satellite_home.setChecked(false);
            radio_terrain_home.setChecked(false);
            radio_hybrid_home.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            radio_normal_home.setChecked(false);
            radio_satellite_home.setChecked(true);
            radio_terrain_home.setChecked(false);
            radio_hybrid_home.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            radio_normal_home.setChecked(false);
            radio_satellite_home.setChecked(false);
            radio_terrain_home.setChecked(true);
            radio_hybrid_home.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            radio_normal_home.setChecked(false);
            radio_satellite_home.setChecked(false);
            radio_terrain_home.setChecked(false);
            radio_hybrid_home.setChecked(true);
        }
        // Each button sets the map type and the matching label together, so the next opening of
        // this dialog preselects what is on screen.
        radio_normal_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });
        radio_satellite_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });
        radio_terrain_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();
            }
        });
        radio_hybrid_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dialog.dismiss();
            }
        });

        // Re-reads the screen size into the shared width and height before the buttons are sized.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // The first three buttons share one params object: half the width wide, a tenth of the
        // width tall, with top and left margins of 4% of the height. On a 1080 by 1920 screen that
        // is 540 by 108 px with 76 px margins (1920 * 4 / 100 = 76 in integer division).
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.width = width * 50 / 100;
        btnParams.height = width * 10 / 100;
        btnParams.topMargin =height*4/100;
        btnParams.gravity = Gravity.CENTER;
        btnParams.leftMargin = height * 4 / 100;
        radio_normal_home.setLayoutParams(btnParams);
        radio_satellite_home.setLayoutParams(btnParams);
        radio_terrain_home.setLayoutParams(btnParams);

        // The hybrid button, last in the group, gets its own copy of those params plus a bottom
        // margin of the same 76 px, which leaves space before the dialog's lower edge.
        LinearLayout.LayoutParams btnParamsHyb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParamsHyb.width = width * 50 / 100;
        btnParamsHyb.height = width * 10 / 100;
        btnParamsHyb.topMargin =height*4/100;
        btnParamsHyb.gravity = Gravity.CENTER;
        btnParamsHyb.leftMargin = height * 4 / 100;
        btnParamsHyb.bottomMargin = height * 4 / 100;
        radio_hybrid_home.setLayoutParams(btnParamsHyb);

        // Text size steps by pixel width: 600 or more gives 16, 500 to 599 gives 15, 261 to 499
        // gives 14 and 260 or less gives 13. Every width falls in exactly one branch; a 480 px
        // wide screen gets 14.
        if(width>=600){
            radio_normal_home.setTextSize(16);
            radio_satellite_home.setTextSize(16);
            radio_terrain_home.setTextSize(16);
            radio_hybrid_home.setTextSize(16);
        }else if(width>=500 && width<600){
            radio_normal_home.setTextSize(15);
            radio_satellite_home.setTextSize(15);
            radio_terrain_home.setTextSize(15);
            radio_hybrid_home.setTextSize(15);
        }else if(width>260 && width<500){
            radio_normal_home.setTextSize(14);
            radio_satellite_home.setTextSize(14);
            radio_terrain_home.setTextSize(14);
            radio_hybrid_home.setTextSize(14);
        }else if(width<=260){
            radio_normal_home.setTextSize(13);
            radio_satellite_home.setTextSize(13);
            radio_terrain_home.setTextSize(13);
            radio_hybrid_home.setTextSize(13);
        }
    }

    /**
     * Called from a row's Location link once mLatitude and mLongitude are set. It moves the camera
     * there and pins a marker whose info window shows the vehicle name and a looked-up address.
     */
    public void setupMap() {
        // clear removes the previous marker, so only the most recently tapped alarm is pinned.
        // Nothing is drawn until onMapReady has assigned map.
        if (map == null) {
            return;
        }
        map.clear();
        LayoutInflater inflater = (LayoutInflater) mFuelContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.custommarker, null);
        ImageView im = (ImageView) marker.findViewById(R.id.id_custom_marker_icon);

        im.setImageResource(R.drawable.grey_custom_marker_icon);
        ImageView vehicleIm = (ImageView) marker.findViewById(R.id.id_vehicle_in_marker);
        vehicleIm.setVisibility(View.GONE);

        // Animates to the alarm position at vehicle_zoom_level, 15.5, rather than jumping there.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mLatitude, mLongitude)).zoom(vehicle_zoom_level).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // The adapter is set again on every call and reads the static coordinates, not the
        // marker's own position, so the window always describes the last tapped alarm.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Returning null keeps the default window frame; only getInfoContents supplies the
            // body.
            @Override
            public View getInfoWindow(Marker lastmarker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker lastmarker) {
                LayoutInflater inflater = getLayoutInflater();
                List<android.location.Address> addresses = null;
                View v = inflater.inflate(R.layout.map_info_txt_layout, null);
                lastmarker.getPosition();
                // Refreshes the shared width and height; the content is sized to 80% of the width,
                // for example 864 px on a 1080 px wide screen.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                height = displaymetrics.heightPixels;
                width = displaymetrics.widthPixels;
                LinearLayout mapInfoLayout = (LinearLayout) v.findViewById(R.id.map_info_layout);
                LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                infoParams.width = width * 80 / 100;
                infoParams.gravity = Gravity.CENTER;
                mapInfoLayout.setLayoutParams(infoParams);

                TextView infoboxtext = (TextView) v.findViewById(R.id.tv_txt_content);
                infoboxtext.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
                StringBuffer buffer = new StringBuffer();
                Geocoder geocoder;
                // The reverse lookup asks for at most one result. An IOException, such as no
                // geocoder service or network, leaves addresses null and the text becomes No
                // address found. An out-of-range latitude or longitude raises
                // IllegalArgumentException, which ends the same way.
                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(mLatitude, mLongitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Each address line of the first result is appended with a trailing comma, so
                // lines A and B become A,B, shown after the vehicle's short name and a space.
                if (addresses != null && addresses.size() > 0) {
                    android.location.Address returnedAddress = addresses.get(0);
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        buffer.append(returnedAddress.getAddressLine(i) + ",");
                    }
                } else {
                    buffer.append("No address found");
                }
                infoboxtext.setText(Constant.SELECTED_VEHICLE_SHORT_NAME + " " + buffer);

                return v;

            }
        });
        // The marker uses the default pin tinted to a hue of 210 degrees. showInfoWindow opens the
        // window at once, which calls getInfoContents and runs the address lookup.
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210));
        map.addMarker(markerOptions).showInfoWindow();
    }

    /**
     * Builds the range dialog afresh on each call. It is not cancelable, so only Cancel or OK
     * closes it; OK copies the four fields into the range strings, clears the old rows and starts
     * a new fetch. The method returns true.
     */
    private boolean showVehicleInfoDialog() {
        marker_info_dialog = new Dialog(this);
        marker_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        marker_info_dialog.setContentView(R.layout.fuel_popup_layout);
        marker_info_dialog.setCancelable(false);
        LinearLayout date_time_from_date_time_layout = (LinearLayout) marker_info_dialog.findViewById(R.id.id_popup_date_time_from_datetime_layout);
        TextView id_popup_date_time_vehicleid = (TextView) marker_info_dialog.findViewById(R.id.id_popup_date_time_vehicleid);
        TextView id_date_time_divider_1 = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_1);
        TextView id_date_time_divider_2 = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_2);
        TextView id_date_time_divider_3 = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_3);
        TextView id_date_time_from_date_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_label);
        id_from_date = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_date);
        TextView id_date_time_to_date_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_date_label);
        id_to_date = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_date);
        TextView id_date_time_from_time_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_time_label);
        id_from_time = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_time);
        TextView id_date_time_to_time_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_time_label);
        id_to_time = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_time);
        Button btn_popup_ok = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done);
        Button btn_popup_cancel = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_cancel);
        // The dialog opens with today as both dates and a time range from midnight to now, not the
        // seven-day range loaded at startup.
        Calendar calendar1 = Calendar.getInstance();
        id_from_date.setText(cons.GetCurrentDate(calendar1));
        Calendar calendar2 = Calendar.getInstance();
        id_to_date.setText(cons.GetCurrentDate(calendar2));
        SimpleDateFormat curTime = new SimpleDateFormat("HH:mm:ss");
        String strCurTime = curTime.format(new Date());
        String strFromTime = "00:00:00";
        id_from_time.setText(strFromTime);
        id_to_time.setText(strCurTime);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Constant receives the stored width and height, which also size the dialog fields below.
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        // All labels and value fields share one params object at 40% of the width, for example 432
        // px on a 1080 px screen, so the dialog's columns line up.
        LinearLayout.LayoutParams bttnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bttnParams.width = width * 40 / 100;
        bttnParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        id_date_time_from_date_label.setLayoutParams(bttnParams);

        id_from_date.setLayoutParams(bttnParams);
        id_date_time_to_date_label.setLayoutParams(bttnParams);
        id_to_date.setLayoutParams(bttnParams);
        id_date_time_to_date_label.setLayoutParams(bttnParams);
        id_to_date.setLayoutParams(bttnParams);
        id_date_time_to_date_label.setLayoutParams(bttnParams);
        id_to_date.setLayoutParams(bttnParams);
        id_date_time_from_time_label.setLayoutParams(bttnParams);
        id_from_time.setLayoutParams(bttnParams);
        id_date_time_to_time_label.setLayoutParams(bttnParams);
        id_to_time.setLayoutParams(bttnParams);

        // Same width steps as the map-type dialog, one size larger: 17, 16, 15 or 14.
        if(width>=600){
            id_from_date.setTextSize(17);
            id_to_date.setTextSize(17);
            id_from_time.setTextSize(17);
            id_to_time.setTextSize(17);
        }else if(width>=500 && width<600){
            id_from_date.setTextSize(16);
            id_to_date.setTextSize(16);
            id_from_time.setTextSize(16);
            id_to_time.setTextSize(16);
        }else if(width>260 && width<500){
            id_from_date.setTextSize(15);
            id_to_date.setTextSize(15);
            id_from_time.setTextSize(15);
            id_to_time.setTextSize(15);
        }else if(width<=260){
            id_from_date.setTextSize(14);
            id_to_date.setTextSize(14);
            id_from_time.setTextSize(14);
            id_to_time.setTextSize(14);
        }

        id_popup_date_time_vehicleid.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        btn_popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker_info_dialog.dismiss();
            }
        });
        btn_popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked first; when offline, the dialog stays open with its
                // entries and a toast asks the user to check the connection.
                if (cd.isConnectingToInternet()) {
                    marker_info_dialog.dismiss();
                    // A fresh adapter and a cleared list mean the new range's rows replace the old
                    // ones instead of adding to them. setAdapter(null) empties the visible list
                    // until setTableLayoutData attaches the new adapter, and the header added
                    // earlier stays in place.
                    adapter = null;
                    adapter = new TableAdapter(AlarmActivity.this);
                    mTemperatureData.clear();
                    lv.setAdapter(null);
                    // Whatever text the dialog fields hold at this moment becomes the range; if it
                    // does not parse as yyyy-MM-dd HH:mm:ss, the task ends with the could-not-load
                    // toast.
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
            public void onClick(View v1) {
                Calendar mcurrentDate = Calendar.getInstance();
                DatePickerDialog mDatePicker;

                // The picker always opens on today, whatever the field currently shows. onDateSet
                // passes the zero-based month that DatePicker reports on to cons.getCalendarDate,
                // together with zero hour and minute.
                mDatePicker = new DatePickerDialog(AlarmActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        Calendar calDateSelect = cons.getCalendarDate(selectedyear, selectedmonth, selectedday, 0, 0);
                        String finalDate = cons.getDateFormat(calDateSelect);
                        id_from_date.setText(finalDate);
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));

                mDatePicker.show();
            }
        });
        id_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                Calendar mcurrentDate = Calendar.getInstance();
                DatePickerDialog mDatePicker;

                mDatePicker = new DatePickerDialog(AlarmActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        Calendar calDateSelect = cons.getCalendarDate(selectedyear, selectedmonth, selectedday, 0, 0);
                        String finalDate = cons.getDateFormat(calDateSelect);
                        id_to_date.setText(finalDate);
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));

                mDatePicker.show();
            }
        });
        id_from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v12) {
                final Calendar c = Calendar.getInstance();
                // launch time picker dialog
                new TimePickerDialog(AlarmActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    // Hours arrive as 0 to 23 even though the picker is in 12-hour mode, and
                    // seconds are fixed at 00, so 2:05 pm becomes 14:05:00.
                    public void onTimeSet(TimePicker tp, int hours, int mins) {
                        id_from_time.setText(new StringBuilder().append(pad(hours)).append(":").append(pad(mins)).append(":").append("00"));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
        });
        id_to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v12) {
                final Calendar c = Calendar.getInstance();
                // launch time picker dialog
                new TimePickerDialog(AlarmActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(TimePicker tp, int hours, int mins) {
                        id_to_time.setText(new StringBuilder().append(pad(hours)).append(":").append(pad(mins)).append(":").append("00"));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
        });
        marker_info_dialog.show();
        return true;
    }

    /**
     * Left-pads a value below 10 with one zero so times keep two digits: pad(7) gives 07 and
     * pad(12) gives 12.
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }
    /**
     * Runs after each completed fetch. On the first run the header is added before setAdapter,
     * matching the ListView rule on older releases that headers come before the adapter; later
     * runs reuse it.
     */
    public void setTableLayoutData() {
        if (!isHeaderPresent) {
            lv.addHeaderView(adapter.getHeaderView(lv));
            isHeaderPresent = true;
        }
        // setData hands the adapter the same static list the task filled, so the rows shown are
        // exactly the entries of mTemperatureData.
        lv.setAdapter(adapter);
        adapter.setData(mTemperatureData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns to the table view: hides the map layout, shows the list and clears mIsMapPresent.
     */
    public void setListData() {
        mImgDataViewChange.setVisibility(View.GONE);
        mIsMapPresent = false;
        lv.setVisibility(View.VISIBLE);
        mFuelDataMapLayout.setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mapMenuActivity = new Intent(AlarmActivity.this, MapMenuActivity.class);
        startActivity(mapMenuActivity);
        finish();
    }

    /**
     * Draws each alarm as a row wider than the screen inside a horizontal scroller. The rows and
     * the header share one scroll offset, mCurrentScroll, so scrolling any of them moves the other
     * visible ones, and rows that come into view start at the same offset.
     */
    public class TableAdapter extends BaseAdapter {

        private Context mContext;
        private String[] mHeader;
        /**
         * Last horizontal offset reported by any row or the header; getView applies it to every
         * row it binds.
         */
        private int mCurrentScroll;
        /**
         * Cell ids in column order: time, alarm type, address, location link. getView fills each
         * cell through this array.
         */
        private int[] mColResources = {R.id.temperature_date_textView, R.id.temperature_value_textView,
                R.id.temperature_adds_textView, R.id.temperature_location_link_textView
        };

        public TableAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
                // Counts the static list; the null check yields zero rows instead of an exception.
                return mTemperatureData != null ? mTemperatureData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mTemperatureData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row arrives as convertView and already has its scroll listener, so only a
            // newly inflated row gets one attached.
            HorizontalScrollView view = (HorizontalScrollView) convertView;
            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (HorizontalScrollView) inflater.inflate(R.layout.temperature_list_item_table_row, parent, false);
                view.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {

                    @Override
                    public void onScrollChanged(View scrollView, int x) {
                        mCurrentScroll = x;
                        // While a row is on screen its parent is the ListView; a detached row has
                        // no parent and its scroll is ignored.
                        ListView listView = (ListView) scrollView.getParent();
                        if (listView == null) {
                            return;
                        }
                        // set the scroll of every currently visible child of
                        // the listview to match
                        for (int i = 0; i < listView.getChildCount(); i++) {
                            View child = listView.getChildAt(i);
                            if (child instanceof HorizontalScrollView) {
                                if (child != scrollView) {
                                    HorizontalScrollView scrollView2 = (HorizontalScrollView) child;
                                    // Only views at a different offset are moved, so views already
                                    // at x are left alone.
                                    if (scrollView2.getScrollX() != mCurrentScroll) {
                                        scrollView2.setScrollX(mCurrentScroll);
                                    }
                                }
                            }
                        }
                    }
                });
            }
            // set default scroll of newly displayed view items
            view.setScrollX(mCurrentScroll);
            // Even positions are white and odd ones light grey, so colours alternate from the top:
            // position 0 white, 1 grey, 2 white.
            if (position % 2 == 0)
                view.setBackgroundColor(Color.WHITE);
            else
                view.setBackgroundColor(Color.LTGRAY);
            AlarmReportDto mDto = mTemperatureData.get(position);
            // the view may be recycled, so use this list as a template for
            // setting all data on the row

            TextView dateView = (TextView) view.findViewById(mColResources[0]);
            // The alarm time is passed to cons.getReportTimefromserver as the text of the stored
            // long; String.valueOf turns alarm type and address into display text.
            dateView.setText(cons.getReportTimefromserver(String.valueOf(mDto.getStartTime())));
            TextView valueView = (TextView) view.findViewById(mColResources[1]);
            valueView.setText(String.valueOf(mDto.getAlaryType()));
            TextView addsView = (TextView) view.findViewById(mColResources[2]);
            addsView.setText(String.valueOf(mDto.getAddress()));


            TextView linkTextView = (TextView) view.findViewById(mColResources[3]);
            // The fourth cell always reads Location, underlined to look like a link; it carries no
            // URL and acts only through the click listener below.
            SpannableString linkText = new SpannableString("Location");
            linkText.setSpan(new UnderlineSpan(), 0, linkText.length(), 0);
            linkTextView.setText(linkText);

            // Cell widths as shares of the screen width: time 35%, address 75%, and type and link
            // 30% each, all 9% of the height tall. Together they span 170% of the width, for
            // example 1836 px on a 1080 px screen, which is why the row scrolls sideways.
            LinearLayout.LayoutParams bttnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bttnParams.width= width*35/100;
            bttnParams.height=height*9/100;
            dateView.setLayoutParams(bttnParams);
            dateView.setPadding(width*2/100,0,0,0);
            dateView.setGravity(Gravity.CENTER|Gravity.LEFT);

            LinearLayout.LayoutParams bttnParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bttnParams1.width=width*75/100;
            bttnParams1.height=height*9/100;
            addsView.setLayoutParams(bttnParams1);
            addsView.setPadding(width*2/100,0,0,0);
            addsView.setGravity(Gravity.CENTER|Gravity.LEFT);

            LinearLayout.LayoutParams bttnParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bttnParams2.width=width*30/100;
            bttnParams2.height=height*9/100;
            valueView.setLayoutParams(bttnParams2);
            valueView.setPadding(width*2/100,0,0,0);
            valueView.setGravity(Gravity.CENTER|Gravity.LEFT);

            // The link cell reuses the type cell's params, so both are 30% wide.
            linkTextView.setLayoutParams(bttnParams2);
            linkTextView.setPadding(width*2/100,0,0,0);
            linkTextView.setGravity(Gravity.CENTER|Gravity.LEFT);
            // The listener is set on every bind with that bind's final position, so a recycled row
            // opens the alarm it now shows.
            linkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the switch icon with the table image and marks the map as present, so
                    // the next icon tap goes back to the list.
                    mImgDataTableMapViewChange.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.data_table, getApplicationContext().getTheme()));
                    else {
                        mImgDataTableMapViewChange.setImageDrawable(getResources().getDrawable(R.drawable.data_table));
                    }
                    mIsBarChartEnabled = true;
                    mIsMapPresent = true;
                    mFuelDataMapLayout.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    // The coordinates must be stored before setupMap runs, because it reads the
                    // static fields rather than taking arguments.
                    mLatitude = mTemperatureData.get(position).getLatitude();
                    mLongitude = mTemperatureData.get(position).getLongitude();
                    setupMap();
                }
            });

            return view;
        }

        /**
         * Builds the header row for setTableLayoutData. It gets the same scroll listener as data
         * rows, so scrolling the header moves the visible rows and the other way round. It also
         * gets the same column widths, so titles sit above their cells.
         */
        public View getHeaderView(ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HorizontalScrollView view = (HorizontalScrollView) inflater.inflate(R.layout.alarm_list_item_table_header,
                    parent, false);

            view.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {

                @Override
                public void onScrollChanged(View scrollView, int x) {
                    mCurrentScroll = x;
                    ListView listView = (ListView) scrollView.getParent();
                    if (listView == null) {
                        return;
                    }
                    // set the scroll of every currently visible child of the
                    // listview to match
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        View child = listView.getChildAt(i);
                        if (child instanceof HorizontalScrollView) {
                            if (child != scrollView) {
                                HorizontalScrollView scrollView2 = (HorizontalScrollView) child;
                                if (scrollView2.getScrollX() != mCurrentScroll) {
                                    scrollView2.setScrollX(mCurrentScroll);
                                }
                            }
                        }
                    }
                }
            });

            TextView dateTextView = (TextView) view
                    .findViewById(R.id.alarm_date_textView_header);
            TextView valueTextView = (TextView) view
                    .findViewById(R.id.alarm_value_textView_header);
            TextView addsTextView = (TextView) view
                    .findViewById(R.id.alarm_adds_textView_header);
            TextView linkTextView = (TextView) view
                    .findViewById(R.id.alarm_link_textView_header);

            LinearLayout.LayoutParams bttnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bttnParams.width= width*35/100;
            bttnParams.height=height*9/100;
            dateTextView.setLayoutParams(bttnParams);
            dateTextView.setPadding(width*2/100,0,0,0);
            dateTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

            LinearLayout.LayoutParams bttnParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bttnParams1.width=width*75/100;
            bttnParams1.height=height*9/100;
            addsTextView.setLayoutParams(bttnParams1);
            addsTextView.setPadding(width*2/100,0,0,0);
            addsTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

            LinearLayout.LayoutParams bttnParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bttnParams2.width=width*30/100;
            bttnParams2.height=height*9/100;
            valueTextView.setLayoutParams(bttnParams2);
            valueTextView.setPadding(width*2/100,0,0,0);
            valueTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

            linkTextView.setLayoutParams(bttnParams2);
            linkTextView.setPadding(width*2/100,0,0,0);
            linkTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


            return view;
        }

        /**
         * Points the static list at item and redraws; setTableLayoutData passes mTemperatureData
         * itself.
         */
        public void setData(List<AlarmReportDto> item) {
            mTemperatureData = item;
            notifyDataSetChanged();
        }

    }
    /**
     * Fetches the alarm report for the current range off the main thread and fills the table when
     * done. Each run appends to mTemperatureData, so both callers clear it first.
     */
    private class getKmsSummaryData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog closes with the back key but not with a touch outside; no cancel
            // listener is attached, so the request keeps running and its result still fills the
            // table.
            progressDialog = new ProgressDialog(AlarmActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // Date and time are joined with a space and parsed with the device's default time
                // zone, so the millisecond values are the local range expressed as epoch times.
                String strFromDateTime = mStrFromDate.trim() + " "+ mStrFromTime.trim();
                String strToDateTime = mStrToDate.trim() + " "+ mStrToTime.trim();
                System.out.println("The from date  :::::"+strFromDateTime);
                System.out.println("The to date  :::::"+strToDateTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateFromUtc =sdf.parse(strFromDateTime);
                long timeFromInMilliSeconds = dateFromUtc.getTime();
                Date dateToUtc =sdf.parse(strToDateTime);
                long timeToInMilliSeconds = dateToUtc.getTime();

                HttpConfig http = new HttpConfig();
                // The request carries the range twice, as the raw strings and as milliseconds,
                // plus the selected vehicle and user; only the user id is URL-encoded. Any
                // exception while building or sending leaves result null.
                result = http.httpGet(Const.API_URL + "/mobile/getAlarmReport?vehicleId="+Constant.SELECTED_VEHICLE_ID+"&fromDate=" + mStrFromDate + "&fromTime="+mStrFromTime+"&toDate=" + mStrToDate + "&toTime=" +mStrToTime+"&fromDateUTC="+timeFromInMilliSeconds+"&toDateUTC="+timeToInMilliSeconds+"&userId="+Uri.encode(Constant.SELECTED_USER_ID));
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null or empty result leaves the table as it is and says the report could not be
            // loaded. This covers no network response, a date that will not parse, and any other
            // failure in doInBackground. The progress dialog is closed in every case.
            if (result != null && result.length() > 0) {
                try {
					JSONObject job = new JSONObject(result.trim());
                    // Only the alarmList array is read; a reply without it adds no rows but still
                    // reaches setTableLayoutData, which shows the empty list.
                    if (job.has("alarmList")) {
                        JSONArray mJsonArray = job.getJSONArray("alarmList");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject object = mJsonArray.getJSONObject(i);
                            AlarmReportDto mDto = new AlarmReportDto();
                            // Each field is copied only when its key is present, so a missing key
                            // leaves that field as the new AlarmReportDto holds it.
                            if (object.has("alarmTime"))
                                mDto.setStartTime(object.getLong("alarmTime"));
                            if (object.has("lat"))
                                mDto.setLatitude(object.getDouble("lat"));
                            if (object.has("lng"))
                                mDto.setLongitude(object.getDouble("lng"));
                            if (object.has("alarmType"))
                                mDto.setAlaryType(object.getString("alarmType"));
                            if (object.has("address"))
                                mDto.setAddress(object.getString("address"));
                            mTemperatureData.add(mDto);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed entry stops parsing at that point; rows read before it stay in
                    // the list and are still shown by setTableLayoutData below.
                    e.printStackTrace();
                }
                setTableLayoutData();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Measures the screen into width and height, publishes them to Constant and sizes the header
     * and summary views as percentages of them. On a 1080 by 1920 screen the back arrow is 162 by
     * 134 px and the title 669 px wide.
     */
    private void screenArrange() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = width * 15 / 100;
        params.height = height * 7 / 100;
        params.gravity = Gravity.CENTER;
        mBackArrow.setLayoutParams(params);
        mBackArrow.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height *1 / 100);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.width = width * 62 / 100;
        params2.height = height * 7 / 100;
        mHeadTitle.setLayoutParams(params2);
        mHeadTitle.setPadding(width * 2 / 100, 0, 0, 0);
        mHeadTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.width = width * 9 / 100;
        params3.height = height * 7 / 100;
        params3.gravity = Gravity.CENTER;
        mImgDataViewChange.setLayoutParams(params3);
        mImgDataViewChange.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height *1 / 100);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params4.width = width * 9/100;
        params4.height = height * 7 / 100;
        params4.gravity = Gravity.CENTER;
        mImgChangeDate.setLayoutParams(params4);
        mImgChangeDate.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height *1 / 100);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params5.width = width * 45 / 100;
        // height * 9 / 2 / 100 gives 4.5% of the height in integer steps: 1920 becomes 17280, then
        // 8640, then 86. The 0.25% top margin gives 4.8, which the int cast truncates to 4.
        params5.height = height * 9 / 2 / 100;
        params5.topMargin = (int) ((height * 0.25) / 100);
        params5.leftMargin = width * 2 / 100;
        params5.rightMargin = width * 2 / 100;
        mTxtVehicleName.setLayoutParams(params5);
        mTxtCumulativeFuel.setLayoutParams(params5);
        mTxtVehicleName.setGravity(Gravity.CENTER);
        mTxtCumulativeFuel.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params6.width = width * 45 / 100;
        params6.height = height * 9 / 2 / 100;
        params6.leftMargin = width * 2 / 100;
        params6.rightMargin = width * 2 / 100;
        params6.bottomMargin = (int) ((height * 0.25) / 100);
        mTxtVehicleNameValue.setLayoutParams(params6);
        mTxtCumulativeFuelValue.setLayoutParams(params6);
        mTxtVehicleNameValue.setGravity(Gravity.CENTER);
        mTxtCumulativeFuelValue.setGravity(Gravity.CENTER);

        // Dividers run the full width and are half a percent of the height tall: 1920 * 1 / 2 /
        // 100 = 9 px.
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params7.width = width;
        params7.height = height * 1 / 2 / 100;
        vehicleNameDivider.setLayoutParams(params7);
        cumulativeFuelDivider.setLayoutParams(params7);

        // The list takes 98% of the width with 1% margins on each side, which centres it.
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params8.width = width * 98 / 100;
        params8.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params8.topMargin = height * 2 / 100;
        params8.bottomMargin = height * 1 / 100;
        params8.leftMargin = width * 1 / 100;
        params8.rightMargin = width * 1 / 100;
        lv.setLayoutParams(params8);

        // The map-type icon sits at the top right of its frame, 10% of the width by 15% of the
        // height, with a right margin of half a percent of the width.
        FrameLayout.LayoutParams params9 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params9.width = width * 10 / 100;
        params9.height = height * 15 / 100;
        params9.gravity = Gravity.RIGHT | Gravity.TOP;
        params9.rightMargin = (int) ((width * 0.5) / 100);
        mImgChangeView.setLayoutParams(params9);

        // Text sizes follow the same width steps as the dialogs, and the no-record text and the
        // title are two sizes above the other labels.
        if(width>=600){
            mTxtVehicleNameValue.setTextSize(16);
            mTxtVehicleName.setTextSize(16);
            mTxtCumulativeFuelValue.setTextSize(16);
            mTxtCumulativeFuel.setTextSize(16);
            mTxtNoRecord.setTextSize(18);
            mHeadTitle.setTextSize(18);
        }else if(width>=500 && width<600){
            mTxtVehicleNameValue.setTextSize(15);
            mTxtVehicleName.setTextSize(15);
            mTxtCumulativeFuelValue.setTextSize(15);
            mTxtCumulativeFuel.setTextSize(15);
            mTxtNoRecord.setTextSize(17);
            mHeadTitle.setTextSize(17);
        }else if(width>260 && width<500){
            mTxtVehicleNameValue.setTextSize(14);
            mTxtVehicleName.setTextSize(14);
            mTxtCumulativeFuelValue.setTextSize(14);
            mTxtCumulativeFuel.setTextSize(14);
            mTxtNoRecord.setTextSize(16);
            mHeadTitle.setTextSize(16);
        }else if(width<=260){
            mTxtVehicleNameValue.setTextSize(13);
            mTxtVehicleName.setTextSize(13);
            mTxtCumulativeFuelValue.setTextSize(13);
            mTxtCumulativeFuel.setTextSize(13);
            mTxtNoRecord.setTextSize(15);
            mHeadTitle.setTextSize(15);
        }
    }

    /**
     * Stores the map for setupMap and the map-type buttons. The 150 px bottom padding moves the
     * camera target and the map controls up from the bottom edge, and the zoom buttons are turned
     * on.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);
    }
}
