/*
 * Shows a vehicle's trip summaries for a chosen date and time range, and lets the user open one
 * trip on the history map. onCreate wires the views, sets the range to the dates from Const with
 * times 00:00:00 to 23:59:00, and starts a GetReportData fetch. The calendar menu item toggles a
 * bottom sheet whose fields open date and time pickers; the pickers write the range fields. The
 * done button clears the list and fetches again. GetReportData builds a query from the range
 * fields, reads the JSON on a background thread, and on the UI thread appends the reversed trips
 * to mTripSummaryList and rebinds the list view.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.alvatia.adapter.TripSummaryAdapter;
import com.alvatia.model.TripSummaryMobile;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class TripSummaryActivity extends AppCompatActivity implements View.OnClickListener {


    static Timer timer;
    SharedPreferences sp;
    Const cons;
    ConnectionDetector cd;
    Dialog marker_info_dialog;
    ListView mLstReportData;
    ProgressDialog progressDialog;
    int currentPage = 0;
    boolean is_scroll = true;
    int mScrollCount = 0;
    TextView mTxtFromDate, mTxtEndDate, mTxtFromTime, mTxtEndTime;
    Spinner spinnerFromSite, spinnerEndSite;
    Button mBtnSubmit;
    LinearLayout mLayoutChk, mLayoutList;
    /**
     * Static so that the static DatePickerDialogTheme fragments, which have no outer instance, can
     * write the chosen dates here; each date value is year-month-day, and the picker values end
     * with a trailing space that the fetch trims off.
     */
    static String mStartDate;
    static String mEndDate;
    /**
     * mStartTime and mEndTime hold the 24-hour "HH:mm:ss" form sent to the server, while the
     * ...Value pair holds the "hh:mm aa" form shown in the bottom sheet; updateTime keeps each
     * pair in step.
     */
    String mStartTime;
    String mEndTime;
    String mStartTimeValue;
    String mEndTimeValue;
    boolean onPressed = false;
    BottomSheetBehavior behavior;
    Toolbar mToolbar;
    boolean bottomSheetEnabled = false;
    View bottomSheet;
    /**
     * Rows shown in the list view and read by position in the item click handler, so it must stay
     * in the same order as the adapter's data; it is cleared only before a fetch started from the
     * done button.
     */
    List<TripSummaryMobile> mTripSummaryList = new ArrayList<>();


    /**
     * Left-pads one-digit values with a zero, so 7 gives "07" and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_summary);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("TripSummary(" + Constant.SELECTED_VEHICLE_SHORT_NAME + ")");
        // setting toolbar icon
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        // setting toolbar to activity
        setSupportActionBar(mToolbar);
        cons = new Const();
        cd = new ConnectionDetector(getApplicationContext());

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A non-blank server address saved under "ip_adds" replaces the shared Const.API_URL for
        // every later request; a blank or missing value keeps the existing URL.
        if (sp.getString("ip_adds", "") != null && !sp.getString("ip_adds", "").trim().equals("") && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Leaving through the toolbar always returns to MapMenuActivity and finishes this
               // screen rather than relying on the back stack.
               startActivity(new Intent(TripSummaryActivity.this,MapMenuActivity.class));
               finish();
            }
        });

        // Views must be bound before setBottomLayoutData and updateTime write text into them
        // below.
        intialization();
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        mStartDate = cons.GetFromCurrentDate(0);
        mEndDate = cons.GetToCurrentDate(0);

        // Midnight today gives the default start time: mStartTime becomes "00:00:00", and
        // mStartTimeValue becomes the 12-hour form, for example "12:00 AM" in an English locale.
        final Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dateCalendar.set(Calendar.MINUTE, 0);
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.MILLISECOND, 0);

        System.out.println("Hi date is :::" + timeFormat.format(dateCalendar.getTime()));
        mStartTimeValue = timeFormatShow.format(dateCalendar.getTime());
        mStartTime = timeFormat.format(dateCalendar.getTime());
        final Calendar timeCalendar = Calendar.getInstance();
        // The current hour and minute only seed the time picker's initial position; they are not
        // sent to the server.
        hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        minute = timeCalendar.get(Calendar.MINUTE);
        // isFromTime is set false so that updateTime(23, 59) fills the end fields, giving
        // "23:59:00" and the matching 12-hour text; this must run before loadDatas because
        // doInBackground reads mEndTime.
        isFromTime = false;
        updateTime(23, 59);
        setBottomLayoutData();
        loadDatas();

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

        mLstReportData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The trip's fT and tT values become the history range, stored both in Constant
                // and as intent extras, and this screen finishes so that the map replaces it.
                Constant.SELECTED_TRIP_FROM_DATE = String.valueOf(mTripSummaryList.get(position).getfT());
                Constant.SELECTED_TRIP_TO_DATE = String.valueOf(mTripSummaryList.get(position).gettT());
                Intent mIntent = new Intent(TripSummaryActivity.this,HistoryNewGoogleMapActivity.class);
                mIntent.putExtra("from_date",Constant.SELECTED_TRIP_FROM_DATE);
                mIntent.putExtra("to_date",Constant.SELECTED_TRIP_TO_DATE);
                startActivity(mIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // toggles the date/time bottom sheet
        if (id == R.id.action_calendar) {
            // bottomSheetEnabled tracks whether this handler last expanded the sheet; each tap
            // flips the sheet state and the flag together.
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
            return true;

        }
        // Every other menu item is also reported as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // Done collapses the sheet and starts a fresh fetch; the list is cleared first
                // because onPostExecute appends to it rather than replacing it.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (bottomSheetEnabled) {
                    bottomSheetEnabled = false;
                } else {
                    bottomSheetEnabled = true;
                }
                if (cd.isConnectingToInternet()) {
                    mTripSummaryList.clear();
                    new GetReportData().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_end_date_value:
                DialogFragment newFragment1;
                // isFromDate is set for the activity-level date listener, but the end-date
                // fragment always writes mEndDate itself.
                isFromDate = false;
                newFragment1 = new DatePickerDialogTheme1();
                newFragment1.show(getFragmentManager(), "Theme");
                break;
            case R.id.txt_start_date_value:
                DialogFragment newFragment;
                isFromDate = true;
                newFragment = new DatePickerDialogTheme();
                newFragment.show(getFragmentManager(), "Theme");
                break;
            case R.id.txt_start_time_value:
                isFromTime = true;
                // The same time dialog id serves both ends; isFromTime, set just before, tells
                // updateTime which pair of fields to write.
                showDialog(TIME_DIALOG_ID);
                break;
            case R.id.txt_end_time_value:
                isFromTime = false;
                showDialog(TIME_DIALOG_ID);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the current range fields into the bottom sheet text views; it needs both the start
     * and end values to be set already.
     */
    private void setBottomLayoutData() {
        mTxtFromDate.setText(mStartDate);
        mTxtEndDate.setText(mEndDate);
        mTxtFromTime.setText(mStartTimeValue);
        mTxtEndTime.setText(mEndTimeValue);
    }

    /**
     * Initial load; without a connection only a toast is shown and the list stays empty until the
     * done button is used.
     */
    private void loadDatas() {
        if (cd.isConnectingToInternet()) {
            new GetReportData().execute();
        } else {
            Toast.makeText(this, "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void intialization() {

        mLstReportData = (ListView) findViewById(R.id.trip_summ_list_view);
        mTxtFromDate = (TextView) findViewById(R.id.txt_start_date_value);
        mTxtFromTime = (TextView) findViewById(R.id.txt_start_time_value);
        mTxtEndDate = (TextView) findViewById(R.id.txt_end_date_value);
        mTxtEndTime = (TextView) findViewById(R.id.txt_end_time_value);
        mBtnSubmit = (Button) findViewById(R.id.btn_done);
        spinnerFromSite = (Spinner) findViewById(R.id.spinner_from_site);
        spinnerEndSite = (Spinner) findViewById(R.id.spinner_end_site);
        // Site spinners share the bottom sheet layout but are hidden here, so only the date and
        // time fields take part.
        spinnerEndSite.setVisibility(View.GONE);
        spinnerFromSite.setVisibility(View.GONE);
        mTxtFromTime.setOnClickListener(this);
        mTxtFromDate.setOnClickListener(this);
        mTxtEndDate.setOnClickListener(this);
        mTxtEndTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(TripSummaryActivity.this, MapMenuActivity.class));
        finish();
    }

    /**
     * Trip summary request: onPreExecute shows the shared progress dialog, doInBackground returns
     * the raw response or null on any exception, and onPostExecute parses it and rebinds the list.
     */
    private class GetReportData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The trailing space left by the date pickers is trimmed so the string matches
                // "yyyy-MM-dd HH:mm:ss"; the picker's unpadded month and day still parse because
                // SimpleDateFormat reads numeric fields by value.
                String fromDateWithTime = "" + mStartDate.trim() + " " + mStartTime.trim();
                String toDateWithTime = "" + mEndDate.trim() + " " + mEndTime.trim();
                Log.d("tripstartdate", mStartDate + "");
                Log.d("tripenddate", mEndDate + "");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Both bounds are parsed in the device's default time zone, so the epoch
                // milliseconds sent as fromDateUTC and toDateUTC depend on that zone.
                long startTimeStamp = sdf.parse(fromDateWithTime).getTime();
                long endTimeStamp = sdf.parse(toDateWithTime).getTime();

                // The query sends the range twice, as plain date and time strings and as epoch
                // milliseconds, and the values are appended without URL encoding.
                String load_points = Const.API_URL + "mobile/getTripHistorySummary?userId=" + Uri.encode(Constant.SELECTED_USER_ID.trim())
                        + "&vehicleId=" + Constant.SELECTED_VEHICLE_ID.trim() + "&fromDate=" + mStartDate.trim() + "&toDate="
                        + mEndDate.trim() + "&fromDateUTC=" + startTimeStamp + "&toDateUTC=" + endTimeStamp + "&fromTime=" + mStartTime + "&toTime=" + mEndTime;
                HttpConfig ht = new HttpConfig();
                String response = ht.httpGet(load_points);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any parse or network failure ends here, and onPostExecute then reports the null as
            // an error.
            return null;
        }

        @Override
        public void onPostExecute(String response_) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The static timer is cancelled only when it has been assigned; nothing else reads it.
            if (timer != null)
                timer.cancel();
            if (response_ == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.oops_error), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (response_ != null && response_.length() > 0) {
                    Gson gson = new Gson();
                    // The response is read into a wrapper type whose getTrip list holds the row
                    // model objects shown by the adapter.
                    com.alvatia.utils.TripSummaryMobile mList = gson.fromJson(response_.trim(), com.alvatia.utils.TripSummaryMobile.class);
                    if (mList.getTrip() != null) {
                        List<TripSummaryMobile> list = new ArrayList<>();
                        list.addAll(mList.getTrip());
                        // Trips are appended in the reverse of the server's order, after any rows
                        // already in the list.
                        Collections.reverse(list);
                        mTripSummaryList.addAll(list);
                        // The first visible position is saved before the adapter is replaced and
                        // restored afterwards, so rebinding does not jump the list back to the
                        // top.
                        int lastpostion = mLstReportData.getFirstVisiblePosition();
                        TripSummaryAdapter adapter = new TripSummaryAdapter(TripSummaryActivity.this, mTripSummaryList);
                        mLstReportData.setAdapter(adapter);
                        Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_from_bottom);
                        bottomUp.setDuration(1000);
                        mLstReportData.startAnimation(bottomUp);
                        mLstReportData.setSelection(lastpostion);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), "No data found for the date range from " + mStartDate + " to " + mEndDate, Toast.LENGTH_LONG).show();
                    }
                }
                // The list is rebound whatever the response was, so an empty response still
                // shows the current rows and ends with the no-data toast when the list is empty.
                System.out.println("Hi trip summary list size is " + mTripSummaryList.size());
                int lastpostion = mLstReportData.getFirstVisiblePosition();
                TripSummaryAdapter adapter = new TripSummaryAdapter(TripSummaryActivity.this, mTripSummaryList);
                mLstReportData.setAdapter(adapter);
                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_from_bottom);
                bottomUp.setDuration(1000);
                mLstReportData.startAnimation(bottomUp);
                mLstReportData.setSelection(lastpostion);
                adapter.notifyDataSetChanged();
                if (mTripSummaryList.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "No data found for the date range from " + mStartDate + " to " + mEndDate, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON or a view error shows the generic error string; the rows gathered
                // before the failure stay in mTripSummaryList.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.oops_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * End-date picker fragment: it opens on today, not on the current mEndDate, and writes both
     * the end-date text view, found through the host activity, and the static mEndDate.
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
            return new DatePickerDialog(getActivity(), 4, this, year, month, day);
        }

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            TextView txt = (TextView) getActivity().findViewById(R.id.txt_end_date_value);
            StringBuilder Date = new StringBuilder();
            // The month is shifted from the picker's zero-based value, so 2 becomes 3; month and
            // day are not zero-padded, unlike datePickerListener.
            Date.append(selectedYear).append("-").append(selectedMonth + 1).append("-").append(selectedDay).append(" ");
            txt.setText(Date);
            mEndDate = Date.toString();
        }
    }

    /**
     * Start-date picker fragment, the same as DatePickerDialogTheme1 except that it writes the
     * start-date text view and mStartDate.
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
            return new DatePickerDialog(getActivity(), 4, this, year, month, day);
        }

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            TextView txt = (TextView) getActivity().findViewById(R.id.txt_start_date_value);
            StringBuilder Date = new StringBuilder();
            Date.append(selectedYear).append("-").append(selectedMonth + 1).append("-").append(selectedDay).append(" ");
            txt.setText(Date);
            mStartDate = Date.toString();
        }
    }

    /**
     * Pads by string length, so 9 gives "09" and 11 stays "11".
     */
    private String getMonthValue(int monthValue) {
        String ret = String.valueOf(monthValue);
        if(ret.length() == 1) {
            ret = "0" + ret;
        }
        return ret;
    }


    static final int DATE_PICKER_ID = 1111;
    static final int DATE_DIALOG_ID = 2222;
    /**
     * TIME_DIALOG_ID is the id that the time fields pass to showDialog; DATE_DIALOG_ID selects the
     * activity-level date picker in onCreateDialog.
     */
    static final int TIME_DIALOG_ID = 1111;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    boolean from_date, to_date;
    int width;
    int height;
    TextView id_from_date, id_to_date;
    /**
     * Flags set by onClick just before a picker opens, telling the shared listeners whether to
     * write the start or the end field.
     */
    boolean isFromTime, isFromDate;
    /**
     * Instance formats: timeFormat gives the 24-hour value sent to the server, and timeFormatShow
     * gives the 12-hour text with an AM/PM marker shown to the user.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat timeFormatShow = new SimpleDateFormat("hh:mm aa");


    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case TIME_DIALOG_ID:
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);
            case DATE_DIALOG_ID:
                // set date picker as current date
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, datePickerListener,
                        year, month, day);

        }
        // Any other id gets no dialog.
        return null;

    }

    /**
     * Same zero padding as pad: 5 gives "05".
     */
    private String utilTime(int value) {

        if (value < 10)
            return "0" + String.valueOf(value);
        else
            return String.valueOf(value);

    }

    // Time Picker
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        // The chosen time is kept in hour and minute and passed to updateTime, which writes start
        // or end depending on isFromTime.
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;

            updateTime(hour, minute);


        }
    };

    /**
     * The first argument is used as the hour of day and the second as the minute; for example (9,
     * 5) yields mStartTime or mEndTime "09:05:00" and the shown text "09:05 AM" in an English
     * locale.
     */
    private void updateTime(int date, int hours) {
        final Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.set(Calendar.HOUR_OF_DAY, date);
        dateCalendar.set(Calendar.MINUTE, hours);
        dateCalendar.set(Calendar.SECOND, 00);
        dateCalendar.set(Calendar.MILLISECOND, 00);
        System.out.println("Hi date is 222:::" + timeFormat.format(dateCalendar.getTime()));

        String timeValue = timeFormatShow.format(dateCalendar.getTime());
        String timeToBeShown = timeFormat.format(dateCalendar.getTime());
        // Only one pair of fields changes per call, so callers must set isFromTime first.
        if (isFromTime) {
            mStartTime = timeToBeShown;
            mStartTimeValue = timeValue;
            mTxtFromTime.setText(timeValue);
        } else {
            mEndTime = timeToBeShown;
            mEndTimeValue = timeValue;
            mTxtEndTime.setText(timeValue);
        }
    }

    // Date Picker
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // Activity-level date listener: unlike the fragment pickers it zero-pads month and day, so
        // selectedMonth 2 and day 7 give "-03-07 " after the year, with the same trailing space.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            StringBuilder builder = new StringBuilder();
            builder.append(year).append("-").append(getMonthValue(month + 1)).append("-").append(getMonthValue(day)).append(" ");
            // isFromDate chooses between the start and end fields, so it must be set before this
            // dialog is shown.
            if (isFromDate) {
                mStartDate = String.valueOf(builder);
                mTxtFromDate.setText(builder);
            } else {
                mEndDate = String.valueOf(builder);
                mTxtEndDate.setText(builder);
            }

        }

    };


}
