/*
 * Shows a fuel report for the vehicle in Constant.SELECTED_VEHICLE_ID over a chosen start-to-end
 * date and time range. The report can be viewed as a horizontally scrolling table of raw fuel rows
 * or as a fuel-and-speed line chart with a trip summary. onCreate reads saved preferences,
 * defaults the range to midnight today through now, and starts the first raw-data fetch. The
 * bottom sheet's date, time and interval pickers write into shared fields, which both background
 * tasks read when they build their request URLs. Each table row's Link opens the row's position on
 * either an OSM map or a Google map, depending on the saved map choice.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvatia.model.FuelFillDto;
import com.alvatia.model.VehicleData;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HorizontalScrollView;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.MyMarkerFuelView;
import com.alvatia.utils.TypefaceUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * One activity acts as the click listener for its own views, the Google map-ready callback and
 * both chart listeners, so all of these callbacks share the fields declared below.
 */
public class FuelFillReportsActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
        OnChartGestureListener, OnChartValueSelectedListener {

    private Toolbar mToolbar;
    private ImageView changeView;
    ImageView Linechart, Icalendar;
    Spinner spinnerInterval;

    Button done, mBtnSubmit;
    LinearLayout bottomSheet;
    private TextView mTxtDateTime, mTxtfuelltr, mTxtOdo, mTxtspeed, mTxtAddrss, mTxtSelectedvehicle;
    TextView Txtstartdate, TxtendDate, TxtstartTime, TxtendTime;
    /**
     * Scratch values for the date dialog: showDateDialog seeds them from the stored date string,
     * and the date listener overwrites them with the user's pick.
     */
    private int year, month, day;
    /**
     * Display forms of the range ends in "hh:mm aa" (for example "02:05 PM"), shown in the bottom
     * sheet's time text views.
     */
    private String mStartTimeValue, mEndTimeValue;
    private String mStartTimeFuelReport, mEndTimeFuelReport;
    /**
     * Interval in minutes sent as the interval query parameter of the raw-data request; it holds
     * one of the strings from intervalSpinnerDataValue, or the saved preference value.
     */
    private String mIntervalSpinnerSelectedValue;
    private LineChart mChart;
    LinearLayout mGoogleMapLayout, mFuelDataMapLayout, mChartLayout;
    private GoogleMap map;
    private TextView mTxtNoRecord, mTxtstart, mTxtend;
    TextView mTxtOdoStart, mTxtOdoEnd;
    ScrollView mMainScrollView;
    static Const cons;
    ListView lv;
    TextView mTxtTotalFuelConsume, mTxtTripDistance, mTxtTotalFuelFill, mTxtstartfuel, mTxtendfuel;
    double mOdoStart, mOdoEnd;

    TableAdapter adapter;
    /**
     * mStartTime and mEndTime hold "hh:mm:ss aa" strings, and mStartDate and mEndDate hold
     * "yyyy-MM-dd" strings. Both tasks join each date with its time and parse the result into
     * epoch milliseconds, so these two formats have to stay in step with the parse pattern in the
     * tasks.
     */
    String mStartTime, mEndTime, mStartDate, mEndDate, intervalue, spinnervalue;
    double mTotalMileage, mTotalFuelConsume, mTotalFuelFill, mTripDistance;

    String TAGG = "FUEL FILL REPORT";

    /**
     * Three renderings of the same picked time: 24-hour with seconds, 12-hour with seconds (the
     * form the requests parse), and 12-hour without seconds (for display).
     */
    SimpleDateFormat timeFormatFuelFillReport = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    SimpleDateFormat timeFormatShow = new SimpleDateFormat("hh:mm aa");
    ConnectionDetector cd;
    private boolean isOsmEnabled = false;
    SharedPreferences sp;
    int hour, minute;
    int mIntervalSpinnerSelectedPos = 0;
    double myvlue;
    /**
     * Zoom level used when the Google map camera moves to a row's position.
     */
    static float vehicle_zoom_level = 15.5f;
    /**
     * Coordinates of the row whose Link was tapped last; the map setup methods read them. If an
     * address is "_", they keep their previous values.
     */
    static double mLongitude;
    static double mLatitude;
    /**
     * Tell the shared dialog listeners which end of the range to update: true means the start date
     * or time, false means the end.
     */
    boolean isFromTime = false;
    boolean isFromDate = false;
    ArrayList<String> mIntervalList;
    ArrayList<String> mSpinnerList;
    boolean isMapPresent = false;
    /**
     * The last picked hour and minute (24-hour) for each end of the range; showTimeDialog reopens
     * the picker at these values.
     */
    int mFromHourValue = 0, mFromMinuteValue = 0;
    int mToHourValue = 0, mToMinuteValue = 0;
    private String TAG = "FUEL REPORT";
    /**
     * Rows of the current report, read by the table adapter, the chart builder and the marker
     * view. Both tasks replace this reference with a new list in onPostExecute instead of clearing
     * it.
     */
    private List<FuelFillDto> mFuelFillData = new ArrayList<>();
    static int height;
    static int width;
    String mSELECTED_MAP_TYPE = "Normal";
    MapView mapview;
    private IMapController mapController;
    /**
     * True while the chart view is shown and false while the table is shown; the chart toolbar
     * icon flips it on every tap.
     */
    Boolean isdoubleclick = false;
    ArrayList<Integer> xAxis;
    /** One SensorFuelFillFragment page per fuel sensor, for a vehicle with two sensors. */
    ViewPager mSensorPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_fill__reports);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.fuel_report));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(mToolbar);

        // Default shared preferences hold the server address, the map choice and the last interval
        // choice across launches.
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        // A non-blank saved server address replaces Const.API_URL, so both report requests go to
        // that host.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        // The map choice must be known before init() runs, because init() builds either an OSM
        // MapView or the Google map fragment from this flag.
        if (sp.getString("enabled_map", "").equalsIgnoreCase(getResources().getString(R.string.osm))) {
            isOsmEnabled = true;
        } else {
            isOsmEnabled = false;
        }
        // intervalue is the interval number and spinnervalue is its label (for example "5" and "5
        // mins"), as saved by the spinner listener.
        intervalue = sp.getString("intervalvalue", "");
        spinnervalue = sp.getString("spinnervalue", "");
        mIntervalSpinnerSelectedValue = intervalue;
        mIntervalList = new ArrayList<>();
        mSpinnerList = new ArrayList<>();

        // init() binds every view field; the listeners and the date and time setup below
        // dereference those fields, so this call has to come first.
        init();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FuelFillReportsActivity.this, MapMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Done applies the bottom sheet's choices: it hides the sheet, shows the chosen dates,
        // empties the current rows and fetches raw data again with the current range and interval.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setVisibility(View.GONE);
                mTxtstart.setVisibility(View.VISIBLE);
                mTxtend.setVisibility(View.VISIBLE);
                mTxtstart.setText("Start date : " + mStartDate);
                mTxtend.setText("End date : " + mEndDate);
                mFuelFillData.clear();
                lv.setAdapter(null);
                adapter.notifyDataSetChanged();
                if (!showSensorPages()) new getFuelReport().execute();
            }
        });

        // The spinner's position indexes both parallel lists. Picking position 3, for example,
        // saves "5" as intervalvalue and "5 mins" as spinnervalue, and sends interval=5.
        spinnerInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mIntervalSpinnerSelectedPos = position;
                spinnervalue = mSpinnerList.get(position);
                SharedPreferences.Editor editor = sp.edit();
                // Position 0 is the "Interval" placeholder. Selecting it saves nothing new and
                // falls back to the interval value read from preferences at startup.
                if (position != 0) {
                    editor.putString("intervalvalue", String.valueOf(mIntervalList.get(position)));
                    editor.putString("spinnervalue", mSpinnerList.get(position));
                    mIntervalSpinnerSelectedValue = String.valueOf(mIntervalList.get(position));
                } else {
                    mIntervalSpinnerSelectedValue = intervalue;
                }
                editor.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Both lists have to be filled before setBottomlayoutDate binds the spinner adapter,
        // because the selection listener looks up entries in them by position.
        mIntervalList = intervalSpinnerDataValue();
        mSpinnerList = intervalSpinnerValue();
        // The adapter reads mFuelFillData through the activity at draw time, so one instance
        // serves every fetch.
        adapter = new TableAdapter(this);

        // The default range runs from midnight at the start of today to the current time. The
        // calendar below zeroes hour, minute, second and millisecond, giving "12:00:00 AM" in
        // mStartTime.
        mStartDate = Const.getCurrentDate();
        mEndDate = Const.getTripDate(String.valueOf(System.currentTimeMillis()));
        long millis = System.currentTimeMillis();
        Calendar calEndTime = Calendar.getInstance();
        calEndTime.setTimeInMillis(millis);
        Calendar calStartTime = Calendar.getInstance();
        calStartTime.set(Calendar.HOUR_OF_DAY, 0);
        calStartTime.set(Calendar.MINUTE, 0);
        calStartTime.set(Calendar.SECOND, 0);
        calStartTime.set(Calendar.MILLISECOND, 0);
        mFromHourValue = 0;
        mFromMinuteValue = 0;
        mStartTimeValue = timeFormatShow.format(calStartTime.getTime());
        mStartTime = timeFormat.format(calStartTime.getTime());
        mStartTimeFuelReport = timeFormatFuelFillReport.format(calStartTime.getTime());

        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        // With isFromTime false, updateTime writes the current hour and minute into every end-time
        // field. Those fields must be set before setBottomlayoutDate copies them into the text
        // views.
        isFromTime = false;
        updateTime(hour, minute);

        setBottomlayoutDate();
        // The first fetch runs only when a connection is reported; otherwise only a toast is shown
        // and the table area keeps its initial state.
        if (cd.isConnectingToInternet()) {
            if (!showSensorPages()) new getFuelReport().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a Calendar for today at the given hour and minute, then stores three formats of it
     * for one end of the range, chosen by isFromTime. For example, 14 and 5 give "02:05 PM" for
     * display, "02:05:00 PM" for requests and "14:05:00". The hour and minute are stored back so
     * the picker can reopen at them.
     */
    private void updateTime(int hours, int mins) {
        Calendar datetime = Calendar.getInstance();
        datetime.set(Calendar.HOUR_OF_DAY, hours);
        datetime.set(Calendar.MINUTE, mins);
        datetime.set(Calendar.SECOND, 0);
        datetime.set(Calendar.MILLISECOND, 0);
        String time = timeFormatShow.format(datetime.getTime());
        String time2 = timeFormat.format(datetime.getTime());
        String timeFuelReport = timeFormatFuelFillReport.format(datetime.getTime());
        SimpleDateFormat timeFormatHour = new SimpleDateFormat("HH");
        SimpleDateFormat timeFormatMins = new SimpleDateFormat("mm");
        if (isFromTime) {
            mStartTime = time2;
            mStartTimeValue = time;
            mStartTimeFuelReport = timeFuelReport;
            // The values are read back through "HH" and "mm" formats, so they stay on the 24-hour
            // clock that TimePickerDialog expects, even though the display uses 12-hour time.
            mFromHourValue = Integer.valueOf(timeFormatHour.format(datetime.getTime()));
            mFromMinuteValue = Integer.valueOf(timeFormatMins.format(datetime.getTime()));
            TxtstartTime.setText(mStartTimeValue);
        } else {
            mEndTime = time2;
            mEndTimeValue = time;
            mEndTimeFuelReport = timeFuelReport;
            mToHourValue = Integer.valueOf(timeFormatHour.format(datetime.getTime()));
            mToMinuteValue = Integer.valueOf(timeFormatMins.format(datetime.getTime()));
            TxtendTime.setText(mEndTimeValue);
        }
    }

    /**
     * For a vehicle with two fuel sensors, shows one SensorFuelFillFragment page per sensor (pos 0
     * and 1) over the current range and interval, as a table or, in chart view, as a chart with
     * the summary, instead of this screen's own table and chart. Returns false for other vehicles.
     */
    private boolean showSensorPages() {
        int sensorCount = 0;
        for (VehicleData vehicle : Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT) {
            if (vehicle.getVehicleId().equals(Constant.SELECTED_VEHICLE_ID)) {
                sensorCount = vehicle.getSensorCount();
            }
        }
        if (sensorCount != 2) {
            return false;
        }
        long from = 0, to = 0;
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
            from = timeFormat.parse(mStartDate.trim() + " " + mStartTime.trim()).getTime();
            to = timeFormat.parse(mEndDate.trim() + " " + mEndTime.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final long fromMillis = from, toMillis = to;
        final boolean chart = isdoubleclick;
        lv.setVisibility(View.GONE);
        mMainScrollView.setVisibility(View.GONE);
        mChartLayout.setVisibility(View.GONE);
        mTxtNoRecord.setVisibility(View.GONE);
        mSensorPager.setVisibility(View.VISIBLE);
        // A new adapter makes new pages, so a new range or view reaches both sensors.
        mSensorPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return new SensorFuelFillFragment(String.valueOf(position), chart, mStartDate, mStartTimeFuelReport, mEndDate, mEndTimeFuelReport, fromMillis, toMillis, mIntervalSpinnerSelectedValue);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Sensor " + (position + 1);
            }
        });
        return true;
    }

    /**
     * Refreshes the bottom sheet from the current range fields and rebinds the interval spinner.
     * It runs at startup and after every date pick.
     */
    private void setBottomlayoutDate() {

        Txtstartdate.setText(mStartDate);
        TxtendDate.setText(mEndDate);
        TxtstartTime.setText(mStartTimeValue);
        TxtendTime.setText(mEndTimeValue);
        setIntervalSpinnerValue();
        mIntervalList = intervalSpinnerDataValue();
        // Each call clears the fuel range and interval stored in Constant, so those shared values
        // never outlive a change made on this screen.
        Constant.mFuelStoredFromDate = null;// reset all stored date
        Constant.mFuelStoredToDate = null;
        Constant.mFuelStoredFromTime = null;
        Constant.mFuelStoredToTime = null;
        Constant.mFuelInterval = null;
    }

    /**
     * Looks up and wires every view. It also sizes the screen into the static height and width
     * fields, and picks the map implementation from isOsmEnabled, which onCreate sets before this
     * call.
     */
    private void init() {

        Linechart = findViewById(R.id.Line_chart);
        Icalendar = findViewById(R.id.img_calendar);
        Linechart.setOnClickListener(this);
        Icalendar.setOnClickListener(this);
        bottomSheet = findViewById(R.id.bottom_sheets);
        bottomSheet.setVisibility(View.GONE);

        Txtstartdate = findViewById(R.id.txt_start_date);
        TxtendDate = findViewById(R.id.txt_end_date);
        TxtstartTime = findViewById(R.id.txt_start_time);
        TxtendTime = findViewById(R.id.txt_end_time);
        done = findViewById(R.id.done);
        spinnerInterval = findViewById(R.id.spinner_intervals);

        TxtendTime.setOnClickListener(this);
        TxtstartTime.setOnClickListener(this);
        TxtendDate.setOnClickListener(this);
        Txtstartdate.setOnClickListener(this);

        mTxtDateTime = (TextView) findViewById(R.id.Txt_date_time_header);
        mTxtfuelltr = (TextView) findViewById(R.id.Txt_fuel_ltr_header);
        mTxtOdo = (TextView) findViewById(R.id.Txt_odo_distance_header);
        mTxtspeed = (TextView) findViewById(R.id.Txt_speed_header);
        mTxtAddrss = (TextView) findViewById(R.id.Txt_adds_header);
        String myselectedVehicle = Constant.SELECTED_VEHICLE_ID;
        mTxtSelectedvehicle = (TextView) findViewById(R.id.selected_vehicle_txt);
        mTxtSelectedvehicle.setText(myselectedVehicle);
        lv = (ListView) findViewById(R.id.fuel_report_listView1);
        mChartLayout = (LinearLayout) findViewById(R.id.chart_layout);
        mMainScrollView = (ScrollView) findViewById(R.id.scrollview_layout);
        mMainScrollView.setVisibility(View.VISIBLE);
        mTxtNoRecord = (TextView) findViewById(R.id.fuel_report_no_record_txt);
        mTxtNoRecord.setVisibility(View.GONE);
        mFuelDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);
        mFuelDataMapLayout.setVisibility(View.GONE);
        mTxtstart = (TextView) findViewById(R.id.txt_date_start);
        mTxtend = (TextView) findViewById(R.id.txt_date_end);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        changeView = (ImageView) findViewById(R.id.temperature_data_map_ViewIcon);
        changeView.setOnClickListener(this);
        mChart = findViewById(R.id.chart);
        // Starts the chart zoomed four times along the x-axis and not at all on the y-axis, with
        // the zoom centred at (1, 1).
        mChart.zoom(4, 1, 1, 1);

        mGoogleMapLayout = findViewById(R.id.google_map_layout);
        RelativeLayout mapContainer = findViewById(R.id.map_view_relativelayout);
        mTxtOdoStart = findViewById(R.id.txt_odo_start);
        mTxtOdoEnd = findViewById(R.id.txt_odo_end);
        // In OSM mode the Google map layout and its view toggle icon are hidden, and an osmdroid
        // MapView is added to fill the relative container instead.
        if (isOsmEnabled) {
            changeView.setVisibility(View.GONE);
            mGoogleMapLayout.setVisibility(View.GONE);
            mapContainer.setVisibility(View.VISIBLE);

            mapview = new MapView(this);
            mapview.setTilesScaledToDpi(true);
            mapContainer.addView(mapview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mapview.setBuiltInZoomControls(false);
            // Touch enabled
            mapview.setMultiTouchControls(true);
            mapController = mapview.getController();
            mapController.setZoom(8);
            // The overlay list is emptied first, so the tiles overlay from Constant is the only
            // overlay until a row's Link adds a marker.
            mapview.getOverlays().clear();
            mapview.invalidate();
            mapview.getOverlays().add(Constant.getTilesOverlay(getApplicationContext()));

        } else {
            Log.d("googlemap", "success");
            changeView.setVisibility(View.VISIBLE);
            mGoogleMapLayout.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);

            // In Google mode the map arrives later through onMapReady. Until then the map field
            // stays null, and setupGoogleMap does nothing.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.temperature_data_map);
            mapFragment.getMapAsync(this);
        }
        mTxtTotalFuelConsume = findViewById(R.id.txt_total_fuel_consume);
        mTxtTripDistance = findViewById(R.id.txt_trip_distance);
        mTxtTotalFuelFill = findViewById(R.id.txt_total_fuel_fill);
        mTxtstartfuel = findViewById(R.id.txt_start_fuel);
        mTxtendfuel = findViewById(R.id.txt_end_fuel);
        mSensorPager = findViewById(R.id.sensor_pager);
    }

    /**
     * Labels shown in the interval spinner; each index matches the same index in
     * intervalSpinnerDataValue.
     */
    private ArrayList<String> intervalSpinnerValue() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Interval");
        list.add("1 mins");
        list.add("2 mins");
        list.add("5 mins");
        list.add("10 mins");
        list.add("15 mins");
        list.add("30 mins");
        return list;
    }

    /**
     * Interval values in minutes, sent to the server. Index 0 ("0") belongs to the placeholder
     * label and is never saved by the listener.
     */
    private ArrayList<String> intervalSpinnerDataValue() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("0");
        list.add("1");
        list.add("2");
        list.add("5");
        list.add("10");
        list.add("15");
        list.add("30");
        return list;
    }

    /**
     * Rebinds the spinner with fresh labels and restores the selection whose label matches the
     * saved spinnervalue. Setting the selection can fire the item listener, which then saves that
     * same choice again.
     */
    private void setIntervalSpinnerValue() {
        Log.d(TAGG, "1");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, intervalSpinnerValue());

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Log.d("dataAdapter", intervalSpinnerDataValue() + "");

        spinnerInterval.setAdapter(dataAdapter);
        int spinnerPosition = dataAdapter.getPosition(spinnervalue);
        spinnerInterval.setSelection(spinnerPosition);

        Log.d("dataAdapter1", mIntervalSpinnerSelectedPos + "");
        Log.d(TAGG, "2");
    }

    /**
     * One handler for every clickable view in the layout, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Line_chart:
                // The first tap switches to the chart and starts the summary request. The chart
                // itself is built right away from the rows that are already loaded, without
                // waiting for that request.
                if(isdoubleclick == false) {
                    Linechart.setImageResource(R.drawable.data_table);
                    isdoubleclick = true;
                    mMainScrollView.setVisibility(View.GONE);
                    mChartLayout.setVisibility(View.VISIBLE);
                    mTxtstart.setVisibility(View.GONE);
                    mTxtend.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                    // The summary task's onPostExecute replaces mFuelFillData with an empty list.
                    // Switching back to the table therefore fetches the raw rows again, which
                    // fills the list once more.
                    if (!showSensorPages()) {
                        new getfuelmachinery().execute();
                        formLineChartNew();
                    }
                }
                else{
                    Linechart.setImageResource(R.drawable.line_chart);
                    isdoubleclick = false;
                    mChartLayout.setVisibility(View.GONE);
                    mTxtstart.setVisibility(View.VISIBLE);
                    mTxtend.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.VISIBLE);

                    if (!showSensorPages()) new getFuelReport().execute();
                }
                break;

            // The calendar icon reopens the bottom sheet and rebinds the spinner, so it shows the
            // saved interval label.
            case R.id.img_calendar:
                setIntervalSpinnerValue();
                bottomSheet.setVisibility(View.VISIBLE);
                break;

            case R.id.txt_end_date:
                isFromDate = false;
                showDateDialog();
                break;

            case R.id.txt_end_time:
                isFromTime = false;
                showTimeDialog();
                break;

            case R.id.txt_start_date:
                isFromDate = true;
                showDateDialog();
                break;

            case R.id.txt_start_time:
                isFromTime = true;
                showTimeDialog();
                break;
        }
    }


    /**
     * Opens a 12-hour time picker seeded with the last picked hour and minute for whichever end
     * isFromTime selects. The result arrives in timePickerListener.
     */
    private void showTimeDialog() {
        if (isFromTime) {
            hour = mFromHourValue;
            minute = mFromMinuteValue;
        } else {
            hour = mToHourValue;
            minute = mToMinuteValue;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, timePickerListener, hour, minute,
                false);
        timePickerDialog.show();
    }

    /**
     * Splits the stored "yyyy-MM-dd" date for the chosen end into the three fields
     * DatePickerDialog needs. Any other format here would make parseInt throw.
     */
    private void showDateDialog() {
        DatePickerDialog datePickerDialog;
        if (isFromDate) {
            String[] Fromdate = mStartDate.split("-");
            year = Integer.parseInt(Fromdate[0].trim());
            // DatePickerDialog counts months from zero, so "03" becomes 2 here, and the listener
            // adds 1 back.
            month = Integer.parseInt(Fromdate[1].trim()) - 1;
            day = Integer.parseInt(Fromdate[2].trim());
        } else {
            String[] Enddate = mEndDate.split("-");
            year = Integer.parseInt(Enddate[0].trim());
            month = Integer.parseInt(Enddate[1].trim()) - 1;
            day = Integer.parseInt(Enddate[2].trim());
        }


        datePickerDialog = new DatePickerDialog(this, datePickerListener,
                year, month, day);

        datePickerDialog.show();

    }

    /**
     * Rebuilds the picked date as "yyyy-MM-dd " with zero-padded month and day, and stores it as
     * the start or end date, chosen by isFromDate. The trailing space is removed by trim() before
     * both parsing and splitting.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            String mFromDate = new StringBuilder().append(year).append(":")
                    .append(getMonthValue(month + 1)).append(":").append(getMonthValue(day)).append("").toString();

            // set selected date into textview
            String yesterdayDate = new StringBuilder().append(year).append("-")
                    .append(getMonthValue(month + 1)).append("-").append(getMonthValue(day)).append(" ")
                    .toString();
            if (isFromDate) {
                mStartDate = String.valueOf(yesterdayDate);
                setBottomlayoutDate();
            } else {
                mEndDate = String.valueOf(yesterdayDate);
                setBottomlayoutDate();
            }
        }

    };

    /**
     * Left-pads a one-digit number with a zero, so 3 gives "03" and 12 stays "12". It is used for
     * both months and days.
     */
    private String getMonthValue(int month) {
        String mMonth = String.valueOf(month);
        if (mMonth.length() == 1) {
            mMonth = "0" + mMonth;
        }
        return mMonth;
    }

    /**
     * Passes the picked time to updateTime, which stores it for the range end that showTimeDialog
     * chose.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            updateTime(hour, minute);
        }
    };

    /**
     * Fetches the trip summary for the current range (fuel consumed, distance, start and end fuel
     * levels, total fuel filled) and writes it into the chart view's summary text views. Its
     * progress dialog is created in onPreExecute and dismissed in onPostExecute.
     */
    private class getfuelmachinery extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                String source = mStartDate.trim() + " " + mStartTime.trim();
                String destination = mEndDate.trim() + " " + mEndTime.trim();
                // The combined date and time string, for example a date followed by " 12:00:00
                // AM", is parsed in the device's default time zone to epoch milliseconds for the
                // from and to parameters. Any parse or network exception leaves response null.
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                long mStartTimeMilis = timeFormat.parse(source).getTime();
                long mEndTimeMilis = timeFormat.parse(destination).getTime();
                String url = Const.API_URL + "/mobile/getFuelDetailForMachinery?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&fromDateTime=" + mStartTimeMilis + "&toDateTime=" + mEndTimeMilis + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID);
                HttpConfig httpConfig = new HttpConfig();
                response = httpConfig.httpGet(url);
            } catch (Exception e) {
                //empty
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            mFuelFillData = new ArrayList<>();
            if (s != null && s.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    // JSONObject.getString throws if a key is missing, so a response without one
                    // of these keys skips every field after it, jumps to the catch block and
                    // leaves the older text in place.
                    if (jsonObject.getString("tFuelCon") != null) {
                        mTxtTotalFuelConsume.setText(jsonObject.getString("tFuelCon") + " " + "ltrs");
                    }

                    if (jsonObject.getString("tdistance") != null) {
                        mTxtTripDistance.setText(jsonObject.getString("tdistance") + " " + "kms");
                    }

                    if (jsonObject.getString("sFuelLevel") != null) {
                        mTxtstartfuel.setText(jsonObject.getString("sFuelLevel") + " " + "ltrs");
                    }
                    if (jsonObject.getString("eFuelLevel") != null) {
                        mTxtendfuel.setText(jsonObject.getString("eFuelLevel") + " " + "ltrs");
                    }

                    // A value that is not greater than zero, including NaN, is forced to 0, so the
                    // else branch below always shows "0.0 ltrs" in black.
                    mTotalFuelFill = jsonObject.getDouble("totalFuelFills");
                    if (!(mTotalFuelFill > 0)) {
                        mTotalFuelFill = 0;
                    }

                    if (mTotalFuelFill > 0) {
                        double digits = mTotalFuelFill;
                        Log.d("mTotalFuelFill", mTotalFuelFill + "");
                        // DecimalFormat rounds to at most four decimals, and the round trip
                        // through Double drops trailing zeros. For example, 12.345678 shows as
                        // "12.3457" and 5.5 as "5.5". US symbols keep the point that parseDouble reads.
                        String mFuelFill = Double.toString(Double.parseDouble(new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US)).format(mTotalFuelFill)));
                        Log.d("mFuelFill", mFuelFill + "");
                        mTxtTotalFuelFill.setText(mFuelFill + " " + "ltrs");
                        mTxtTotalFuelFill.setTextColor(Color.BLUE);
                    } else {
                        Log.d("mTotalFuelFill1", mTotalFuelFill + "");
                        mTxtTotalFuelFill.setText(mTotalFuelFill + " " + "ltrs");
                        mTxtTotalFuelFill.setTextColor(Color.BLACK);
                    }
                    Log.d("totalFuelFill", jsonObject.getString("totalFuelFills") + "");
                    Log.d("tdistance", jsonObject.getString("tdistance") + "");
                    Log.d("tFuelCo n", jsonObject.getString("tFuelCon") + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "No record found." + "Please select different date time or interval", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FuelFillReportsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }

    /**
     * Draws one horizontally scrollable row per entry of mFuelFillData, with columns for time,
     * fuel litres, a map Link, speed and odometer. All rows share one horizontal scroll offset, so
     * the columns stay lined up with each other.
     */
    public class TableAdapter extends BaseAdapter {
        private Context mContext;
        private int[] mColResources = new int[]{
                R.id.fuelfill_date_textView, R.id.fuelfill_fuel_ltr_textView,
                R.id.fuelfill_adds_textView, R.id.fuelfill_speed_textView,
                R.id.fuelfill_odo_distance_textView};
        /**
         * The last horizontal offset scrolled by any row. New and recycled rows are set to it, so
         * they appear at the same column position.
         */
        private int mCurrentScroll = 0;
        FuelFillDto datas;

        public TableAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            Log.d(TAG, "array value inside tabel adapter " + mFuelFillData.size());
            // The list is read fresh on every call, so after a task swaps in a new list,
            // notifyDataSetChanged picks it up without a new adapter.
            return mFuelFillData != null ? mFuelFillData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mFuelFillData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "get view " + position);
            HorizontalScrollView row = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = (HorizontalScrollView) inflater.inflate(
                        R.layout.fuelfill_list_item_table_row_new, parent, false);
                // The scroll listener is attached only once, when a row is inflated. Recycled rows
                // keep it, and it pushes the offset to every other visible row of the parent
                // ListView.
                row.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {

                    @Override
                    public void onScrollChanged(View v, int scrollX) {
                        mCurrentScroll = scrollX;

                        // update all visible child horizontal scroll views to
                        // match the scroll position
                        ListView listView = (ListView) v.getParent();
                        if (listView == null) {
                            return;
                        }
                        for (int i = 0; i < listView.getChildCount(); i++) {
                            View child = listView.getChildAt(i);
                            if (child instanceof HorizontalScrollView) {
                                if (child != v) {
                                    HorizontalScrollView scrollView = (HorizontalScrollView) child;
                                    if (scrollView.getScrollX() != mCurrentScroll) {
                                        scrollView.setScrollX(mCurrentScroll);
                                    }
                                }
                            }
                        }

                    }

                });

            } else {
                row = (HorizontalScrollView) convertView;
            }
            // Applies the shared offset before binding data, so a row scrolled into view lines up
            // with the rows already on screen.
            row.setScrollX(mCurrentScroll);

            // Rows alternate white and light grey by position, starting with white at index 0.
            if (position % 2 == 0) {
                row.setBackgroundColor(Color.WHITE);
            } else {
                row.setBackgroundColor(Color.LTGRAY);
            }

            // datas is a single adapter field that every getView call overwrites, which is why the
            // click listener captures its own copy of the record.
            datas = mFuelFillData.get(position);
            // the row's own record, used when its link is clicked
            final FuelFillDto rowData = datas;

            TextView dateTextView = (TextView) row.findViewById(mColResources[0]);
            // The stored start time is a millisecond timestamp, and the table shows it formatted
            // through cons.getAcReportTime.
            dateTextView.setText(cons.getAcReportTime(Long.valueOf(datas.getStartTime())));

            TextView fuelLtrTextView = (TextView) row.findViewById(mColResources[1]);
            fuelLtrTextView.setText(String.valueOf(datas.getFuelLtr()));

            TextView addsTextView = (TextView) row.findViewById(mColResources[2]);
            SpannableString spanMapString = new SpannableString("Link");
            spanMapString.setSpan(new UnderlineSpan(), 0, spanMapString.length(), 0);
            addsTextView.setText(spanMapString);
            // Tapping Link hides the table and shows the map panel at the row's position. The
            // address is expected as "lat,lng", and "_" keeps the previous coordinates.
            addsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mFuelDataMapLayout.setVisibility(View.VISIBLE);
                    mMainScrollView.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                    String addres = rowData.getAddress();
                    // A null address, which "P" rows can get before any real address has been
                    // seen, is treated like "_".
                    if (addres == null || addres.equalsIgnoreCase("_")) {
                        Log.d("addres", addres + "");
                    } else {
                        String[] latlong = addres.split(",");
                        mLatitude = Double.valueOf(latlong[0]);
                        mLongitude = Double.valueOf(latlong[1]);
                        Log.d("latlng", mLatitude + "");
                        Log.d("latlng1", mLongitude + "");
                    }

                    if (isOsmEnabled) {
                        setupOsmMap();
                    } else {
                        setupGoogleMap();
                    }
                }
            });
            TextView dateTextView1 = (TextView) row.findViewById(mColResources[3]);
            dateTextView1.setText(String.valueOf(datas.getNewSpeed()));
            TextView odoMeterReadingTextView = (TextView) row.findViewById(mColResources[4]);
            odoMeterReadingTextView.setText(String.valueOf(datas.getOdoMeterReading()));

            return row;
        }
    }

    /**
     * Fetches raw fuel rows for the current range and interval, turns each JSON object into a
     * FuelFillDto in server order, and then shows either the table or the no-record text.
     */
    public class getFuelReport extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                String source = mStartDate.trim() + " " + mStartTime.trim();
                Log.d("fromtrim", source + "");
                String destination = mEndDate.trim() + " " + mEndTime.trim();
                Log.d("totrim", destination + "");
                // The range is parsed exactly as in the summary task, so both requests cover the
                // same millisecond window for a given set of picks.
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                long startTimeFilter = timeFormat.parse(source).getTime();
                long endTimeFilter = timeFormat.parse(destination).getTime();
                HttpConfig httpConfig = new HttpConfig();
                Log.d("selectspinner1", mIntervalSpinnerSelectedValue + "");
                // The interval goes out as the bare string held in mIntervalSpinnerSelectedValue,
                // for example "5", or whatever value preferences held at startup.
                String url = Const.API_URL + "/mobile/getFuelRawData?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&fromTimeUtc=" + startTimeFilter + "&toTimeUtc=" + endTimeFilter + "&interval=" + mIntervalSpinnerSelectedValue + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID);
                response = httpConfig.httpGet(url);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FuelFillReportsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "result value" + s);
            // A new list replaces the old one, so the adapter and the chart only see rows from
            // this response.
            mFuelFillData = new ArrayList<>();
            // Remembers the most recent real address while the array is walked, so later "P"
            // entries can reuse it.
            String addr = null;
            if (s != null && s.length() > 0) {
                try {
                    JSONArray mainObj = new JSONArray(s.trim());
                    for (int i = 0; i < mainObj.length(); i++) {
                        JSONObject jsonObject = mainObj.getJSONObject(i);
                        FuelFillDto mfuelfilldto = new FuelFillDto();
                        if (jsonObject.has("dt")) {
                            mfuelfilldto.setStartTime(Long.valueOf(jsonObject.getString("dt")));
                        }
                        if (jsonObject.has("fuelLitr")) {
                            mfuelfilldto.setFuelLtr(jsonObject.getString("fuelLitr"));
                        }
                        if (jsonObject.has("sp")) {
                            mfuelfilldto.setNewSpeed(jsonObject.getString("sp"));
                        }
                        if (jsonObject.has("ignitionStatus")) {
                            mfuelfilldto.setIgnitionStatus(jsonObject.getString("ignitionStatus"));
                        }
                        if (jsonObject.has("odoMeterReading")) {
                            mfuelfilldto.setOdoMeterReading(jsonObject.getDouble("odoMeterReading"));
                        }
                        if (jsonObject.has("address")) {
                            // "P" means the address is the same as the previous row's. Such a row
                            // takes the last real address seen, or null if none has come yet.
                            if (jsonObject.getString("address").equals("P")) {
                                mfuelfilldto.setAddress(addr);
                            } else {
                                addr = jsonObject.getString("address");
                                mfuelfilldto.setAddress(jsonObject.getString("address"));
                            }

                        }
                        // An error object is still added as an empty FuelFillDto below; only the
                        // known messages hide the list and chart and show a toast.
                        if (jsonObject.has("error")) {
                            Log.d("errorfound", jsonObject.getString("error") + "");
                            if (jsonObject.getString("error").equalsIgnoreCase("No Data Found.")) {
                                lv.setVisibility(View.GONE);
                                mChartLayout.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "No record found." + "Please select different date time or interval", Toast.LENGTH_SHORT).show();
                            }
                            if (jsonObject.getString("error").equalsIgnoreCase("This report is not privileged for selected vehicle or group.")) {
                                lv.setVisibility(View.GONE);
                                mChartLayout.setVisibility(View.GONE);
                                Toast.makeText(FuelFillReportsActivity.this, "This report is not privileged for selected vehicle or group.", Toast.LENGTH_SHORT).show();

                            }
                        }

                        // Every array element becomes a row, even one with none of the expected
                        // keys, and its fields then stay at their defaults.
                        mFuelFillData.add(mfuelfilldto);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "mfuelfilldata size " + mFuelFillData.size());
                Log.d("errormsg", "" + "null");
                // The table is shown only with at least two rows. A single row, such as a lone
                // error object, shows the no-record text instead.
                if (mFuelFillData != null && mFuelFillData.size() > 1) {
                    mTxtNoRecord.setVisibility(View.GONE);
                    if (isdoubleclick) {
                        mChartLayout.setVisibility(View.VISIBLE);
                        formLineChartNew();
                        new getfuelmachinery().execute();
                    } else {
                        lv.setVisibility(View.VISIBLE);
                        mMainScrollView.setVisibility(View.VISIBLE);
                        setTableLayoutData();
                    }
                } else {
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    mMainScrollView.setVisibility(View.GONE);
                    mTxtNoRecord.setVisibility(View.VISIBLE);

                }
            } else {
                Toast.makeText(getApplicationContext(), "No record found." + "Please select different date time or interval", Toast.LENGTH_SHORT).show();
                lv.setAdapter(null);
                lv.setVisibility(View.GONE);
                mMainScrollView.setVisibility(View.GONE);
                mTxtNoRecord.setVisibility(View.VISIBLE);
            }
            // The dialog is dismissed on every path, including an empty response and a JSON
            // failure.
            progressDialog.dismiss();
        }
    }

    /**
     * Back and the toolbar arrow both return to MapMenuActivity and finish this screen, so it is
     * not kept on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(FuelFillReportsActivity.this, MapMenuActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Keeps the Google map in a field for setupGoogleMap. The 150-pixel bottom padding
     * keeps the zoom controls and the camera centre clear of the bottom edge.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * Reattaches the adapter, because several paths set the ListView's adapter to null when there
     * are no records.
     */
    private void setTableLayoutData() {
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears all overlays and info windows, re-adds the tiles overlay, and then places one marker
     * at mLatitude and mLongitude, so only the last tapped row is marked. The tiles are added
     * before the marker so they are drawn underneath it.
     */
    public void setupOsmMap() {
        if (mapview != null) {
            InfoWindow.closeAllInfoWindowsOn(mapview);
            mapview.getOverlays().clear();
            mapview.invalidate();
            mapview.getOverlays().add(Constant.getTilesOverlay(getApplicationContext()));
        }
        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMarkerLayout = li.inflate(R.layout.marker_image_view, null);

        ImageView mImgMarker = (ImageView) mMarkerLayout.findViewById(R.id.img_marker_icon1);
        mImgMarker.setImageResource(R.drawable.green_custom_marker_icon);

        final Marker markerOverlay = new Marker(mapview);

        markerOverlay.setPosition(new GeoPoint(mLatitude, mLongitude));
        // The anchor (0.5, 1.0) pins the bottom centre of the icon to the coordinate, so the
        // marker's tip sits on the spot.
        markerOverlay.setAnchor(0.5f, 1.0f);
        markerOverlay.setIcon(Constant.createDrawableFromViewNew(FuelFillReportsActivity.this, mMarkerLayout));

        final GeoPoint newPos = new GeoPoint(mLatitude, mLongitude);

        // Centring is posted to the main looper's queue rather than applied in place, so it runs
        // after the current click handling finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mapview.getController().setCenter(newPos);
            }
        });

        mapview.getOverlays().add(markerOverlay);
        mapview.invalidate();
    }

    /**
     * Removes earlier markers, moves the camera to the tapped row's coordinates at
     * vehicle_zoom_level, and adds one azure default marker with its info window open.
     */
    public void setupGoogleMap() {
        if (map == null) {
            return;
        }
        map.clear();

        View markerLayout = ((LayoutInflater) this.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.custommarker, null);
        ImageView mImageViewTowerMarker = (ImageView) markerLayout.findViewById(R.id.id_custom_marker_icon);
        mImageViewTowerMarker.setImageResource(R.drawable.grey_custom_marker_icon);
        ImageView markerVehicleImg = (ImageView) markerLayout.findViewById(R.id.id_vehicle_in_marker);
        markerVehicleImg.setVisibility(View.GONE);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(mLatitude, mLongitude)).zoom(vehicle_zoom_level)
                .build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(mLatitude, mLongitude));
        markerOptions.icon(BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        map.addMarker(markerOptions).showInfoWindow();
    }


    /**
     * Fills the odometer labels and configures the chart's gestures, legend, marker view and axes
     * around setData. It reads mFuelFillData as it is at the moment of the call.
     */
    private void formLineChartNew() {
        double fuel_obj;
        // After the loop, mOdoEnd holds the last row's reading and mOdoStart the first row's. For
        // example, readings 100.0, 104.2 and 110.5 show "Odo Start : 100.0" and "Odo End : 110.5".
        // With no rows, both keep their earlier values.
        for (int k = 0; k < mFuelFillData.size(); k++) {
            fuel_obj = mFuelFillData.get(k).getOdoMeterReading();
            mOdoEnd = fuel_obj;
            mOdoStart = mFuelFillData.get(0).getOdoMeterReading();
        }
        mTxtOdoStart.setText("Odo Start : " + mOdoStart);
        mTxtOdoEnd.setText("Odo End : " + mOdoEnd);
        mChart.setOnChartValueSelectedListener(this);

        // no description text
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.9f);
        // Double-tap zoom is off and only x-scaling is allowed, so gestures stretch the time axis
        // while the fuel and speed scales stay fixed.
        mChart.setDoubleTapToZoomEnabled(false);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // enable onChart gesture scaling
        mChart.setPinchZoom(true);
        Log.d("formlinechart", mFuelFillData.size() + "");
        // setData has to run before the animation and marker setup, because both work on the data
        // set attached here.
        setData();

        // don't forget to refresh the drawing
        mChart.animateX(500);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.SQUARE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerFuelView mv = new MyMarkerFuelView(this, R.layout.custom_routeplayback_marker_fuel_view, getXAxisValues(), "Fuel level", mFuelFillData);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = mChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setGranularity(1f);
        // The x-axis is hidden because its values are only row indices; the marker view receives
        // the same indices from getXAxisValues.
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // Each y-axis label colour matches its line: orange on the left for speed and light blue
        // on the right for fuel.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(TypefaceUtil.getTextBold(getApplicationContext()));
        leftAxis.setTextColor(Color.rgb(247, 163, 92));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(TypefaceUtil.getTextBold(getApplicationContext()));
        rightAxis.setTextColor(Color.rgb(135, 206, 250));
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Builds fuel and speed entries keyed by row index and either swaps them into the chart's
     * existing two data sets or creates those data sets. With an empty list, the chart is left as
     * it is.
     */
    private void setData() {
        if (mFuelFillData.size() == 0) {
            Log.d("mFuelFillsize", "success");
        } else if (mFuelFillData.size() > 0) {
            ArrayList<Entry> Fuel_Values = new ArrayList<>();
            String speed_obj = null;
            String fuel_obj = null;
            // Rows with a null fuel value are skipped, so their index leaves a gap. A non-numeric
            // string would throw in Float.valueOf.
            for (int i = 0; i < mFuelFillData.size(); i++) {
                String newfuel = mFuelFillData.get(i).getNewSpeed();
                Log.d("newspeed", newfuel + "");
                fuel_obj = mFuelFillData.get(i).getFuelLtr();
                Log.d("fuelvalue", fuel_obj + "");
                if(mFuelFillData.get(i).getFuelLtr() == null){
                    Log.d("fuelllll", "failure");
                }
                else {
                    Fuel_Values.add(new Entry(i, Float.valueOf(mFuelFillData.get(i).getFuelLtr())));
                }
            }
            ArrayList<Entry> Speed_Values = new ArrayList<>();
            for (int i = 0; i < mFuelFillData.size(); i++) {
                speed_obj = mFuelFillData.get(i).getNewSpeed();
                Log.d("speedvalue", speed_obj + "");
                if(mFuelFillData.get(i).getNewSpeed() == null){
                    Log.d("newsppee", "failure");
                }
                else {
                    Speed_Values.add(new Entry(i, Float.valueOf(mFuelFillData.get(i).getNewSpeed())));
                }
            }

            Log.d("speedvalue1", speed_obj + "");
            Log.d("fuelvalue1", fuel_obj + "");
            // After the loops, these hold only the last row's values, so the chart is updated only
            // when that row has a speed or a fuel value.
            if(speed_obj == null && fuel_obj == null){
                Log.d("linechart", "failure");
            }
            else {
                Log.d("linechart", "success");
                // Once data exists, it is updated in place. Index 0 is assumed to be fuel and
                // index 1 speed, matching the order in which the LineData is built below.
                if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                    LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                    LineDataSet set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
                    set1.setValues(Fuel_Values);
                    set2.setValues(Speed_Values);
                    mChart.getData().notifyDataChanged();
                    mChart.notifyDataSetChanged();
                } else {
                    // create a dataset and give it a type
                    LineDataSet set1 = new LineDataSet(Fuel_Values, "Fuel");
                    // Fuel is plotted against the right axis and speed against the left, so two
                    // quantities with very different ranges each get their own scale.
                    set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    set1.setColor(Color.rgb(135, 206, 250));
                    set1.setLineWidth(1.5f);
                    set1.setDrawCircleHole(false);
                    set1.setCircleColor(Color.rgb(135, 206, 250));
                    set1.setCircleRadius(3f);
                    set1.setDrawCircles(true);
                    set1.setValueTextSize(9f);
                    set1.setDrawFilled(true);
                    set1.setFormLineWidth(1f);
                    set1.setFormSize(15.f);
                    set1.setDrawValues(true);
                    // A gradient fill drawable is used from API 18 upward; older devices get a
                    // solid black fill instead.
                    if (Utils.getSDKInt() >= 18) {
                        // fill drawable only supported on api level 18 and above
                        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                        set1.setFillDrawable(drawable);
                    } else {
                        set1.setFillColor(Color.BLACK);
                    }
                    LineDataSet set2 = new LineDataSet(Speed_Values, "Speed");
                    set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set2.setColor(Color.rgb(247, 163, 92));
                    set2.setLineWidth(1.5f);
                    set2.setDrawCircleHole(false);
                    set2.setCircleColor(Color.rgb(247, 163, 92));
                    set2.setCircleRadius(3f);
                    set2.setDrawCircles(true);
                    set2.setValueTextSize(9f);
                    set2.setDrawFilled(false);
                    set2.setFormLineWidth(1f);
                    set2.setFormSize(15.f);
                    set2.setDrawValues(true);
                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);
                    LineData data = new LineData(set1, set2);
                    mChart.setData(data);
                }
            }

        }
    }
    /**
     * Returns the row indices 0 to n-1, matching the x values setData uses; three rows give [0, 1,
     * 2]. It also stores the list in the xAxis field.
     */
    private ArrayList<Integer> getXAxisValues() {
        xAxis = new ArrayList<Integer>();
        if (mFuelFillData.size() != 0) {
            for (int i = 0; i < mFuelFillData.size(); i++) {
                xAxis.add(i);
            }
        }
        return xAxis;
    }
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        // Any gesture other than a single tap, such as a drag or a pinch, clears the highlighted
        // point, so the marker view does not stay on screen.
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            mChart.highlightValues(null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }


    /**
     * Selecting a point needs no handling here, because the chart's marker view shows the point's
     * details.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
