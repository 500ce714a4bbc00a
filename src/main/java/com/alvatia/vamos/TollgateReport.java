/*
 * Shows, for one vehicle group and a chosen time window, the tollgates each vehicle passed. The
 * user picks a group and a from/to date and time, and a background task sends them to the report
 * endpoint as epoch milliseconds. The JSON reply is flattened into one row per crossing in a list
 * that scrolls sideways, and each row's Link drops a marker on a Google map. Dates are held as
 * year-month-day text and times in timeFormat; updateTime keeps the time strings and the picker's
 * hour/minute values in step. Fetched rows live in mtollgateData, which TableAdapter reads
 * directly, so replacing that list changes what the table reports.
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
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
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
import com.alvatia.model.TollgateDto;
import com.alvatia.model.Tollmodel;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.HorizontalScrollView;
import com.alvatia.utils.TypefaceUtil;
import com.alvatia.utils.UnCaughtException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.views.MapView;

/**
 * Serves as the click listener for the bottom date/time panel and its submit button, and as the
 * map-ready callback that supplies the GoogleMap used when a row's Link is tapped.
 */
public class TollgateReport extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {


    /**
     * Map panel that init hides; it is shown in place of the list when a row's Link is tapped.
     */
    LinearLayout mFuelDataMapLayout;
    MapView mapview;
    /**
     * The report table: it gets one header view, guarded by isHeaderPresent, and the current
     * TableAdapter after each fetch that yields rows.
     */
    ListView lv;
    /**
     * isFromTime picks which end of the window updateTime writes. It must be set before a time
     * picker opens, because the shared timePickerListener only reaches updateTime once the user
     * confirms.
     */
    boolean isFromTime = false, ischecked = false;
    static String musername;
    static Const cons;
    BarChart chart;
    /**
     * hour and minute carry the picker's value between showTimeDialog, timePickerListener and
     * updateTime.
     */
    private int month, year, day, hour, minute;
    /**
     * Hour (0 to 23) and minute of each end of the window, written by updateTime and used by
     * showTimeDialog to seed the picker; the start is zeroed in onCreate.
     */
    int mFromHourValue = 0, mFromMinuteValue = 0, mToHourValue = 0, mToMinuteValue = 0;
    /**
     * Raw group entries from the user database; the entry at an index is what the report request
     * sends for that spinner position.
     */
    List<String> mGroupList = new ArrayList<>();
    /**
     * Spinner labels at the same indexes as mGroupList: the text before the first colon of each
     * entry.
     */
    List<String> mGroupSpinnerList = new ArrayList<>();
    String firstname, lastname;
    Spinner groupSpinner;
    /**
     * The dates are year-month-day text split on "-" by the popup handlers; the times use
     * timeFormat, the form doInBackground expects after the date.
     */
    String mStrFromDate, mStrToDate, mSelectedGroup, mStrFromTime, mStrToTime;
    /**
     * Display forms in timeFormatShow, set by updateTime and put back on the bottom panel by
     * setBottomLayoutData; the start value stays unset until a start time is picked.
     */
    String mStartTimeValue, mEndTimeValue;
    TextView mHeadTitle, fromdate, todate, fromdatevalue, todatevalue, mTxtNoRecord,
            id_from_date, id_to_date, id_from_time, id_to_time;
    TextView mTxtFromDate, mTxtFromTime, mTxtEndDate, mTxtEndTime;
    ImageView mBackArrow, mImgChangeDate, changeViewIcon, mImgDataViewChange;
    View v1, v2, v3;
    TextView mBtnSubmit, mTxtstart, mTxtend;
    LinearLayout bottomlyt, mGoogleMapLayout;
    SharedPreferences sp;
    /**
     * 12-hour clock with an AM/PM marker and seconds; 14:05 formats as "02:05:00 PM" in an English
     * locale.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    /**
     * Same clock without seconds, for display: 14:05 shows as "02:05 PM".
     */
    SimpleDateFormat timeFormatShow = new SimpleDateFormat("hh:mm aa");
    String mUserId;
    Dialog marker_info_dialog;
    BottomSheetBehavior behavior;
    View bottomSheet;
    /**
     * bottomSheetEnabled flips on each tap of the date icon and decides whether the tap opens or
     * closes the panel; isHeaderPresent stops a second header being added to the list.
     */
    boolean bottomSheetEnabled = false, isHeaderPresent = false, from_date, to_date;
    ConnectionDetector cd;
    List<Tollmodel> mtollGroupList = new ArrayList<>();
    private static List<TollgateDto> mData = new ArrayList<>();
    private static List<TollgateDto> mDatalis = new ArrayList<>();
    List<Tollmodel> mtolldataList = new ArrayList<>();
    /**
     * Rows for the table, rebuilt by each fetch; TableAdapter reads this field, not a copy of it.
     */
    private List<TollgateDto> mtollgateData = new ArrayList<>();

    /**
     * Rebuilt on each submit so that its scroll offset and shading state start fresh for the new
     * result.
     */
    TableAdapter adapter;


    /**
     * Set in onMapReady once the map fragment has loaded and stays null until then.
     */
    private GoogleMap map;
    /**
     * Screen size in pixels, set by screenArrange; row, header and popup widths are percentages of
     * it.
     */
    static int height, width;
    /**
     * Position of the last crossing whose Link was tapped; setupGoogleMap puts the marker and the
     * camera there.
     */
    static double mLatitude = 0, mLongitude = 0;
    static boolean isOsmEnabled = true;
    /**
     * Camera zoom used when centring on a crossing.
     */
    static float vehicle_zoom_level = 15.5f;
    private static final int SERIES_NR = 2;
    private IMapController mapController;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so that uncaught exceptions from threads without their own handler
        // reach UnCaughtException from here on.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.activity_tollgate_report);
        cons = new Const();
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());

        // A non-blank server address saved under ip_adds replaces Const.API_URL, which every
        // report request is built on.
        if (sp.getString("ip_adds", "") != null
                && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        // init must run before screenArrange and the rest of onCreate, since they use the views it
        // looks up.
        init();

        // Besides laying out the header, screenArrange sets the static width and height that
        // TableAdapter and the date popup size their columns from.
        screenArrange();
        adapter = new TableAdapter(TollgateReport.this);
        // The window defaults to today: the start date from Const.getCurrentDate and the end date
        // from the current time in milliseconds.
        mStrFromDate = Const.getCurrentDate();
        mStrToDate = Const.getTripDate(String.valueOf(System.currentTimeMillis()));
        long millis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        Calendar calendar = Calendar.getInstance();
        // The start time is today's midnight in timeFormat, "12:00:00 AM" in an English locale;
        // its hour and minute are zeroed by hand because updateTime is not called for the start
        // here.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mFromHourValue = 0;
        mFromMinuteValue = 0;
        mStrFromTime = timeFormat.format(calendar.getTime());
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // With isFromTime false, updateTime records the current hour and minute as the end of the
        // window; at 14:05 mStrToTime becomes "02:05:00 PM" and mToHourValue 14.
        isFromTime = false;
        updateTime(hour, minute);
        fromdatevalue.setText(mStrFromDate);
        todatevalue.setText(mStrToDate);
        // Groups are loaded only after the window is set, because the spinner's first selection
        // can start a fetch that reads those dates and times.
        try {
            queryUserDB();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mTxtFromTime.setOnClickListener(this);
        mTxtFromDate.setOnClickListener(this);
        mTxtEndDate.setOnClickListener(this);
        mTxtEndTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Leaves for the vehicle list and finishes, so this screen is not kept on the back stack.
        mBackArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(TollgateReport.this, VehicleListActivity.class));
                finish();
            }
        });
        // Toggles the bottom date/time panel: the first tap opens it filled with the current
        // window, the next closes it.
        mImgChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bottomSheetEnabled) {
                    lv.setVisibility(View.GONE);
                    bottomlyt.setVisibility(View.VISIBLE);
                    mTxtFromDate.setText(mStrFromDate);
                    mTxtEndDate.setText(mStrToDate);
                    // These show mStrFromTime and mStrToTime, which updateTime keeps and
                    // submitting reads.
                    mTxtFromTime.setText(mStrFromTime);
                    mTxtEndTime.setText(mStrToTime);
                } else {
                    // Both branches hide the list; it comes back when a fetch result is handled or
                    // submit is pressed.
                    bottomlyt.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                }
                if (bottomSheetEnabled) {
                    bottomSheetEnabled = false;
                } else {
                    bottomSheetEnabled = true;
                }
            }
        });
        // A Spinner reports its initial selection once it is laid out, so this also runs for the
        // saved group at startup and fetches today's window without a tap.
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view,
                                       final int pos, final long id) {
                // The full entry is sent and the label before the colon is saved: for an entry
                // "groupA:org1", mSelectedGroup is "groupA:org1" and "groupA" is stored.
                mSelectedGroup = mGroupList.get(pos);
                saveSelectedGroup(mGroupSpinnerList.get(pos));
                // The lone placeholder added when the user has no groups never starts a fetch.
                if (!mSelectedGroup.equalsIgnoreCase("Select")) {
                    final ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    final boolean isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        new getTollgateReport().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shared by both time fields through showTimeDialog; which end it updates depends on
     * isFromTime at the moment the user confirms.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new
            TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {

                    TollgateReport.this.hour = hour;
                    TollgateReport.this.minute = minute;
                    updateTime(TollgateReport.this.hour, TollgateReport.this.minute);
                }
            };

    /**
     * Builds today's date at the given hour and minute and keeps three forms of it: the request
     * string, the display string, and hour/minute values read back through "HH" and "mm". For
     * hours 14 and mins 5 these are "02:05:00 PM", "02:05 PM", 14 and 5.
     */
    private void updateTime(int hours, int mins) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, mins);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String timeOfDay = timeFormatShow.format(cal.getTime());
        String timeOfDay1 = timeFormat.format(cal.getTime());
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        SimpleDateFormat minFormat = new SimpleDateFormat("mm");
        // The start branch also writes the start-time field; the end branch writes the end-time
        // field, so each picker only touches its own side.
        if (isFromTime) {
            mStrFromTime = timeOfDay1;
            mStartTimeValue = timeOfDay;
            mFromHourValue = Integer.valueOf(hourFormat.format(cal.getTime()));
            mFromMinuteValue = Integer.valueOf(minFormat.format(cal.getTime()));
            mTxtFromTime.setText(mStartTimeValue);
        } else {
            mStrToTime = timeOfDay1;
            mEndTimeValue = timeOfDay;
            mTxtEndTime.setText(timeOfDay);
            mToHourValue = Integer.valueOf(hourFormat.format(cal.getTime()));
            mToMinuteValue = Integer.valueOf(minFormat.format(cal.getTime()));
        }
    }

    /**
     * Looks up every view used later and starts loading the map; must run before anything else
     * touches those fields.
     */
    public void init() {
        lv = (ListView) findViewById(R.id.executive_report_listView1);
        chart = (BarChart) findViewById(R.id.chart);
        groupSpinner = (Spinner) findViewById(R.id.executive_report_groupspinner);

        mGoogleMapLayout = (LinearLayout) findViewById(R.id.google_map_layout);
        RelativeLayout sat = (RelativeLayout) findViewById(R.id.map_view_relativelayout);
        changeViewIcon = (ImageView) findViewById(R.id.temperature_data_map_ViewIcon);
        changeViewIcon.setOnClickListener(this);
        fromdate = (TextView) findViewById(R.id.from_date_text);
        todate = (TextView) findViewById(R.id.to_date_text);
        fromdatevalue = (TextView) findViewById(R.id.from_date_value);
        todatevalue = (TextView) findViewById(R.id.to_date_value);
        bottomlyt = (LinearLayout) findViewById(R.id.bottom_layout);
        mTxtFromDate = (TextView) findViewById(R.id.txt_start_date_value);
        mTxtFromTime = (TextView) findViewById(R.id.txt_start_time_value);
        mTxtEndDate = (TextView) findViewById(R.id.txt_end_date_value);
        mTxtEndTime = (TextView) findViewById(R.id.txt_end_time_value);
        mBtnSubmit = (Button) findViewById(R.id.btn_done);
        // The map panel starts hidden and is only revealed by a row's Link handler.
        mFuelDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);
        mFuelDataMapLayout.setVisibility(View.GONE);
        v1 = findViewById(R.id.view_vertical);
        v2 = findViewById(R.id.view_vertical1);
        mTxtNoRecord = (TextView) findViewById(R.id.executive_report_no_record_txt);
        mBackArrow = (ImageView) findViewById(R.id.executive_report_view_Back);
        mHeadTitle = (TextView) findViewById(R.id.executive_report_tvTitle);
        mImgChangeDate = (ImageView) findViewById(R.id.executive_report_change_date);
        fromdate.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        todate.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        fromdatevalue.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        todatevalue.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        mHeadTitle.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        Log.d("googlemap", "success");
        // The map-switch icon and Google map container are shown and the other map container is
        // hidden, so only the Google map can appear.
        changeViewIcon.setVisibility(View.VISIBLE);
        mGoogleMapLayout.setVisibility(View.VISIBLE);
        sat.setVisibility(View.GONE);
        // Loading is asynchronous: onMapReady receives the map later, and until then the map field
        // stays null.
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.temperature_data_map);
        fm.getMapAsync(this);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    }


    /**
     * Stores the spinner label, not the full entry, so setDropDownData can look it up among the
     * labels next time. commit writes synchronously; any failure is only logged.
     */
    private void saveSelectedGroup(String selected_group) {
        try {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("selected_group", selected_group);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Builds a modal popup with from/to date and time fields preset to the current dates, midnight
     * and the current time. Done copies the fields into the window strings and fetches; Cancel
     * only hides it. The same Dialog object is rebuilt on each call.
     */
    private boolean showVehicleInfoDialog() {
        marker_info_dialog = new Dialog(this);
        marker_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        marker_info_dialog.setContentView(R.layout.trip_summary_popup_layout);
        marker_info_dialog.setCancelable(false);
        LinearLayout valueLyt = (LinearLayout) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_from_datetime_layout);
        TextView id_popup_trip_summ_vehicleid = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_vehicleid);
        TextView trip_summ_divider_txt_1 = (TextView) marker_info_dialog.findViewById(R.id.trip_summ_divider_txt_1);
        TextView trip_summ_divider_txt_2 = (TextView) marker_info_dialog.findViewById(R.id.trip_summ_divider_txt_2);
        TextView from_date_time_label = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_from_label);
        TextView to_date_time_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_time_label);
        id_from_date = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_from_date);
        TextView to_date_label = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_to_date_label);
        TextView from_time_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_time_label);
        id_to_date = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_to_date);
        id_from_time = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_time);
        id_to_time = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_time);
        Button selection_done = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done);
        Button selection_cancel = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_cancel);
        id_from_date.setText(mStrFromDate);
        id_to_date.setText(mStrToDate);
        SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
        String time = timeformat.format(new Date());
        // Times here are 24-hour "HH:mm:ss" text, and Done passes that text unchanged to the
        // fetch.
        id_from_time.setText("00:00:00");
        id_to_time.setText(time);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Copies the screen size measured by screenArrange into Constant; the DisplayMetrics
        // filled above are not read afterwards.
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        LinearLayout.LayoutParams left_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each label and value takes 40% of the screen width: 432 px on a 1080 px screen.
        left_margin.width = width * 40 / 100;
        left_margin.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        from_date_time_label.setLayoutParams(left_margin);
        id_from_date.setLayoutParams(left_margin);
        to_date_label.setLayoutParams(left_margin);
        id_to_date.setLayoutParams(left_margin);
        to_date_label.setLayoutParams(left_margin);
        id_to_date.setLayoutParams(left_margin);
        to_date_label.setLayoutParams(left_margin);
        id_to_date.setLayoutParams(left_margin);
        from_time_label.setLayoutParams(left_margin);
        id_from_time.setLayoutParams(left_margin);
        to_date_time_label.setLayoutParams(left_margin);
        id_to_time.setLayoutParams(left_margin);
        // Text size falls with screen width in four bands.
        if (width >= 600) {
            id_from_date.setTextSize(17);
            id_to_date.setTextSize(17);
            id_from_time.setTextSize(17);
            id_to_time.setTextSize(17);
        } else if (width >= 500 && width < 600) {
            id_from_date.setTextSize(16);
            id_to_date.setTextSize(16);
            id_from_time.setTextSize(16);
            id_to_time.setTextSize(16);
        } else if (width > 260 && width < 500) {
            id_from_date.setTextSize(15);
            id_to_date.setTextSize(15);
            id_from_time.setTextSize(15);
            id_to_time.setTextSize(15);
        } else if (width <= 260) {
            id_from_date.setTextSize(14);
            id_to_date.setTextSize(14);
            id_from_time.setTextSize(14);
            id_to_time.setTextSize(14);
        }
        id_popup_trip_summ_vehicleid.setText("Executive Report");
        selection_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker_info_dialog.dismiss();
            }
        });
        // Clears the old rows and detaches the list's adapter before fetching, so stale rows never
        // appear beside the new result; offline, only a toast is shown.
        selection_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    marker_info_dialog.dismiss();
                    // A new adapter starts with zero scroll offset and reset shading state.
                    adapter = null;
                    adapter = new TableAdapter(TollgateReport.this);
                    mtollgateData.clear();
                    lv.setAdapter(null);
                    mStrFromDate = id_from_date.getText().toString().trim();
                    mStrToDate = id_to_date.getText().toString().trim();
                    Log.d("fromdate", "" + mStrFromDate);
                    Log.d("todate", "" + mStrToDate);

                    mStrFromTime = id_from_time.getText().toString().trim();
                    mStrToTime = id_to_time.getText().toString().trim();
                    Log.d("fromtime", "" + mStrFromTime);
                    Log.d("totime", "" + mStrToTime);
                    Toast.makeText(TollgateReport.this, "selectbutton", Toast.LENGTH_SHORT).show();
                    new getTollgateReport().execute();
                } else
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
        id_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (mStrFromDate != null) {
                    // The date is read as year, month and day; the month is lowered by one because
                    // Calendar months count from 0, so a middle part of 07 opens the picker on
                    // Calendar month 6.
                    String arr[] = mStrFromDate.split("-");
                    int setYear = 0, setmonth = 0, setDay = 0;
                    if (arr.length > 0) {
                        setYear = Integer.valueOf(arr[0]);
                        setmonth = Integer.valueOf(arr[1]);
                        setDay = Integer.valueOf(arr[2]);
                        if (setmonth > 0) {
                            setmonth--;
                        }
                    }
                    c.set(setYear, setmonth, setDay);

                }
                // The picker opens on the current field date, and the chosen date is written back
                // to the popup field only, not to mStrFromDate until Done.
                new DatePickerDialog(TollgateReport.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                id_from_date.setText(cons
                                        .getDateFormat(cons.getCalendarDate(year, monthOfYear,
                                                dayOfMonth, 0, 0)));

                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DATE)).show();
            }
        });
        // Same parsing as the start date, seeded from mStrToDate and writing into the end-date
        // field.
        id_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (mStrToDate != null) {
                    String arr[] = mStrToDate.split("-");
                    int setYear = 0, setmonth = 0, setDay = 0;
                    if (arr.length > 0) {
                        setYear = Integer.valueOf(arr[0]);
                        setmonth = Integer.valueOf(arr[1]);
                        setDay = Integer.valueOf(arr[2]);
                        if (setmonth > 0) {
                            setmonth--;
                        }
                    }
                    c.set(setYear, setmonth, setDay);

                }
                new DatePickerDialog(TollgateReport.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                id_to_date.setText(cons
                                        .getDateFormat(cons.getCalendarDate(year, monthOfYear,
                                                dayOfMonth, 0, 0)));

                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DATE)).show();
            }
        });
        id_from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set for symmetry with the bottom panel, but this picker's own
                // listener writes the field directly and does not go through updateTime.
                isFromTime = true;
                Calendar mCal = Calendar.getInstance();
                new TimePickerDialog(TollgateReport.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                // pad keeps two digits per part, so 9:05 becomes "09:05:00".
                                id_from_time.setText(new StringBuilder().append(pad(hour))
                                        .append(":").append(pad(minute))
                                        .append(":").append("00"));
                            }
                        }, mCal.get(Calendar.HOUR_OF_DAY), mCal.get(Calendar.MINUTE), false)
                        .show();
            }
        });
        id_to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the start-time field, this writes the end-time text directly; seconds are
                // always "00".
                isFromTime = false;
                Calendar mCal = Calendar.getInstance();
                new TimePickerDialog(TollgateReport.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                id_to_time.setText(new StringBuilder().append(pad(hour))
                                        .append(":").append(pad(minute))
                                        .append(":").append("00"));
                            }
                        }, mCal.get(Calendar.HOUR_OF_DAY), mCal.get(Calendar.MINUTE), false)
                        .show();
            }
        });
        // Shows the popup after every listener is attached; the method always returns true.
        marker_info_dialog.show();
        return true;
    }

    /**
     * Seeds the picker with the stored hour and minute of the side chosen by isFromTime, so it
     * reopens on the last picked value. The false argument asks for a 12-hour dial, but the hour
     * delivered is still 0 to 23.
     */
    private void showTimeDialog() {
        if (isFromTime) {
            hour = mFromHourValue;
            minute = mFromMinuteValue;
        } else {
            hour = mToHourValue;
            minute = mToMinuteValue;
        }
        new TimePickerDialog(this, timePickerListener, hour, minute, false).show();
    }

    /**
     * Left-pads values below 10 with a zero: 7 gives "07", 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    /**
     * Runs the DAO's user query, then reads the user id and group list it leaves in Constant, and
     * fills the spinner.
     */
    public void queryUserDB() {

        DaoHandler dao = new DaoHandler(getApplicationContext(), false);
        dao.queryUserDB();
        mUserId = Constant.mDbUserId;
        mGroupList = Constant.mUserGroupList;
        setDropDownData();
    }


    /**
     * Builds the spinner from mGroupList and reselects the last saved group label. It is called
     * once from onCreate; a second call would append the labels again.
     */
    public void setDropDownData() {
        if (mGroupList.size() <= 0) {
            mGroupList.add("Select");
        }

        // Each label is the text before the first colon; an entry without a colon is shown whole.
        for (int i = 0; i < mGroupList.size(); i++) {
            String value = mGroupList.get(i);
            String[] strValue = value.split(":");
            mGroupSpinnerList.add(strValue[0]);

        }

        // The overrides only call through, so the adapter behaves as a plain ArrayAdapter using
        // spinner_row.
        ArrayAdapter<String> datafleetListAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_row, mGroupSpinnerList) {
            @Override
            public View getView(int position, View convertView, final ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public View getDropDownView(final int position, final View convertView,
                                        final ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
        };

        datafleetListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(datafleetListAdapter);
        // getPosition returns -1 when the saved label is not among the current labels, for example
        // on first use when nothing has been saved.
        int pos = datafleetListAdapter.getPosition(sp.getString("selected_group", ""));
        groupSpinner.setSelection(pos);

    }

    /**
     * Measures the screen and sizes the header, spinner, date labels and list as percentages of
     * it. On a 1080 by 1920 screen the back arrow is 162 by 134 px (integer division drops the
     * fraction) and the title is 669 px wide.
     */
    private void screenArrange() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        // width becomes 15% and height 7% of the screen; padding is 1% of each side.
        LinearLayout.LayoutParams left_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        left_margin.width = width * 15 / 100;
        left_margin.height = height * 7 / 100;
        left_margin.gravity = Gravity.CENTER;
        mBackArrow.setLayoutParams(left_margin);
        mBackArrow.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height * 1 / 100);

        LinearLayout.LayoutParams lefttap_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lefttap_margin.width = width * 62 / 100;
        lefttap_margin.height = height * 7 / 100;
        mHeadTitle.setLayoutParams(lefttap_margin);
        mHeadTitle.setPadding(width * 2 / 100, 0, 0, 0);
        mHeadTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        LinearLayout.LayoutParams right_gravity = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        right_gravity.width = width * 9 / 100;
        right_gravity.height = height * 7 / 100;
        right_gravity.gravity = Gravity.CENTER;

        // The date icon gets 9% by 7%, 97 by 134 px on a 1080 by 1920 screen.
        LinearLayout.LayoutParams right_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        right_margin.width = width * 9 / 100;
        right_margin.height = height * 7 / 100;
        right_margin.gravity = Gravity.CENTER;
        mImgChangeDate.setLayoutParams(right_margin);
        mImgChangeDate.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height * 1 / 100);


        // The spinner spans 95% of the width with 2% side margins; on 1920 px of height the top
        // margin is (int) 24.0 = 24 px and the height 115 px.
        LinearLayout.LayoutParams spinner_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        spinner_margin.width = width * 95 / 100;
        spinner_margin.height = height * 6 / 100;
        spinner_margin.setMargins(width * 2 / 100, (int) (height * 1.25 / 100), width * 2 / 100, (int) (height * 0.25 / 100));
        groupSpinner.setLayoutParams(spinner_margin);


        // Date captions and values each take 45% of the width, so the two columns with their 2%
        // margins fill about the whole row.
        LinearLayout.LayoutParams datevlu_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        datevlu_margin.width = width * 45 / 100;
        datevlu_margin.height = height * 5 / 100;
        datevlu_margin.setMargins(width * 2 / 100, (int) (height * 0.25 / 100), width * 2 / 100, 0);
        fromdate.setLayoutParams(datevlu_margin);
        todate.setLayoutParams(datevlu_margin);
        fromdate.setGravity(Gravity.CENTER);
        todate.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams date_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        date_margin.width = width * 45 / 100;
        date_margin.height = height * 5 / 100;
        date_margin.setMargins(width * 2 / 100, 0, width * 2 / 100, (int) (height * 0.25 / 100));
        fromdatevalue.setLayoutParams(date_margin);
        todatevalue.setLayoutParams(date_margin);
        fromdatevalue.setGravity(Gravity.CENTER);
        todatevalue.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams left_tap_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The list takes 98% of the width with 1% margins on each side, 1058 px of a 1080 px
        // screen.
        left_tap_margin.width = width * 98 / 100;
        left_tap_margin.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        left_tap_margin.setMargins(width * 1 / 100, (int) (height * 0.25 / 100), width * 1 / 100, height * 1 / 100);
        lv.setLayoutParams(left_tap_margin);

        LinearLayout.LayoutParams left_tap_margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The vertical dividers are 1% of the width, 10 px on a 1080 px screen.
        left_tap_margins.width = width * 1 / 100;
        left_tap_margins.height = LinearLayout.LayoutParams.MATCH_PARENT;
        v1.setLayoutParams(left_tap_margins);
        v2.setLayoutParams(left_tap_margins);


        // Same width bands as the popup; no-record text and title stay two points above the date
        // values in every band.
        if (width >= 600) {
            fromdate.setTextSize(16);
            todate.setTextSize(16);
            fromdatevalue.setTextSize(15);
            todatevalue.setTextSize(15);
            mTxtNoRecord.setTextSize(18);
            mHeadTitle.setTextSize(18);

        } else if (width >= 500 && width < 600) {
            fromdate.setTextSize(15);
            todate.setTextSize(15);
            fromdatevalue.setTextSize(14);
            todatevalue.setTextSize(14);
            mTxtNoRecord.setTextSize(17);
            mHeadTitle.setTextSize(17);
        } else if (width > 260 && width < 500) {
            fromdate.setTextSize(14);
            todate.setTextSize(14);
            fromdatevalue.setTextSize(13);
            todatevalue.setTextSize(13);
            mTxtNoRecord.setTextSize(16);
            mHeadTitle.setTextSize(16);
        } else if (width <= 260) {
            fromdate.setTextSize(13);
            todate.setTextSize(13);
            fromdatevalue.setTextSize(12);
            todatevalue.setTextSize(12);
            mTxtNoRecord.setTextSize(15);
            mHeadTitle.setTextSize(15);
        }


    }

    /**
     * Date picker for the bottom panel's start date; it always opens on today rather than on the
     * field's current value.
     */
    public static class DatePickerDialogTheme extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        private boolean isFromDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Writes into the activity's start-date field by id. Parts are not zero-padded and a
            // trailing space is added: year Y, month index 2, day 5 gives "Y-3-5 ". The submit
            // handler trims the text, and SimpleDateFormat still reads the unpadded month and day.
            TextView tv = (TextView) getActivity().findViewById(R.id.txt_start_date_value);
            tv.setText(new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day).append(" "));
        }
    }

    /**
     * Same as DatePickerDialogTheme, but writes into the end-date field.
     */
    public static class DatePickerDialogTheme1 extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        private boolean isFromDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            TextView tv = (TextView) getActivity().findViewById(R.id.txt_end_date_value);
            tv.setText(new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day).append(" "));
        }
    }

    /**
     * Handles the bottom panel's fields and submit button; clicks on views without a case here,
     * such as the map-switch icon, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_start_date_value:
                DialogFragment newFragment = new DatePickerDialogTheme();
                newFragment.show(getFragmentManager(), "Theme");
                break;

            case R.id.txt_start_time_value:
                // The flag must be set before showTimeDialog, which uses it to seed the picker
                // and, through the listener, to choose the side updateTime writes.
                isFromTime = true;
                showTimeDialog();
                break;

            case R.id.txt_end_date_value:
                DialogFragment newFragment1 = new DatePickerDialogTheme1();
                newFragment1.show(getFragmentManager(), "Theme");
                break;

            case R.id.txt_end_time_value:
                isFromTime = false;
                showTimeDialog();
                break;

            // Submit hides the panel, shows the list, resets the adapter and rows, and fetches
            // with the panel's dates and the times kept by updateTime.
            case R.id.btn_done:
                if (cd.isConnectingToInternet()) {
                    bottomlyt.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    adapter = null;
                    adapter = new TableAdapter(TollgateReport.this);
                    mtollgateData.clear();
                    lv.setAdapter(null);
                    // trim removes the trailing space the date pickers append.
                    mStrFromDate = mTxtFromDate.getText().toString().trim();
                    mStrToDate = mTxtEndDate.getText().toString().trim();
                    Log.d("fromdate", "" + mStrFromDate);
                    Log.d("todate", "" + mStrToDate);

                    Log.d("fromtime", "" + mStrFromTime);
                    Log.d("totime", "" + mStrToTime);
                    new getTollgateReport().execute();
                } else
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Keeps the map for setupGoogleMap. The bottom padding of 150 px keeps zoom controls and the
     * camera target clear of the lowest 150 px of the map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
            googleMap.setPadding(1, 1, 1, 150);

        map.getUiSettings().setZoomControlsEnabled(true);


    }

    /**
     * Parses a reply of the same shape as the report: an array of objects, each with shortName and
     * a history array. It walks each history entry but keeps none of the values.
     */
    private void getNewMethod(String result) {
        try {
            JSONArray jsonarray = new JSONArray(result.trim());
            for (int i = 0; i < jsonarray.length(); i++) {

                JSONObject old_obj = jsonarray.getJSONObject(i);
                String shortName = old_obj.getString("shortName");
                String history = old_obj.getString("history");
                // getString on a nested array returns its JSON text, which new JSONArray parses
                // again, so history works whether sent as an array or as a string.
                JSONArray actualArray = new JSONArray(history);
                for (int j = 0; j < actualArray.length(); j++) {

                    JSONObject activeObj = actualArray.getJSONObject(j);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the report for the selected group and window off the main thread, then rebuilds
     * mtollgateData and the table on the main thread. A progress dialog covers the request.
     */
    private class getTollgateReport extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                Log.d("tollgateresu", "sucess");
                // Joins date and time into the form sdf parses; with midnight in an English locale
                // the start reads "<date> 12:00:00 AM".
                String fromDateTime = mStrFromDate.trim() + " " + mStrFromTime.trim();
                Log.d("fromtrim", "" + fromDateTime);
                String toDateTime = mStrToDate.trim() + " " + mStrToTime.trim();
                Log.d("totrim", "" + toDateTime);
                // Parsing uses the device time zone, so getTime gives the UTC epoch milliseconds
                // of that local moment, sent as fromTimeUtc and toTimeUtc.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                Const cnst = new Const();

                long fromMilliSeconds = sdf.parse(fromDateTime).getTime();

                long toMilliSeconds = sdf.parse(toDateTime).getTime();
                Log.d("from_date", "" + mStrFromDate);
                Log.d("to_date", "" + mStrToDate);
                Log.d("from_time", "" + mStrFromTime);
                Log.d("to_time", "" + mStrToTime);
                Log.d("mSelectedGroup", "" + mSelectedGroup);
                Log.d("fromMilliSeconds", "" + fromMilliSeconds);
                Log.d("toMilliSeconds", "" + toMilliSeconds);
                Log.d("mUserId", "" + mUserId);

                // The group, both instants and the user id go in the query string exactly as held,
                // without encoding.
                result = cnst.sendGet(Const.API_URL + "/mobile/getTollgateReport?group=" + Uri.encode(mSelectedGroup) + "&fromTimeUtc=" + fromMilliSeconds + "&toTimeUtc=" + toMilliSeconds + "&userId=" + Uri.encode(mUserId), 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed whatever the outcome.
            progressDialog.dismiss();
            // Replaced before the result is checked, so even an empty or failed reply empties what
            // the adapter reports, since TableAdapter reads this field.
            mtollgateData = new ArrayList<TollgateDto>();
            adapter.notifyDataSetChanged();

            // An empty or null reply skips all table updates, including the date labels, and says
            // the report could not be loaded.
            if (result != null && result.length() > 0) {
                System.out.println("The kms result is ::::" + result);
                try {
                    JSONArray jsonarray = new JSONArray(result.trim());
                    // Each element is one vehicle. Every element must carry shortName, vehicleId
                    // and error; a missing key throws, ending the loop, while rows already added
                    // are still shown.
                    for (int i = 0; i < jsonarray.length(); i++) {

                        TollgateDto dto = new TollgateDto();
                        JSONObject old_obj = jsonarray.getJSONObject(i);
                        // Like the message check below, this visibility change is overridden for
                        // the same element by the if/else chain that follows, which always sets
                        // both views.
                        if (old_obj.getString("shortName").length() == 0 && old_obj.getString("vehicleId").length() == 0) {

                            lv.setVisibility(View.GONE);
                            mTxtNoRecord.setVisibility(View.VISIBLE);
                        }
                        // The toast tells the user that windows longer than one day are e-mailed
                        // instead of listed.
                        if (old_obj.getString("error").equalsIgnoreCase("Tollgate Report will be sent to the registered email Id as you selected more than 1 day")) {
                            lv.setVisibility(View.GONE);
                            mTxtNoRecord.setVisibility(View.VISIBLE);
                            Toast.makeText(TollgateReport.this, "Tollgate Report will be sent to the registered email Id as you selected more than 1 day",Toast.LENGTH_SHORT).show();


                        }

                        // The last element in the array decides the final visibility, since each
                        // element sets both the list and the no-record text again.
                        if (old_obj.getString("error").equalsIgnoreCase("No Data Found")
                                || old_obj.getString("error").equalsIgnoreCase("To view this report, Upgrade your plan to premium..")) {
                            Log.d("erroralue", "success");
                            lv.setVisibility(View.GONE);
                            mTxtNoRecord.setVisibility(View.VISIBLE);


                        } else if (old_obj.getString("error").equalsIgnoreCase("To view this report, Upgrade your plan to premium..") ||
                                old_obj.getString("error").equalsIgnoreCase("To view this report, Upgrade your plan to premium..")

                        ) {
                            Log.d("erroralue", "success");
                            lv.setVisibility(View.GONE);
                            mTxtNoRecord.setVisibility(View.VISIBLE);


                        } else {
                            // Any other error value, including an empty one, counts as data: the
                            // list is shown and the element's history is flattened.
                            lv.setVisibility(View.VISIBLE);
                            mTxtNoRecord.setVisibility(View.GONE);
                            Log.d("erroralue", "failuer");
                            // Each history entry becomes one row, and only keys present are
                            // copied, so missing fields keep TollgateDto's defaults.
                            if (old_obj.has("history") && old_obj.getString("history") != null) {
                                String history = old_obj.getString("history");
                                JSONArray actualArray = new JSONArray(history);
                                for (int j = 0; j < actualArray.length(); j++) {
                                    TollgateDto data = new TollgateDto();
                                    JSONObject activeObj = actualArray.getJSONObject(j);
                                    if (activeObj.has("address")) {
                                        data.setAddress(activeObj.getString("address"));
                                    }
                                    if (activeObj.has("tollgateName")) {
                                        data.setTollgateName(activeObj.getString("tollgateName"));
                                    }
                                    if (activeObj.has("lat")) {
                                        data.setLat(activeObj.getDouble("lat"));
                                    }
                                    if (activeObj.has("lng")) {
                                        data.setLng(activeObj.getDouble("lng"));
                                    }
                                    if (activeObj.has("date")) {
                                        data.setDate(activeObj.getString("date"));
                                    }
                                    // Every row carries its vehicle's shortName from the parent
                                    // element, which the table shows and uses to group row
                                    // shading.
                                    if (old_obj.has("shortName")) {
                                        data.setShortName(old_obj.getString("shortName"));
                                    }
                                    // Rows are appended in reply order, so all crossings of one
                                    // vehicle stay adjacent, which the adapter's shading relies
                                    // on.
                                    mtollgateData.add(data);

                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The header date labels are updated only when the reply was non-empty, whether or
                // not any rows came out of it.
                fromdatevalue.setText(mStrFromDate);
                todatevalue.setText(mStrToDate);
                // Binds the table only if at least one row was parsed; otherwise the list keeps
                // whatever adapter state submit left.
                setTableLayoutData();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can be dismissed with back but not by touching outside; dismissing it
            // does not stop the request.
            progressDialog = new ProgressDialog(TollgateReport.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new
                    ColorDrawable(Color.BLUE));
            // Cancelling only hides the dialog, and onPostExecute still runs when the request
            // ends.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    /**
     * Adapter over the activity's mtollgateData. Each row is a horizontally scrolling strip of
     * five columns, and scrolling any row or the header scrolls every visible row to the same
     * offset.
     */
    public class TableAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Shared by all rows and the header, so new and recycled rows open at the offset the user
         * last scrolled to.
         */
        private int mCurrentScroll;
        private String[] mHeader;
        /**
         * Shading state carried between getView calls: the previous row's vehicle name and whether
         * the current group is white.
         */
        private boolean ischecked = false;
        private String lastname = "";
        private String firstname = "";
        /**
         * Column ids in display order: vehicle, date/time, tollgate, address, map link.
         */
        private int[] mColResources = {R.id.vehicle_name_textView,
                R.id.date_time_textView, R.id.tollname_textView, R.id.address_textView, R.id.gmap_count_textView};

        public TableAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Reads the activity's field directly, so replacing or clearing mtollgateData changes
            // the count at once.
            return mtollgateData != null ? mtollgateData.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mtollgateData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HorizontalScrollView result;
            // A new row gets a scroll listener that copies its offset to every other visible
            // strip; recycled rows keep the listener they were created with.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                result = (HorizontalScrollView) inflater.inflate(R.layout.tollgate_list_item_table_row, parent, false);

                // The listener assumes the row's parent is the ListView, and returns if the row is
                // detached.
                result.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(View scrollView, int scrollX) {
                        mCurrentScroll = scrollX;
                        // Scroll other visible views to the same X as this one:
                        ListView listView = (ListView) scrollView.getParent();
                        if (listView == null)
                            return;
                        for (int i = 0, count = listView.getChildCount(); i < count; ++i) {
                            View view = listView.getChildAt(i);
                            // The row that scrolled is skipped, and rows already at the offset are
                            // not set again, so one drag does not trigger a chain of scroll
                            // callbacks.
                            if (view instanceof HorizontalScrollView && view != scrollView) {
                                HorizontalScrollView scrollView1 = (HorizontalScrollView) view;
                                if (scrollView1.getScrollX() != mCurrentScroll)
                                    scrollView1.setScrollX(mCurrentScroll);
                            }
                        }
                    }
                });
            } else {
                result = (HorizontalScrollView) convertView;
            }

            // Applied on every bind so a recycled row comes back aligned with the others.
            result.setScrollX(mCurrentScroll);

            TollgateDto data = mtollgateData.get(position);
            Log.d("tollsize", "" + data.getShortName().length());

            // Shade rows so that consecutive entries of one vehicle share a colour
            firstname = data.getShortName();
            // The first row seeds lastname, so it counts as the same vehicle and starts grey.
            if (lastname.equals(""))
                lastname = firstname;

            // Trace for vehicles A, A, B, B, C in render order: A grey, A grey, B white (ischecked
            // set), B white, C grey (ischecked cleared). Groups alternate grey and white. The
            // state follows the order rows are rendered, not their positions, so scrolling back
            // can recolour rows.
            if (firstname.equals(lastname) && ischecked == false) {

                result.setBackgroundColor(Color.LTGRAY);
            } else {

                if (ischecked == false) {

                    ischecked = true;

                    result.setBackgroundColor(Color.WHITE);
                } else {


                    if (!firstname.equals(lastname)) {//different
                        ischecked = false;
                        result.setBackgroundColor(Color.LTGRAY);

                    } else   //same
                        result.setBackgroundColor(Color.WHITE);
                }

            }

            TextView tv = (TextView) result.findViewById(mColResources[0]);
            if (data.getShortName() != null) {
                Log.d("musername", "" + data.getShortName());
                tv.setText(data.getShortName());
            }
            Log.d("tollname", "" + data.getTollgateName());

            TextView tv1 = (TextView) result.findViewById(mColResources[1]);
            tv1.setText(String.valueOf(data.getDate()));

            TextView tv2 = (TextView) result.findViewById(mColResources[2]);
            tv2.setText(data.getTollgateName());

            TextView tv3 = (TextView) result.findViewById(mColResources[3]);
            tv3.setText(data.getAddress());

            TextView tv4 = (TextView) result.findViewById(mColResources[4]);
            SpannableString boldString = new SpannableString("Link");
            boldString.setSpan(new UnderlineSpan(), 0, boldString.length(), 0);
            tv4.setText(boldString);
            // Recorded after shading so the next bound row compares against this one.
            lastname = firstname;

            Log.d("mDataaaa", "" + String.valueOf(mtollgateData));
            Log.d("mDatasize1", "" + mtollgateData.size());
            // Tapping Link copies this row's position to the shared coordinates, swaps the list
            // for the map panel and centres the map there.
            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLatitude = data.getLat();
                    mLongitude = data.getLng();
                    mFuelDataMapLayout.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    setupGoogleMap();
                }
            });

            // Vehicle, tollgate and address columns take 37% of the width and 12% of the height:
            // 399 by 230 px on a 1080 by 1920 screen.
            LinearLayout.LayoutParams left_margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            left_margin.width = width * 37 / 100;
            left_margin.height = height * 12 / 100;
            tv.setLayoutParams(left_margin);
            tv.setPadding(width * 2 / 100, 0, 0, 0);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            tv2.setLayoutParams(left_margin);
            tv2.setPadding(width * 2 / 100, 0, 0, 0);
            tv2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            tv3.setLayoutParams(left_margin);
            tv3.setPadding(width * 2 / 100, 0, 0, 0);
            tv3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


            // Date and link columns take 25% by 7%: 270 by 134 px on a 1080 by 1920 screen.
            LinearLayout.LayoutParams left_margin4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            left_margin4.width = width * 25 / 100;
            left_margin4.height = height * 7 / 100;
            tv1.setLayoutParams(left_margin4);
            tv1.setPadding(width * 2 / 100, 0, 0, 0);
            tv1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


            tv4.setLayoutParams(left_margin4);
            tv4.setPadding(width * 2 / 100, 0, 0, 0);
            tv4.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            return result;
        }

        /**
         * Builds the table header with the same scroll sync as the rows, so dragging the header
         * scrolls the visible rows and the other way round.
         */
        public View getHeaderView(ViewGroup parent) {
            HorizontalScrollView result;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            result = (HorizontalScrollView) inflater.inflate(R.layout.tollgate_list_item_table_header, parent, false);
            result.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(View scrollView, int scrollX) {
                    mCurrentScroll = scrollX;
                    // Scroll other visible views to the same X as this one:
                    ListView listView = (ListView) scrollView.getParent();
                    if (listView == null)
                        return;
                    for (int i = 0, count = listView.getChildCount(); i < count; ++i) {
                        View view = listView.getChildAt(i);
                        if (view instanceof HorizontalScrollView && view != scrollView) {
                            HorizontalScrollView scrollView1 = (HorizontalScrollView) view;
                            if (scrollView1.getScrollX() != mCurrentScroll)
                                scrollView1.setScrollX(mCurrentScroll);
                        }
                    }
                }
            });

            TextView tv1 = (TextView) result.findViewById(R.id.vehicle_name_textView_header);
            TextView tv10 = (TextView) result.findViewById(R.id.date_time_textView_header);
            TextView tv11 = (TextView) result.findViewById(R.id.tollgatename_textView_header);
            TextView tv12 = (TextView) result.findViewById(R.id.address_textView_header);
            TextView tv13 = (TextView) result.findViewById(R.id.gmap_textView_header);


            LinearLayout.LayoutParams left_margin1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Header vehicle, tollgate and address cells take 35% of the width, 378 px on a 1080
            // px screen, against 37% in the rows.
            left_margin1.width = width * 35 / 100;
            left_margin1.height = height * 7 / 100;
            tv1.setLayoutParams(left_margin1);
            tv1.setPadding(width * 2 / 100, 0, 0, 0);
            tv1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            tv11.setLayoutParams(left_margin1);
            tv11.setPadding(width * 2 / 100, 0, 0, 0);
            tv11.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            tv12.setLayoutParams(left_margin1);
            tv12.setPadding(width * 2 / 100, 0, 0, 0);
            tv12.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            LinearLayout.LayoutParams left_margin5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Date and link header cells match the rows' 25% by 7%.
            left_margin5.width = width * 25 / 100;
            left_margin5.height = height * 7 / 100;
            tv10.setLayoutParams(left_margin5);
            tv10.setPadding(width * 2 / 100, 0, 0, 0);
            tv10.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv13.setLayoutParams(left_margin5);
            tv13.setPadding(width * 2 / 100, 0, 0, 0);
            tv13.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            return result;
        }

        /**
         * Points the activity's row field at the given list and redraws; setTableLayoutData passes
         * the list already held there.
         */
        public void setData(List<TollgateDto> data) {
            mtollgateData = data;
            notifyDataSetChanged();
        }
    }


    /**
     * Binds the current rows to the list when there are any; an empty result leaves the list
     * unbound.
     */
    public void setTableLayoutData() {
        if (mtollgateData.size() > 0) {
            // The header is added once, before the adapter is set, and stays on the list for later
            // fetches.
            if (!isHeaderPresent) {
                lv.addHeaderView(adapter.getHeaderView(lv));
                isHeaderPresent = true;
            }
            lv.setAdapter(adapter);
            adapter.setData(mtollgateData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces any earlier marker with one at the tapped crossing and animates the camera there.
     * It relies on onMapReady having run.
     */
    public void setupGoogleMap() {

        if (map != null) {
            // Clearing first means only the most recently tapped crossing is marked.
            map.clear();
        }


        LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View custom_marker_view = mInflater.inflate(R.layout.custommarker, null);
        ImageView custom_marker_icon = (ImageView) custom_marker_view.findViewById(R.id.id_custom_marker_icon);
        custom_marker_icon.setImageResource(R.drawable.grey_custom_marker_icon);
        ImageView id_vehicle_in_marker = (ImageView) custom_marker_view.findViewById(R.id.id_vehicle_in_marker);
        id_vehicle_in_marker.setVisibility(View.GONE);
        MarkerOptions markerOption = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));
        // The marker uses the default azure pin; the inflated custom marker view is not attached
        // to it.
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        Marker currentMarker = map.addMarker(markerOption);
        currentMarker.showInfoWindow();
        // Centres on the crossing at vehicle_zoom_level without tilt or bearing.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(mLatitude, mLongitude)).zoom(vehicle_zoom_level).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


    }

    /**
     * Refreshes the bottom panel each time the screen returns to the foreground, including right
     * after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setBottomLayoutData();


    }

    /**
     * Puts the current window back into the panel: dates as held, times in their display form from
     * updateTime.
     */
    private void setBottomLayoutData() {
        mTxtFromDate.setText(mStrFromDate);
        mTxtEndDate.setText(mStrToDate);
        mTxtFromTime.setText(mStartTimeValue);
        mTxtEndTime.setText(mEndTimeValue);

    }

    /**
     * Back does the same as the back arrow: opens the vehicle list and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(TollgateReport.this, VehicleListActivity.class));
        finish();

    }
}
