/*
 * Shows fuel drops for the selected vehicle over a chosen date and time range, as a table that
 * scrolls sideways, with a map view for any row's location. onCreate seeds the range: the start
 * date comes from Const at midnight, and the end date and time come from now. getFuelTheftReport
 * then turns the range into epoch milliseconds, fetches JSON from the server and fills the static
 * mFuelTheftReportData list that TableAdapter reads. The bottom sheet holds the date and time
 * fields. The pickers write through updateTime and datePickerListener into the shared start and
 * end strings, and the submit button clears the list and fetches again. Tapping a row's G-Map cell
 * hides the list, shows the Google map stored by onMapReady and drops a marker at that row's
 * coordinates; the toolbar close item reverses this.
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvatia.model.FuelTheftDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HorizontalScrollView;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.TypefaceUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Acts as its own click listener for the bottom-sheet fields, the submit button and the map-type
 * icon. It is also the Google map callback, so the map reference is set in onMapReady before any
 * marker is placed.
 */
public class FuelTheftReportActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Report table; it is toggled against mAcReportDataMapLayout so that only one of
     * the two is visible at a time.
     */
    ListView lv;
    ImageView changeView;
    /**
     * Static so the static DatePickerDialogTheme and DatePickerDialogTheme1 fragments, which hold
     * no activity reference, can write their picked dates here.
     */
    static TextView mTxtEndDate, mTxtFromDate;
    TextView mTxtEndTime, mTxtFromTime, mTxtSelectedVehicle, mTxtNoRecord;
    Button mBtnSubmit;
    private Menu menu;
    private RecyclerView mRecyclerView;
    LinearLayout mGoogleMapLayout;

    Toolbar mToolbar;
    ConnectionDetector cd;
    /**
     * Dialog ids handled by onCreateDialog; the click handlers open their pickers directly through
     * showTimeDialog and showDateDialog instead.
     */
    static final int TIME_DIALOG_ID = 1111;
    static final int DATE_DIALOG_ID = 2222;
    /**
     * mStartDate and mEndDate are yyyy-MM-dd strings; the picker adds a trailing space, which is
     * trimmed later. mStartTime and mEndTime use timeFormat for the request, and the ...Value
     * strings use timeFormatShow for display.
     */
    String mEndDate, mEndTime, mEndTimeValue, mEndDateValue, mStartDate, mFromDate = null, mStartTime, mStartTimeValue, mFromTime, mToTime, mFromDateTxtValue;


    /**
     * Scratch values passed into and read back from the date and time pickers; they are
     * overwritten from the start or end field each time a picker opens.
     */
    private int year;
    private int month;
    private int day;
    BottomSheetBehavior behavior;
    View bottomSheet;
    /**
     * Tracks whether the calendar menu item last expanded the bottom sheet, so that the next tap
     * collapses it.
     */
    boolean bottomSheetEnabled = false;
    /**
     * timeFormat keeps seconds so the result parses with the request's date pattern, e.g. 14:05
     * becomes 02:05:00 PM; timeFormatShow drops them, giving 02:05 PM.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    SimpleDateFormat timeFormatShow = new SimpleDateFormat("hh:mm aa");
    /**
     * Tell the shared picker listeners whether to write the start field (true) or the end field
     * (false); onClick sets them just before a picker opens.
     */
    boolean isFromTime = false;
    boolean isFromDate = false;
    boolean isMapPresent = false;
    /**
     * Guards addHeaderView so that repeated fetches do not stack another header on the list.
     */
    boolean isHeaderPresent = false;
    private int hour;
    private int minute;
    /**
     * 24-hour seeds for the start and end time pickers, kept up to date by updateTime; the start
     * is 0:00, so the default range begins at midnight.
     */
    int mFromHourValue = 0;
    int mFromMinuteValue = 0;
    int mToHourValue = 0;
    int mToMinuteValue = 0;
    /**
     * Remembered map type, compared case-insensitively by opptionPopUp to check the matching radio
     * button; the spelling Satelite must match in both places.
     */
    String mSELECTED_MAP_TYPE = "Normal";
    boolean isOsmEnabled = true;
    TableAdapter adapter;
    /**
     * Screen size in pixels, set in init and refreshed by opptionPopUp and MyInfoWindow; every
     * column width and height in TableAdapter is a percentage of these.
     */
    static int width, height;
    MapView mapview;
    /**
     * Reference set only in onMapReady; setupGoogleMap and the map-type buttons dereference
     * it, so they rely on the map having loaded.
     */
    private GoogleMap map;
    private IMapController mapController;
    /**
     * Static report rows shared by the fetch task and TableAdapter. onPostExecute replaces it with
     * a new list and setData assigns it again, so every reader sees whichever list was assigned
     * last.
     */
    private static ArrayList<FuelTheftDto> mFuelTheftReportData = new ArrayList<>();
    /**
     * Zoom used when centring on a row; mLatitude and mLongitude hold the coordinates from the
     * last G-Map tap.
     */
    static float vehicle_zoom_level = 15.5f;
    static double mLatitude = 0.0;
    static double mLongitude = 0.0;
    LinearLayout mAcReportDataMapLayout;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getApplicationContext();

        // osmdroid's configuration is loaded from the default preferences before setContentView,
        // so any osmdroid MapView in the layout finds it when inflated.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
        setContentView(R.layout.activity_fuel_theft_report);

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Only logs the stored map choice; init sets the layout up for Google Maps either way.
        if (sp.getString("enabled_map", "") != null && sp.getString("enabled_map", "").trim().length() > 0) {
            System.out.println("hi enabled map is " + sp.getString("enabled_map", ""));
        }

        // init binds the views that updateTime and setBottomLayoutData write to, so it must run
        // before them.
        init();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.fuel_theft_report));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(mToolbar);
        cd = new ConnectionDetector(getApplicationContext());
        // A non-blank stored server address replaces Const.API_URL, which the fetch task puts in
        // front of its request path.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        adapter = new TableAdapter(this);
        // The start date must be a yyyy-MM-dd string, because showDateDialog splits it on dashes
        // and the fetch parses it with the pattern yyyy-MM-dd hh:mm:ss aa.
        mStartDate = Const.getTripYesterdayDate2();

        mEndDate = Const.getTripDate(String.valueOf(System.currentTimeMillis()));


        long today = System.currentTimeMillis();
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        // The default start time is today's midnight: 0:00 formats to 12:00:00 AM for the request
        // and 12:00 AM for display, matching the zero hour and minute seeds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        mFromHourValue = 0;
        mFromMinuteValue = 0;
        mStartTimeValue = timeFormatShow.format(cal.getTime());
        mStartTime = timeFormat.format(cal.getTime());


        // With isFromTime false, updateTime stores the current hour and minute as the end time,
        // filling mEndTime, mEndTimeValue and the end time text view.
        Calendar cal1 = Calendar.getInstance();

        hour = cal1.get(Calendar.HOUR_OF_DAY);
        minute = cal1.get(Calendar.MINUTE);

        isFromTime = false;
        updateTime(hour, minute);


        // Copies the seeded dates and times into the bottom-sheet text fields; updateTime has
        // already set mEndTimeValue above.
        setBottomLayoutData();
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
        // The back arrow opens MapMenuActivity and finishes this activity, the same as
        // onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FuelTheftReportActivity.this, MapMenuActivity.class));
                finish();
            }
        });
        // The first fetch runs as soon as the screen opens, over the default range; without a
        // connection only a toast is shown and the list stays empty.
        if (cd.isConnectingToInternet()) {

            new getFuelTheftReport().execute();

        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {

        // The map container starts hidden; a G-Map tap shows it and the close menu item hides it
        // again.
        mAcReportDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);
        mAcReportDataMapLayout.setVisibility(View.GONE);

        changeView = (ImageView) findViewById(R.id.temperature_data_map_ViewIcon);
        changeView.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Report rows are shown in this ListView through TableAdapter; the no-record text stays
        // hidden until a fetch returns no rows.
        lv = (ListView) findViewById(R.id.tstoppage_report_listView1);
        lv.setVisibility(View.VISIBLE);
        mTxtNoRecord = (TextView) findViewById(R.id.temperature_report_no_record_txt);
        mTxtNoRecord.setVisibility(View.GONE);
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

        // Screen size is read here, before any row is built, because TableAdapter sizes every
        // column from width and height. It is also copied into Constant.ScreenWidth and
        // Constant.ScreenHeight.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        mGoogleMapLayout = (LinearLayout) findViewById(R.id.google_map_layout);
        RelativeLayout mOSMLayout = (RelativeLayout) findViewById(R.id.map_view_relativelayout);
        // The Google map layout is shown and the OSM layout is hidden.
        changeView.setVisibility(View.VISIBLE);
        mGoogleMapLayout.setVisibility(View.VISIBLE);
        mOSMLayout.setVisibility(View.GONE);
        // The map loads asynchronously; onMapReady stores it in map, and until then map is null.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.temperature_data_map);

        mapFragment.getMapAsync(this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Kept so that the row click handlers can later show the action_map_close item.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calendaricon_closeicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_calendar:
                // Expands the sheet when the flag says it is closed and collapses it otherwise,
                // then flips the flag so the next tap does the opposite.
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

            // Restores the table view and hides this close item until another G-Map tap shows it.
            case R.id.action_map_close:
                mAcReportDataMapLayout.setVisibility(View.GONE);
                isMapPresent = false;
                lv.setVisibility(View.VISIBLE);
                item.setVisible(false);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submit collapses the sheet, empties the shared list and detaches the adapter before
            // fetching, so old rows are not shown while the request runs.
            case R.id.btn_done:
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetEnabled = false;
                if (cd.isConnectingToInternet()) {
                    mFuelTheftReportData.clear();
                    lv.setAdapter(null);
                    adapter.notifyDataSetChanged();
                    new getFuelTheftReport().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // The map-type icon opens the normal, satellite, terrain and hybrid chooser.
            case R.id.temperature_data_map_ViewIcon:
                opptionPopUp();
                break;
            // Each flag is set before its picker opens, so the shared listeners know which field
            // to update.
            case R.id.txt_end_date_value:
                isFromDate = false;

                showDateDialog();
                break;
            case R.id.txt_end_time_value:
                isFromTime = false;
                showTimeDialog();
                break;

            case R.id.txt_start_date_value:
                isFromDate = true;
                showDateDialog();
                break;
            case R.id.txt_start_time_value:
                isFromTime = true;
                showTimeDialog();
                break;

        }
    }

    /**
     * Opens a 12-hour time picker seeded from the stored 24-hour values of the field being edited;
     * the picked time goes to timePickerListener.
     */
    private void showTimeDialog() {
        if (isFromTime) {
            hour = mFromHourValue;
            minute = mFromMinuteValue;
        } else {
            hour = mToHourValue;
            minute = mToMinuteValue;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, timePickerListener,
                hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Hands the picked time to updateTime, which uses isFromTime to decide whether it is the start
     * or the end.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            updateTime(hour, minute);
        }
    };

    /**
     * Splits the stored yyyy-MM-dd string to seed the picker. Month is reduced by one because
     * DatePickerDialog counts months from 0, so -03-07 opens on month index 2, day 7. A string not
     * in this form makes parseInt throw.
     */
    private void showDateDialog() {
        if (isFromDate) {
            String[] splitDate = mStartDate.split("-");
            year = Integer.parseInt(splitDate[0].trim());
            month = Integer.parseInt(splitDate[1].trim()) - 1;
            day = Integer.parseInt(splitDate[2].trim());

        } else {
            String[] splitDate = mEndDate.split("-");
            year = Integer.parseInt(splitDate[0].trim());
            month = Integer.parseInt(splitDate[1].trim()) - 1;
            day = Integer.parseInt(splitDate[2].trim());

        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerListener,
                year, month, day);
        datePickerDialog.show();
    }

    /**
     * Writes the picked date back as yyyy-MM-dd with a trailing space: month index 2 plus one
     * gives 3, padded to 03, and day 7 becomes 07. doInBackground trims the trailing space away.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;


            String mDateTime = year + ":"
                    + (getMonthValue((month + 1))) + ":"
                    + (getMonthValue(day)) + "";

            String mDateValue = year + "-"
                    + (getMonthValue((month + 1))) + "-"
                    + (getMonthValue(day)) + " ";
            // Stores the date in the start or end field chosen by isFromDate and mirrors it in the
            // matching text view.
            if (isFromDate) {
                mStartDate = String.valueOf(mDateValue);
                mTxtFromDate.setText(mDateValue);
            } else {
                mEndDate = String.valueOf(mDateValue);
                mTxtEndDate.setText(mDateValue);
            }


        }
    };


    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground makes the network call
     * off it, and onPostExecute parses the JSON and updates the list back on the UI thread.
     */
    private class getFuelTheftReport extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FuelTheftReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            // The dialog can be cancelled with back but not by touching outside it; cancelling
            // only hides the dialog, and the task keeps running.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                // Joins each date with its 12-hour time, e.g. the start date plus 12:00:00 AM, and
                // parses the result with one pattern into epoch milliseconds in the device's
                // default time zone.
                String mStartdateTime = mStartDate.trim() + " " + mStartTime.trim();
                String mEndDateTime = mEndDate.trim() + " " + mEndTime.trim();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                long startLong = formatter.parse(mStartdateTime).getTime();
                long endLong = formatter.parse(mEndDateTime).getTime();
                // The range goes to the server as millisecond timestamps, together with the
                // selected vehicle and user ids from Constant.
                String url = Const.API_URL + "/mobile/getFuelDetailForMachinery?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&fromDateTime=" + startLong + "&toDateTime=" + endLong + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "";
                response = new HttpConfig().httpGet(url);

            } catch (Exception e) {
                // Any parse or network failure is only printed; response stays null, which
                // onPostExecute treats as no result.
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The dialog is dismissed before parsing, so it closes even when the response is
            // empty.
            progressDialog.dismiss();


            // A fresh list replaces the shared one for every result, so rows from an earlier fetch
            // never mix in.
            mFuelTheftReportData = new ArrayList<>();
            // A null or empty response skips parsing, leaves the list views as they were and says
            // the report could not be loaded.
            if (response != null && response.length() > 0) {
                try {

                    JSONObject jObj = new JSONObject(response.trim());
                    // Only a fuelDrops array is read; a response without one produces an empty
                    // list and shows the no-record text.
                    if (jObj.has("fuelDrops")) {
                        JSONArray jArray = jObj.getJSONArray("fuelDrops");
                        ArrayList<FuelTheftDto> tempList = new ArrayList<>();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            FuelTheftDto fuelTheftDto = new FuelTheftDto();
                            // Each field is copied only when present. startTime and time are epoch
                            // milliseconds, pFuel and cFuel stay strings, and lt is the dropped
                            // amount as a double. lat and lng stay strings until a G-Map tap
                            // parses them.
                            if (jsonObject.has("startTime")) {
                                fuelTheftDto.setStartdate(jsonObject.getLong("startTime"));
                            }
                            if (jsonObject.has("time")) {
                                fuelTheftDto.setDate(jsonObject.getLong("time"));
                            }
                            if (jsonObject.has("pFuel")) {
                                fuelTheftDto.setPrevLitr(jsonObject.getString("pFuel"));
                            }
                            if (jsonObject.has("cFuel")) {
                                fuelTheftDto.setCurrLitr(jsonObject.getString("cFuel"));
                            }
                            if (jsonObject.has("lt")) {
                                fuelTheftDto.setTheftLitr(jsonObject.getDouble("lt"));
                            }
                            if (jsonObject.has("odo")) {
                                fuelTheftDto.setOdoLitr(jsonObject.getDouble("odo"));
                            }
                            if (jsonObject.has("lat")) {
                                fuelTheftDto.setLatitude(jsonObject.getString("lat"));
                            }
                            if (jsonObject.has("lng")) {
                                fuelTheftDto.setLongitude(jsonObject.getString("lng"));
                            }
                            Log.d("theftltr", jsonObject.optString("lt") + "");
                            mFuelTheftReportData.add(fuelTheftDto);
                        }


                    }
                } catch (JSONException e) {
                    // A JSON error stops parsing; rows added before it are kept and still shown by
                    // the check below.
                    e.printStackTrace();
                }

                // If there are rows, the table is shown and built. If there are none, the adapter
                // is detached, the list is hidden and the no-record text appears.
                if (mFuelTheftReportData != null && mFuelTheftReportData.size() > 0) {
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
    }

    /**
     * Adds the header once, then sets the adapter and hands it the shared list; addHeaderView runs
     * before setAdapter, which ListView required on older platform versions.
     */
    public void setTableLayoutData() {
        if (!isHeaderPresent) {
            // Build the listview header.
            View mHeaderView = adapter.getHeaderView(lv);
            // Fix the header view.
            lv.addHeaderView(mHeaderView);
            isHeaderPresent = true;
        }

        lv.setAdapter(adapter);
        adapter.setData(mFuelTheftReportData);
        adapter.notifyDataSetChanged();


    }

    /**
     * Adapter for table view
     */
    public class TableAdapter extends BaseAdapter {

        private String[] mHeader;
        /**
         * Horizontal offset shared by every row and the header, so all columns stay lined up while
         * scrolling sideways.
         */
        private int mCurrentScroll;
        private Context mContext;

        // Define resource id's.
        private int mColResources[] = {
                R.id.ft_report_datetime_textView,
                R.id.ft_report_todatetime_textView,
                R.id.ft_report_prevltrs_textView,
                R.id.ft_report_curltrs_textView,
                R.id.ft_report_theftltrs_textView,
                R.id.ft_report_odo_textView,
                R.id.ft_report_gmap_textView,
        };

        /**
         * Constructor for table adapter. No data set version.
         *
         * @param context
         */
        public TableAdapter(Context context) {
            mContext = context;
        }


        @Override
        public int getCount() {
            // Counts the static list itself, so the count follows whichever list setData or the
            // fetch assigned last; a null list counts as zero rows.
            return mFuelTheftReportData != null ? mFuelTheftReportData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mFuelTheftReportData.get(position);
        }

        @Override
        public long getItemId(int pos) {
            // Row ids are simply their positions.
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get specific row.
            HorizontalScrollView v = (HorizontalScrollView) convertView;
            if (convertView == null) { // if it's not recycled, inflate.
                // Inflate the layout of a row in the table view.
                v = (HorizontalScrollView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fuel_theft_report_list_item_table_row, parent, false);

                // Set a scroll listener for the horizontal scroll.
                v.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(View scrollView, int scrollX) {
                        // Save scroll state.
                        mCurrentScroll = scrollX;

                        // Update visible items.
                        ListView list = (ListView) scrollView.getParent();
                        // getParent gives the ListView that the row sits in; a row not yet
                        // attached has no parent, so there is nothing to keep in step.
                        if (list == null) {
                            return;
                        }
                        // Copies the new offset to every other visible row and to the header; rows
                        // that scroll into view later pick it up from setScrollX below.
                        for (int i = 0; i < list.getChildCount(); i++) {
                            View child = list.getChildAt(i);
                            if (child instanceof HorizontalScrollView) {
                                if (child != scrollView) {
                                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) child;
                                    if (horizontalScrollView.getScrollX() != mCurrentScroll) {
                                        // Update selected item scroll.
                                        horizontalScrollView.setScrollX(mCurrentScroll);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            // Set the scroll.
            v.setScrollX(mCurrentScroll);

            // Rows alternate colour by position, even rows white and odd rows light grey. The
            // colour is set every time because rows are recycled.
            if (position % 2 == 0) {
                v.setBackgroundColor(Color.WHITE);
            } else {
                v.setBackgroundColor(Color.LTGRAY);
            }

            // ListView passes positions relative to the adapter, excluding the header, so position
            // indexes mFuelTheftReportData directly.
            FuelTheftDto fuelTheftDto = mFuelTheftReportData.get(position);

            // Instantiate columns  of this row.
            TextView mDate = (TextView) v.findViewById(mColResources[0]);
            // mDriver holds the second column, which shows getDate; the first column shows the
            // start time from getStartdate.
            TextView mDriver = (TextView) v.findViewById(mColResources[1]);
            TextView mPrevLitr = (TextView) v.findViewById(mColResources[2]);
            TextView mCurrLitr = (TextView) v.findViewById(mColResources[3]);
            TextView mTheftLitr = (TextView) v.findViewById(mColResources[4]);
            TextView mOdoLitr = (TextView) v.findViewById(mColResources[5]);
            TextView mGMap = (TextView) v.findViewById(mColResources[6]);


            Log.d("startdata", fuelTheftDto.getStartdate() + "");
            Log.d("startdata1", Const.getTimefromserver(String.valueOf(fuelTheftDto.getStartdate())));
            Log.d("enddata", fuelTheftDto.getDate() + "");
            Log.d("enddata1", Const.getTimefromserver(String.valueOf(fuelTheftDto.getDate())));
            // Both timestamps are passed to Const.getTimefromserver as millisecond strings for
            // display.
            mDate.setText(Const.getTimefromserver(String.valueOf(fuelTheftDto.getStartdate())));
            mDriver.setText(Const.getTimefromserver(String.valueOf(fuelTheftDto.getDate())));
            mPrevLitr.setText(fuelTheftDto.getPrevLitr());
            mCurrLitr.setText(fuelTheftDto.getCurrLitr());
            double litr = fuelTheftDto.getTheftLitr();
            // Rounds to at most two decimals and back to a double: 3.14159 shows as 3.14, 2.5 as
            // 2.5 and 2.0 as 2.0, since the double is printed again with String.valueOf.
            mTheftLitr.setText(String.valueOf(Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(litr))));
            Log.d("theftltr", litr + "");
            Log.d("theftltr1", Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(litr)) + "");
            double odox = fuelTheftDto.getOdoLitr();
            // The odometer cell uses the same two-decimal rounding.
            mOdoLitr.setText(String.valueOf(Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(odox))));
            // The map cell shows an underlined G-Map label as its only content.
            SpannableString content = new SpannableString("G-Map");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            mGMap.setText(content);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first column takes 35% of screen width and the others 25% each, all with 2% left
            // padding. At 1080 px wide that is 378, 270 and 21 px, since integer division
            // truncates 21.6. The header uses the same widths, so the columns line up.
            params.width = width * 35 / 100;
            mDate.setLayoutParams(params);
            mDate.setPadding(width * 2 / 100, 0, 0, 0);
            mDate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.width = width * 25 / 100;
            mDriver.setLayoutParams(params1);
            mDriver.setPadding(width * 2 / 100, 0, 0, 0);
            mDriver.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mPrevLitr.setLayoutParams(params1);
            mPrevLitr.setPadding(width * 2 / 100, 0, 0, 0);
            mPrevLitr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mCurrLitr.setLayoutParams(params1);
            mCurrLitr.setPadding(width * 2 / 100, 0, 0, 0);
            mCurrLitr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mTheftLitr.setLayoutParams(params1);
            mTheftLitr.setPadding(width * 2 / 100, 0, 0, 0);
            mTheftLitr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mOdoLitr.setLayoutParams(params1);
            mOdoLitr.setPadding(width * 2 / 100, 0, 0, 0);
            mOdoLitr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mGMap.setLayoutParams(params1);
            mGMap.setPadding(width * 2 / 100, 0, 0, 0);
            mGMap.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.width = width * 65 / 100;


            // A tap switches from table to map: it shows the close item, hides the list, parses
            // this row's lat and lng strings and centres the map there. menu must already be set
            // by onCreateOptionsMenu; a missing coordinate leaves the table shown, and a
            // non-numeric one makes Double.valueOf throw.
            mGMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFuelTheftReportData.get(position).getLatitude() == null || mFuelTheftReportData.get(position).getLongitude() == null) {
                        return;
                    }
                    menu.findItem(R.id.action_map_close).setVisible(true);
                    mAcReportDataMapLayout.setVisibility(View.VISIBLE);
                    isMapPresent = true;
                    lv.setVisibility(View.GONE);
                    mLatitude = Double.valueOf((mFuelTheftReportData.get(position).getLatitude()));
                    mLongitude = Double.valueOf(mFuelTheftReportData.get(position).getLongitude());
                    setupGoogleMap(mFuelTheftReportData.get(position).getTheftLoc());

                }
            });
            return v;
        }

        /**
         * Returns the header view. Make sure to call this in your list.
         * Header view needs to be added to your list's header with
         * myListView.addHeaderView.
         *
         * @param parent
         * @return
         */
        public View getHeaderView(ViewGroup parent) {
            // Inflate the layout of a row in the table view.
            HorizontalScrollView v = (HorizontalScrollView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fuel_theft_report_list_item_table_header, parent, false);

            // Set a scroll listener for the horizontal scroll.
            v.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                // Keeps the rows in step the same way the row listener does, so dragging the
                // header moves every visible row too.
                @Override
                public void onScrollChanged(View scrollView, int scrollX) {
                    // Save scroll state.
                    mCurrentScroll = scrollX;

                    // Update visible items.
                    ListView list = (ListView) scrollView.getParent();
                    if (list == null) {
                        return;
                    }
                    for (int i = 0; i < list.getChildCount(); i++) {
                        View child = list.getChildAt(i);
                        if (child instanceof HorizontalScrollView) {
                            if (child != scrollView) {
                                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) child;
                                if (horizontalScrollView.getScrollX() != mCurrentScroll) {
                                    // Update selected item scroll.
                                    horizontalScrollView.setScrollX(mCurrentScroll);
                                }
                            }
                        }
                    }

                }
            });

            // Instantiate columns  of this row.
            TextView mDate = (TextView) v.findViewById(R.id.ft_report_datetime_textView_header);
            TextView mDriver = (TextView) v.findViewById(R.id.ft_report_todatetime_textView_header);
            TextView mPrevLtr = (TextView) v.findViewById(R.id.ft_report_prevltrs_textView_header);
            TextView mCurrLtr = (TextView) v.findViewById(R.id.ft_report_curltrs_textView_header);
            TextView mTheftLtr = (TextView) v.findViewById(R.id.ft_report_theftltrs_textView_header);
            TextView mOdoLtr = (TextView) v.findViewById(R.id.ft_report_odo_textView_header);
            TextView mGmap = (TextView) v.findViewById(R.id.ac_report_gmap_textView_header);


            // Header cells use the row widths plus a fixed height of 7% of screen height, e.g. 134
            // px on a 1920 px screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = width * 35 / 100;
            params.height = (height * 7) / 100;
            mDate.setLayoutParams(params);
            mDate.setPadding(width * 2 / 100, 0, 0, 0);
            mDate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.width = width * 25 / 100;
            params1.height = (height * 7) / 100;
            mDriver.setLayoutParams(params1);
            mDriver.setPadding(width * 2 / 100, 0, 0, 0);
            mDriver.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mPrevLtr.setLayoutParams(params1);
            mPrevLtr.setPadding(width * 2 / 100, 0, 0, 0);
            mPrevLtr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mCurrLtr.setLayoutParams(params1);
            mCurrLtr.setPadding(width * 2 / 100, 0, 0, 0);
            mCurrLtr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mTheftLtr.setLayoutParams(params1);
            mTheftLtr.setPadding(width * 2 / 100, 0, 0, 0);
            mTheftLtr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mGmap.setLayoutParams(params1);
            mGmap.setPadding(width * 2 / 100, 0, 0, 0);
            mGmap.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mOdoLtr.setLayoutParams(params1);
            mOdoLtr.setPadding(width * 2 / 100, 0, 0, 0);
            mOdoLtr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.width = width * 60 / 100;
            params3.height = (height * 7) / 100;


            return v;
        }

        /**
         * Sets the data behind this TableAdapter.
         *
         * @param data The list of fuel theft records backing this TableAdapter.
         */
        public void setData(ArrayList<FuelTheftDto> data) {
            // Assigns the shared static list itself, so the activity and the adapter keep reading
            // the same list.
            mFuelTheftReportData = data;
            notifyDataSetChanged();
        }

    }

    /**
     * Shows the four range values in the bottom sheet; it is called once after the defaults are
     * seeded, and later changes go through the pickers.
     */
    private void setBottomLayoutData() {


        mTxtFromDate.setText(mStartDate);
        mTxtEndDate.setText(mEndDate);
        mTxtFromTime.setText(mStartTimeValue);
        mTxtEndTime.setText(mEndTimeValue);
    }

    /**
     * Pads to two digits: 7 becomes 07 and 12 stays 12.
     */
    private String getMonthValue(int month) {
        String mMonthName = String.valueOf(month);
        if (mMonthName.length() == 1) {
            return "0" + mMonthName;
        }
        return mMonthName;
    }

    /**
     * Builds pickers for the showDialog ids; the time case seeds from the start or end values,
     * just as showTimeDialog does.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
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
                    String mFromDate[] = mStartDate.split("-");


                    year = Integer.parseInt(mFromDate[0]);
                    month = Integer.parseInt(mFromDate[0]);
                    day = Integer.parseInt(mFromDate[0]);
                } else {
                    String mEndDateStr[] = mEndDate.split("-");


                    year = Integer.parseInt(mEndDateStr[0]);
                    month = Integer.parseInt(mEndDateStr[0]);
                    day = Integer.parseInt(mEndDateStr[0]);
                }
                // The date dialog opens on today's date from Calendar, replacing the values read
                // above.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        return null;
    }

    /**
     * Passes a picked hour and minute through Calendar, then stores the request string, the
     * display string and the 24-hour seeds for the field chosen by isFromTime. For example, 14 and
     * 5 give 02:05:00 PM, 02:05 PM, 14 and 5, while 0 and 0 give 12:00:00 AM.
     */
    private void updateTime(int hours, int mins) {
        String timeSet = "";
        String timeSetValue = "";
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, mins);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        timeSetValue = timeFormatShow.format(cal.getTime());
        timeSet = timeFormat.format(cal.getTime());

        // HH and mm read the hour and minute back in 24-hour form, so the next picker opens on the
        // same time.
        SimpleDateFormat mHourDate = new SimpleDateFormat("HH");
        SimpleDateFormat mMinuteDate = new SimpleDateFormat("mm");
        if (isFromTime) {
            mStartTime = timeSet;
            mStartTimeValue = timeSetValue;
            mFromHourValue = Integer.valueOf(mHourDate.format(cal.getTime()));
            mFromMinuteValue = Integer.valueOf(mMinuteDate.format(cal.getTime()));
            mTxtFromTime.setText(mStartTimeValue);
        } else {
            mEndTime = timeSet;
            mEndTimeValue = timeSetValue;
            mTxtEndTime.setText(timeSetValue);
            mToHourValue = Integer.valueOf(mHourDate.format(cal.getTime()));
            mToMinuteValue = Integer.valueOf(mMinuteDate.format(cal.getTime()));
        }
    }

    /**
     * Shows a map-type chooser: the history group is hidden, the button matching
     * mSELECTED_MAP_TYPE is checked, and a tap sets the Google map type, remembers it and closes
     * the dialog.
     */
    private void opptionPopUp() {

        final Dialog optionsDialog = new Dialog(this);
        Window window = optionsDialog.getWindow();
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.radio_popup);
        optionsDialog.show();

        RadioGroup mRG_HOME_MAP_VIEWS = (RadioGroup) optionsDialog.findViewById(R.id.rg_home_views);
        RadioGroup mRG_HISTORY_MAP_VIEWS = (RadioGroup) optionsDialog.findViewById(R.id.rg_history_views);
        mRG_HISTORY_MAP_VIEWS.clearCheck();
        mRG_HISTORY_MAP_VIEWS.setVisibility(View.GONE);
        mRG_HOME_MAP_VIEWS.setVisibility(View.VISIBLE);
        RadioButton mRBNormal = (RadioButton) optionsDialog.findViewById(R.id.rb_home_normal);
        RadioButton mRBSatellite = (RadioButton) optionsDialog.findViewById(R.id.rb_home_satellite);
        RadioButton mRBTerrain = (RadioButton) optionsDialog.findViewById(R.id.rb_home_terrain);
        RadioButton mRBHYBRID = (RadioButton) optionsDialog.findViewById(R.id.rb_home_hybrid);

        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            mRBNormal.setChecked(true);
            mRBSatellite.setChecked(false);
            mRBTerrain.setChecked(false);
            mRBHYBRID.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            mRBNormal.setChecked(false);
            mRBSatellite.setChecked(true);
            mRBTerrain.setChecked(false);
            mRBHYBRID.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            mRBNormal.setChecked(false);
            mRBSatellite.setChecked(false);
            mRBTerrain.setChecked(true);
            mRBHYBRID.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            mRBNormal.setChecked(false);
            mRBSatellite.setChecked(false);
            mRBTerrain.setChecked(false);
            mRBHYBRID.setChecked(true);

        }

        // Each button calls map.setMapType, so map must already have been set by onMapReady.
        mRBNormal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                optionsDialog.dismiss();
            }
        });

        mRBSatellite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                optionsDialog.dismiss();
            }
        });
        mRBTerrain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                optionsDialog.dismiss();
            }
        });
        mRBHYBRID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                optionsDialog.dismiss();
            }
        });

        // Screen size is read again and stored in the shared width and height fields that other
        // sizing code uses.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;

        LinearLayout.LayoutParams lParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Buttons are half the screen width and a tenth of it tall, with top and left margins of
        // 4% of screen height; at 1080 by 1920 that is 540 by 108 with 76 px margins. The last
        // button adds the same bottom margin.
        lParms.width = (width * 50) / 100;
        lParms.height = (width * 10) / 100;
        lParms.topMargin = (height * 4) / 100;
        lParms.gravity = Gravity.CENTER;
        lParms.leftMargin = (height * 4) / 100;

        LinearLayout.LayoutParams lParms2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lParms2.width = (width * 50) / 100;
        lParms2.height = (width * 10) / 100;
        lParms2.topMargin = (height * 4) / 100;
        lParms2.gravity = Gravity.CENTER;
        lParms2.leftMargin = (height * 4) / 100;
        lParms2.bottomMargin = (height * 4) / 100;

        mRBNormal.setLayoutParams(lParms);
        mRBSatellite.setLayoutParams(lParms);
        mRBTerrain.setLayoutParams(lParms);
        mRBHYBRID.setLayoutParams(lParms2);

        // Text size steps down with pixel width: 600 and up gets 16, 500 to 599 gets 15, 261 to
        // 499 gets 14, and 260 and below gets 13.
        if (width >= 600) {
            mRBNormal.setTextSize(16);
            mRBSatellite.setTextSize(16);
            mRBTerrain.setTextSize(16);
            mRBHYBRID.setTextSize(16);

        } else if (width >= 500 && width < 600) {
            mRBNormal.setTextSize(15);
            mRBSatellite.setTextSize(15);
            mRBTerrain.setTextSize(15);
            mRBHYBRID.setTextSize(15);
        } else if (width > 260 && width < 500) {
            mRBNormal.setTextSize(14);
            mRBSatellite.setTextSize(14);
            mRBTerrain.setTextSize(14);
            mRBHYBRID.setTextSize(14);
        } else if (width <= 260) {
            mRBNormal.setTextSize(13);
            mRBSatellite.setTextSize(13);
            mRBTerrain.setTextSize(13);
            mRBHYBRID.setTextSize(13);
        }
    }

    /**
     * Dark-themed date picker fragment that opens on today and writes the picked date into the
     * start date text view only, without padding. Month index 2 and day 7 give -3-7 with a
     * trailing space, and mStartDate itself is left unchanged.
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
            return new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            String mDateValue = year + "-"
                    + (month + 1) + "-"
                    + (day) + " ";
            mTxtFromDate.setText(mDateValue);

        }
    }

    /**
     * Works like DatePickerDialogTheme but writes into the end date text view.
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
            return new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            String mDateValue = year + "-"
                    + (month + 1) + "-"
                    + (day) + " ";
            mTxtEndDate.setText(mDateValue);

        }
    }

    /**
     * Clears old markers, animates the camera to mLatitude and mLongitude at vehicle_zoom_level,
     * and adds an azure default marker with its info window shown. The coordinates must be set
     * before the call, as the G-Map handler does.
     */
    public void setupGoogleMap(String theftLoc) {
        if (map == null) {
            return;
        }
        map.clear();

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View customMarkerView = layoutInflater.inflate(R.layout.custommarker,
                null);
        ImageView markerImageView = (ImageView) customMarkerView
                .findViewById(R.id.id_custom_marker_icon);
        markerImageView.setImageResource(R.drawable.grey_custom_marker_icon);

        ImageView markerImageView2 = (ImageView) customMarkerView
                .findViewById(R.id.id_vehicle_in_marker);
        markerImageView2.setVisibility(View.GONE);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(mLatitude, mLongitude))      // Sets the center of the map to the theft location
                .zoom(vehicle_zoom_level)                   // Sets the zoom
                .build();
        // Move the camera to the theft location
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));

        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        map.addMarker(markerOptions).showInfoWindow();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the loaded map for setupGoogleMap and the map-type chooser; the 150 px bottom
        // padding keeps the zoom controls and the camera centre above the bottom edge.
        map = googleMap;
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);

    }

    /*
   info window for osmdroid map markers
 */
    private class MyInfoWindow extends InfoWindow {
        /**
         * Text shown under the vehicle short name when the window opens.
         */
        String text;

        public MyInfoWindow(int layoutResId, MapView mapView, String text) {
            super(layoutResId, mapView);
            this.text = text;

        }

        /**
         * Fills the osmdroid info window: the layout is centred at 80% of screen width, and the
         * title shows the selected vehicle's short name above text in the app's custom font.
         */
        @Override
        public void onOpen(Object item) {
            LinearLayout layout = (LinearLayout) mView.findViewById(R.id.map_info_layout);
            TextView title = (TextView) mView.findViewById(R.id.tv_txt_content);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
            width = dm.widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = width * 80 / 100;
            params.gravity = Gravity.CENTER;

            layout.setLayoutParams(params);

            title.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
            title.setText(Constant.SELECTED_VEHICLE_SHORT_NAME + " \n" + text);

        }

        @Override
        public void onClose() {

        }
    }


    @Override
    public void onBackPressed() {
        // Returns to MapMenuActivity and finishes this activity, like the toolbar back arrow.
        super.onBackPressed();
        startActivity(new Intent(FuelTheftReportActivity.this, MapMenuActivity.class));
        finish();
    }
}
