/*
 * Shows one vehicle's on/off intervals between a chosen start and end date and time, as a table
 * with an option to jump to any interval's location on a Google map. The request runs on an
 * AsyncTask: doInBackground turns the selected date and time strings into epoch milliseconds and
 * fetches the alarm list, and onPostExecute pairs "A/C ON" and "A/C OFF" events into rows held in
 * a static list that TableAdapter reads directly. The bottom sheet's date and time pickers only
 * update shared fields; nothing is re-fetched until the submit button is pressed. Tapping a row's
 * G-Map link hides the table, shows the map panel and centres a marker there; the close menu item
 * reverses this.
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
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.alvatia.model.AcReportDto;
import com.alvatia.model.EngineReportDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.ListViewWrap;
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
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Activity that owns the report screen and acts as the click listener for its own views and the
 * callback for the map fragment. Several fields are static so the static date-picker fragments and
 * the adapter's click handlers can reach them without an activity reference.
 */
public class SecondaryEngineOnReportActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    MapView mapview;
    ScrollView mMainScrollView;
    /**
     * Panel holding the Google map; shown only while a G-Map link is open, so the table and the
     * map are never visible together.
     */
    LinearLayout mAcReportDataMapLayout;
    Toolbar mToolbar;
    ProgressDialog pDialog;
    TextView mTxtDateTime, mTxtStatus, mTxtDuration, mTxtAddress, mTxtMap, mTxtNoRecord;
    ConnectionDetector cd;
    /**
     * Screen size in pixels, refreshed each time a dialog or info view is laid out, and used to
     * size columns and dialogs as percentages of the screen.
     */
    static int width, height;
    SharedPreferences sp;
    private Menu menu;
    ListView lv;
    TableAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until onMapReady runs, because the map fragment delivers the map asynchronously.
     */
    private GoogleMap map;
    private IMapController mapController;
    /**
     * Camera zoom used each time setupGoogleMap centres on a point.
     */
    static float vehicle_zoom_level = 15.5f;
    TextView mTxtSelectedVehicle;
    /**
     * Report rows shared by the fetch task, the adapter and the map links; the fetch task replaces
     * the list instead of filling it, so any old reference stops matching what the adapter shows.
     */
    private static ArrayList<EngineReportDto> mPrimaryEngineReportData = new ArrayList<>();
    ImageView changeView;
    String mFromDate = null;
    BottomSheetBehavior behavior;
    View bottomSheet;
    /**
     * Mirrors whether the bottom sheet was last opened from the calendar menu item, so the same
     * item closes it next time.
     */
    boolean bottomSheetEnabled = false;
    /**
     * Twelve-hour formats: the one with seconds goes into the request string, the shorter one is
     * shown on screen.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    SimpleDateFormat timeFormatShow = new SimpleDateFormat("hh:mm aa");
    /**
     * Decides whether the next time picked goes to the start fields or the end fields; it must be
     * set before showTimeDialog or updateTime runs.
     */
    boolean isFromTime = false;
    /**
     * Decides whether the shared date listener writes the start date or the end date.
     */
    boolean isFromDate = false;
    boolean isMapPresent = false;
    boolean isHeaderPresent = false;
    //From Layout View
    TextView mTxtFromDate, mTxtEndDate;
    TextView mTxtFromTime, mTxtEndTime;
    Button mBtnSubmit;
    LinearLayout mGoogleMapLayout;
    /**
     * Twenty-four-hour hour and minute of the chosen start and end, used to open the time picker
     * on the value picked earlier.
     */
    int mFromHourValue = 0, mFromMinuteValue = 0;
    int mToHourValue = 0, mToMinuteValue = 0;
    /**
     * Static so the static picker fragments can overwrite them; the fetch splits and trims them,
     * so they are kept as year-month-day text.
     */
    static String mStartDate, mEndDate;
    /**
     * Full time text with seconds and AM/PM, joined to the date text before parsing in the fetch
     * task.
     */
    String mStartTime, mEndTime;
    /**
     * Short time text shown in the bottom sheet.
     */
    String mStartTimeValue, mEndTimeValue;
    String mFromTime, mToTime;

    String mFromDateTxtValue, mEndDateValue;



    private int year, month, day;
    private int hour, minute;
    static final int DATE_DIALOG_ID = 2222;
    static final int TIME_DIALOG_ID = 1111;

    /**
     * Name of the last map type picked, used only to pre-check the matching radio button when the
     * map-type dialog is reopened.
     */
    String mSELECTED_MAP_TYPE = "Normal";
    /**
     * Point the next setupGoogleMap call centres on; the G-Map click handlers write it first, and
     * the info window reads it later.
     */
    static double mLatitude = 0, mLongitude = 0;
    boolean isOsmEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context ctx = getApplicationContext();
        // The osmdroid configuration is loaded before setContentView so it is ready before any
        // osmdroid view in the layout is inflated.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
        setContentView(R.layout.activity_secondary_engine_report);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // init runs before the toolbar code and setBottomLayoutData because both use views that
        // init looks up.
        init();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.secondary_engine_report));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(mToolbar);

        cd = new ConnectionDetector(getApplicationContext());
        // A non-blank "ip_adds" preference replaces the shared API base URL for this and later
        // requests; a blank value leaves the current URL as it is.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        adapter = new TableAdapter(this);

        // Both dates start as today, so the first request covers midnight to now of the current
        // day.
        mStartDate = Const.getTripDate(String.valueOf(System.currentTimeMillis()));
        mEndDate = Const.getTripDate(String.valueOf(System.currentTimeMillis()));

        long todayTime = System.currentTimeMillis();
        Calendar todayTimeCal = Calendar.getInstance();
        todayTimeCal.setTimeInMillis(todayTime);
        // Default start time is midnight of today
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        mFromHourValue = 0;
        mFromMinuteValue = 0;
        // Midnight yields "12:00 AM" for display and "12:00:00 AM" for the request, because both
        // formats use the twelve-hour clock.
        mStartTimeValue = timeFormatShow.format(startTime.getTime());
        mStartTime = timeFormat.format(startTime.getTime());
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // Clearing the flag makes updateTime store the current hour and minute as the end time,
        // completing the default range.
        isFromTime = false;
        updateTime(hour, minute);

        //Set default
        setBottomLayoutData();

        bottomSheet = findViewById(R.id.bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The back arrow starts the map menu screen and finishes this one, matching onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondaryEngineOnReportActivity.this, MapMenuActivity.class));
                finish();
            }
        });
        // The first fetch runs straight away with the default range; with no connection only a
        // toast appears and the table stays empty.
        if (cd.isConnectingToInternet()) {
            new getPrimaryEngineOnData().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Looks up the views, sizes the header row, hides the map panel and the osmdroid layout, and
     * asks for the Google map asynchronously.
     */
    private void init() {
        //Set Screen full view
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Screen pixels are stored both here and in the shared Constant values, which other
        // screens may read.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);

        mAcReportDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);
        mAcReportDataMapLayout.setVisibility(View.GONE);
        changeView = (ImageView) findViewById(R.id.temperature_data_map_ViewIcon);
        changeView.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mMainScrollView = (ScrollView) findViewById(R.id.scrollview_layout);

        mMainScrollView.setVisibility(View.VISIBLE);

        // The report ListView is shown at once; the fetch result later decides whether it or the
        // no-record text stays visible.
        lv = (ListView) findViewById(R.id.tstoppage_report_listView1);
        lv.setVisibility(View.VISIBLE);
        mTxtNoRecord = (TextView) findViewById(R.id.temperature_report_no_record_txt);
        mTxtNoRecord.setVisibility(View.GONE);

        mTxtDateTime = (TextView) findViewById(R.id.engine_report_datetime_textView_header);
        mTxtStatus = (TextView) findViewById(R.id.engine_report_status_textView_header);
        mTxtDuration = (TextView) findViewById(R.id.engine_report_duration_textView_header);
        mTxtAddress = (TextView) findViewById(R.id.engine_report_nearest_location_textView_header);
        mTxtMap = (TextView) findViewById(R.id.engine_report_gmap_textView_header);


        //Update layout data view
        mTxtFromDate = (TextView) findViewById(R.id.txt_start_date_value);
        mTxtFromTime = (TextView) findViewById(R.id.txt_start_time_value);
        mTxtEndDate = (TextView) findViewById(R.id.txt_end_date_value);
        mTxtEndTime = (TextView) findViewById(R.id.txt_end_time_value);
        mBtnSubmit = (Button) findViewById(R.id.btn_done);
        mTxtSelectedVehicle = (TextView) findViewById(R.id.selected_vehicle_txt);
        // The bottom sheet shows the vehicle chosen elsewhere in the app.
        mTxtSelectedVehicle.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        mTxtFromTime.setOnClickListener(this);
        mTxtFromDate.setOnClickListener(this);
        mTxtEndDate.setOnClickListener(this);
        mTxtEndTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        //Set Screen full view
        DisplayMetrics displaymetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);
        height = displaymetrics1.heightPixels;
        width = displaymetrics1.widthPixels;
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        mGoogleMapLayout = (LinearLayout) findViewById(R.id.google_map_layout);
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.map_view_relativelayout);
        changeView.setVisibility(View.VISIBLE);
        mGoogleMapLayout.setVisibility(View.VISIBLE);
        // Only the Google map layout is used; the osmdroid relative layout stays hidden.
        mRelativeLayout.setVisibility(View.GONE);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.temperature_data_map);
        // The map reference arrives later through onMapReady, so code that reads map before that
        // callback sees null.
        mapFragment.getMapAsync(this);
        // Header cells must run after width and height are set above, since every size is a
        // percentage of them.
        arrangeHeaderview();
    }

    /**
     * Sizes the header cells in step with the row cells built in getView, so the columns line up.
     * With a 1080-pixel-wide screen the date cell is 378 px, status, duration and map cells 324
     * px, the address cell 648 px, with 21 px side padding.
     */
    private void arrangeHeaderview() {
        LinearLayout.LayoutParams mTxtDateTimeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTxtDateTimeParams.width = width * 35 / 100;
        mTxtDateTime.setLayoutParams(mTxtDateTimeParams);
        mTxtDateTime.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100,
                height * 2 / 100);
        mTxtDateTime.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        //status
        LinearLayout.LayoutParams mTxtStatusParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTxtStatusParams.width = width * 30 / 100;
        mTxtStatus.setLayoutParams(mTxtStatusParams);
        mTxtStatus.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100,
                height * 2 / 100);
        mTxtStatus.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        //Duration
        mTxtDuration.setLayoutParams(mTxtStatusParams);
        mTxtDuration.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100,
                height * 2 / 100);
        mTxtDuration.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        //G-WMAP
        mTxtMap.setLayoutParams(mTxtStatusParams);
        mTxtMap.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100,
                height * 2 / 100);
        mTxtMap.setGravity(Gravity.CENTER);
        //Address
        LinearLayout.LayoutParams mTxtAddressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTxtAddressParams.width = width * 60 / 100;
        mTxtAddress.setLayoutParams(mTxtAddressParams);
        mTxtAddress.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100,
                height * 2 / 100);
        mTxtAddress.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so the adapter's G-Map handlers can make the close item visible when a
        // map is opened.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_calendaricon_closeicon, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_calendar:

                // Opens or closes the bottom sheet according to the stored flag, then flips the
                // flag, so repeated taps alternate.
                if (bottomSheetEnabled) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

                if (bottomSheetEnabled) {
                    bottomSheetEnabled = false;
                } else {
                    bottomSheetEnabled = true;

                }
                break;

            // Closes the map panel, brings back the table, and hides this item until another G-Map
            // link is tapped.
            case R.id.action_map_close:
                mAcReportDataMapLayout.setVisibility(View.GONE);
                isMapPresent = false;
                mMainScrollView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);
                item.setVisible(false);
                break;

        }
        return true;
    }

    //Bottom sheet click event
    @Override
    public void onClick(View view) {
        // The start and end time cells share one time dialog through isFromTime, while start and
        // end dates use separate fragments that write their own static field.
        switch (view.getId()) {
            case R.id.temperature_data_map_ViewIcon:
                opptionPopUp();
                break;
            case R.id.txt_start_time_value:
                isFromTime = true;
                showTimeDialog();
                break;
            case R.id.txt_start_date_value:
                isFromDate = true;
                DialogFragment newFragment = new DatePickerDialogTheme();
                newFragment.show(getFragmentManager(), "Theme");
                break;
            case R.id.txt_end_date_value:
                isFromDate = false;
                DialogFragment endDateFragment = new DatePickerDialogTheme1();
                endDateFragment.show(getFragmentManager(), "Theme");
                break;
            case R.id.txt_end_time_value:
                isFromTime = false;
                showTimeDialog();
                break;
            // Submit collapses the sheet, empties the current rows and detaches the adapter before
            // fetching, so stale rows are not shown while the new request runs.
            case R.id.btn_done:
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetEnabled = false;

                if (cd.isConnectingToInternet()) {
                    mPrimaryEngineReportData.clear();
                    lv.setAdapter(null);
                    adapter.notifyDataSetChanged();
                    new getPrimaryEngineOnData().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the time picker on the stored twenty-four-hour values for whichever end isFromTime
     * selects; the result comes back through timePickerListener.
     */
    private void showTimeDialog() {
        if (isFromTime) {
            hour = mFromHourValue;
            minute = mFromMinuteValue;
        } else {
            hour = mToHourValue;
            minute = mToMinuteValue;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, timePickerListener, hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Splits the stored "year-month-day" text and subtracts one from the month because
     * DatePickerDialog counts months from zero; "2020-07-15" would give year 2020, month 6, day
     * 15.
     */
    private void showDateDialog() {
        if (isFromDate) {
            String mStart[] = mStartDate.split("-");
            year = Integer.parseInt(mStart[0].trim());
            month = Integer.parseInt(mStart[1].trim()) - 1;
            day = Integer.parseInt(mStart[2].trim());
        } else {
            String mEnd[] = mEndDate.split("-");
            year = Integer.parseInt(mEnd[0].trim());
            month = Integer.parseInt(mEnd[1].trim()) - 1;
            day = Integer.parseInt(mEnd[2].trim());
        }
        new DatePickerDialog(this, datePickerListener,
                year, month, day).show();
    }

    public void showProgress() {
        pDialog.show();
    }

    /**
     * When immediate is false the dialog is dismissed after 3000 ms, letting the table settle
     * first; isShowing guards both paths against dismissing twice.
     */
    public void hideProgress(boolean immediate) {

        if (!immediate) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }, 3000);
        } else {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }


    /**
     * Fetch task: shows progress, makes the HTTP call off the main thread, and builds and shows
     * the rows on the main thread.
     */
    private class getPrimaryEngineOnData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            String bckground_data = null;
            try {
                // Trimming removes the trailing space that the date listeners append, so the
                // joined string matches the parse pattern "yyyy-MM-dd hh:mm:ss aa".
                String mStartOnly = mStartDate.trim();
                String mEndOnly = mEndDate.trim();
                String mStartDateTime = mStartOnly + " " + mStartTime.trim();
                String mEndDateTime = mEndOnly + " " + mEndTime.trim();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                // Both ends become epoch milliseconds in the device time zone; any parse or
                // network failure lands in the catch and the task returns null.
                long mSelectedStartTime = sdf.parse(mStartDateTime).getTime();
                long mSelectedEndTime = sdf.parse(mEndDateTime).getTime();

                HttpConfig httpConfig = new HttpConfig();

                // Sends vehicle, start, end and user as query parameters and receives the response
                // body as a string.
                bckground_data = httpConfig.httpGet(Const.API_URL + "/mobile/getAcReport?" +
                        "vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&fromTimeUtc="
                        + mSelectedStartTime + "&toTimeUtc=" + mSelectedEndTime + "&userId=" +
                        Uri.encode(Constant.SELECTED_USER_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bckground_data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The shared list is replaced first, so a missing alarmList or a JSON error leaves it
            // empty instead of holding the previous rows.
            mPrimaryEngineReportData = new ArrayList<>();
            if (result != null && result.length() > 0) {
                JSONObject mRespObject;
                try {
                    mRespObject = new JSONObject(result.trim());
                    if (mRespObject.has("alarmList")) {
                        JSONArray mAcReportArray = mRespObject.getJSONArray("alarmList");
                        ArrayList<AcReportDto> mAcOnOffList = new ArrayList<>();
                        // Tracks whether an ON event is waiting for its OFF; the loop accepts only
                        // "A/C ON" while false and only "A/C OFF" while true, skipping every other
                        // event.
                        boolean isOnValue = false;

                        for (int j = 0; j < mAcReportArray.length(); j++) {
                            JSONObject mOnOffObject = mAcReportArray.getJSONObject(j);
                            AcReportDto mAcDto = new AcReportDto();
                            if (mOnOffObject.has("alarmType")) {
                                // A repeated ON before any OFF is ignored. Events ON at t1, ON at
                                // t2, OFF at t3, ON at t4 give the list [ON t1, OFF t3, ON t4];
                                // the ON at t2 never appears.
                                if (!isOnValue) {
                                    if (mOnOffObject.getString("alarmType") != null && mOnOffObject.getString("alarmType").trim().equalsIgnoreCase("A/C ON")) {

                                        if (mOnOffObject.has("lat")) {
                                            mAcDto.setStartLatitude(String.valueOf(mOnOffObject.getDouble("lat")));
                                        }
                                        if (mOnOffObject.has("lng")) {
                                            mAcDto.setStartLongitude(String.valueOf(mOnOffObject.getDouble("lng")));
                                        }
                                        if (mOnOffObject.has("alarmTime")) {
                                            mAcDto.setStartTime(mOnOffObject.getLong("alarmTime"));
                                        }
                                        if (mOnOffObject.has("alarmType")) {
                                            mAcDto.setStartStatus(mOnOffObject.getString("alarmType"));
                                        }
                                        if (mOnOffObject.has("address")) {
                                            mAcDto.setStartingAddress(mOnOffObject.getString("address"));
                                        }
                                        mAcOnOffList.add(mAcDto);
                                        isOnValue = true;
                                    }
                                } else {
                                    // An OFF closes the waiting ON, and the next event must again
                                    // be an ON, so the list always alternates ON, OFF, ON, and so
                                    // on.
                                    if (mOnOffObject.getString("alarmType") != null && mOnOffObject.getString("alarmType").trim().equalsIgnoreCase("A/C OFF")) {

                                        if (mOnOffObject.has("lat")) {
                                            mAcDto.setEndLatitude(String.valueOf(mOnOffObject.getDouble("lat")));
                                        }
                                        if (mOnOffObject.has("lng")) {
                                            mAcDto.setEndLongitude(String.valueOf(mOnOffObject.getDouble("lng")));
                                        }
                                        if (mOnOffObject.has("alarmTime")) {
                                            mAcDto.setEndTime(mOnOffObject.getLong("alarmTime"));
                                        }
                                        if (mOnOffObject.has("alarmType")) {
                                            mAcDto.setEndStatus(mOnOffObject.getString("alarmType"));
                                        }
                                        if (mOnOffObject.has("address")) {
                                            mAcDto.setEndAddress(mOnOffObject.getString("address"));
                                        }
                                        mAcOnOffList.add(mAcDto);
                                        isOnValue = false;
                                    }
                                }
                            }
                        }
                        //Set to common object
                        ArrayList<EngineReportDto> mEngineReportList = new ArrayList<>();
                        // Walks the alternating list two at a time: index k supplies the start
                        // fields and k + 1 the end fields. With [ON t1, OFF t3, ON t4] this makes
                        // rows {ON t1, OFF t3} and {ON t4, no end}.
                        for (int k = 0; k < mAcOnOffList.size(); k = k + 2) {
                            EngineReportDto reportDto = new EngineReportDto();
                            // The bounds check on k + 1 keeps a trailing ON with no OFF from
                            // reading past the list; that row keeps null end fields and a zero end
                            // time.
                            if (k < mAcOnOffList.size()) {
                                System.out.println("Hi start adds 00 " + mAcOnOffList.get(k).getStartingAddress());
                                if (mAcOnOffList.get(k).getStartStatus() != null && mAcOnOffList.get(k).getStartStatus().equalsIgnoreCase("A/C ON")) {
                                    reportDto.setStartingAddress(mAcOnOffList.get(k).getStartingAddress());
                                    reportDto.setStartTime(mAcOnOffList.get(k).getStartTime());
                                    reportDto.setStartLatitude(mAcOnOffList.get(k).getStartLatitude());
                                    reportDto.setStartLongitude(mAcOnOffList.get(k).getStartLongitude());
                                    reportDto.setStartStatus("ON");
                                }
                            }
                            if ((k + 1) < mAcOnOffList.size()) {
                                System.out.println("Hi end adds 00 " + mAcOnOffList.get(k + 1).getEndAddress());
                                if (mAcOnOffList.get(k + 1).getEndStatus() != null && mAcOnOffList.get(k + 1).getEndStatus().equalsIgnoreCase("A/C OFF")) {
                                    reportDto.setEndAddress(mAcOnOffList.get(k + 1).getEndAddress());
                                    reportDto.setEndTime(mAcOnOffList.get(k + 1).getEndTime());
                                    reportDto.setEndLatitude(mAcOnOffList.get(k + 1).getEndLatitude());
                                    reportDto.setEndLongitude(mAcOnOffList.get(k + 1).getEndLongitude());
                                    reportDto.setEndStatus("OFF");
                                }
                            }
                            // Each pair gives one row; the status labels are shortened to "ON" and
                            // "OFF" for display.
                            mEngineReportList.add(reportDto);
                        }
                        mPrimaryEngineReportData = mEngineReportList;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("Hi ac on off list size is 22222:::" + mPrimaryEngineReportData.size());
                // The table is shown when there is at least one row; none shows the no-record text
                // and detaches the adapter.
                if (mPrimaryEngineReportData != null && mPrimaryEngineReportData.size() > 0) {
                    mMainScrollView.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.VISIBLE);
                    mTxtNoRecord.setVisibility(View.GONE);
                    setTableLayoutData();
                    // The delayed dismiss lets the rows lay out behind the dialog before it
                    // closes.
                    hideProgress(false);
                } else {
                    mMainScrollView.setVisibility(View.GONE);
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    mTxtNoRecord.setVisibility(View.VISIBLE);
                    hideProgress(true);
                }
            } else {
                mMainScrollView.setVisibility(View.GONE);
                lv.setAdapter(null);
                lv.setVisibility(View.GONE);
                mTxtNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Unable to load report, please try again",
                        Toast.LENGTH_SHORT).show();
                hideProgress(true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }
    }


    /**
     * Attaches the adapter, gives it the shared list, and then resizes the list, so the helper
     * runs after the rows exist.
     */
    public void setTableLayoutData() {
        lv.setAdapter(adapter);
        adapter.setData(mPrimaryEngineReportData);
        adapter.notifyDataSetChanged();
        // The list sits inside a ScrollView, so its height is set from its rows here after the
        // data is in place.
        ListViewWrap.setListViewHeightBasedOnChildren(lv);
        System.out.println("Hi layout created ");
    }

    /**
     * Adapter drawing one report row per list item; it reads the outer static list directly, so
     * getCount and getView always reflect whatever list that field holds now.
     */
    public class TableAdapter extends BaseAdapter {
        /**
         * One holder field is shared across calls and reassigned on every getView, so it is valid
         * only during the current call.
         */
        ViewHolder holder;
        private Context mContext;
        private String[] mHeader;
        private int mCurrentScroll;
        private int mColResources[] = {
                R.id.engine_report_datetime_textView,
                R.id.engine_report_end_datetime_textView,
                R.id.engine_report_status_textView,
                R.id.engine_report_end_status_textView,
                R.id.engine_report_duration_textView,
                R.id.engine_report_nearest_location_textView,
                R.id.engine_report_nearest_end_location_textView,
                R.id.engine_report_gmap_textView,
                R.id.engine_report_end_gmap_textView
        };

        public TableAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so a detached or empty state draws nothing.
            return mPrimaryEngineReportData != null ? mPrimaryEngineReportData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mPrimaryEngineReportData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Cell lookups and sizing run only when a new row view is inflated; recycled views get
            // their holder back from the tag.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.secondary_engine_report_list_adapter, null);
                holder = new ViewHolder();
                holder.mTxtStartDateTime = (TextView) view.findViewById(R.id.engine_report_datetime_textView);
                holder.mTxtEndDateTime = (TextView) view.findViewById(R.id.engine_report_end_datetime_textView);
                holder.mTxtStartStaus = (TextView) view.findViewById(R.id.engine_report_status_textView);
                holder.mTxtEndStatus =  (TextView) view.findViewById(R.id.engine_report_end_status_textView);
                holder.mTxtDuration =  (TextView) view.findViewById(R.id.engine_report_duration_textView);
                holder.mTxtStartAdds = (TextView) view.findViewById(R.id.engine_report_nearest_location_textView);
                holder.mTxtEndAdds = (TextView) view.findViewById(R.id.engine_report_nearest_end_location_textView);
                holder.mTxtStartMap =  (TextView) view.findViewById(R.id.engine_report_gmap_textView);
                holder.mTxtEndMap = (TextView) view.findViewById(R.id.engine_report_end_gmap_textView);

                // Row cells use the same width percentages as the header and a fixed 11% of screen
                // height, with no vertical padding. On a 1080 by 1920 screen a date cell is 378 by
                // 211 px.
                LinearLayout.LayoutParams mTxtDateTimeParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTxtDateTimeParams.width = width * 35 / 100;
                mTxtDateTimeParams.height = height * 11 / 100;
                holder.mTxtStartDateTime.setLayoutParams(mTxtDateTimeParams);
                holder.mTxtStartDateTime.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100,
                        height * 0 / 100);
                holder.mTxtStartDateTime.setGravity(Gravity.CENTER);

                holder.mTxtEndDateTime.setLayoutParams(mTxtDateTimeParams);
                holder.mTxtEndDateTime.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100,
                        height * 0 / 100);
                holder.mTxtEndDateTime.setGravity(Gravity.CENTER);
                //status
                LinearLayout.LayoutParams mTxtStatusParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTxtStatusParams.width = width * 30 / 100;
                mTxtStatusParams.height = height * 11 / 100;
                holder.mTxtStartStaus.setLayoutParams(mTxtStatusParams);
                holder.mTxtStartStaus.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
                holder.mTxtStartStaus.setGravity(Gravity.CENTER);

                holder.mTxtEndStatus.setLayoutParams(mTxtStatusParams);
                holder.mTxtEndStatus.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
                holder.mTxtEndStatus.setGravity(Gravity.CENTER);
                //Duration
                holder.mTxtDuration.setLayoutParams(mTxtStatusParams);
                holder.mTxtDuration.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
                holder.mTxtDuration.setGravity(Gravity.CENTER);
                //G-WMAP
                holder.mTxtStartMap.setLayoutParams(mTxtStatusParams);
                holder.mTxtStartMap.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
                holder.mTxtStartMap.setGravity(Gravity.CENTER);

                holder.mTxtEndMap.setLayoutParams(mTxtStatusParams);
                holder.mTxtEndMap.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
                holder.mTxtEndMap.setGravity(Gravity.CENTER);
                //Address
                LinearLayout.LayoutParams mTxtAddressParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTxtAddressParams.width = width * 60 / 100;
                mTxtAddressParams.height = height * 11 / 100;
                holder.mTxtStartAdds.setLayoutParams(mTxtAddressParams);
                holder.mTxtStartAdds.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
                holder.mTxtStartAdds.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                holder.mTxtEndAdds.setLayoutParams(mTxtAddressParams);
                holder.mTxtEndAdds.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
                holder.mTxtEndAdds.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Even rows are white and odd rows light grey, set on every bind because recycled
            // views keep the previous colour.
            if (position % 2 == 0) {
                view.setBackgroundColor(Color.WHITE);
            } else {
                view.setBackgroundColor(Color.LTGRAY);
            }
            EngineReportDto engineReportDto = mPrimaryEngineReportData.get(position);
            holder.mTxtStartDateTime.setText(Const.getAcReportTime(engineReportDto.getStartTime()));
            holder.mTxtEndDateTime.setText(Const.getAcReportTime(engineReportDto.getEndTime()));
            holder.mTxtStartStaus.setText(engineReportDto.getStartStatus());
            holder.mTxtEndStatus.setText(engineReportDto.getEndStatus());
            //load duration
            long duration = 0;
            // A finished interval uses end minus start; start 1,000 and end 4,000 give 3,000 ms.
            // An end not after its start leaves zero. When either time is zero, as in an open row,
            // the row counts from start up to now.
            if (engineReportDto.getEndTime() > 0 && engineReportDto.getStartTime() > 0) {
                if (engineReportDto.getEndTime() > engineReportDto.getStartTime()) {
                    duration = engineReportDto.getEndTime() - engineReportDto.getStartTime();
                }
            } else {
                duration = System.currentTimeMillis() - engineReportDto.getStartTime();
            }
            holder.mTxtDuration.setText(Const.getreportTimeValue(duration));

            holder.mTxtStartAdds.setText(engineReportDto.getStartingAddress());
            holder.mTxtEndAdds.setText(engineReportDto.getEndAddress());

            // The underlined "G-Map" text marks the two cells as links; both share one span
            // object.
            SpannableString spanString = new SpannableString("G-Map");
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            holder.mTxtStartMap.setText(spanString);
            holder.mTxtEndMap.setText(spanString);
            // Listeners are set on every bind so they capture the current position, because
            // recycled views would otherwise open the wrong row's location.
            holder.mTxtStartMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.findItem(R.id.action_map_close).setVisible(true);
                    mAcReportDataMapLayout.setVisibility(View.VISIBLE);
                    isMapPresent = true;
                    mMainScrollView.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                    // The stored coordinates are strings, so they are parsed into the static
                    // latitude and longitude that setupGoogleMap reads next.
                    mLatitude = Double.valueOf(mPrimaryEngineReportData.get(position).getStartLatitude());
                    mLongitude = Double.valueOf(mPrimaryEngineReportData.get(position).getStartLongitude());
                    setupGoogleMap(mPrimaryEngineReportData.get(position).getStartingAddress());
                }
            });
            holder.mTxtEndMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.findItem(R.id.action_map_close).setVisible(true);
                    mAcReportDataMapLayout.setVisibility(View.VISIBLE);
                    isMapPresent = true;
                    lv.setVisibility(View.GONE);
                    mMainScrollView.setVisibility(View.GONE);
                    mLatitude = Double.valueOf(mPrimaryEngineReportData.get(position).getEndLatitude());
                    mLongitude = Double.valueOf(mPrimaryEngineReportData.get(position).getEndLongitude());
                    setupGoogleMap(mPrimaryEngineReportData.get(position).getEndAddress());
                }
            });

            // Divider views around the end columns are looked up on each bind so they can be
            // hidden along with the cells they separate.
            View mAddsView2 = view.findViewById(R.id.view1);
            View mEndStrView1 = view.findViewById(R.id.view2);
            View mEndStrView2 = view.findViewById(R.id.view3);
            View mGmapEndStView3 = view.findViewById(R.id.view4);
            // Rows without an end address, such as a trailing open ON, hide the end time, end
            // status, end address and their dividers.
            if (mPrimaryEngineReportData.get(position).getEndAddress() != null) {
                holder.mTxtEndDateTime.setVisibility(View.VISIBLE);
                holder.mTxtEndStatus.setVisibility(View.VISIBLE);
                holder.mTxtEndAdds.setVisibility(View.VISIBLE);
                mAddsView2.setVisibility(View.VISIBLE);
                mEndStrView1.setVisibility(View.VISIBLE);
                mEndStrView2.setVisibility(View.VISIBLE);

            } else {
                holder.mTxtEndDateTime.setVisibility(View.GONE);
                holder.mTxtEndStatus.setVisibility(View.GONE);
                holder.mTxtEndAdds.setVisibility(View.GONE);
                mAddsView2.setVisibility(View.GONE);
                mEndStrView1.setVisibility(View.GONE);
                mEndStrView2.setVisibility(View.GONE);

            }
            // The end map link is shown only when both end coordinates exist, so a tap always has
            // a point to centre on.
            if (mPrimaryEngineReportData.get(position).getEndLatitude() != null && mPrimaryEngineReportData.get(position).getEndLongitude() != null) {
                holder.mTxtEndMap.setVisibility(View.VISIBLE);
                mGmapEndStView3.setVisibility(View.VISIBLE);
            } else {
                holder.mTxtEndMap.setVisibility(View.GONE);
                mGmapEndStView3.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Replaces the shared static list with the one passed in, so the adapter and the outer
         * activity see the same list.
         */
        public void setData(ArrayList<EngineReportDto> mTempTableData) {

            mPrimaryEngineReportData = mTempTableData;
            notifyDataSetChanged();
        }

        /**
         * Holds the nine text cells of one row so a recycled view skips repeated findViewById
         * calls.
         */
        public class ViewHolder {
            public TextView mTxtStartDateTime = null;
            public TextView mTxtEndDateTime = null;
            public TextView mTxtStartStaus, mTxtEndStatus, mTxtDuration;
            public TextView mTxtStartAdds, mTxtEndAdds, mTxtStartMap, mTxtEndMap;
        }

    }


    /**
     * Listener for the date dialog built by showDateDialog and onCreateDialog; it stores the
     * chosen date into the field that isFromDate selects.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // Show selected date
            StringBuilder mDateTimeBuilder = new StringBuilder()
                    .append(year).append(":")
                    .append(getMonthValue(month + 1)).append(":")
                    .append(getMonthValue(day)).append("");
            // Month and day are zero-padded and the month turned from zero-based to one-based, so
            // picking month index 6, day 5 stores "YYYY-07-05 " with a trailing space that the
            // fetch later trims.
            StringBuilder mNewDateTime = new StringBuilder().append(year).append("-")
                    .append(getMonthValue(month + 1)).append("-")
                    .append(getMonthValue(day)).append(" ");
            if (isFromDate) {
                mStartDate = String.valueOf(mNewDateTime);
                mTxtFromDate.setText(mNewDateTime);
            } else {
                mEndDate = String.valueOf(mNewDateTime);
                mTxtEndDate.setText(mNewDateTime);
            }
        }
    };

    //Time picker dialog
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // The picked time goes through updateTime, which routes it to start or end by
            // isFromTime.
            hour = selectedHour;
            minute = selectedMinute;
            updateTime(hour, minute);
        }
    };

    /**
     * Copies the default dates and times into the bottom sheet; it needs updateTime to have run
     * first so the end time text is set.
     */
    private void setBottomLayoutData() {
        mTxtFromDate.setText(mStartDate);
        mTxtEndDate.setText(mEndDate);
        mTxtFromTime.setText(mStartTimeValue);
        mTxtEndTime.setText(mEndTimeValue);
    }

    /**
     * Pads single-digit numbers with a leading zero: 7 gives "07", 12 stays "12". It is also used
     * for days.
     */
    private String getMonthValue(int value) {
        String month = String.valueOf(value);
        if (month.length() == 1) {
            month = "0" + month;
        }
        return month;
    }


    /**
     * osmdroid info window that shows the vehicle's short name above the text passed to its
     * constructor, sized to 80% of the screen width.
     */
    private class MyInfoWindow extends InfoWindow {
        String text;

        public MyInfoWindow(int layoutResId, MapView mapView, String text) {
            super(layoutResId, mapView);
            this.text = text;
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onOpen(Object arg0) {
            // mView is the layout inflated by the InfoWindow base class from the resource id given
            // to the constructor.
            LinearLayout layout = (LinearLayout) mView.findViewById(R.id.map_info_layout);
            TextView mTextContent = (TextView) mView.findViewById(R.id.tv_txt_content);
            //set layout params
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.width = width * 80 / 100;
            mLayoutParams.gravity = Gravity.CENTER;
            layout.setLayoutParams(mLayoutParams);
            mTextContent.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
            mTextContent.setText(Constant.SELECTED_VEHICLE_SHORT_NAME + " \n" + text);
        }
    }

    /**
     * Clears earlier markers, centres the camera on the stored latitude and longitude, and adds a
     * marker whose info window shows the vehicle name and the given address. The fields mLatitude
     * and mLongitude must be set before calling; until map arrives through onMapReady nothing is
     * drawn.
     */
    public void setupGoogleMap(String info) {
        // Clearing removes the marker from any earlier link, so only one location shows at a time.
        if (map == null) {
            return;
        }
        map.clear();

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.custommarker, null);
        ImageView img = (ImageView) marker.findViewById(R.id.id_custom_marker_icon);
        img.setImageResource(R.drawable.grey_custom_marker_icon);
        ImageView OverImg = (ImageView) marker.findViewById(R.id.id_vehicle_in_marker);
        OverImg.setVisibility(View.GONE);
        // Camera target and zoom come from the static fields, so the caller's coordinates decide
        // the view.
        CameraPosition cp = new CameraPosition.Builder()
                .target(new LatLng(mLatitude, mLongitude))
                .zoom(vehicle_zoom_level).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null keeps the default window frame and uses getInfoContents for the
                // body.
                return null;
            }

            @Override
            public View getInfoContents(Marker arg0) {

                // Builds the body each time the window opens, sized to 80% of the current screen
                // width.
                LayoutInflater inflater = getLayoutInflater();
                View v = inflater.inflate(R.layout.map_info_txt_layout, null);

                LatLng latLng = arg0.getPosition();

                //Set layout params
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                height = displaymetrics.heightPixels;
                width = displaymetrics.widthPixels;
                LinearLayout layout = (LinearLayout) v.findViewById(R.id.map_info_layout);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mLayoutParams.width = width * 80 / 100;
                mLayoutParams.gravity = Gravity.CENTER;
                layout.setLayoutParams(mLayoutParams);

                TextView tvLat = (TextView) v.findViewById(R.id.tv_txt_content);
                tvLat.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
                StringBuffer buffer = new StringBuffer();

                Geocoder geocoder;
                List<Address> addresses = null;
                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

                // Reverse geocoding may throw when no service is available; each failure is caught
                // so the info window still draws.
                try {
                    addresses = geocoder.getFromLocation(mLatitude, mLongitude, 1);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    // There is no access to the Geocoder service
                } catch (IllegalArgumentException iae) {
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        buffer.append(address.getAddressLine(i) + ",");
                    }
                } else {
                    buffer.append("No address found");
                }
                // The shown text is the vehicle name and the address passed to setupGoogleMap.
                tvLat.setText(Constant.SELECTED_VEHICLE_SHORT_NAME + " \n" + info);

                return v;
            }
        });
        MarkerOptions options = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        // showInfoWindow opens the window at once, so the user sees the address without tapping
        // the marker.
        map.addMarker(options).showInfoWindow();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for setupGoogleMap and the map-type dialog; the 150 px bottom padding
        // keeps map controls clear of the bottom of the panel.
        map = googleMap;
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog factory for the older showDialog ids: the time case opens on the stored start or
        // end time, chosen by isFromTime.
        switch (id) {
            case TIME_DIALOG_ID:

                if (isFromTime) {
                    hour = mFromHourValue;
                    minute = mFromMinuteValue;
                } else {
                    hour = mToHourValue;
                    minute = mToMinuteValue;
                }
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);
            case DATE_DIALOG_ID:
                if (isFromDate) {
                    String mStart[] = mStartDate.split("-");
                    year = Integer.parseInt(mStart[0]);
                    month = Integer.parseInt(mStart[0]);
                    day = Integer.parseInt(mStart[0]);

                } else {
                    String mEnd[] = mEndDate.split("-");
                    year = Integer.parseInt(mEnd[0]);
                    month = Integer.parseInt(mEnd[0]);
                    day = Integer.parseInt(mEnd[0]);
                }
                // The date dialog opens on today, since these Calendar values overwrite whatever
                // was parsed just above.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        return null;
    }

    /**
     * Stores a picked time in both formats and as twenty-four-hour numbers, on the side isFromTime
     * selects. Hour 14 and minute 5 give "02:05 PM" for display, "02:05:00 PM" for the request,
     * and 14 and 5 for reopening the picker.
     */
    private void updateTime(int hours, int mins) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, mins);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String timeValueToSet = timeFormatShow.format(cal.getTime());
        String timeValueToSet24 = timeFormat.format(cal.getTime());
        // The "HH" and "mm" formats read the hour and minute back from the calendar so the picker
        // reopens on the same value.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        SimpleDateFormat sdfmin = new SimpleDateFormat("mm");
        if (isFromTime) {
            mStartTime = timeValueToSet24;
            mStartTimeValue = timeValueToSet;
            mFromHourValue = Integer.valueOf(sdf.format(cal.getTime()));
            mFromMinuteValue = Integer.valueOf(sdfmin.format(cal.getTime()));
            mTxtFromTime.setText(mStartTimeValue);
        } else {
            mEndTime = timeValueToSet24;
            mEndTimeValue = timeValueToSet;
            mTxtEndTime.setText(timeValueToSet);
            mToHourValue = Integer.valueOf(sdf.format(cal.getTime()));
            mToMinuteValue = Integer.valueOf(sdfmin.format(cal.getTime()));
        }
    }

    /**
     * Dark-themed start-date picker fragment that opens on today; being static, it reaches the
     * screen only through getActivity and the static mStartDate.
     */
    public static class DatePickerDialogTheme extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private boolean isFromDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            TextView mTxtFromDate = (TextView) getActivity().findViewById(R.id.txt_start_date_value);
            // The month is converted from zero-based and the trailing space matches what the fetch
            // trims; the month and day are not zero-padded here.
            StringBuilder mNewDateTime = new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-")
                    .append(day).append(" ");
            mTxtFromDate.setText(mNewDateTime);
            // Only the static start date changes; the new range takes effect at the next submit.
            mStartDate = String.valueOf(mNewDateTime);
        }

    }
    /**
     * Same as the start-date fragment, but it writes the end date text and the static mEndDate.
     */
    public static class DatePickerDialogTheme1 extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private boolean isFromDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            TextView mTxtEndDate = (TextView) getActivity().findViewById(R.id.txt_end_date_value);
            StringBuilder mNewDateTime = new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-")
                    .append(day).append(" ");
            mTxtEndDate.setText(mNewDateTime);
            mEndDate = String.valueOf(mNewDateTime);
        }

    }

    /**
     * Map-type chooser: pre-checks the stored type, and a tap applies the type to the map,
     * remembers its name and closes the dialog.
     */
    private void opptionPopUp() {
        final Dialog dialog = new Dialog(SecondaryEngineOnReportActivity.this);

        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_popup);
        dialog.show();
        RadioGroup headerViewsGroup = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
        RadioGroup optionsViewsGroup = (RadioGroup) dialog.findViewById(R.id.rg_history_views);
        // The dialog layout holds a second radio group that is cleared and hidden so only the four
        // map types show.
        optionsViewsGroup.clearCheck();
        optionsViewsGroup.setVisibility(View.GONE);
        headerViewsGroup.setVisibility(View.VISIBLE);
        RadioButton mNormalrb = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
        RadioButton mSatelliterb = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
        RadioButton mTerrainrb = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
        RadioButton mSatelitePlusrb = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);

        // The stored name selects which button appears checked; the names must match those written
        // in the click handlers below.
        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            mNormalrb.setChecked(true);
            mSatelliterb.setChecked(false);
            mTerrainrb.setChecked(false);
            mSatelitePlusrb.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            mNormalrb.setChecked(false);
            mSatelliterb.setChecked(true);
            mTerrainrb.setChecked(false);
            mSatelitePlusrb.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            mNormalrb.setChecked(false);
            mSatelliterb.setChecked(false);
            mTerrainrb.setChecked(true);
            mSatelitePlusrb.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            mNormalrb.setChecked(false);
            mSatelliterb.setChecked(false);
            mTerrainrb.setChecked(false);
            mSatelitePlusrb.setChecked(true);
        }
        mNormalrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These handlers call map directly, so they work only after onMapReady has
                // delivered the map.
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });
        mSatelliterb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });
        mTerrainrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();
            }
        });
        mSatelitePlusrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);


                dialog.dismiss();
            }
        });
        //Set layout params for each radio button
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each button is half the screen wide and its height is 10% of the width. On a 1080 by
        // 1920 screen that is 540 by 108 px with 76 px top and left margins.
        mLayoutParams.width = width * 50 / 100;
        mLayoutParams.height = width * 10 / 100;
        mLayoutParams.topMargin = height * 4 / 100;
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.leftMargin = height * 4 / 100;
        //Normal
        mNormalrb.setLayoutParams(mLayoutParams);
        //Satellite
        mSatelliterb.setLayoutParams(mLayoutParams);
        //Terrain
        mTerrainrb.setLayoutParams(mLayoutParams);
        //Hybrid
        LinearLayout.LayoutParams mHybridParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHybridParams.width = width * 50 / 100;
        mHybridParams.height = width * 10 / 100;
        mHybridParams.topMargin = height * 4 / 100;
        mHybridParams.gravity = Gravity.CENTER;
        mHybridParams.leftMargin = height * 4 / 100;
        // Only the last button adds a bottom margin, to leave space under the group.
        mHybridParams.bottomMargin = height * 4 / 100;
        mSatelitePlusrb.setLayoutParams(mHybridParams);
        //Set text size
        if (width >= 600) {
            mNormalrb.setTextSize(16);
            mSatelliterb.setTextSize(16);
            mTerrainrb.setTextSize(16);
            mSatelitePlusrb.setTextSize(16);

        } else if (width >= 500 && width < 600) {
            mNormalrb.setTextSize(15);
            mSatelliterb.setTextSize(15);
            mTerrainrb.setTextSize(15);
            mSatelitePlusrb.setTextSize(15);

        } else if (width > 260 && width < 500) {
            mNormalrb.setTextSize(14);
            mSatelliterb.setTextSize(14);
            mTerrainrb.setTextSize(14);
            mSatelitePlusrb.setTextSize(14);


        } else if (width <= 260) {
            mNormalrb.setTextSize(13);
            mSatelliterb.setTextSize(13);
            mTerrainrb.setTextSize(13);
            mSatelitePlusrb.setTextSize(13);

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back returns to the map menu screen and finishes this one, matching the toolbar arrow.
        startActivity(new Intent(SecondaryEngineOnReportActivity.this, MapMenuActivity.class));
        finish();
    }
}
