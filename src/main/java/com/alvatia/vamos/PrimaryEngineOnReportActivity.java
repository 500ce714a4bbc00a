/*
 * Shows a table of engine ignition periods for the selected vehicle over a chosen date and time
 * range, and can show the start or end point of any period on a map. onCreate sets a default range
 * and starts getPrimaryEngineOnData. That task fetches the vehicle history, pairs each ON reading
 * with the next OFF reading, and hands the rows to TableAdapter through the static
 * mPrimaryEngineReportData list. The bottom sheet's date and time pickers write into shared range
 * fields that the next fetch reads. Tapping a row's G-Map cell swaps the table for the Google map,
 * which must already have arrived through onMapReady.
 */
package com.alvatia.vamos;

import android.net.Uri;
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
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.alvatia.utils.HorizontalScrollView;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.ListViewWrap;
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
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Screen state lives in fields shared by the lifecycle callbacks, click handlers, the fetch task
 * and the adapter. Several are static so the static nested date dialogs and the adapter can reach
 * them without holding the activity.
 */
public class PrimaryEngineOnReportActivity  extends AppCompatActivity implements
        View.OnClickListener, OnMapReadyCallback {


    TableAdapter adapter;
    ListView lv;
    /**
     * Current report rows, one per ON period. The reference is replaced rather than edited in
     * place: onPostExecute and TableAdapter.setData both assign it, and every adapter method reads
     * the field directly. Whatever list is stored here is what the table shows on its next redraw.
     */
    private static ArrayList<EngineReportDto> mPrimaryEngineReportData = new ArrayList<EngineReportDto>();
    ProgressDialog pDialog;
    private RecyclerView mRecyclerView;

    ScrollView mMainScrollView;
    /**
     * Header cells of the table, sized by arrangeHeaderview so they line up with the row cells
     * built in getView.
     */
    TextView mTxtDateTime, mTxtStatus, mTxtDuration, mTxtAddress, mTxtMap;

    /**
     * Screen size in pixels, refreshed by init, opptionPopUp and both info window builders. Every
     * column width, height and padding in the table is a percentage of these values; for example,
     * width 1080 gives a 35% column of 378 px.
     */
    static int width;
    static int height;
    ConnectionDetector cd;
    String mFromDate = null;
    /**
     * Selected range dates as yyyy-MM-dd text, possibly with a trailing space left by the pickers.
     * They are static so the static DatePickerDialogTheme fragments can write them, and the fetch
     * trims them before parsing.
     */
    static String mStartDate, mEndDate;
    LinearLayout mGoogleMapLayout;
    TextView mTxtNoRecord;
    TextView mTxtSelectedVehicle;
    Button mBtnSubmit;
    Toolbar mToolbar;
    SharedPreferences sp;
    BottomSheetBehavior behavior;
    //this is the bottom sheet
    View bottomSheet;
    ImageView $ChangeView;
    TextView mTxtFromDate, mTxtEndDate, mTxtFromTime, mTxtEndTime;
    /**
     * Records whether the calendar action last expanded the bottom sheet. Every tap of that action
     * flips it.
     */
    boolean bottomSheetEnabled = false;
    /**
     * Request form: 12-hour clock with seconds and an AM/PM marker. doInBackground parses it back
     * together with the date using a matching pattern, so the two patterns must change together.
     * timeFormatShow is the display form without seconds.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    SimpleDateFormat timeFormatShow = new SimpleDateFormat("hh:mm aa");
    /**
     * Tell the shared pickers and updateTime which end of the range to write: true means start,
     * false means end.
     */
    boolean isFromTime = false, isFromDate = false;

    /**
     * 24-hour values from the last time choice of each end, kept so a reopened time picker starts
     * where the user left it.
     */
    int mFromHourValue = 0, mFromMinuteValue = 0, mToHourValue = 0, mToMinuteValue = 0;
    boolean isMapPresent = false, isHeaderPresent = false;

    /**
     * Set only by onMapReady. setupGoogleMap and the map-type buttons dereference it, so they need
     * the map to be ready first.
     */
    private GoogleMap map;
    private Menu menu;
    /**
     * Camera zoom used each time setupGoogleMap centres on a point.
     */
    static float vehicle_zoom_level = 15.5f;


    /**
     * Ids understood by onCreateDialog. Any other id makes it return null.
     */
    static final int TIME_DIALOG_ID = 1111;
    static final int DATE_DIALOG_ID = 2222;

    String mFromTime, mToTime;
    /**
     * Name of the current map type, matched by opptionPopUp to pre-check a radio button. The
     * satellite button writes the spelling "Satelite", and the dialog compares against that same
     * spelling, so both must stay identical.
     */
    String mSELECTED_MAP_TYPE = "Normal";

    private int hour;
    private int minute;
    private int day;
    private int month;
    private int year;
    MapView mapview;
    private IMapController mapController;
    /**
     * Panel holding the Google map. The G-Map handlers show it in place of the table, and the
     * close action reverses that.
     */
    LinearLayout mAcReportDataMapLayout;
    /**
     * mStartTime and mEndTime hold the request form from timeFormat; mStartTimeValue and
     * mEndTimeValue hold the display form from timeFormatShow. updateTime always sets each pair
     * together.
     */
    String mFromDateTxtValue, mEndDateValue, mStartTime, mEndTime, mStartTimeValue, mEndTimeValue;
    boolean isOsmEnabled = true;
    /**
     * Coordinates of the point to show on the map. The G-Map click handlers set them right before
     * calling setupGoogleMap, which reads them for the camera, the marker and the geocoder lookup.
     */
    static double mLatitude = 0.0;
    static double mLongitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getApplicationContext();
        // osmdroid settings are loaded before the layout is inflated, so any osmdroid view in that
        // layout is created with them.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
        setContentView(R.layout.activity_primary_engine_report);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // init looks up every view and requests the Google map. It must come first, because the
        // text views that updateTime and setBottomLayoutData write to are found there.
        init();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.primary_engine_report));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(mToolbar);
        cd = new ConnectionDetector(getApplicationContext());
        // getString with a default of "" never returns null here. Only a non-blank stored address
        // replaces Const.API_URL, and the fetch then builds its URL from that override.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        adapter = new TableAdapter(this);
        // Default range: both dates come from Const helpers, the end date from the current time in
        // millis. Both must be in yyyy-MM-dd form, because doInBackground and showDateDialog split
        // and parse them that way.
        mStartDate = Const.getTripYesterdayDate2();
        mEndDate = Const.getTripDate(String.valueOf(System.currentTimeMillis()));

        long millisecondsDate = System.currentTimeMillis();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millisecondsDate);
        // The start time defaults to midnight today. Hour 0 formats as "12:00:00 AM" for the
        // request and "12:00 AM" for display, matching the 0 and 0 stored in the from-hour and
        // from-minute fields.
        Calendar datetime = Calendar.getInstance();
        datetime.set(Calendar.HOUR_OF_DAY, 00);
        datetime.set(Calendar.MINUTE, 00);
        datetime.set(Calendar.SECOND, 00);
        datetime.set(Calendar.MILLISECOND, 0);

        mFromHourValue = 00;
        mFromMinuteValue = 00;
        mStartTimeValue = timeFormatShow.format(datetime.getTime());
        mStartTime = timeFormat.format(datetime.getTime());
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY); // Current hour
        minute = now.get(Calendar.MINUTE); // Current minute
        // With isFromTime false, updateTime fills the end-time fields with the current hour and
        // minute and zero seconds. This must run before setBottomLayoutData, which reads
        // mEndTimeValue.
        isFromTime = false;
        updateTime(hour, minute);

        setBottomLayoutData();
        // The sheet behavior is created here, but only the calendar menu action and the submit
        // button change its state. The callbacks below do nothing.
        bottomSheet = findViewById(R.id.bottom_sheet);
        //init the bottom sheet behavior
        behavior = BottomSheetBehavior.from(bottomSheet);
        //set callback for changes
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {

            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        // Navigating up opens MapMenuActivity and finishes this screen, the same as onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrimaryEngineOnReportActivity.this, MapMenuActivity.class));
                finish();
            }
        });

        // The first fetch runs at once on the default range. Without a connection only the toast
        // appears, and the screen keeps its initial empty state.
        if (cd.isConnectingToInternet()) {
            new getPrimaryEngineOnData().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Looks up every view and routes their clicks to onClick. Records the screen size in both the
     * static fields and Constant. Shows the Google map layout while hiding the osmdroid one, and
     * asks for the map asynchronously; onMapReady stores it later.
     */
    private void init() {

        pDialog = new ProgressDialog(PrimaryEngineOnReportActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so it blocks the screen until hideProgress runs at the
        // end of onPostExecute.
        pDialog.setCancelable(false);
        mAcReportDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);
        // The map panel starts hidden. Only a G-Map tap shows it, and the close action hides it
        // again.
        mAcReportDataMapLayout.setVisibility(View.GONE);
        $ChangeView = findViewById(R.id.temperature_data_map_ViewIcon);
        $ChangeView.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.card_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mMainScrollView = (ScrollView) findViewById(R.id.scrollview_layout);
        mMainScrollView.setVisibility(View.VISIBLE);
        lv = (ListView) findViewById(R.id.tstoppage_report_listView1);
        lv.setVisibility(View.VISIBLE);
        mTxtNoRecord = findViewById(R.id.temperature_report_no_record_txt);
        mTxtNoRecord.setVisibility(View.GONE);
        mTxtDateTime = (TextView) findViewById(R.id.engine_report_datetime_textView_header);
        mTxtStatus = (TextView) findViewById(R.id.engine_report_status_textView_header);
        mTxtDuration = (TextView) findViewById(R.id.engine_report_duration_textView_header);
        mTxtAddress = (TextView) findViewById(R.id.engine_report_nearest_location_textView_header);
        mTxtMap = (TextView) findViewById(R.id.engine_report_gmap_textView_header);

        mTxtFromDate = (TextView) findViewById(R.id.txt_start_date_value);
        mTxtFromTime = (TextView) findViewById(R.id.txt_start_time_value);
        mTxtEndDate = (TextView) findViewById(R.id.txt_end_date_value);
        mTxtEndTime = (TextView) findViewById(R.id.txt_end_time_value);
        mBtnSubmit = (Button) findViewById(R.id.btn_done);
        mTxtSelectedVehicle = (TextView) findViewById(R.id.selected_vehicle_txt);
        mTxtSelectedVehicle.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        mTxtFromTime.setOnClickListener(this);
        mTxtFromDate.setOnClickListener(this);
        mTxtEndDate.setOnClickListener(this);
        mTxtEndTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // The screen size must be known before arrangeHeaderview runs, because that method sizes
        // the columns from width and height.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        mGoogleMapLayout = (LinearLayout) findViewById(R.id.google_map_layout);

        RelativeLayout mOsmMapView = (RelativeLayout) findViewById(R.id.map_view_relativelayout);

        $ChangeView.setVisibility(View.VISIBLE);
        mGoogleMapLayout.setVisibility(View.VISIBLE);
        mOsmMapView.setVisibility(View.GONE);
        SupportMapFragment mapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.temperature_data_map);
        // The map arrives later through onMapReady. Until then the map field stays null.
        mapView.getMapAsync(this);


        arrangeHeaderview();
    }

    /**
     * Sizes the header cells with the same percentages as the row cells in getView, so the header
     * and the columns line up: 35% for date and time, 30% for status, duration and map, 60% for
     * address. At 1080 by 1920 that gives widths of 378, 324 and 648 px, 21 px of side padding and
     * 38 px of top and bottom padding.
     */
    private void arrangeHeaderview() {


        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayoutParams.width = width * 35 / 100;
        mTxtDateTime.setLayoutParams(linearLayoutParams);
        mTxtDateTime.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100, height * 2 / 100);
        mTxtDateTime.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams2.width = width * 30 / 100;
        mTxtStatus.setLayoutParams(linearLayoutParams2);
        mTxtStatus.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100, height * 2 / 100);
        mTxtStatus.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Status, duration and map share one LayoutParams object, so changing it resizes all three
        // columns together.
        mTxtDuration.setLayoutParams(linearLayoutParams2);
        mTxtDuration.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100, height * 2 / 100);
        mTxtDuration.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        mTxtMap.setLayoutParams(linearLayoutParams2);
        mTxtMap.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100, height * 2 / 100);
        mTxtMap.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);

        LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams3.width = width * 60 / 100;
        mTxtAddress.setLayoutParams(linearLayoutParams3);
        mTxtAddress.setPadding(width * 2 / 100, height * 2 / 100, width * 2 / 100, height * 2 / 100);
        mTxtAddress.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so the G-Map handlers can reveal the close action; those handlers need
        // this method to have run already.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_calendaricon_closeicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_calendar: {

                // Odd taps expand the sheet and even taps collapse it; the flag is then flipped to
                // match.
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
            break;
            // Returns from the map panel to the table and hides this action until the next G-Map
            // tap shows it again. isMapPresent records the panel state.
            case R.id.action_map_close: {
                mAcReportDataMapLayout.setVisibility(View.GONE);
                isMapPresent = false;
                lv.setVisibility(View.VISIBLE);
                mMainScrollView.setVisibility(View.VISIBLE);
                item.setVisible(false);
            }
            break;

        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Applies the selected range. Collapses the sheet, empties the rows and detaches the
            // adapter, then refetches. setTableLayoutData reattaches the adapter when rows arrive;
            // an empty result shows the no-record text instead.
            case R.id.btn_done: {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetEnabled = false;
                if (cd.isConnectingToInternet()) {
                    mPrimaryEngineReportData.clear();
                    lv.setAdapter(null);
                    adapter.notifyDataSetChanged();
                    new getPrimaryEngineOnData().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }

            }
            break;
            // Each dialog fragment writes the chosen date straight into mStartDate or mEndDate and
            // the matching text view. isFromDate is read only by the activity's own
            // datePickerListener.
            case R.id.txt_start_date_value: {
                isFromDate = true;

                DialogFragment newFragment = new DatePickerDialogTheme();
                newFragment.show(getFragmentManager(), "Theme");
            }
            break;
            case R.id.txt_end_date_value: {
                isFromDate = false;

                DialogFragment newFragment = new DatePickerDialogTheme1();
                newFragment.show(getFragmentManager(), "Theme");
            }
            break;
            // Time changes go through the shared picker and updateTime. isFromTime must be set
            // before showTimeDialog, because both read it.
            case R.id.txt_start_time_value: {
                isFromTime = true;
                showTimeDialog();
            }
            break;
            case R.id.txt_end_time_value: {
                isFromTime = false;
                showTimeDialog();
            }
            break;
            // Opens the map-type chooser, whose buttons call setMapType on the Google map.
            case R.id.temperature_data_map_ViewIcon: {
                opptionPopUp();
            }
            break;

        }

    }

    /**
     * Opens the time picker preset to the stored 24-hour value of the end being edited. The choice
     * comes back through timePickerListener to updateTime, which reads isFromTime to decide which
     * fields to fill. The final false asks for a 12-hour picker.
     */
    private void showTimeDialog() {
        if (isFromTime) {
            hour = mFromHourValue;
            minute = mFromMinuteValue;
        } else {
            hour = mToHourValue;
            minute = mToMinuteValue;
        }
        TimePickerDialog timePicker = new TimePickerDialog(this, timePickerListener, hour, minute, false);
        timePicker.show();


    }

    /**
     * Presets a date picker from the stored date text, split on dashes into year, month and day. A
     * month part of "03" becomes 2 because the picker counts months from zero, and trim drops the
     * trailing space the pickers leave. Text without three dash-separated numbers throws here.
     */
    private void showDateDialog() {
        if (isFromDate) {
            String startDate = mStartDate;
            String[] item = startDate.split("-");
            year = Integer.parseInt(item[0].trim());
            month = Integer.parseInt(item[1].trim()) - 1;
            day = Integer.parseInt(item[2].trim());
        } else {
            String endDate = mEndDate;
            String[] item = endDate.split("-");
            year = Integer.parseInt(item[0].trim());
            month = Integer.parseInt(item[1].trim()) - 1;
            day = Integer.parseInt(item[2].trim());
        }
        DatePickerDialog dateDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
        dateDialog.show();
    }

    public void showProgress() {
        pDialog.show();
    }

    /**
     * Dismisses only if the dialog is showing, so calling this twice does no harm.
     */
    public void hideProgress() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Fetches the vehicle history for the selected range off the main thread and turns it into
     * rows in onPostExecute on the main thread. The progress dialog covers the whole run.
     */
    private class getPrimaryEngineOnData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = null;

            try {

                // Each date is trimmed to drop the space the pickers append, then joined with the
                // request-form time, for example a date followed by "12:00:00 AM", into one string
                // in yyyy-MM-dd hh:mm:ss aa form.
                String startDateTime = mStartDate.trim() + " " + mStartTime.trim();
                String endDateTime = mEndDate.trim() + " " + mEndTime.trim();

                // SimpleDateFormat is lenient by default, so an unpadded month or day such as "3"
                // from DatePickerDialogTheme parses as well as "03". The text is read in the
                // device's default time zone, and getTime yields epoch milliseconds, sent as
                // fromDateUTC and toDateUTC.
                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                Date startDate = inputFormatter.parse(startDateTime);
                Date endDate = inputFormatter.parse(endDateTime);

                long mFromDateUtc = startDate.getTime();
                long mToDateUtc = endDate.getTime();

                // Any parse or network exception is caught below and leaves result null.
                result = new HttpConfig().httpGet(Const.API_URL + "/mobile/getVehicleHistory?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&fromDateUTC=" + mFromDateUtc + "&toDateUTC=" + mToDateUtc + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID));


            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The list is replaced before parsing, so it stays empty on a JSON error or a missing
            // vehicleLocations key. When result is null or empty, the list also stays empty, the
            // failure is said, and the visibility block below shows the no-record text.
            mPrimaryEngineReportData = new ArrayList<EngineReportDto>();
            if (result != null && result.length() > 0) {

                try {
                    // The body is trimmed before parsing. Text that is not a JSON object throws
                    // JSONException, which is caught below.
                    JSONObject mainjsonObject = new JSONObject(result.trim());
                    if (mainjsonObject.has("vehicleLocations")) {
                        JSONArray vehicleArray = mainjsonObject.getJSONArray("vehicleLocations");

                        ArrayList<AcReportDto> mAcReportDtoArrayList = new ArrayList<>();
                        // count works as a two-state switch. At 0 it waits for the next ON reading
                        // and records it as a start; at 1 it waits for the next OFF reading and
                        // records it as an end. Repeats of the awaited opposite state are skipped,
                        // so the list alternates start, end, start and may finish on an unmatched
                        // start. Example: statuses ON, ON, OFF, OFF, ON give entries from readings
                        // 0, 2 and 4. Readings without ignitionStatus are ignored.
                        int count = 0;

                        for (int i = 0; i < vehicleArray.length(); i++) {
                            JSONObject vehicleObject = vehicleArray.getJSONObject(i);
                            AcReportDto mAcReportDto = new AcReportDto();
                            if (vehicleObject.has("ignitionStatus")) {
                                if (count == 0) {
                                    if (vehicleObject.getString("ignitionStatus") != null && vehicleObject.getString("ignitionStatus").trim().equalsIgnoreCase("ON")) {
                                        if (vehicleObject.has("latitude")) {
                                            // Coordinates are stored as text; the map handlers
                                            // convert them back with Double.valueOf.
                                            mAcReportDto.setStartLatitude(String.valueOf(vehicleObject.getDouble("latitude")));
                                        }
                                        if (vehicleObject.has("longitude")) {
                                            mAcReportDto.setStartLongitude(String.valueOf(vehicleObject.getDouble("longitude")));
                                        }
                                        if (vehicleObject.has("date")) {
                                            // Reading times are kept as the server's long "date"
                                            // value and compared as numbers in getView's duration
                                            // math.
                                            mAcReportDto.setStartTime(vehicleObject.getLong("date"));
                                        }
                                        if (vehicleObject.has("ignitionStatus")) {
                                            mAcReportDto.setStartStatus(vehicleObject.getString("ignitionStatus"));
                                        }
                                        if (vehicleObject.has("address")) {
                                            mAcReportDto.setStartingAddress(vehicleObject.getString("address"));
                                        }
                                        mAcReportDtoArrayList.add(mAcReportDto);
                                        count = 1;
                                    }
                                } else {
                                    if (vehicleObject.getString("ignitionStatus") != null && vehicleObject.getString("ignitionStatus").trim().equalsIgnoreCase("OFF")) {
                                        if (vehicleObject.has("latitude")) {
                                            mAcReportDto.setEndLatitude(String.valueOf(vehicleObject.getDouble("latitude")));
                                        }
                                        if (vehicleObject.has("longitude")) {
                                            mAcReportDto.setEndLongitude(String.valueOf(vehicleObject.getDouble("longitude")));
                                        }
                                        if (vehicleObject.has("date")) {
                                            mAcReportDto.setEndTime(vehicleObject.getLong("date"));
                                        }
                                        if (vehicleObject.has("ignitionStatus")) {
                                            mAcReportDto.setEndStatus(vehicleObject.getString("ignitionStatus"));
                                        }
                                        if (vehicleObject.has("address")) {
                                            mAcReportDto.setEndAddress(vehicleObject.getString("address"));
                                        }
                                        mAcReportDtoArrayList.add(mAcReportDto);
                                        count = 0;
                                    }
                                }
                            }

                        }

                        // Pairs entry i, always a start given the alternation above, with entry
                        // i+1, an end, into one row. In the earlier example the rows are readings
                        // 0 to 2 and reading 4 alone. A trailing start gives a row with no end
                        // fields, which getView shows as a period still running.
                        ArrayList<EngineReportDto> mEngineReportDtoArrayList = new ArrayList<>();
                        for (int i = 0; i < mAcReportDtoArrayList.size(); i = i + 2) {

                            EngineReportDto mEngineReportDto = new EngineReportDto();

                            // Inside the loop i is always below size. The status checks leave a
                            // row's start or end side empty when the entry in that slot is not of
                            // the expected kind.
                            if (i < mAcReportDtoArrayList.size() && mAcReportDtoArrayList.get(i).getStartStatus() != null && mAcReportDtoArrayList.get(i).getStartStatus().equalsIgnoreCase("ON")) {
                                mEngineReportDto.setStartingAddress(mAcReportDtoArrayList.get(i).getStartingAddress());
                                mEngineReportDto.setStartTime(mAcReportDtoArrayList.get(i).getStartTime());
                                mEngineReportDto.setStartLatitude(mAcReportDtoArrayList.get(i).getStartLatitude());
                                mEngineReportDto.setStartLongitude(mAcReportDtoArrayList.get(i).getStartLongitude());
                                mEngineReportDto.setStartStatus("ON");
                            }

                            if (i + 1 < mAcReportDtoArrayList.size() && mAcReportDtoArrayList.get(i + 1).getEndStatus() != null && mAcReportDtoArrayList.get(i + 1).getEndStatus().equalsIgnoreCase("OFF")) {

                                mEngineReportDto.setEndAddress(mAcReportDtoArrayList.get(i + 1).getEndAddress());
                                mEngineReportDto.setEndTime(mAcReportDtoArrayList.get(i + 1).getEndTime());
                                mEngineReportDto.setEndLatitude(mAcReportDtoArrayList.get(i + 1).getEndLatitude());
                                mEngineReportDto.setEndLongitude(mAcReportDtoArrayList.get(i + 1).getEndLongitude());
                                mEngineReportDto.setEndStatus("OFF");

                            }

                            mEngineReportDtoArrayList.add(mEngineReportDto);
                        }

                        mPrimaryEngineReportData = mEngineReportDtoArrayList;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
            }


                // The table is filled when there is at least one row; none shows the no-record
                // text instead.
                if (mPrimaryEngineReportData != null && mPrimaryEngineReportData.size() > 0) {
                    lv.setVisibility(View.VISIBLE);
                    mMainScrollView.setVisibility(View.VISIBLE);
                    mTxtNoRecord.setVisibility(View.GONE);
                    setTableLayoutData();
                } else {
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    mMainScrollView.setVisibility(View.GONE);
                    mTxtNoRecord.setVisibility(View.VISIBLE);
                }
            // Runs on every outcome, including a null result, so the blocking dialog always
            // closes.
            hideProgress();
        }
    }

    /**
     * Stores the picked date as zero-padded year-month-day text with a trailing space, for example
     * month index 2 and day 7 become "03" and "07". Whether it goes into mStartDate or mEndDate,
     * and the matching text view, depends on isFromDate. The picker's month is zero-based, hence
     * month + 1.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // set selected date into textview

            StringBuilder date = new StringBuilder()
                    .append(year).append(":")
                    .append(getMonthValue(month + 1)).append(":")
                    .append(getMonthValue(day)).append("");

            StringBuilder date1 = new StringBuilder();
            date1.append(year).append("-")
                    .append(getMonthValue(month + 1)).append("-").append(getMonthValue(day)).append(" ");

            if (isFromDate) {
                mStartDate = String.valueOf(date1);
                mTxtFromDate.setText(date1);

            } else {
                mEndDate = String.valueOf(date1);
                mTxtEndDate.setText(date1);

            }
        }
    };


    //	-------------- Time Picker------------------//
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
            // The picker reports 24-hour values. updateTime turns them into both string forms and
            // stores them on whichever end isFromTime names.
            hour = selectedHour;
            minute = selectedMinute;
            updateTime(hour, minute);
        }
    };

    /**
     * Reattaches the adapter, which onClick detached, and hands it the current rows.
     * ListViewWrap.setListViewHeightBasedOnChildren runs after the data change so it measures the
     * new rows.
     */
    public void setTableLayoutData() {
        lv.setAdapter(adapter);
        adapter.setData(mPrimaryEngineReportData);
        adapter.notifyDataSetChanged();
        ListViewWrap.setListViewHeightBasedOnChildren(lv);
    }

    /**
     * Copies the current range into the bottom sheet. It needs updateTime to have run for the end
     * time; otherwise mEndTimeValue is still null.
     */
    private void setBottomLayoutData() {
        mTxtFromDate.setText(mStartDate);
        mTxtEndDate.setText(mEndDate);

        mTxtFromTime.setText(mStartTimeValue);
        mTxtEndTime.setText(mEndTimeValue);


    }

    /**
     * Left-pads a month or day to two digits: 7 gives "07", while 12 stays "12". Numbers with
     * three or more digits come back unchanged.
     */
    private String getMonthValue(int month) {
        String mncurrent = String.valueOf(month);
        if (mncurrent.length() == 1) {
            mncurrent = "0" + mncurrent;
        }
        return mncurrent;
    }

    /**
     * Feeds the ListView one horizontally scrollable row per report entry. All rows and the header
     * share mCurrentScroll, so scrolling one row sideways scrolls every visible row to the same
     * offset, and newly bound rows start at it.
     */
    public class TableAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Last horizontal offset reported by any row's scroll listener; each row is set to it when
         * bound.
         */
        private int mCurrentScroll;
        /**
         * Column resource
         */
        private int[] mColResources = {R.id.engine_report_datetime_textView, R.id.engine_report_end_datetime_textView,
                R.id.engine_report_status_textView, R.id.engine_report_end_status_textView, R.id.engine_report_duration_textView, R.id.engine_report_nearest_location_textView, R.id.engine_report_nearest_end_location_textView,
                R.id.engine_report_gmap_textView, R.id.engine_report_end_gmap_textView};

        /**
         * Column header
         */
        private String[] mHeader;

        public TableAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Null-safe because the static list is reassigned elsewhere. The other methods assume
            // the list is non-null and holds the position.
            return mPrimaryEngineReportData != null ? mPrimaryEngineReportData.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mPrimaryEngineReportData.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Builds or reuses a row. Cells are found by index in mColResources: 0 start time, 1
            // end time, 2 start status, 3 end status, 4 duration, 5 start address, 6 end address,
            // 7 start map, 8 end map.
            HorizontalScrollView hscrollView;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                hscrollView = (HorizontalScrollView) mInflater.inflate(R.layout.engine_report_list_item_table_row,
                        parent, false);

                // The sync listener is attached only when a row is inflated; recycled rows keep
                // the one they already have.
                hscrollView.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(View scrollView, int scrollX) {
                        mCurrentScroll = scrollX;

                        /**
                         * Iterate through all visible list items and scroll each one
                         * of them to the same scrollX value
                         */
                        ListView container = (ListView) scrollView.getParent();
                        // getParent is null for a row not currently attached to the list, so there
                        // is nothing to sync.
                        if (container == null) {
                            // This is a non fatal error!
                            return;
                        }

                        for (int i = 0; i < container.getChildCount(); i++) {
                            View listItem = container.getChildAt(i);

                            // Do not scroll the scrollView which invoked
                            // the scrolling method in the first place
                            if (listItem instanceof HorizontalScrollView && listItem != scrollView) {
                                HorizontalScrollView scrollViewChild = (HorizontalScrollView) listItem;

                                // Check if the scrollX values differ to
                                // prevent a stack overflow
                                if (scrollViewChild.getScrollX() != mCurrentScroll) {
                                    scrollViewChild.setScrollX(mCurrentScroll);
                                }
                            }
                        }
                    }
                });
            } else {
                hscrollView = (HorizontalScrollView) convertView;
            }

            // Apply current scroll state
            hscrollView.setScrollX(mCurrentScroll);
            // Alternate row background colours
            if (position % 2 == 0) {
                hscrollView.setBackgroundColor(Color.WHITE);
            } else {
                hscrollView.setBackgroundColor(Color.LTGRAY);
            }

            EngineReportDto mEngineReportDto = mPrimaryEngineReportData.get(position);

            TextView mTxtStartDateValue = (TextView) hscrollView.findViewById(mColResources[0]);
            // A start time of zero or below counts as absent, and the cell text is left as it was.
            if (mEngineReportDto.getStartTime() > 0) {
                mTxtStartDateValue.setText(Const.getAcReportTime(mEngineReportDto.getStartTime()));
            }

            TextView mTxtEndDateValue = (TextView) hscrollView.findViewById(mColResources[1]);
            if (mEngineReportDto.getEndTime() > 0) {
                mTxtEndDateValue.setText(Const.getAcReportTime(mEngineReportDto.getEndTime()));
            }

            TextView mTxtStartStatusValue = (TextView) hscrollView.findViewById(mColResources[2]);
            if (mEngineReportDto.getStartStatus() != null) {
                mTxtStartStatusValue.setText(mEngineReportDto.getStartStatus());
            }

            TextView mTxtEndStatusValue = (TextView) hscrollView.findViewById(mColResources[3]);
            if (mEngineReportDto.getEndStatus() != null) {
                mTxtEndStatusValue.setText(mEngineReportDto.getEndStatus());
            }

            TextView mTxtDurationValue = (TextView) hscrollView.findViewById(mColResources[4]);
            // Duration in milliseconds. With both times set and the end after the start, it is end
            // minus start; for example 7,200,000 − 3,600,000 gives 3,600,000. With both set but
            // the end not after the start, it stays 0. If either time is missing, it runs from the
            // start to now, so an unfinished ON period shows its time so far.
            long totalDuration = 0;
            if (mEngineReportDto.getEndTime() > 0 && mEngineReportDto.getStartTime() > 0) {
                if (mEngineReportDto.getEndTime() > mEngineReportDto.getStartTime()) {
                    totalDuration = mEngineReportDto.getEndTime() - mEngineReportDto.getStartTime();
                }
            } else {
                totalDuration = System.currentTimeMillis() - mEngineReportDto.getStartTime();
            }
            mTxtDurationValue.setText(Const.getreportTimeValue(totalDuration));

            TextView mTxtStartLocationValue = (TextView) hscrollView.findViewById(mColResources[5]);
            if (mEngineReportDto.getStartingAddress() != null) {
                mTxtStartLocationValue.setText(mEngineReportDto.getStartingAddress());
            }

            TextView mTxtEndLocationValue = (TextView) hscrollView.findViewById(mColResources[6]);
            if (mEngineReportDto.getEndAddress() != null) {
                mTxtEndLocationValue.setText(mEngineReportDto.getEndAddress());
            }

            TextView mTxtStartMap = (TextView) hscrollView.findViewById(mColResources[7]);
            TextView mTxtEndMap = (TextView) hscrollView.findViewById(mColResources[8]);
            // The same underlined "G-Map" text goes on both map cells.
            final SpannableString content = new SpannableString("G-Map");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            mTxtStartMap.setText(content);
            mTxtEndMap.setText(content);


            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Row cells use the header's column widths plus a fixed height of 11% of the screen
            // height, for example 211 px at height 1920, and no vertical padding.
            linearLayoutParams.width = width * 35 / 100;
            linearLayoutParams.height = height * 11 / 100;
            mTxtStartDateValue.setLayoutParams(linearLayoutParams);
            mTxtStartDateValue.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtStartDateValue.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            mTxtEndDateValue.setLayoutParams(linearLayoutParams);
            mTxtEndDateValue.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtEndDateValue.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);


            LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams2.width = width * 30 / 100;
            linearLayoutParams2.height = height * 11 / 100;
            mTxtStartStatusValue.setLayoutParams(linearLayoutParams2);
            mTxtStartStatusValue.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtStartStatusValue.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            mTxtEndStatusValue.setLayoutParams(linearLayoutParams2);
            mTxtEndStatusValue.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtEndStatusValue.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            mTxtDurationValue.setLayoutParams(linearLayoutParams2);
            mTxtDurationValue.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtDurationValue.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            mTxtStartMap.setLayoutParams(linearLayoutParams2);
            mTxtStartMap.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtStartMap.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            mTxtEndMap.setLayoutParams(linearLayoutParams2);
            mTxtEndMap.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtEndMap.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams3.width = width * 60 / 100;
            linearLayoutParams3.height = height * 11 / 100;
            mTxtStartLocationValue.setLayoutParams(linearLayoutParams3);
            mTxtStartLocationValue.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtStartLocationValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


            mTxtEndLocationValue.setLayoutParams(linearLayoutParams3);
            mTxtEndLocationValue.setPadding(width * 2 / 100, height * 0 / 100, width * 2 / 100, height * 0 / 100);
            mTxtEndLocationValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


            // position is captured as final, so the handler uses the bound row's index on whatever
            // list is current when tapped. It shows the close action, hides the table, stores the
            // start coordinates and centres the map there. Double.valueOf throws if a start
            // coordinate is null or not numeric, and the map must already be ready.
            mTxtStartMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.findItem(R.id.action_map_close).setVisible(true);
                    mAcReportDataMapLayout.setVisibility(View.VISIBLE);
                    isMapPresent = true;
                    mMainScrollView.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);

                    mLatitude = Double.valueOf(mPrimaryEngineReportData.get(position).getStartLatitude());
                    mLongitude = Double.valueOf(mPrimaryEngineReportData.get(position).getStartLongitude());

                    setupGoogleMap(mPrimaryEngineReportData.get(position).getStartingAddress());

                }
            });
            // Works like the start handler but for the end point. Its cell is hidden whenever
            // either end coordinate is null, so it is tappable only when both are present.
            mTxtEndMap.setOnClickListener(new View.OnClickListener() {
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

            View view1 = (View) hscrollView.findViewById(R.id.view1);
            View view2 = (View) hscrollView.findViewById(R.id.view2);
            View view3 = (View) hscrollView.findViewById(R.id.view3);
            View view4 = (View) hscrollView.findViewById(R.id.view4);
            // The end columns and their separators view1 to view3 show only when an end address
            // exists. The end map cell and view4 depend on the end coordinates instead.
            if (mPrimaryEngineReportData.get(position).getEndAddress() != null) {
                mTxtEndStatusValue.setVisibility(View.VISIBLE);
                mTxtEndDateValue.setVisibility(View.VISIBLE);
                mTxtEndLocationValue.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
            } else {
                mTxtEndStatusValue.setVisibility(View.GONE);
                mTxtEndDateValue.setVisibility(View.GONE);
                mTxtEndLocationValue.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
            }


            if (mPrimaryEngineReportData.get(position).getEndLatitude() != null && mPrimaryEngineReportData.get(position).getEndLongitude() != null) {
                mTxtEndMap.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
            } else {
                mTxtEndMap.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
            }
            return hscrollView;
        }

        /**
         * Inflates a separate header row with the same sideways scroll syncing and the same column
         * widths as arrangeHeaderview, but with left padding only.
         */
        public View getHeaderView(ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HorizontalScrollView hscrollViewHeader = (HorizontalScrollView) mInflater.inflate(R.layout.engine_report_list_item_table_header,
                    parent, false);

            hscrollViewHeader.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(View scrollView, int scrollX) {
                    mCurrentScroll = scrollX;

                    /*
                     * Iterate through all visible list items and scroll each one
                     * of them to the same scrollX value
                     */
                    ListView container = (ListView) scrollView.getParent();
                    if (container == null) {
                        // This is a non fatal error!
                        return;
                    }

                    for (int i = 0; i < container.getChildCount(); i++) {
                        View listItem = container.getChildAt(i);

                        // Do not scroll the scrollView which invoked
                        // the scrolling method in the first place
                        if (listItem instanceof HorizontalScrollView && listItem != scrollView) {
                            HorizontalScrollView scrollViewChild = (HorizontalScrollView) listItem;

                            // Check if the scrollX values differ to
                            // prevent a stack overflow
                            if (scrollViewChild.getScrollX() != mCurrentScroll) {
                                scrollViewChild.setScrollX(mCurrentScroll);
                            }
                        }
                    }
                }
            });

            TextView mTxtDateTime = (TextView) hscrollViewHeader.findViewById(R.id.engine_report_datetime_textView_header);
            TextView mTxtStatus = (TextView) hscrollViewHeader.findViewById(R.id.engine_report_status_textView_header);
            TextView mTxtDuration = (TextView) hscrollViewHeader.findViewById(R.id.engine_report_duration_textView_header);
            TextView mTxtAddress = (TextView) hscrollViewHeader.findViewById(R.id.engine_report_nearest_location_textView_header);
            TextView mTxtMap = (TextView) hscrollViewHeader.findViewById(R.id.engine_report_gmap_textView_header);


            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            linearLayoutParams.width = width * 35 / 100;
            mTxtDateTime.setLayoutParams(linearLayoutParams);
            mTxtDateTime.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtDateTime.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


            LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams2.width = width * 30 / 100;
            mTxtStatus.setLayoutParams(linearLayoutParams2);
            mTxtStatus.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtStatus.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mTxtDuration.setLayoutParams(linearLayoutParams2);
            mTxtDuration.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtDuration.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mTxtMap.setLayoutParams(linearLayoutParams2);
            mTxtMap.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtMap.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams3.width = width * 60 / 100;
            mTxtAddress.setLayoutParams(linearLayoutParams3);
            mTxtAddress.setPadding(width * 2 / 100, 0, 0, 0);
            mTxtAddress.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            return hscrollViewHeader;
        }

        /**
         * Replaces the shared static list, the same field onPostExecute writes, and asks the list
         * to redraw.
         */
        public void setData(ArrayList<EngineReportDto> dtoArrayList) {
            PrimaryEngineOnReportActivity.mPrimaryEngineReportData = dtoArrayList;
            notifyDataSetChanged();
        }
    }

    // ---------------------Radio Button pop-up---------------------------- //
    private void opptionPopUp() {
        // Shows a map-type chooser with only the home radio group visible, pre-checking the button
        // for mSELECTED_MAP_TYPE. A tap sets the Google map's type, records the name and closes
        // the dialog.
        final Dialog dialog = new Dialog(PrimaryEngineOnReportActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_popup);

        // The dialog is shown before its views are looked up; findViewById on it works once the
        // content view is set.
        dialog.show();
        RadioGroup radioGroup1 = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
        RadioGroup radioGroup2 = (RadioGroup) dialog.findViewById(R.id.rg_history_views);
        radioGroup2.clearCheck();
        radioGroup2.setVisibility(View.GONE);
        radioGroup1.setVisibility(View.VISIBLE);
        final RadioButton mRadioButton_normal = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
        final RadioButton mRadioButton_satellite = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
        final RadioButton mRadioButton_terrain = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
        final RadioButton mRadioButton_hybrid = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);

        // A name matching none of the four leaves every button unchecked.
        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            mRadioButton_normal.setChecked(true);
            mRadioButton_satellite.setChecked(false);
            mRadioButton_terrain.setChecked(false);
            mRadioButton_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            mRadioButton_normal.setChecked(false);
            mRadioButton_satellite.setChecked(true);
            mRadioButton_terrain.setChecked(false);
            mRadioButton_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            mRadioButton_normal.setChecked(false);
            mRadioButton_satellite.setChecked(false);
            mRadioButton_terrain.setChecked(true);
            mRadioButton_hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            mRadioButton_normal.setChecked(false);
            mRadioButton_satellite.setChecked(false);
            mRadioButton_terrain.setChecked(false);
            mRadioButton_hybrid.setChecked(true);
        }


        mRadioButton_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // map must be non-null here, which means onMapReady has already run.
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });

        mRadioButton_satellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });

        mRadioButton_terrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();
            }
        });


        mRadioButton_hybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dialog.dismiss();
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // Each button is half the screen width wide and a tenth of it high, with top and left
        // margins of 4% of the screen height. At 1080 by 1920 that is 540 by 108 px with 76 px
        // margins. The hybrid button's separate params add a bottom margin of the same size.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.width = width * 50 / 100;
        layoutParams1.height = width * 10 / 100;
        layoutParams1.topMargin = height * 4 / 100;
        layoutParams1.gravity = Gravity.CENTER;
        layoutParams1.leftMargin = height * 4 / 100;
        mRadioButton_normal.setLayoutParams(layoutParams1);
        mRadioButton_satellite.setLayoutParams(layoutParams1);
        mRadioButton_terrain.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.width = width * 50 / 100;
        layoutParams2.height = width * 10 / 100;
        layoutParams2.topMargin = height * 4 / 100;
        layoutParams2.gravity = Gravity.CENTER;
        layoutParams2.leftMargin = height * 4 / 100;
        layoutParams2.bottomMargin = height * 4 / 100;

        mRadioButton_hybrid.setLayoutParams(layoutParams2);
        // Text size in sp is chosen by width in pixels: 600 and up gets 16, 500 to 599 gets 15,
        // 261 to 499 gets 14, and 260 or less gets 13.
        if (width >= 600) {
            mRadioButton_normal.setTextSize(16);
            mRadioButton_satellite.setTextSize(16);
            mRadioButton_terrain.setTextSize(16);
            mRadioButton_hybrid.setTextSize(16);
        } else if (width >= 500 && width < 600) {
            mRadioButton_normal.setTextSize(15);
            mRadioButton_satellite.setTextSize(15);
            mRadioButton_terrain.setTextSize(15);
            mRadioButton_hybrid.setTextSize(15);
        } else if (width > 260 && width < 500) {
            mRadioButton_normal.setTextSize(14);
            mRadioButton_satellite.setTextSize(14);
            mRadioButton_terrain.setTextSize(14);
            mRadioButton_hybrid.setTextSize(14);
        } else if (width <= 260) {
            mRadioButton_normal.setTextSize(13);
            mRadioButton_satellite.setTextSize(13);
            mRadioButton_terrain.setTextSize(13);
            mRadioButton_hybrid.setTextSize(13);
        }
    }


    /**
     * Start-date picker as a static fragment, so it reaches the screen only through getActivity
     * and the static mStartDate. It opens on today's date. On confirm it writes year-month-day
     * with a trailing space and no zero padding, for example month index 2 and day 7 give "3" and
     * "7"; the lenient parse in doInBackground accepts this.
     */
    public static class DatePickerDialogTheme extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        private boolean isFromDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    4, this, year, month, day);
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            TextView tv = (TextView) getActivity().findViewById(R.id.txt_start_date_value);
            StringBuilder date1 = new StringBuilder();
            date1.append(year).append("-")
                    .append(month + 1).append("-").append(day).append(" ");
            tv.setText(date1);
            Log.d("primarmDate2", "" + date1);
            // Writing the static field directly means the next fetch uses this date without any
            // further step.
            mStartDate = String.valueOf(date1);


        }
    }

    /**
     * Same as DatePickerDialogTheme but for the end date: it writes txt_end_date_value and
     * mEndDate.
     */
    public static class DatePickerDialogTheme1 extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        private boolean isFromDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    4, this, year, month, day);
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            TextView tv = (TextView) getActivity().findViewById(R.id.txt_end_date_value);
            StringBuilder date1 = new StringBuilder();
            date1.append(year).append("-")
                    .append(month + 1).append("-").append(day).append(" ");
            tv.setText(date1);
            mEndDate = String.valueOf(date1);

        }
    }

    /**
     * Builds today's calendar at the given hour and minute with zero seconds and derives both
     * strings from it; 14 and 5 give "02:05:00 PM" for the request and "02:05 PM" for display. The
     * 24-hour values are read back through the HH and mm patterns, so 14 and 5 are stored for the
     * next picker. isFromTime decides whether the start or end fields are written.
     */
    private void updateTime(int hours, int mins) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, mins);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MILLISECOND, 0);

        String timeString = timeFormatShow.format(cal.getTime());
        String timeString1 = timeFormat.format(cal.getTime());

        SimpleDateFormat mSimpleDateFormatHour = new SimpleDateFormat("HH");
        SimpleDateFormat mSimpleDateFormatMin = new SimpleDateFormat("mm");

        if (isFromTime) {
            mStartTime = timeString1;
            mStartTimeValue = timeString;
            mFromHourValue = Integer.valueOf(mSimpleDateFormatHour.format(cal.getTime()));
            mFromMinuteValue = Integer.valueOf(mSimpleDateFormatMin.format(cal.getTime()));
            mTxtFromTime.setText(mStartTimeValue);
        } else {
            mEndTime = timeString1;
            mEndTimeValue = timeString;
            mTxtEndTime.setText(timeString);
            mToHourValue = Integer.valueOf(mSimpleDateFormatHour.format(cal.getTime()));
            mToMinuteValue = Integer.valueOf(mSimpleDateFormatMin.format(cal.getTime()));
        }
    }


    /**
     * Dialog factory keyed by TIME_DIALOG_ID or DATE_DIALOG_ID. The time case presets the picker
     * from the stored 24-hour values. In the date case, the values parsed from the date text are
     * replaced by today's year, month and day before the dialog is built, so it always opens on
     * today. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // set time picker as current time
                if (isFromTime) {
                    hour = mFromHourValue;
                    minute = mFromMinuteValue;
                } else {
                    hour = mToHourValue;
                    minute = mToMinuteValue;
                }
                return new TimePickerDialog(this, timePickerListener, hour, minute,
                        false);

            case DATE_DIALOG_ID:
                if (isFromDate) {
                    String startDate = mStartDate;
                    String[] item = startDate.split("-");
                    year = Integer.parseInt(item[0]);
                    month = Integer.parseInt(item[0]);
                    day = Integer.parseInt(item[0]);
                } else {
                    String endDate = mEndDate;
                    String[] item = endDate.split("-");
                    year = Integer.parseInt(item[0]);
                    month = Integer.parseInt(item[0]);
                    day = Integer.parseInt(item[0]);
                }

                // set date picker as current date
                final Calendar cal = Calendar.getInstance();
                int curYear = cal.get(Calendar.YEAR);
                int curMonth = cal.get(Calendar.MONTH);
                int curDay = cal.get(Calendar.DAY_OF_MONTH);
                year = curYear;
                month = curMonth;
                day = curDay;

                return new DatePickerDialog(this, datePickerListener, year, month,
                        day);
        }
        return null;
    }


    /**
     * Shows one marker at mLatitude and mLongitude. It clears earlier markers, animates the camera
     * there at vehicle_zoom_level, installs an info window adapter, adds an azure default marker
     * and opens its info window. Until the map is ready it draws nothing.
     */
    public void setupGoogleMap(String myAddress) {
        if (map == null) {
            return;
        }
        map.clear();
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.custommarker, null);
        ImageView iv = (ImageView) v.findViewById(R.id.id_custom_marker_icon);
        iv.setImageResource(R.drawable.grey_custom_marker_icon);
        ImageView in = (ImageView) v.findViewById(R.id.id_vehicle_in_marker);
        in.setVisibility(View.GONE);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(mLatitude, mLongitude)) // Center Set
                .zoom(vehicle_zoom_level)                   // Zoom
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // getInfoWindow returns null, so the map draws its default frame and asks getInfoContents
        // for the contents.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            // Sizes the content to 80% of the screen width, for example 864 px at width 1080, and
            // shows the vehicle short name above the myAddress text passed to setupGoogleMap. A
            // Geocoder lookup of the same point also runs on each call. Its IO, bad-coordinate and
            // null failures are caught, so the window still opens when the lookup fails.
            @Override
            public View getInfoContents(Marker marker) {
                LayoutInflater inflater = getLayoutInflater();
                View contentsView = inflater.inflate(R.layout.map_info_txt_layout, null);
                LatLng latLng = marker.getPosition();
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                height = displaymetrics.heightPixels;
                width = displaymetrics.widthPixels;
                LinearLayout LI = (LinearLayout) contentsView.findViewById(R.id.map_info_layout);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.width = width * 80 / 100;
                layoutParams1.gravity = Gravity.CENTER;
                LI.setLayoutParams(layoutParams1);
                TextView tv2 = (TextView) contentsView.findViewById(R.id.tv_txt_content);
                tv2.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
                StringBuffer finalAddress = new StringBuffer();
                List<Address> addresses = null;
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(mLatitude, mLongitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException illegalArgumentException) {
                    // catch invalid latitude or longitude values.
                } catch (NullPointerException nullPointerException) {
                    // catch null address values
                    nullPointerException.printStackTrace();
                }

                // Checking for no address at all.
                if (addresses != null && addresses.size() > 0) {

                    Address address = addresses.get(0);
                    int addressIndex = address.getMaxAddressLineIndex();
                    // Collects address lines whose index is below getMaxAddressLineIndex, each
                    // followed by a comma.
                    for (int i = 0; i < addressIndex; i++) {
                        finalAddress.append(address.getAddressLine(i) + ",");
                    }

                } else {
                    finalAddress.append("No address found");
                }

                tv2.setText(Constant.SELECTED_VEHICLE_SHORT_NAME + " \n" + myAddress);
// Returning the view containing InfoWindow contents
                return contentsView;
            }
        });

        MarkerOptions markerOption = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        Marker currentMarker = map.addMarker(markerOption);
        currentMarker.showInfoWindow();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        /**
         * initialize map
         */
        map = googleMap;
        map.setPadding(1, 1, 1, 150);

        /**
         * Enable Zoom in google map
         */

        map.getUiSettings().setZoomControlsEnabled(true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(PrimaryEngineOnReportActivity.this, MapMenuActivity.class));
        finish();
    }


    /**
     * osmdroid info window that, when opened, sizes its layout to 80% of the screen width and
     * shows the vehicle short name above the address given at construction.
     */
    private class MyInfoWindow extends InfoWindow {
        String text;

        public MyInfoWindow(int layoutResId, MapView mapView, String myAddress) {
            super(layoutResId, mapView);
            this.text = myAddress;
        }

        @Override
        public void onOpen(Object arg0) {
            LinearLayout layout = (LinearLayout) mView.findViewById(R.id.map_info_layout);
            TextView txtDesc = (TextView) mView.findViewById(R.id.tv_txt_content);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.width = width * 80 / 100;
            layoutParams1.gravity = Gravity.CENTER;
            layout.setLayoutParams(layoutParams1);

            txtDesc.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
            txtDesc.setText(Constant.SELECTED_VEHICLE_SHORT_NAME + " \n" + text);
        }

        @Override
        public void onClose() {

        }
    }
}
