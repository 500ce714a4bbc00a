/*
 * Builds a stoppage report for the selected vehicle. The bottom sheet collects a date and time
 * range and an interval, and getStoppageReportdata turns that range into epoch milliseconds, calls
 * the server's vehicle history endpoint and keeps only entries with a nonzero stoppage time. Those
 * entries go into the static mStoppageData list, which TableAdapter draws as rows under one
 * header; every row scrolls sideways in step with the others. Tapping a row's G-Map link hides the
 * list and centres the Google map on that stop, with an info window that reverse-geocodes the
 * address. The pickers write the range fields, and the task reads them only when it runs, so a
 * changed range takes effect on the next Submit.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvatia.model.StoppageReportDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HorizontalScrollView;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.TypefaceUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the toolbar icons, the bottom-sheet fields, Submit and
 * the map-type icon, all handled in onClick. It is also the map callback that keeps the GoogleMap
 * once it is ready.
 */
public class StoppageReport extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    static Const cons;
    /**
     * Stays null until onMapReady runs; setupMap and the map-type popup both call methods on it.
     */
    private GoogleMap map;
    boolean isHeaderPresent = false;
    /**
     * Holds the map; it is shown in place of the list while a stop is being viewed and hidden
     * again by the close icon.
     */
    LinearLayout mStoppageReportDataMapLayout;
    ListView lv;
    ImageView mCalendarImage;
    TableAdapter adapter;
    /**
     * Request-side times in "hh:mm:ss aa" form, which doInBackground appends to the dates. The
     * matching mStartTimeValue and mEndTimeValue hold the shorter text shown on screen.
     */
    String mStartTime, mEndTime;

    ImageView mImgMapViewClose;

    //bottom layout
    SharedPreferences sp;
    TextView mTxtFromDate, mTxtFromTime, mTxtEndDate, mTxtEndTime;
    TextView mTxtSelectedVehicle;
    Button mBtnSubmit;
    /**
     * Records whether the last calendar tap expanded the sheet, so the next tap collapses it.
     */
    boolean bottomSheetEnabled = false;
    ConnectionDetector cd;
    View bottomSheet;
    BottomSheetBehavior behavior;
    SimpleDateFormat dftime = new SimpleDateFormat("kk:mm");

    /**
     * Value sent as the interval query parameter; it is empty while the spinner rests on its
     * "Interval" prompt.
     */
    String frequency_spinner_selected_value = "";
    int frequency_spinner_selected_position = 0;
    /**
     * Values that line up by index with the spinner labels, so the selected position picks its
     * value directly.
     */
    ArrayList<String> mFrquencyList = new ArrayList<>();
    /**
     * Set by onClick just before a picker opens, so the shared time listener knows whether to
     * write the start or the end fields.
     */
    boolean isFromTime = false;
    boolean isFromDate = false;

    ImageView mMapViewIcon;
    /**
     * Static list shared by the adapter, the fetch task and the G-Map click handler; setData and
     * onPostExecute replace the reference instead of copying into it.
     */
    private static ArrayList<StoppageReportDto> mStoppageData = new ArrayList<>();
    /**
     * Camera zoom used by setupMap when it centres on a stop.
     */
    static float vehicle_zoom_level = 15.5f;
    /**
     * Coordinates of the stop last opened from a G-Map link; both the camera and the info window
     * geocoder read them.
     */
    static double mLatitude = 0;
    static double mLongitude = 0;
    boolean isMapPresent = false;
    /**
     * Screen size in pixels, refreshed by screenArrange, the popup and the info window, and used
     * for every percentage-based width in rows and headers.
     */
    static int height, width;
    /**
     * Name of the current map type; the popup compares it, ignoring case, to preselect a radio
     * button, so it must match the strings the click handlers assign.
     */
    String mSELECTED_MAP_TYPE = "Normal";

    /**
     * Full 12-hour format used in the request; the time field sits in the same position as in the
     * parse pattern used by doInBackground.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    SimpleDateFormat timeFormatShow = new SimpleDateFormat("hh:mm aa");

    TextView mTxtNoRecord;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stoppage_report);

        // init must come first because later steps use the views it binds. screenArrange then
        // fills width and height before any row is laid out.
        init();
        screenArrange();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.stoppage_report));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(mToolbar);

        // Both icons live inside the toolbar layout, so they are looked up on the toolbar and not
        // on the activity root.
        mCalendarImage = (ImageView) mToolbar.findViewById(R.id.img_calendar);
        mImgMapViewClose = (ImageView) mToolbar.findViewById(R.id.img_map_close);

        mImgMapViewClose.setOnClickListener(this);
        mCalendarImage.setOnClickListener(this);

        // Both dates default to today through Const.getTripDate. The request parser later expects
        // them in yyyy-MM-dd form once trimmed.
        mStartDate = Const.getTripDate(String.valueOf(System.currentTimeMillis()));
        mEndDate = Const.getTripDate(String.valueOf(System.currentTimeMillis()));
        //set from time and end time value
        Calendar mCal = Calendar.getInstance();
        // Starts the range at midnight, so the start field shows "12:00 AM" and the request uses
        // "12:00:00 AM".
        mCal.set(Calendar.HOUR_OF_DAY, 00);
        mCal.set(Calendar.MINUTE, 00);
        mCal.set(Calendar.SECOND, 00);
        mCal.set(Calendar.MILLISECOND, 000);
        System.out.println("Hi date is :::" + timeFormat.format(mCal.getTime()));
        mStartTimeValue = timeFormatShow.format(mCal.getTime());
        mStartTime = timeFormat.format(mCal.getTime());

        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // isFromTime is cleared so that updateTime writes the current clock time into the end
        // fields. For example, 17:05 shows as "05:05 PM" and is sent as "05:05:00 PM".
        isFromTime = false;
        updateTime(hour, minute);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation always reopens MapMenuActivity and closes this screen instead of
                // relying on the back stack.
                startActivity(new Intent(StoppageReport.this, MapMenuActivity.class));
                finish();
            }
        });
        cd = new ConnectionDetector(getApplicationContext());
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A non-blank "ip_adds" preference replaces the base URL that every request is built on.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        // The value list must exist before the spinner listener below reads from it by position.
        mFrquencyList = frequencySpinnerDataValue();
        // Copies the default dates and times into the sheet and builds the spinner, so it must run
        // after those defaults are set.
        setBottomLayoutData();
        //table adapter
        adapter = new TableAdapter(this);
        if (cd.isConnectingToInternet()) {
            // The static list can still hold rows from an earlier visit, so it is cleared before
            // the first load.
            mStoppageData.clear();
            new getStoppageReportdata().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
        bottomSheet = findViewById(R.id.bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        // Replaces the activity listener attached to the same icon earlier in this method; it
        // performs the same toggle as the img_calendar case in onClick.
        mCalendarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet state is set from the flag before the flag flips. The first tap
                // therefore expands the sheet and sets the flag to true, and the second tap
                // collapses it.
                if (!bottomSheetEnabled) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                if (bottomSheetEnabled) {
                    bottomSheetEnabled = false;
                } else {
                    bottomSheetEnabled = true;
                }
            }
        });
        // Translates the spinner position into the interval value. Position 0 ("Interval") gives
        // an empty value, and position 4 ("10 mins") gives "10".
        spinnerInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                frequency_spinner_selected_position = position;
                if (position != 0) {
                    frequency_spinner_selected_value = String.valueOf(mFrquencyList.get(position));
                } else {
                    frequency_spinner_selected_value = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds the views, sets up the listeners and starts loading the map. The list is shown first,
     * while the map and the no-record message stay hidden.
     */
    private void init() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.temperature_data_map);
        // Asynchronous: map stays null until onMapReady is called.
        mapFragment.getMapAsync(this);

        mMapViewIcon = (ImageView) findViewById(R.id.temperature_data_map_ViewIcon);
        mMapViewIcon.setOnClickListener(this);

        mStoppageReportDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);
        mStoppageReportDataMapLayout.setVisibility(View.GONE);
        lv = (ListView) findViewById(R.id.tstoppage_report_listView1);
        lv.setVisibility(View.VISIBLE);
        mTxtNoRecord = (TextView) findViewById(R.id.temperature_report_no_record_txt);
        mTxtNoRecord.setVisibility(View.GONE);

        spinnerInterval = (Spinner) findViewById(R.id.spinner_interval);
        mTxtFromDate = (TextView) findViewById(R.id.txt_start_date_value);
        mTxtFromTime = (TextView) findViewById(R.id.txt_start_time_value);
        mTxtEndDate = (TextView) findViewById(R.id.txt_end_date_value);
        mTxtEndTime = (TextView) findViewById(R.id.txt_end_time_value);
        mBtnSubmit = (Button) findViewById(R.id.btn_done);
        mTxtSelectedVehicle = (TextView) findViewById(R.id.selected_vehicle_txt);
        // Shows the short name of the vehicle chosen on the previous screen; the request uses that
        // vehicle's id.
        mTxtSelectedVehicle.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);

        mTxtFromTime.setOnClickListener(this);
        mTxtFromDate.setOnClickListener(this);
        mTxtEndDate.setOnClickListener(this);
        mTxtEndTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    //option for map view
    private void opptionPopUp() {
        // Builds a dialog of map-type radio buttons. Only the home group is used, and each choice
        // takes effect on the live map at once.
        final Dialog dialog = new Dialog(StoppageReport.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_popup);
        dialog.show();

        RadioGroup mRgHome = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
        RadioGroup mRgHistory = (RadioGroup) dialog.findViewById(R.id.rg_history_views);

        mRgHistory.clearCheck();
        mRgHistory.setVisibility(View.GONE);
        mRgHome.setVisibility(View.VISIBLE);

        RadioButton rb_normal = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
        RadioButton rb_satellite = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
        RadioButton rb_terrain = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
        RadioButton rb_hybrid = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);

        // Preselects the button matching mSELECTED_MAP_TYPE; "Satelite" must keep the same
        // spelling here and in the satellite handler.
        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            rb_normal.setChecked(true);
            rb_satellite.setChecked(false);
            rb_terrain.setChecked(false);
            rb_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            rb_normal.setChecked(false);
            rb_satellite.setChecked(true);
            rb_terrain.setChecked(false);
            rb_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            rb_normal.setChecked(false);
            rb_satellite.setChecked(false);
            rb_terrain.setChecked(true);
            rb_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            rb_normal.setChecked(false);
            rb_satellite.setChecked(false);
            rb_terrain.setChecked(false);
            rb_hybrid.setChecked(true);
        }

        // Each button sets the map type, records the name for the next opening and closes the
        // dialog.
        rb_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });
        rb_satellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });
        rb_terrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();
            }
        });
        rb_hybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dialog.dismiss();
            }
        });

        // Sizes the buttons from the screen. On 1080x1920, each button is 540 px wide (50% of
        // width) and 108 px tall (10% of width), with top and left margins of 76 px (4% of 1920,
        // truncated by integer division).
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        LinearLayout.LayoutParams mmLTVar = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mmLTVar.width = width * 50 / 100;
        mmLTVar.height = width * 10 / 100;
        mmLTVar.topMargin = (height * 4 / 100);
        mmLTVar.gravity = Gravity.CENTER;
        mmLTVar.leftMargin = (height * 4 / 100);
        rb_normal.setLayoutParams(mmLTVar);
        rb_satellite.setLayoutParams(mmLTVar);
        rb_terrain.setLayoutParams(mmLTVar);


        LinearLayout.LayoutParams mmLBhVar = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mmLBhVar.width = width * 50 / 100;
        mmLBhVar.height = width * 10 / 100;
        mmLBhVar.topMargin = (height * 4 / 100);
        mmLBhVar.gravity = Gravity.CENTER;
        mmLBhVar.leftMargin = (height * 4 / 100);
        // Only the last button gets a bottom margin, which leaves space below the group.
        mmLBhVar.bottomMargin = height * 4 / 100;
        rb_hybrid.setLayoutParams(mmLBhVar);

        // Text size steps down with screen width: 16 from 600 px up, 15 from 500 to 599, 14 from
        // 261 to 499 and 13 at 260 or less.
        if (width >= 600) {
            rb_normal.setTextSize(16);
            rb_satellite.setTextSize(16);
            rb_terrain.setTextSize(16);
            rb_hybrid.setTextSize(16);
        } else if (width >= 500 && width < 600) {
            rb_normal.setTextSize(15);
            rb_satellite.setTextSize(15);
            rb_terrain.setTextSize(15);
            rb_hybrid.setTextSize(15);
        } else if (width > 260 && width < 500) {
            rb_normal.setTextSize(14);
            rb_satellite.setTextSize(14);
            rb_terrain.setTextSize(14);
            rb_hybrid.setTextSize(14);
        } else if (width <= 260) {
            rb_normal.setTextSize(13);
            rb_satellite.setTextSize(13);
            rb_terrain.setTextSize(13);
            rb_hybrid.setTextSize(13);

        }
    }

    /**
     * Clears earlier markers, so only the stop just chosen is shown. It then moves the camera to
     * mLatitude/mLongitude and adds a marker whose info window names the vehicle and its address.
     */
    public void setupMap() {
        if (map == null) {
            return;
        }
        map.clear();
        LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView1 = mInflater.inflate(R.layout.custommarker, null);
        ImageView imgView1 = (ImageView) mView1.findViewById(R.id.id_custom_marker_icon);
        imgView1.setImageResource(R.drawable.grey_custom_marker_icon);
        ImageView imgView2 = (ImageView) mView1.findViewById(R.id.id_vehicle_in_marker);
        imgView2.setVisibility(View.GONE);
        // Centres on the selected stop at zoom 15.5 with an animated move.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(mLatitude, mLongitude)).zoom(vehicle_zoom_level).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Setting a custom info window adapter for the google map

        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null keeps the default bubble frame, so the map calls getInfoContents
                // for the body.
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker arg0) {
                // Runs every time the info window is drawn, so the address lookup below happens
                // again each time it is shown.
                View v = getLayoutInflater().inflate(R.layout.map_info_txt_layout, null);
                arg0.getPosition();

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                height = displaymetrics.heightPixels;
                width = displaymetrics.widthPixels;

                LinearLayout mLLinfo = (LinearLayout) v.findViewById(R.id.map_info_layout);
                LinearLayout.LayoutParams mmLLinfo = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // The text box takes 80% of the screen width, for example 864 px on a 1080 px
                // screen.
                mmLLinfo.width = width * 80 / 100;
                mmLLinfo.gravity = Gravity.CENTER;
                mLLinfo.setLayoutParams(mmLLinfo);
                // Getting reference to the TextView to set the address

                TextView mTvTxtContent = (TextView) v.findViewById(R.id.tv_txt_content);
                mTvTxtContent.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));


                StringBuffer sb = new StringBuffer();
                Geocoder coder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> address = null;
                try {
                    // Asks for at most one reverse-geocoding result for the stored coordinates. A
                    // failure leaves address null, and the fallback text is used.
                    address = coder.getFromLocation(mLatitude, mLongitude, 1);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException ex) {

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (address != null && address.size() > 0) {
                    Address a = address.get(0);
                    // Joins every address line, including the last index, with a comma after each
                    // one. Lines "A" and "B" give "A,B,".
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        sb.append(a.getAddressLine(i) + ",");
                    }
                } else {
                    sb.append("No address found");
                }
                // Shown as the vehicle short name, a space and then the address text.
                mTvTxtContent.setText(Constant.SELECTED_VEHICLE_SHORT_NAME + " " + sb);

                // Returning the view containing InfoWindow contents
                return v;

            }
        });
        MarkerOptions marker = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));


        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        // Opening the info window right away triggers getInfoContents, so the address appears
        // without a tap on the marker.
        map.addMarker(marker).showInfoWindow();
    }

    /**
     * Fills the sheet fields from the stored strings and rebuilds the spinner at the remembered
     * position. It also reloads the value list so that its indexes match the labels.
     */
    private void setBottomLayoutData() {
        mTxtFromDate.setText(mStartDate);
        mTxtEndDate.setText(mEndDate);
        mTxtFromTime.setText(mStartTimeValue);
        mTxtEndTime.setText(mEndTimeValue);
        setFrequencySpinnerValue();
        mFrquencyList = frequencySpinnerDataValue();
    }


    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 2222;
    static final int TIME_DIALOG_ID = 1111;


    /**
     * Static so that the static nested date fragments, which have no reference to this activity,
     * can store the chosen dates here.
     */
    static String mStartDate, mEndDate;

    /**
     * Left-pads single digits with a zero, so 3 becomes "03" and 12 stays "12".
     */
    private String getMonthValue(int value) {
        String month = String.valueOf(value);
        if (month.length() == 1) {
            month = "0" + month;
        }
        return month;
    }


    /**
     * Builds a zero-padded date with a trailing space from the picker result and stores it by
     * isFromDate. Only the date-dialog branch of onCreateDialog attaches this listener.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            String date_value = (year + ":" + getMonthValue(month + 1) + ":" + getMonthValue(day) + "");
            // set selected date into text
            date_value = (year + "-" + getMonthValue(month + 1) + "-" + getMonthValue(day) + " ");
            if (isFromDate) {
                mStartDate = String.valueOf(date_value);
                mTxtFromDate.setText(date_value);
            } else {
                mEndDate = String.valueOf(date_value);
                mTxtEndDate.setText(date_value);
            }
        }
    };

    String mStartTimeValue, mEndTimeValue;
    /**
     * Passes the picked hour and minute to updateTime. Whether they go to the start or end fields
     * depends on isFromTime, which onClick sets before opening the dialog.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour,
                                      int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;
                    updateTime(hour, minute);
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener, hour,
                        minute, false);
            case DATE_DIALOG_ID:
                // set date picker as current date
                final Calendar c = Calendar.getInstance();
                // The date dialog always opens on today rather than on the stored date.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        return null;
    }

    /**
     * Pads to two digits, so 7 becomes "07".
     */
    private String utilTime(int value) {

        if (value < 10)
            return "0" + String.valueOf(value);
        else
            return String.valueOf(value);
    }

    /**
     * Formats a time of day two ways and stores both in the start or end fields, chosen by
     * isFromTime. For 17:05 the request string is "05:05:00 PM" and the display string is "05:05
     * PM"; seconds are always zero.
     */
    private void updateTime(int hours, int mins) {

        // Only the hour, minute, second and millisecond are overwritten; the date is today's and
        // is not used by either format.
        Calendar mCal = Calendar.getInstance();
        mCal.set(Calendar.HOUR_OF_DAY, hours);
        mCal.set(Calendar.MINUTE, mins);
        mCal.set(Calendar.SECOND, 00);
        mCal.set(Calendar.MILLISECOND, 000);

        System.out.println("Hi date is 222:::" + timeFormat.format(mCal.getTime()));
        String mTime = timeFormatShow.format(mCal.getTime());
        String mTime1 = timeFormat.format(mCal.getTime());

        if (isFromTime) {
            mStartTime = mTime1;
            mStartTimeValue = mTime;
            mTxtFromTime.setText(mTime);
        } else {
            mEndTime = mTime1;
            mEndTimeValue = mTime;
            mTxtEndTime.setText(mTime);
        }
    }


    Spinner spinnerInterval;

    /**
     * Binds the interval labels to the spinner and restores the remembered position, so reopening
     * the sheet keeps the earlier choice.
     */
    private void setFrequencySpinnerValue() {
        ArrayAdapter<String> atadapter = new ArrayAdapter<String>(this, R.layout.spinner_row,
                frequencySpinnerValue());
        atadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInterval.setAdapter(atadapter);
        spinnerInterval.setSelection(frequency_spinner_selected_position);
    }

    /**
     * Labels shown in the spinner; entry i must match entry i of frequencySpinnerDataValue.
     */
    private ArrayList<String> frequencySpinnerValue() {
        ArrayList<String> mList = new ArrayList<>();
        mList.add("Interval");
        mList.add("1 mins");
        mList.add("2 mins");
        mList.add("5 mins");
        mList.add("10 mins");
        mList.add("15 mins");
        mList.add("30 mins");

        return mList;
    }

    /**
     * Interval values sent to the server, in the same order as the labels. Adding a label requires
     * a value at the same index.
     */
    private ArrayList<String> frequencySpinnerDataValue() {
        ArrayList<String> mList = new ArrayList<>();
        mList.add("0");
        mList.add("1");
        mList.add("2");
        mList.add("5");
        mList.add("10");
        mList.add("15");
        mList.add("30");

        return mList;
    }
    /**
     * Eight labels of minimum-duration thresholds, running from "All" up to ">1 hr".
     */
    private ArrayList<String> filterSpinnerValue() {
        ArrayList<String> mList = new ArrayList<>();
        mList.add("All");
        mList.add(">1 mins");
        mList.add(">2 mins");
        mList.add(">5 mins");
        mList.add(">10 mins");
        mList.add(">15 mins");
        mList.add(">30 mins");
        mList.add(">1 hr");
        return mList;
    }

    /**
     * Stores the screen size in pixels both here and in Constant, for the percentage-based
     * layouts.
     */
    private void screenArrange() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        Constant.ScreenHeight = height;
        Constant.ScreenWidth = width;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // Submit collapses the sheet and resets bottomSheetEnabled, so the next calendar
                // tap expands it.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetEnabled = false;
                if (cd.isConnectingToInternet()) {
                    // The old rows are cleared and the adapter detached, so the previous report
                    // disappears while the new request runs.
                    mStoppageData.clear();
                    lv.setAdapter(null);
                    adapter.notifyDataSetChanged();
                    new getStoppageReportdata().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_start_date_value:
                // The fragment writes mStartDate and the start text field itself; the flag only
                // affects the activity's own date listener.
                isFromDate = true;
                DialogFragment newFragment = new DatePickerDialogTheme();
                newFragment.show(getFragmentManager(), "Theme");
                break;
            case R.id.txt_start_time_value:
                // Must be set before the dialog opens, because the shared time listener decides
                // where to write from this flag.
                isFromTime = true;
                showDialog(TIME_DIALOG_ID);
                break;
            case R.id.txt_end_date_value:
                isFromDate = false;
                DialogFragment newFragments = new DatePickerDialogTheme1();
                newFragments.show(getFragmentManager(), "Theme");
                break;
            case R.id.txt_end_time_value:
                isFromTime = false;
                showDialog(TIME_DIALOG_ID);
                break;
            case R.id.img_calendar:
                if (!bottomSheetEnabled) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                if (bottomSheetEnabled) {
                    bottomSheetEnabled = false;
                } else {
                    bottomSheetEnabled = true;
                }
                break;
            // The icon opens the map-type chooser instead of toggling the map.
            case R.id.temperature_data_map_ViewIcon:
                opptionPopUp();
                break;
            case R.id.img_map_close:
                // Switches back from the map to the list and hides the close icon until another
                // G-Map link is tapped.
                mStoppageReportDataMapLayout.setVisibility(View.GONE);
                isMapPresent = false;
                lv.setVisibility(View.VISIBLE);
                mImgMapViewClose.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * A dialog fragment for the start date. Being static, it reaches the text field through
     * getActivity and writes the static mStartDate.
     */
    public static class DatePickerDialogTheme extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private boolean isFromDate = false;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Opens on today in the dark device theme, with this fragment as the date callback.
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            TextView dateValue = (TextView) getActivity().findViewById(R.id.txt_start_date_value);
            // Builds the date without zero-padding: month index 2 and day 5 give "-3-5 ", with the
            // month shifted from zero-based and a trailing space.
            StringBuilder fd = new StringBuilder()
                    .append(year).append("-")
                    .append(month + 1).append("-")
                    .append(day).append(" ");
            dateValue.setText(fd);
            mStartDate = String.valueOf(fd);
        }
    }

    /**
     * Same as DatePickerDialogTheme but for the end date: it writes txt_end_date_value and
     * mEndDate.
     */
    public static class DatePickerDialogTheme1 extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private boolean isFromDate = false;

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            TextView dateValue = (TextView) getActivity().findViewById(R.id.txt_end_date_value);

            StringBuilder fd = new StringBuilder()
                    .append(year).append("-")
                    .append(month + 1).append("-")
                    .append(day).append(" ");
            dateValue.setText(fd);
            mEndDate = String.valueOf(fd);
        }
    }

    @Override
    public void onMapReady(GoogleMap temperatureGMap) {
        map = temperatureGMap;

        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);
    }


    /**
     * Attaches the header once, then binds the adapter and the current list. The guard matters
     * because addHeaderView would otherwise add another header on every load.
     */
    public void setTableLayoutData() {
        if (!isHeaderPresent) {
            lv.addHeaderView(adapter.getHeaderView(lv));
            isHeaderPresent = true;
        }
        lv.setAdapter(adapter);
        adapter.setData(mStoppageData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(StoppageReport.this, MapMenuActivity.class));
        finish();
    }

    /**
     * Renders each stop as a HorizontalScrollView row, so a wide table can scroll sideways. The
     * header and all visible rows share one scroll offset.
     */
    public class TableAdapter extends BaseAdapter {
        /**
         * Last horizontal offset reported by any row or the header; new and recycled rows are set
         * to it when bound.
         */
        private int mCurrentScroll;

        private Context mContext;
        private String mHeader[];
        /**
         * Row column ids in this order: start, end, map link, level, location, duration. getView
         * reads them by index.
         */
        private int mColResources[] = {
                R.id.stoppage_starttime_textView,
                R.id.stoppage_endtime_textView,
                R.id.stoppage_gmap_textView,
                R.id.stoppage_sat_textView,
                R.id.stoppage_location_textView,
                R.id.stoppage_duration_textView,
        };

        public TableAdapter(Context context) {
            mContext = context;
        }

        /**
         * Reports zero when the list is null, so the ListView draws no rows.
         */
        public int getCount() {
            return mStoppageData != null ? mStoppageData.size() : 0;
        }

        public Object getItem(int i) {
            return mStoppageData.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Replaces the shared static list with the one given and refreshes; the task passes that
         * same list in.
         */
        public void setData(ArrayList<StoppageReportDto> mStoppageData_) {
            mStoppageData = mStoppageData_;
            notifyDataSetChanged();
        }

        /**
         * Inflates or reuses a row, aligns its scroll, fills its six columns and sizes them from
         * the screen width.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            HorizontalScrollView view = null;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (HorizontalScrollView) inflater.inflate(R.layout.stoppage_list_item_table_row, parent, false);
                // Only new rows get a listener; recycled rows keep the one added when they were
                // first inflated.
                view.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                    public void onScrollChanged(View v, int scrollX) {
                        mCurrentScroll = scrollX;

                        // Set scroll of each existing view
                        ListView listView = (ListView) (v.getParent());
                        // A row that is no longer attached has no ListView parent, so there is
                        // nothing to sync.
                        if (listView == null) return;

                        for (int i = 0; i < listView.getChildCount(); i++) {
                            View child = listView.getChildAt(i);
                            if (!(child instanceof HorizontalScrollView)) continue;
                            // Skipping the row that scrolled avoids setting it again and calling
                            // its own listener a second time.
                            if (child == v) continue; // Skip itself

                            HorizontalScrollView scrollView = (HorizontalScrollView) child;
                            if (scrollView.getScrollX() != mCurrentScroll) {
                                scrollView.setScrollX(mCurrentScroll);
                            }
                        }
                    } // end onScrollChanged
                });
            } else {
                view = (HorizontalScrollView) convertView;
            }
            // Rows that scroll into view start at the shared offset, so all columns stay lined up.
            view.setScrollX(mCurrentScroll);
            // Rows alternate white and light gray; the position counts data rows only, not the
            // header.
            if (position % 2 == 0) {
                view.setBackgroundColor(Color.WHITE);
            } else {
                view.setBackgroundColor(Color.LTGRAY);
            }

            final StoppageReportDto data = mStoppageData.get(position);

            ((TextView) view.findViewById(mColResources[0])).setText(cons.getReport24HourTimefromserver(String.valueOf(data.getEndTime()
                    - data.getStoppageTime())));
            ((TextView) view.findViewById(mColResources[1])).setText(String.valueOf(cons.getReportTimefromserver(String.valueOf(data.getEndTime()))));

            TextView gmaplink = (TextView) view.findViewById(mColResources[2]);

            ((TextView) view.findViewById(mColResources[3])).setText(String.valueOf(data.getSat()));
            ((TextView) view.findViewById(mColResources[4])).setText(String.valueOf(data.getAddress()));

            ((TextView) view.findViewById(mColResources[5])).setText(cons.getreportTimeValue(data.getStoppageTime()));

            // The map column always shows underlined "G-Map" as a link label instead of data.
            SpannableString str = new SpannableString("G-Map");
            str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
            gmaplink.setText(str);
            TextView timeTxtView = (TextView) view.findViewById(mColResources[0]);
            TextView TimeTxtView2 = (TextView) view.findViewById(mColResources[1]);
            TextView DurationTxtView2 = (TextView) view.findViewById(mColResources[5]);
            LinearLayout.LayoutParams mmLLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // On a 1080 px screen, the start, end and duration columns are 378 px wide (35%), the
            // link and level columns 324 px (30%) and the location 648 px (60%). Each has 21 px of
            // left padding (2%, truncated).
            mmLLParams.width = width * 35 / 100;
            timeTxtView.setLayoutParams(mmLLParams);
            timeTxtView.setPadding(width * 2 / 100, 0, 0, 0);
            timeTxtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            TimeTxtView2.setLayoutParams(mmLLParams);
            TimeTxtView2.setPadding(width * 2 / 100, 0, 0, 0);
            TimeTxtView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            DurationTxtView2.setLayoutParams(mmLLParams);
            DurationTxtView2.setPadding(width * 2 / 100, 0, 0, 0);
            DurationTxtView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            LinearLayout.LayoutParams mmLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mmLParams.width = width * 30 / 100;
            gmaplink.setLayoutParams(mmLParams);
            gmaplink.setPadding(width * 2 / 100, 0, 0, 0);
            gmaplink.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView satellite = (TextView) view.findViewById(mColResources[3]);
            satellite.setLayoutParams(mmLParams);
            satellite.setPadding(width * 2 / 100, 0, 0, 0);
            satellite.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


            LinearLayout.LayoutParams mmLLCord = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mmLLCord.width = width * 60 / 100;
            TextView mLocationTextView = (TextView) view.findViewById(mColResources[4]);
            mLocationTextView.setLayoutParams(mmLLCord);
            mLocationTextView.setPadding(width * 2 / 100, 0, 0, 0);
            mLocationTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            // Shows the map in place of the list and centres it on this row's coordinates. The
            // coordinate strings are parsed as doubles before setupMap reads them.
            gmaplink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImgMapViewClose.setVisibility(View.VISIBLE);
                    mStoppageReportDataMapLayout.setVisibility(View.VISIBLE);
                    isMapPresent = true;
                    lv.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                    // Reads the row captured when this view was bound, so the link opens the stop
                    // that the row is showing.
                    mLatitude = Double.valueOf(mStoppageData.get(position).getLatitude());
                    mLongitude = Double.valueOf(mStoppageData.get(position).getLongitude());
                    setupMap();
                }
            });
            return view;
        }

        /**
         * Builds the header row with the same shared-scroll syncing as the data rows. Header cells
         * are 35%, 30% or 60% of screen width and 9% of screen height, for example 172 px on a
         * 1920 px screen.
         */
        public View getHeaderView(ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HorizontalScrollView view = (HorizontalScrollView) inflater.inflate(
                    R.layout.stoppage_list_item_table_header, parent, false);
            // Scrolling the header moves every visible row, and scrolling a row moves the header,
            // since the header is also a HorizontalScrollView child of the list.
            view.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                public void onScrollChanged(View v, int scrollX) {
                    mCurrentScroll = scrollX;

                    // Set scroll of each existing view
                    ListView listView = (ListView) (v.getParent());
                    if (listView == null) return;

                    for (int i = 0; i < listView.getChildCount(); i++) {
                        View child = listView.getChildAt(i);
                        if (!(child instanceof HorizontalScrollView)) continue;
                        if (child == v) continue; // Skip itself

                        HorizontalScrollView scrollView = (HorizontalScrollView) child;
                        if (scrollView.getScrollX() != mCurrentScroll) {
                            scrollView.setScrollX(mCurrentScroll);
                        }
                    }
                } // end onScrollChanged
            });

            TextView mTxtTimeTitle = (TextView) view.findViewById(R.id.stoppage_datetime_textView_header);
            TextView mTxtEndTime = (TextView) view.findViewById(R.id.stoppage_endtime_textView_header);
            TextView mTxtSatellite = (TextView) view.findViewById(R.id.stoppage_gmap_textView_header);
            TextView mTxtLocation = (TextView) view.findViewById(R.id.stoppage_location_textView_header);
            TextView mTxtDuration = (TextView) view.findViewById(R.id.stoppage_duration_textView_header);
            TextView mTxtGoogleMap = (TextView) view.findViewById(R.id.temperature_link_textView_header);


            LinearLayout.LayoutParams mmLLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mmLLParams.width = width * 35 / 100;
            mmLLParams.height = height * 9 / 100;
            mTxtTimeTitle.setLayoutParams(mmLLParams);
            mTxtTimeTitle.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtTimeTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mTxtEndTime.setLayoutParams(mmLLParams);
            mTxtEndTime.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtEndTime.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mTxtGoogleMap.setLayoutParams(mmLLParams);
            mTxtGoogleMap.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtGoogleMap.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            LinearLayout.LayoutParams mmLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mmLParams.width = width * 30 / 100;
            mmLParams.height = height * 9 / 100;
            mTxtSatellite.setLayoutParams(mmLParams);
            mTxtSatellite.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtSatellite.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mTxtLocation.setLayoutParams(mmLParams);
            mTxtLocation.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtLocation.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            LinearLayout.LayoutParams mmLLCord = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mmLLCord.width = width * 60 / 100;
            mmLLCord.height = height * 9 / 100;
            mTxtDuration.setLayoutParams(mmLLCord);
            mTxtDuration.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtDuration.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            return view;
        }


    }

    /**
     * Fetches and parses the report off the main thread. onPreExecute shows a progress dialog,
     * doInBackground returns the raw response or null, and onPostExecute fills mStoppageData and
     * switches between the list and the no-record message.
     */
    private class getStoppageReportdata extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... param) {
            // Stays null if parsing or the request fails, and onPostExecute treats null as nothing
            // to show.
            String s = null;
            try {
                // Joins the trimmed date and the request time, for example a yyyy-MM-dd date, a
                // space and "05:30:00 PM".
                String mStartDateTimeValue = mStartDate.trim() + " " + mStartTime.trim();
                String mEndDateTimeValue = mEndDate.trim() + " " + mEndTime.trim();

                // The pattern must match how the date and time strings were written. A text that
                // does not parse throws, and the catch below turns that into a null response.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                long fromDateInMillis = simpleDate.parse(mStartDateTimeValue).getTime();
                long toDateInMillis = simpleDate.parse(mEndDateTimeValue).getTime();

                HttpConfig httpConfig = new HttpConfig();
                // The query carries the vehicle id, the interval value (possibly empty), both
                // range ends in epoch milliseconds and the user id.
                s = httpConfig.httpGet(Const.API_URL + "/mobile/getVehicleHistory?vehicleId=" + Constant.SELECTED_VEHICLE_ID +
                        "&interval=" + frequency_spinner_selected_value + "&fromDateUTC=" + fromDateInMillis + "&toDateUTC=" + toDateInMillis + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID));
            } catch (Exception e) {
                System.out.println("Hi exception is ::::" + e.toString());
            }
            return s;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            // The dialog is closed first so that it disappears on every outcome, including a null
            // response.
            progressDialog.dismiss();
            // On a null or empty response the list and message keep their current visibility, and
            // the failure is said; callers have already cleared the data.
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jObject = new JSONObject(response.trim());
                    // The list is replaced only when the key is present; otherwise mStoppageData
                    // keeps whatever it held, which the callers cleared before executing.
                    if (jObject.has("vehicleLocations")) {
                        ArrayList<StoppageReportDto> tripReportDatas = new ArrayList<>();

                        JSONArray jarr = jObject.getJSONArray("vehicleLocations");
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject json = jarr.getJSONObject(i);
                            StoppageReportDto tr = new StoppageReportDto();

                            // Entries without a stoppage time, or with zero, are skipped. Only
                            // real stops become rows, and the index i still counts skipped
                            // entries.
                            if (json.has("stoppageTime") && json.getLong("stoppageTime") != 0) {
                                System.out.println("Hi stoppage time ::::" + json.getLong("stoppageTime") + " :: i " + i);

                                // Each field is optional; a missing one keeps the DTO's default.
                                if (json.has("latitude")) {
                                    tr.setLatitude(json.getString("latitude"));
                                }
                                if (json.has("longitude")) {
                                    tr.setLongitude(json.getString("longitude"));
                                }

                                if (json.has("endStoppageTime")) {
                                    tr.setEndTime(json.getLong("endStoppageTime"));
                                }

                                if (json.has("stoppageTime")) {
                                    tr.setStoppageTime(json.getLong("stoppageTime"));
                                }
                                if (json.has("gsmLevel")) {
                                    tr.setSat(json.getString("gsmLevel"));
                                }
                                if (json.has("address")) {
                                    tr.setAddress(json.getString("address"));
                                }
                                tripReportDatas.add(tr);
                            }
                        }
                        // Assigned only after the whole array is read, so a JSONException partway
                        // through leaves the previous list unchanged.
                        mStoppageData = tripReportDatas;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shows the table when there is at least one stop; otherwise the list is detached
                // and hidden and the no-record text is shown.
                if (mStoppageData.size() > 0) {
                    lv.setVisibility(View.VISIBLE);
                    mTxtNoRecord.setVisibility(View.GONE);
                    setTableLayoutData();
                } else {
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    mTxtNoRecord.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(StoppageReport.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

}
