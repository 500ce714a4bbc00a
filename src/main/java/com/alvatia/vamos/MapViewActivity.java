/*
 * Shows one vehicle from a shared location list on a Google map, with a spinner to pick the
 * vehicle and a dialog of its live details. onCreate lays out the header and asks for the map
 * asynchronously; onMapReady fills the spinner from
 * Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT, and a spinner selection copies the chosen entry
 * into mVehicleObj and has setupMap draw a single custom marker. Tapping that marker looks the
 * vehicle up in mMarkersHashMap and opens the detail dialog, whose Track and History buttons store
 * the vehicle id in Constant.SELECTED_VEHICLE_ID and move to another screen. The refresh button
 * runs PullVehicleInformation, which replaces the shared list from the server and rebuilds the
 * spinner. A separate popup switches the map type and remembers the choice in a string field.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatia.model.VehicleData;
import com.alvatia.model.VehicleLocationsEnv;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.MyCustomProgressDialog;
import com.alvatia.utils.TypefaceUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity handles its own header clicks and receives the map through OnMapReadyCallback, so
 * map stays null until onMapReady runs and every map user must tolerate that.
 */
public class MapViewActivity extends FragmentActivity implements
        OnInfoWindowClickListener, OnClickListener,
        OnMapReadyCallback {
    TextView mTxtHeader;
    ImageView imageBack,changeView;
    private GoogleMap map;
    int map_marker_vechile_position;
    Const cons;
    Spinner spinnerNavigation;
    List<String> mSpinnerVehicleIdList = new ArrayList<String>();
    List<String> mSpinnerVehicleShortNameList = new ArrayList<String>();
    List<Marker> mMarkerList = new ArrayList<Marker>();
    /**
     * Links each drawn marker to the vehicle it stands for; setupMap fills it and the marker click
     * handler reads it, and it holds at most one entry because setupMap clears it before each
     * draw.
     */
    private HashMap<Marker, VehicleData> mMarkersHashMap;
    /**
     * Camera zoom used by setupMap when centering on the selected vehicle.
     */
    float vehicle_zoom_level = 7.5f;
    float group_zoom_level = 13.5f;
    ConnectionDetector cd;
    ArrayList<String> child = new ArrayList<String>();
    ArrayList<String> vehicle = new ArrayList<String>();
    private ArrayList<Object> childelements = new ArrayList<Object>();
    Dialog marker_info_dialog;
    TextView id_vehicleid;
    ProgressDialog progressDialog;
    String  mTotalVehicles, mOnlineVehicles, mOfflineVehicles,mSelectedUserID,mSelectedGroupId;
    TextView id_all_vehicles_value,id_online_vehicles_value,id_offline_vehicles_value,id_speed_limit_speed;

    ImageView mImgRefresh;
    /**
     * The vehicle currently shown; set by a spinner selection or a marker tap, and read by
     * setupMap and the detail dialog.
     */
    VehicleData mVehicleObj = new VehicleData();
    /**
     * Holds one of "Normal", "Satelite", "Terrain" or "Hybrid", spelled exactly as the popup
     * compares them, so the radio button for the current map type can be pre-checked.
     */
    String mSELECTED_MAP_TYPE = "Normal";
    /**
     * Last vehicle id picked in the spinner or shown in the dialog; the Track and History buttons
     * hand this value on through Constant.SELECTED_VEHICLE_ID.
     */
    String selected_vehicleid;

    TextView id_view_address, id_view_speed, id_ignition_speed, id_view_lastseentime,id_time,id_time_labelid;
    /**
     * Screen size in pixels, refilled by screenArrange and by opptionPopUp before they size views
     * as percentages of it.
     */
    int height, width, position;
    double lat, lng;
    /**
     * Default shared preferences: onCreate reads the server address from them and GetAddressTask
     * writes resolved addresses into them.
     */
    SharedPreferences sp;
    RelativeLayout id_time_label_layout;
    ImageView id_vehicle_info_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before screenArrange, because screenArrange sizes the views that init
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        init();
        screenArrange();
        cons = new Const();
        cd = new ConnectionDetector(getApplicationContext());
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A saved, non-blank "ip_adds" preference replaces the base URL that
        // PullVehicleInformation builds its request on; a blank or missing value keeps the
        // existing one.
        if ((sp.getString("ip_adds", "")) != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }

        // Every spinner selection, including ones made in code by setDropDownData, passes through
        // this listener, which is what puts a marker on the map.
        spinnerNavigation.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position is an index into mSpinnerVehicleIdList. setDropDownData
                // skips entries without a vehicle id, so the location list is walked counting
                // only entries that have one.
                selected_vehicleid = mSpinnerVehicleIdList.get(position);
                // "Select" is the placeholder added when no vehicle has an id, so picking it only
                // empties the map.
                if (selected_vehicleid.equalsIgnoreCase("Select")) {
                    if (map != null) {
                        map.clear();
                    }
                } else {
                    // Example: with entries [A(id), B(no id), C(id)], the spinner holds A and C;
                    // position 1 skips B and stops at C. If no entry matches, mVehicleObj keeps
                    // the previous vehicle.
                    int index = -1;
                    for (int i = 0; i < Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT.size(); i++) {
                        if (Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT.get(i).getVehicleId() != null && ++index == position) {
                            mVehicleObj = Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT.get(i);
                            break;
                        }
                    }
                    setupMap();
            }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void init() {
        // getMapAsync returns at once; the map arrives later in onMapReady, which is where the
        // spinner is first filled.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView_layout_map);
        supportMapFragment.getMapAsync(this);
        mMarkersHashMap = new HashMap<Marker, VehicleData>();
        mTxtHeader= (TextView) findViewById(R.id.map_title);
        imageBack = (ImageView) findViewById(R.id.map_view_Back);
        changeView= (ImageView) findViewById(R.id.map_changeViewIcon);
        spinnerNavigation = (Spinner) findViewById(R.id.map_spinner);
        mImgRefresh = (ImageView) findViewById(R.id.map_view_refresh);

        // All three header icons share the activity's onClick, which tells them apart by view id.
        imageBack.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        changeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_view_Back:
                // Back opens the map menu and finishes this screen, the same as the system back
                // button in onBackPressed.
                startActivity(new Intent(this, MapMenuActivity.class));
                finish();
                break;
            case R.id.map_changeViewIcon:
                opptionPopUp();
                break;
            case R.id.map_view_refresh:
                // Refresh starts a new download each time it is pressed; the task blocks input
                // with a non-cancelable progress dialog until it finishes.
                new PullVehicleInformation().execute();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept in a field so setupMap and the map-type popup can use it later.
        map = googleMap;
        // The 150 px bottom padding keeps the lower strip of the screen clear of the map's
        // controls and its camera centering.
        map.setPadding(1, 1, 1, 150);
        map.setOnInfoWindowClickListener(this);
        // The spinner is filled only after the map exists, so the selection it triggers finds a
        // non-null map in setupMap.
        setDropDownData();
        map.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers known to mMarkersHashMap open the dialog, and only when a
                // connection is reported; otherwise a toast is shown.
                if (mMarkersHashMap.containsKey(marker)) {
                    if (cd.isConnectingToInternet()) {
                        mVehicleObj = mMarkersHashMap.get(marker);
                        showVehicleInfoDialog(mVehicleObj,false);
                    } else {
                        Toast.makeText(getApplicationContext(),"Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning true consumes the tap, so the map shows no default info window and
                // does not move the camera.
                return true;
            }
        });
    }

    /**
     * Rebuilds the spinner from the shared location list; the id and short-name lists are filled
     * together and so stay the same length, position for position.
     */
    public void setDropDownData() {
        // start from empty lists on every reload
        mSpinnerVehicleIdList.clear();
        mSpinnerVehicleShortNameList.clear();
        for (int i = 0; i < Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT.size(); i++) {
            if (Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT.get(i).getVehicleId() != null) {
                mSpinnerVehicleIdList.add(Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT.get(i).getVehicleId());
                mSpinnerVehicleShortNameList.add(Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT.get(i).getShortName());
            }
        }
        // With no usable vehicles both lists get a single "Select" entry, which the spinner
        // listener treats as clearing the map.
        if (mSpinnerVehicleIdList.size() <= 0) {
            mSpinnerVehicleIdList.add("Select");
        }
        if (mSpinnerVehicleShortNameList.size() <= 0) {
            mSpinnerVehicleShortNameList.add("Select");
        }
        // The adapter shows short names while the listener reads the id list at the same position.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(MapViewActivity.this, R.layout.spinner_row,mSpinnerVehicleShortNameList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }
        };
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNavigation.setAdapter(adapter);
        // ArrayAdapter.getPosition returns -1 when the remembered short name is not in the list.
        int spinnerPosition = ((ArrayAdapter) spinnerNavigation.getAdapter()).getPosition(Constant.SELECTED_VEHICLE_SHORT_NAME);
        spinnerNavigation.setSelection(spinnerPosition);
    }

    /**
     * Downloads the vehicle locations for the selected user and group, then swaps the matching
     * group's list into the shared constant and rebuilds the spinner.
     */
    public class PullVehicleInformation extends AsyncTask<String, Integer, String> {
        int current_group_pos;
        String current_group_name;

        @Override
        public String doInBackground(String... Strings) {
            // The request is the base URL followed by this path and a query string, for example
            // API_URL + "mobile/getVehicleLocations?userId=...&group=...".
            String domain = "mobile/getVehicleLocations?";
            String input_url = Const.API_URL + domain;
            String resp = "";
            try {
                // Uri.encode escapes the user id and group so spaces or ampersands in them cannot
                // break the query string.
                String parameters = "userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&group=" + Uri.encode(Constant.SELECTED_GROUP) + "&macid="
                        + "00000" + "&appid=" + "00000";
                input_url = input_url + parameters;
                resp = new HttpConfig().httpGet(input_url);
            } catch (Exception e) {
                // Any failure yields an empty response, which onPostExecute treats as no new data
                // and leaves the current list in place.
                e.printStackTrace();
                resp = "";
            }
            return resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is non-cancelable, so the user waits for onPostExecute to dismiss it.
            progressDialog = MyCustomProgressDialog.ctor(MapViewActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    publishProgress(0);
                }
            });
        }

        @Override
        public void onPostExecute(String response) {
            try {
                Date da = new Date();
                ArrayList<String> time_array = new ArrayList<String>();
                // The response is parsed as a JSON array of groups, each carrying its own list of
                // vehicle locations.
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    InputStream is = new ByteArrayInputStream(response.getBytes());
                    List<VehicleLocationsEnv> vehicleLocList = gson.fromJson(new InputStreamReader(is),
                            new TypeToken<List<VehicleLocationsEnv>>() {
                            }.getType());
                    for (int i = 0; i < vehicleLocList.size(); i++) {
                        // Group names match without regard to case, and only a group with a
                        // non-null location list replaces the shared list; if several match, the
                        // last one wins.
                        if (vehicleLocList.get(i).getGroup().equalsIgnoreCase(Constant.SELECTED_GROUP)) {
                            if (vehicleLocList.get(i).getVehicleLocations() != null) {
                                Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT = vehicleLocList.get(i).getVehicleLocations();
                            }
                        }
                    }
                }
                // The spinner is rebuilt even when the response was empty, which redraws the map
                // from the unchanged list.
                progressDialog.dismiss();
                setDropDownData();
            } catch (Exception e) {
                // A parse failure skips the spinner rebuild, so the screen keeps showing the old
                // data.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } finally {

                // The finally block dismisses the dialog on every path that left it open.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Builds a new dialog on each call: isFullView picks a full-screen themed window with a back
     * icon and hides Track and History, otherwise a plain dialog with a Close button. Always
     * returns true.
     */
    private boolean showVehicleInfoDialog(VehicleData v_obj, boolean isFullView) {
        if (isFullView) {
            marker_info_dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            marker_info_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            marker_info_dialog = new Dialog(this);
        }
        marker_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        marker_info_dialog.setContentView(R.layout.custominfolayout);
        // The dialog cannot be dismissed by touching outside it; Close, Back, Track or History
        // must be used.
        marker_info_dialog.setCancelable(false);

        ImageView id_back_icon = (ImageView) marker_info_dialog.findViewById(R.id.id_back_icon);
        id_vehicleid = (TextView) marker_info_dialog.findViewById(R.id.id_vehicleid);
        id_vehicle_info_icon = (ImageView) marker_info_dialog.findViewById(R.id.id_vehicle_info_icon);
        Button id_vehicle_track = (Button) marker_info_dialog.findViewById(R.id.id_vehicle_track);
        Button id_vehicle_history_btn = (Button) marker_info_dialog.findViewById(R.id.id_vehicle_history_btn);
        Button id_close = (Button) marker_info_dialog.findViewById(R.id.id_close);
        id_view_address = (TextView) marker_info_dialog.findViewById(R.id.id_view_address);
        id_view_speed = (TextView) marker_info_dialog.findViewById(R.id.id_view_speed);
        id_view_lastseentime = (TextView) marker_info_dialog.findViewById(R.id.id_view_lastseentime);
        id_speed_limit_speed = (TextView) marker_info_dialog.findViewById(R.id.id_view_spped_lastactive);
        id_ignition_speed = (TextView) marker_info_dialog.findViewById(R.id.id_ignition_speed);
        TextView id_lastseentime_labelid = (TextView) marker_info_dialog.findViewById(R.id.id_lastseentime_labelid);
        TextView id_speed_labelid = (TextView) marker_info_dialog.findViewById(R.id.id_speed_labelid);
        TextView id_ignition_labelid = (TextView) marker_info_dialog.findViewById(R.id.id_ignition_labelid);
        TextView id_address_text_labelid = (TextView) marker_info_dialog.findViewById(R.id.id_address_text_labelid);
        TextView id_lastseentime_label_separator = (TextView) marker_info_dialog.findViewById(R.id.id_lastseentime_label_separator);
        TextView id_speed_labelid_separator = (TextView) marker_info_dialog.findViewById(R.id.id_speed_labelid_separator);
        id_time_label_layout = (RelativeLayout) marker_info_dialog.findViewById(R.id.id_time_label_layout);
        id_time_labelid = (TextView) marker_info_dialog.findViewById(R.id.id_time_labelid);
        id_time = (TextView) marker_info_dialog.findViewById(R.id.id_time);
        ImageView id_vehicle_next = (ImageView) marker_info_dialog.findViewById(R.id.id_vehicle_next);
        ImageView id_vehicle_previous = (ImageView) marker_info_dialog.findViewById(R.id.id_vehicle_previous);
        // The next and previous arrows are hidden, so the dialog shows a single vehicle.
        id_vehicle_next.setVisibility(View.GONE);
        id_vehicle_previous.setVisibility(View.GONE);
        id_vehicle_next = (ImageView) marker_info_dialog.findViewById(R.id.id_vehicle_next);
        id_vehicle_previous = (ImageView) marker_info_dialog.findViewById(R.id.id_vehicle_previous);
        TextView total_km_distance_value = (TextView) marker_info_dialog.findViewById(R.id.id_txtview_total_km);
        TextView total_km_distance_labelid = (TextView) marker_info_dialog.findViewById(R.id.id_total_km_labelid);

        id_vehicle_next.setVisibility(View.GONE);
        id_vehicle_previous.setVisibility(View.GONE);

        // Every label and value gets the app font from TypefaceUtil.
        id_time_labelid.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_time.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_lastseentime_label_separator.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_speed_labelid_separator.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_lastseentime_labelid.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_speed_labelid.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_ignition_labelid.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_address_text_labelid.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_vehicleid.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_vehicle_track.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_vehicle_history_btn.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_view_address.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_view_speed.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_view_lastseentime.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_speed_limit_speed.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        id_ignition_speed.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        total_km_distance_labelid.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        total_km_distance_value.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));

        // Fields are filled inside one try, so an exception from a missing value leaves the rest
        // unset but the dialog is still shown.
        try {
            id_view_address.setText(v_obj.getAddress());
            selected_vehicleid=v_obj.getVehicleId();
            // The position code ("M", "P", "S", "N" or "U") selects the vehicle icon through
            // Constant.setVehicleImage; any other code leaves the icon as the layout defines it.
            if (v_obj.getPosition().equalsIgnoreCase("M")) {
                Drawable vehicle_in_maker = (Constant.setVehicleImage("M",getApplicationContext(),v_obj.getVehicleType()));
                id_vehicle_info_icon.setImageDrawable(vehicle_in_maker);
            } else if (v_obj.getPosition().equalsIgnoreCase("P")) {
                Drawable vehicle_in_maker = (Constant.setVehicleImage("P",getApplicationContext(),v_obj.getVehicleType()));
                id_vehicle_info_icon.setImageDrawable(vehicle_in_maker);
            } else if (v_obj.getPosition().equalsIgnoreCase("S")) {
                Drawable vehicle_in_maker = (Constant.setVehicleImage("S",getApplicationContext(),v_obj.getVehicleType()));
                id_vehicle_info_icon.setImageDrawable(vehicle_in_maker);
            } else if (v_obj.getPosition().equalsIgnoreCase("N")) {
                Drawable vehicle_in_maker = (Constant.setVehicleImage("N",getApplicationContext(),v_obj.getVehicleType()));
                id_vehicle_info_icon.setImageDrawable(vehicle_in_maker);
            } else if (v_obj.getPosition().equalsIgnoreCase("U")) {
                Drawable vehicle_in_maker = (Constant.setVehicleImage("U",getApplicationContext(),v_obj.getVehicleType()));
                id_vehicle_info_icon.setImageDrawable(vehicle_in_maker);
            }
            id_vehicleid.setText(v_obj.getShortName());
            // Speed is shown as a whole number with units, for example 40 becomes "40 KMS / HR";
            // distance 12.5 becomes "12.5 KMS".
            id_view_speed.setText(Integer.toString(v_obj.getSpeed()) + " KMS / HR");
            id_view_lastseentime.setText(Const.getTripTimefromserver(String.valueOf(v_obj.getLastComunicationTime())));
            id_speed_limit_speed.setText("Speed limit is " + v_obj.getOverSpeedLimit() + " KMS / HR");
            total_km_distance_value.setText(Double.toString(v_obj.getDistanceCovered()) + " KMS");
            id_ignition_speed.setText(v_obj.getIgnitionStatus());
            // Each status shows its own duration under its own label; "N" and unknown codes hide
            // the whole time row.
            if (v_obj.getPosition().equalsIgnoreCase("P")) {
                id_time_labelid.setText("Parked Time");
                id_time.setText(Const.getVehicleTime(String.valueOf(v_obj.getParkedTime())));
            } else if (v_obj.getPosition().equalsIgnoreCase("M")) {
                id_time_labelid.setText("Moving Time");
                id_time.setText(Const.getVehicleTime(String.valueOf(v_obj.getMovingTime())));
            } else if (v_obj.getPosition().equalsIgnoreCase("U")) {
                id_time_labelid.setText("No Data Time");
                id_time.setText(Const.getVehicleTime(String.valueOf(v_obj.getNoDataTime())));
            } else if (v_obj.getPosition().equalsIgnoreCase("S")) {
                id_time_labelid.setText("Idle Time");
                id_time.setText(Const.getVehicleTime(String.valueOf(v_obj.getIdleTime())));
            } else {
                id_time_label_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int condition;
        try {
            if (child.size() != 1) {
                condition = child.size() - 1;
            }
        } catch (Exception e) {
            int condition1;
            if (vehicle.size() != 1) {
                condition1 = vehicle.size() - 1;
            }
        }
        // Track and History both copy the vehicle id into Constant.SELECTED_VEHICLE_ID before
        // starting the next screen and finish this one.
        id_vehicle_track.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                marker_info_dialog.dismiss();
                Constant.SELECTED_VEHICLE_ID=selected_vehicleid;
                startActivity(new Intent(MapViewActivity.this, VehicleTrackingActivity.class));
                finish();
            }
        });
        id_vehicle_history_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                marker_info_dialog.dismiss();
                Constant.SELECTED_VEHICLE_ID=selected_vehicleid;
                startActivity(new Intent(MapViewActivity.this, HistoryNewGoogleMapActivity.class));
                finish();
            }
        });

        // Close and back dismiss the dialog. The next marker tap builds a new one.
        id_close.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                marker_info_dialog.dismiss();
            }
        });
        id_back_icon.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                marker_info_dialog.dismiss();
            }
        });
        // In full view the Track and History buttons are INVISIBLE rather than GONE, so they still
        // keep their space in the layout.
        if (isFullView) {
            id_vehicle_track.setVisibility(View.INVISIBLE);
            id_vehicle_history_btn.setVisibility(View.INVISIBLE);
            id_back_icon.setVisibility(View.VISIBLE);
            id_close.setVisibility(View.GONE);
        } else {
            id_back_icon.setVisibility(View.GONE);
            id_close.setVisibility(View.VISIBLE);
        }
        marker_info_dialog.show();
        return true;
    }

    /**
     * Renders an inflated view into a bitmap for use as a marker icon; context must be an Activity
     * because of the cast used to read the screen size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The raw pixel counts carry no MeasureSpec mode bits, so they measure as unspecified and
        // the view takes its wrap-content size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap is exactly the measured size, and ARGB_8888 keeps transparent parts of the
        // marker transparent on the map.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * Replaces whatever is on the map with a single marker for mVehicleObj, centers the camera on
     * it and records the marker in mMarkersHashMap for tap lookup.
     */
    public void setupMap() {
        if (mMarkersHashMap != null) {
            mMarkersHashMap.clear();
        }
        // Without a map nothing is drawn; the marker lookup has already been emptied above.
        if (map == null) {
            return;
        }
        map.clear();
        double vlat = 0, vlng = 0;
        String title = null;
        View marker_view = null;
        try {
            // Coordinates arrive as strings; if parsing fails, the catch below is reached and the
            // marker still goes at whatever vlat and vlng hold, 0 by default.
            vlat = Double.parseDouble(mVehicleObj.getLatitude());
            vlng = Double.parseDouble(mVehicleObj.getLongitude());
            title = mVehicleObj.getShortName();
            mTxtHeader.setText(title);
            CameraPosition cameraPosition = null;
            // The camera animates to the vehicle at vehicle_zoom_level before the marker exists.
            cameraPosition = new CameraPosition.Builder().target(new LatLng(vlat, vlng))
                    .zoom(vehicle_zoom_level).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            // The marker icon is built from the custommarker layout: a colored pin with the
            // vehicle image inside it.
            marker_view = inflater.inflate(R.layout.custommarker, null);
            ImageView id_custom_marker_icon = (ImageView) marker_view
                    .findViewById(R.id.id_custom_marker_icon);
            ImageView id_vehicle_in_marker = (ImageView) marker_view.findViewById(R.id.id_vehicle_in_marker);
            // Constant.vehicle_direction_in_map picks the inner image from the vehicle type and
            // direction, and it is tinted white over the colored pin.
            if (mVehicleObj.getDirection() != null) {
                Constant.vehicle_direction_in_map(mVehicleObj.getVehicleType(), mVehicleObj.getDirection(), id_vehicle_in_marker);
                id_vehicle_in_marker.setColorFilter(Color.WHITE);
            }
            // Pin color by precedence: overspeed, then inside a geofence, then position code; "Y"
            // on either flag gives red whatever the position, "M" gives green, "P" black, "S" and
            // "N" yellow, "U" red.
            if (mVehicleObj.getIsOverSpeed().equalsIgnoreCase("Y")) {
                id_custom_marker_icon.setImageResource(R.drawable.red_custom_marker_icon);
            } else if (mVehicleObj.getInsideGeoFence().equalsIgnoreCase("Y")) {
                id_custom_marker_icon.setImageResource(R.drawable.red_custom_marker_icon);
            } else if (mVehicleObj.getPosition().equalsIgnoreCase("M")) {
                id_custom_marker_icon.setImageResource(R.drawable.green_custom_marker_icon);
            } else if (mVehicleObj.getPosition().equalsIgnoreCase("P")) {
                id_custom_marker_icon.setImageResource(R.drawable.black_custom_marker_icon);
            } else if (mVehicleObj.getPosition().equalsIgnoreCase("S")) {
                id_custom_marker_icon.setImageResource(R.drawable.yellow_custom_marker_icon);
            } else if (mVehicleObj.getPosition().equalsIgnoreCase("N")) {
                id_custom_marker_icon.setImageResource(R.drawable.yellow_custom_marker_icon);
            } else if (mVehicleObj.getPosition().equalsIgnoreCase("U")) {
                id_custom_marker_icon.setImageResource(R.drawable.red_custom_marker_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(vlat, vlng));
        options.title(title);
        // If building the view failed, marker_view stays null and the map's default marker is
        // used.
        if (marker_view != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MapViewActivity.this, marker_view)));
        }
        Marker marker = map.addMarker(options);
        // Keying by the Marker object lets the click handler find this vehicle again.
        mMarkersHashMap.put(marker, mVehicleObj);
    }

    /**
     * Opens a radio popup for choosing the map type, pre-checks the stored choice and sizes the
     * buttons from the screen.
     */
    private void opptionPopUp() {
        final Dialog dilog = new Dialog(MapViewActivity.this);
        Window window = dilog.getWindow();
        dilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dilog.setContentView(R.layout.radio_popup);
        dilog.show();
        RadioGroup rg_home_views = (RadioGroup) dilog.findViewById(R.id.rg_home_views);
        RadioGroup rg_history_views = (RadioGroup) dilog.findViewById(R.id.rg_history_views);
        // The layout also holds a group meant for other screens; it is cleared and hidden here so
        // only the four home options show.
        rg_history_views.clearCheck();
        rg_history_views.setVisibility(View.GONE);
        rg_home_views.setVisibility(View.VISIBLE);
        final RadioButton rb_home_normal = (RadioButton) dilog.findViewById(R.id.rb_home_normal);
        final RadioButton rb_home_satellite = (RadioButton) dilog.findViewById(R.id.rb_home_satellite);
        final RadioButton rb_home_terrain = (RadioButton) dilog.findViewById(R.id.rb_home_terrain);
        final RadioButton rb_home_hybrid = (RadioButton) dilog.findViewById(R.id.rb_home_hybrid);
        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            rb_home_normal.setChecked(true);
            rb_home_satellite.setChecked(false);
            rb_home_terrain.setChecked(false);
            rb_home_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            rb_home_normal.setChecked(false);
            rb_home_satellite.setChecked(true);
            rb_home_terrain.setChecked(false);
            rb_home_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            rb_home_normal.setChecked(false);
            rb_home_satellite.setChecked(false);
            rb_home_terrain.setChecked(true);
            rb_home_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            rb_home_normal.setChecked(false);
            rb_home_satellite.setChecked(false);
            rb_home_terrain.setChecked(false);
            rb_home_hybrid.setChecked(true);
        }
        // Each option applies the map type, stores the matching string for the next time the popup
        // opens, and closes the popup.
        rb_home_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dilog.dismiss();
            }
        });
        rb_home_satellite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dilog.dismiss();
            }
        });
        rb_home_terrain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dilog.dismiss();
            }
        });
        rb_home_hybrid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dilog.dismiss();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        LayoutParams normal_params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Buttons take half the screen width and a tenth of it in height; example: on a 1080 x
        // 1920 screen they are 540 x 108 px, with top and left margins of 76 px from 4% of the
        // height.
        normal_params.width = (width * 50) / 100;
        normal_params.height = (width * 10) / 100;
        normal_params.topMargin = (height * 4) / 100;
        normal_params.gravity = Gravity.CENTER;
        normal_params.leftMargin = (height * 4) / 100;
        rb_home_normal.setLayoutParams(normal_params);
        rb_home_satellite.setLayoutParams(normal_params);
        rb_home_terrain.setLayoutParams(normal_params);

        LayoutParams hybrid_params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hybrid_params.width = (width * 50) / 100;
        hybrid_params.height = (width * 10) / 100;
        hybrid_params.topMargin = (height * 4) / 100;
        hybrid_params.gravity = Gravity.CENTER;
        hybrid_params.leftMargin = (height * 4) / 100;
        // Hybrid is last in the group and alone gets a bottom margin, leaving space under the
        // list.
        hybrid_params.bottomMargin = (height * 4) / 100;

        rb_home_hybrid.setLayoutParams(hybrid_params);

        // Text size steps down with screen width in pixels: 16 from 600 up, 15 for 500 to 599, 14
        // for 261 to 499, 13 at 260 or below.
        if (width >= 600) {
            rb_home_normal.setTextSize(16);
            rb_home_satellite.setTextSize(16);
            rb_home_terrain.setTextSize(16);
            rb_home_hybrid.setTextSize(16);
        } else if (width >= 500 && width < 600) {

            rb_home_normal.setTextSize(15);
            rb_home_satellite.setTextSize(15);
            rb_home_terrain.setTextSize(15);
            rb_home_hybrid.setTextSize(15);
        } else if (width > 260 && width < 500) {
            rb_home_normal.setTextSize(14);
            rb_home_satellite.setTextSize(14);
            rb_home_terrain.setTextSize(14);
            rb_home_hybrid.setTextSize(14);
        } else if (width <= 260) {
            rb_home_normal.setTextSize(13);
            rb_home_satellite.setTextSize(13);
            rb_home_terrain.setTextSize(13);
            rb_home_hybrid.setTextSize(13);
        }
    }

    /**
     * System back goes to the map menu the same way as the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MapMenuActivity.class));
        finish();
    }

    /**
     * Sizes the header and spinner as percentages of the screen, then picks a header text size by
     * width.
     */
    private void screenArrange() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // Example on 1080 x 1920: back icon 162 x 192 px, title 756 x 192 px, refresh 96 x 96 px
        // from 5% of the height on both sides.
        LinearLayout.LayoutParams backparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backparam.width=(width*15)/100;
        backparam.height=(height*10)/100;
        backparam.gravity= Gravity.CENTER;
        imageBack.setLayoutParams(backparam);
        imageBack.setPadding((width*1)/100,(height*1)/100,(width*1)/100,(height*1)/100);
        LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.width=(width*70)/100;
        titleParams.height=(height*10)/100;
        mTxtHeader.setLayoutParams(titleParams);
        mTxtHeader.setPadding((width*2)/100,0,0,0);
        mTxtHeader.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams refreshParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        refreshParams.height=(height*5)/100;
        refreshParams.width=(height*5)/100;
        refreshParams.gravity=Gravity.CENTER;
        refreshParams.leftMargin=(width*1)/100;
        refreshParams.rightMargin=(width*1)/100;
        mImgRefresh.setLayoutParams(refreshParams);
        LinearLayout.LayoutParams spinnerParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spinnerParam.width=width;
        spinnerParam.height=(height*7)/100;
        spinnerParam.gravity=Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        // 0.6% of the height is cast down to whole pixels; 1920 gives 11.52, so 11 px.
        spinnerParam.topMargin=(int)((height*.6)/100);
        spinnerNavigation.setLayoutParams(spinnerParam);
        // The map-type icon sits at the top right of a frame, 10% of the width by 15% of the
        // height; 1080 x 1920 gives 108 x 288 px with a 5 px right margin.
        FrameLayout.LayoutParams changeviewParams=new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        changeviewParams.width=(width*10)/100;
        changeviewParams.height=(height*15)/100;
        changeviewParams.gravity=Gravity.RIGHT|Gravity.TOP;
        changeviewParams.rightMargin=(int)((width*.5)/100);
        changeView.setLayoutParams(changeviewParams);


        // Same width bands as the popup text sizes, one point larger: 18, 17, 16 and 15.
        if (width >= 600) {

            mTxtHeader.setTextSize(18);

        } else if (width >= 500 && width < 600) {

            mTxtHeader.setTextSize(17);
        } else if (width > 260 && width < 500) {

            mTxtHeader.setTextSize(16);
        } else if (width <= 260) {

            mTxtHeader.setTextSize(15);
        }
    }

    /**
     * Reverse-geocodes a latitude and longitude into an address line on a background thread; the
     * third parameter picks whether the result is saved to preferences, shown in the given
     * TextView, or both.
     */
    private class GetAddressTask extends AsyncTask<Double, String, String> {
        /**
         * address_type carries the third parameter as a double and is compared with 1 to 6 in
         * onPostExecute.
         */
        double getlat, getlng, address_type;
        TextView currenta_adddress_view;

        public GetAddressTask(TextView textView) {
            super();
            currenta_adddress_view = textView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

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
            try {
                /*
                 * Call the synchronous getFromLocation() method with the
                 * latitude and longitude of the current location. Return at
                 * most 1 address.
                 */
                Geocoder geocoder = new Geocoder(
                        getApplicationContext(), Locale.getDefault());
                // The Geocoder call blocks, which is why it runs in doInBackground rather than on
                // the UI thread.
                addresses = geocoder.getFromLocation(params[0], params[1], 1);
            }
            catch (IOException ioException) {
                // Catch network or other I/O problems
                ioException.printStackTrace();
            }
            catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values
                illegalArgumentException.printStackTrace();
                return "Illegal arguments "
                        + Double.toString(params[0]) + " , "
                        + Double.toString(params[1])
                        + " passed to address service";
            }
            catch (NullPointerException nullpntrException) {
                nullpntrException.printStackTrace();
            }
            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                Address address = addresses.get(0);

                // Address lines are joined with a comma after each one, so a non-empty result ends
                // with a comma.
                StringBuffer addressText1 = new StringBuffer();
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    addressText1.append(address.getAddressLine(i))
                            .append(",");
                }
                // Return the text
                return addressText1.toString();
            }
            else {
                return "No address found";
            }
        }

        /*
         * A method that's called once doInBackground() completes. Set the text
         * of the UI element that displays the address. This value is passed to
         * this method from doInBackground().
         */
        @Override
        protected void onPostExecute(String address) {
            // Null or empty results give a "Please Try Again" toast; the known failure strings are
            // ignored.
            if ((address != null && !address.isEmpty())) {
                if (address.equals("IO Exception trying to get address")
                        || (address.equals("No address found"))) {

                }
                else if (address_type == 1) {

                    // Type 1 saves the address under "address" and also shows it; a literal "null"
                    // text is shown as "No Data".
                    Editor editor = sp.edit();
                    editor.putString("address", address);
                    editor.commit();
                    currenta_adddress_view.setText(address.equals("null") ? "No Data" : address);
                }
                else if (address_type == 2) {

                    // Types 2, 3 and 4 only save, under the origin, destination and
                    // current-vehicle keys respectively.
                    Editor editor = sp.edit();
                    editor.putString("vehicle_origin_address", address);
                    editor.commit();
                }
                else if (address_type == 3) {

                    Editor editor = sp.edit();
                    editor.putString("vehicle_destination_address", address);
                    editor.commit();
                }
                else if (address_type == 4) {

                    Editor editor = sp.edit();
                    editor.putString("current_vehicle_address", address);
                    editor.commit();
                }
                else if (address_type == 5) {

                    // Types 5 and 6 only show the text and save nothing.
                    currenta_adddress_view
                            .setText(address.equals("null") ? "No Data"
                                    : address);
                }
                else if (address_type == 6) {

                    currenta_adddress_view
                            .setText(address.equals("null") ? "No Data"
                                    : address);
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Please Try Again",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }
}
