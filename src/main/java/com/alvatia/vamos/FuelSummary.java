/*
 * Shows a per-vehicle fuel summary table for one user group on one chosen day, with totals for
 * consumption, filling, theft and distance. onCreate first binds views and listeners in init, then
 * fills the group spinner. A fetch starts when a group is selected or the Done button in the
 * bottom sheet is pressed: each builds the getConsolidatedFuelReport URL from the selected user
 * id, the group and the static mStartDate, and runs getFuelSummaryData. That task parses the JSON
 * array into mFuelFillData and the running totals, then setTableLayoutData shows them through
 * TableAdapter, which reads the same list. A date picked in DatePickerDialogTheme only updates
 * mStartDate; it takes effect on the next fetch.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvatia.model.FuelsumDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HorizontalScrollView;
import com.alvatia.utils.HttpConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuelSummary extends AppCompatActivity {

    Toolbar mToolbar;
    Button mBtnSubmit;
    TextView mTextdist, mTxtNoRecord, mTxtnorcrd;
    TextView mTxttheft, mTxtfill, mTxtconsumption;
    ImageView fuel_back;
    /**
     * Static so the static DatePickerDialogTheme fragment can write it. Every report URL sends it
     * as the date parameter.
     */
    static String mStartDate;
    String mEndDate, mSelectedGroup;
    private int hour, minute, year, month, day;
    ConnectionDetector cd;
    SharedPreferences sp;
    Button mButton;
    ImageView fuel_calendar;
    ImageView mCalendarImage;
    Spinner spinner;
    ListView lv;
    /**
     * Set to the application context in onCreate.
     */
    static Context mFuelContext;
    LinearLayout card_layout;
    TextView mTxtdate;

    String mStartTimeValue, mEndTimeValue;
    LinearLayout mFuelDataMapLayout;
    static double mLatitude, mLongitude;
    TextView mTxtFromTime, mTxtEndTime, mTxtFromDate, mTxtEndDate;
    String mStartTime, mEndTime, mEndDateValue, mStartTimeFuelReport, mEndTimeFuelReport;
    String mStrUtcFromDate, mStrUtcToDate;
    static final int TIME_DIALOG_ID = 1111;
    static final int DATE_DIALOG_ID = 2222;
    /**
     * Sums built up by getFuelSummaryData.onPostExecute, reset to zero at the start of each
     * non-empty response and shown by setTableLayoutData.
     */
    float totconsum = 0, totalfill = 0, totaltheft = 0, totaldisance = 0;

    List<String> mGroupSpinnerList = new ArrayList<>();
    List<String> mGroupList = new ArrayList<>();

    TableAdapter adapter;
    /**
     * isFromDate selects which date string showDateDialog and datePickerListener use.
     * isHeaderPresent ensures the header row is added to the ListView only once across repeated
     * fetches, since each addHeaderView call adds another header.
     */
    boolean isFromDate = false, isToDate = false, isHeaderPresent = false;

    private LineChart mChart;
    LinearLayout mChartLayout;
    boolean mIsLineChartEnabled = false;
    ArrayList<Integer> xAxis;

    /**
     * Replaced by a new list on each fetch. TableAdapter has no copy of its own: it reads this
     * outer field directly.
     */
    private List<FuelsumDto> mFuelFillData = new ArrayList<>();
    boolean mIsMapPresent = false;

    static float vehicle_zoom_level = 15.5f;
    private GoogleMap map;
    String mSELECTED_MAP_TYPE = "Normal";
    static Const cons;
    static int height, width;
    Dialog marker_info_dialog;
    ImageView mImgMapViewClose;

    BottomSheetBehavior behavior;
    View bottomSheet;
    double mTotalMileage, mTotalFuelFill, mTotalFuelConsume;
    double mOdoStart, mOdoEnd;
    double mTripDistance;

    SimpleDateFormat timeFormatFuelFillReport = new SimpleDateFormat(
            "HH:mm:ss");
    SimpleDateFormat timeFormat = new SimpleDateFormat(
            "hh:mm:ss aa");

    SimpleDateFormat timeFormatShow = new SimpleDateFormat(
            "hh:mm aa");

    boolean bottomSheetEnabled = false;
    Spinner spinnerInterval;
    String mIntervalSpinnerSelectedValue = "1";

    boolean isFromTime = false;
    boolean isMapPresent = false;

    int mFromHourValue = 0;
    int mFromMinuteValue = 0;
    int mToHourValue = 0;
    int mToMinuteValue = 0;

    ArrayList<String> mIntervalList = new ArrayList<>();
    int mIntervalSpinnerSelectedPos = 0;

    /**
     * Left-pads a one-digit number with a zero, so 3 becomes "03" and 12 stays "12". Date building
     * uses it for days as well as months.
     */
    private static String getMonthValue(int month) {

        String month1 = String.valueOf(month);

        if (month1.length() == 1) {
            month1 = "0" + month1;
        }
        return month1;
    }

    /**
     * Turns a numeric string into a float and any unparsable text into zero, so one bad value does
     * not abort the totals. For example, "12.5" gives 12.5, and a JSON null, which org.json's
     * getString returns as the text "null", gives 0.
     */
    private static float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, which finds every view in this layout.
        setContentView(R.layout.activity_fuel_summary);

        cons = new Const();
        // init only binds views and registers listeners. Nothing it sets up runs until the user
        // acts, so sp and cd can be assigned after it.
        init();

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());

        // Must run after sp is assigned, because setDropDownData reads the saved group name from
        // the preferences to restore the spinner selection.
        queryUserDB();

        mFuelContext = getApplicationContext();
        // A non-blank saved server address replaces the base URL used in every report request.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {

            Const.API_URL = sp.getString("ip_adds", "");
        }

        // Default report date before the user picks one. setBottomLayoutData shows it in the date
        // field.
        mStartDate = Const.getTripYesterdayDate2();
        Log.d("mStartDate",""+mStartDate);


        long milliSeconds = System.currentTimeMillis();
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(milliSeconds);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 00);
        c.set(Calendar.MILLISECOND, 00);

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

        // The adapter is created once and reused for every fetch. setTableLayoutData later
        // attaches it to the list.
        adapter = new TableAdapter(FuelSummary.this);
        setBottomLayoutData();

        // Each group selection saves the group and starts a new fetch for it with the current
        // mStartDate.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mSelectedGroup keeps the full entry while the saved value is the display name.
                // For an entry "G1:X", the spinner shows "G1", "G1" is stored and "G1:X" is sent
                // as groupName.
                mSelectedGroup = mGroupList.get(position);
                saveSelectedGroup(mGroupSpinnerList.get(position));
                // Uri.encode escapes each query value, so spaces or '&' in a group name cannot
                // break the query string.
                String url = Const.API_URL + "/mobile/getConsolidatedFuelReport?userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&groupName=" + Uri.encode(mSelectedGroup) + "&date=" + Uri.encode(mStartDate);
                // With no connection, only a toast is shown and no request is made.
                if (cd.isConnectingToInternet()) {
                    new getFuelSummaryData(). execute(url);

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }
    private void queryUserDB() {
        // Takes the shared list object itself, not a copy, so the placeholder added below also
        // lands in Constant.mUserGroupList.
        mGroupList = Constant.mUserGroupList;

        setDropDownData();
    }

    private void setDropDownData() {
        // An empty group list gets a single "Select" entry so the spinner has an item. Selecting
        // it sends "Select" as the group name.
        if (mGroupList.size() <= 0) {
            mGroupList.add("Select");
        }

        // Spinner shows only the group name part before ':'
        for (int size = 0; size < mGroupList.size(); size++) {
            // An entry without ':' is shown whole. For "A:B:C" only "A" is shown. Positions in
            // mGroupSpinnerList match those in mGroupList, which the selection listener relies on.
            String[] splitGroup = mGroupList.get(size).split(":");
            String groupName = splitGroup[0];
            mGroupSpinnerList.add(groupName);
        }

        // Both overrides only delegate to ArrayAdapter, so rows use R.layout.spinner_fuel and the
        // standard dropdown item.
        ArrayAdapter<String> adapterGroup = new ArrayAdapter<String>(this, R.layout.spinner_fuel, mGroupSpinnerList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

        };
        adapterGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterGroup);

        // Restores the group last saved by saveSelectedGroup by matching its display name.
        // getPosition returns -1 when that name is not in the list.
        int spinnerPosition = adapterGroup.getPosition(sp.getString("selected_group", ""));
        spinner.setSelection(spinnerPosition);
    }
    private void setBottomLayoutData() {
        mTxtFromDate.setText(mStartDate);
    }
    private void saveSelectedGroup(String selected_group_value) {
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("selected_group", selected_group_value);
            // commit writes the preference synchronously. Any failure is only logged.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void init() {
        fuel_back = (ImageView) findViewById(R.id.fuel_summary_view_Back);
        fuel_calendar = (ImageView) findViewById(R.id.fuel_summary_change_date);
        fuel_calendar.setColorFilter(Color.WHITE);

        mTxtNoRecord = (TextView) findViewById(R.id.temperature_report_no_record_txt);
        mTxtFromDate = (TextView) findViewById(R.id.txt_start_date_value);
        mTxtconsumption = (TextView) findViewById(R.id.total_consumption);
        mTxtfill = (TextView) findViewById(R.id.total_fill);
        mTxttheft = (TextView) findViewById(R.id.total_theft);
        mTextdist = (TextView) findViewById(R.id.total_distance);
        spinner = (Spinner) findViewById(R.id.spinner);
        mTxtdate = (TextView) findViewById(R.id.total_date);
        card_layout = (LinearLayout) findViewById(R.id.card_layout);
        mButton = (Button) findViewById(R.id.btn_done);
        fuel_back.setColorFilter(Color.WHITE);
        fuel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the vehicle list on top, without finishing this activity.
                Intent i = new Intent(FuelSummary.this, VehicleListActivity.class);
                startActivity(i);
            }
        });
        fuel_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bottomSheetEnabled records what the last tap requested. The first tap expands
                // the sheet, the next collapses it, and the flag flips after each tap.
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

        mTxtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment shown here writes the picked date straight into mStartDate and the
                // date field. It does not go through datePickerListener.
                isFromDate = true;

                DatePickerDialogTheme dp = new DatePickerDialogTheme();
                dp.show(getFragmentManager(), "Theme");

            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet and resets the toggle flag, so the next calendar tap expands it
                // again. It then refetches with whatever date and group are current.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetEnabled = false;
                Log.d("mStartDateee",""+mStartDate);
                String url = Const.API_URL + "/mobile/getConsolidatedFuelReport?userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&groupName=" + Uri.encode(mSelectedGroup) + "&date=" + Uri.encode(mStartDate);
                if (cd.isConnectingToInternet()) {
                    new getFuelSummaryData().execute(url);

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        mFuelDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);

        lv = (ListView) findViewById(R.id.tstoppage_report_listView1);
        lv.setVisibility(View.VISIBLE);

    }
    /**
     * Parses the stored "year-month-day" string. trim removes the trailing space that the date
     * builders append, and one is subtracted from the month because DatePickerDialog months are
     * zero-based, so "05" becomes index 4.
     */
    private void showDateDialog() {
        if(isFromDate){

            String[] fromDate = mStartDate.split("-");

            year = Integer.parseInt(fromDate[0].trim());
            month = (Integer.parseInt(fromDate[1].trim())) - 1;
            day = Integer.parseInt(fromDate[2].trim());

        }else{
            String[] toDate = mEndDate.split("-");

            year = Integer.parseInt(toDate[0].trim());
            month = Integer.parseInt(toDate[1].trim()) - 1;
            day = Integer.parseInt(toDate[2].trim());


        }
        DatePickerDialog mDateTimePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
        mDateTimePickerDialog.show();
    }

    /**
     * Rebuilds the date as year-month-day with two-digit month and day plus a trailing space.
     * Month index 2 becomes "03" and day 9 becomes "09". The from date also updates both text
     * fields, while the to date only sets mEndDate.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            String mStartDate1 =  year + ":" + FuelSummary.getMonthValue(month + 1) + ":" + FuelSummary.getMonthValue(day) + "";

            StringBuilder date = new StringBuilder()
                    .append(year).append("-").append(FuelSummary.getMonthValue(month + 1)).append("-").append(FuelSummary.getMonthValue(day))
                    .append(" ");

            if (isFromDate) {
                mStartDate = String.valueOf(date);
                mTxtFromDate.setText(date);
                mTxtdate.setText(date);
            } else {
                mEndDate = String.valueOf(date);
            }
        }


    };
    /**
     * With at least one row, it shows the totals and binds the table. Otherwise it hides the list
     * and the summary card and shows the no-record text.
     */
    public void setTableLayoutData() {

        if (mFuelFillData.size() > 0) {
            lv.setVisibility(View.VISIBLE);
            card_layout.setVisibility(View.VISIBLE);
            mTxtNoRecord.setVisibility(View.GONE);

            // "##.##" keeps at most two decimals, so 7.256 shows as "7.26", and it does not limit
            // the integer digits.
            mTxttheft.setText(new DecimalFormat("##.##").format(totaltheft) + " ltrs");
            mTxtfill.setText(new DecimalFormat("##.##").format(totalfill) + " ltrs");
            mTxtconsumption.setText(new DecimalFormat("##.##").format(totconsum) + " ltrs");
            mTextdist.setText(new DecimalFormat("##.##").format(totaldisance) + " Kms");

            Log.d("mStartDate",""+mStartDate);

            mTxtdate.setText(mStartDate);


            // The header is added before setAdapter and only on the first successful display, so
            // refetches reuse the same header.
            if (!isHeaderPresent) {
                lv.addHeaderView(adapter.getHeaderView(lv));
                isHeaderPresent = true;
            }
            lv.setAdapter(adapter);
            // Hands the adapter the same list object and triggers a redraw with the new rows.
            adapter.setData(mFuelFillData);

            adapter.notifyDataSetChanged();


        } else {
            // Clears any partial data and then shows the empty state with a toast.
            mFuelFillData.clear();

            lv.setVisibility(View.GONE);
            card_layout.setVisibility(View.GONE);
            mTxtNoRecord.setVisibility(View.VISIBLE);


            Toast.makeText(getApplicationContext(), "No record found.Please select different date time or group", Toast.LENGTH_SHORT).show();
        }


    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();

        // Going back always opens the map menu and ends this activity.
        Intent intent = new Intent(FuelSummary.this, MapMenuActivity.class);
        startActivity(intent);
        FuelSummary.this.finish();

    }

    /**
     * Static dialog fragment for choosing the report date. It opens on today's date, not on the
     * current mStartDate, and saves the choice without starting a fetch.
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

            // The fragment itself is the date-set listener, so onDateSet below receives the
            // choice.
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);

            return dpd;
        }


        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Being a static class with no outer instance, it finds the activity's date field by
            // id through getActivity.
            TextView fuelDate2 = (TextView) getActivity().findViewById(R.id.txt_start_date_value);

            StringBuilder date = new StringBuilder()
                    .append(year).append("-").append(FuelSummary.getMonthValue(month + 1)).append("-").append(FuelSummary.getMonthValue(day))
                    .append(" ");
            fuelDate2.setText(date);
            Log.d("fuelDate2",""+date);
            // Writes the static field, so the next Done press or group selection requests the new
            // date.
            mStartDate = String.valueOf(date);


        }


    }

    /**
     * List adapter for the fuel table. Each row is a horizontal scroll view kept at the same
     * offset as the header and every other row.
     */
    public class TableAdapter extends BaseAdapter {
        private Context mContext;
        private String[] mHeader;
        /**
         * Column view ids in row order: vehicle, start fuel, fill, consumption, end fuel, theft,
         * distance, mileage. getView indexes into this array.
         */
        private int[] mColResources = {R.id.fuelsum_vehicle_textView, R.id.fuelsumm_start_textView, R.id.fuelsumm_fuel_fill_textView, R.id.fuelsumm_fuel_consume_textView, R.id.fuelsumm_end_textView, R.id.fuelsumm_fuel_theft_textView, R.id.fuelsumm_fuel_distance_textView, R.id.fuelsumm_fuel_milage_textView};


        /**
         * Horizontal offset shared by all rows and the header. Rows created or recycled later
         * start from it.
         */
        private int mCurrentScroll;

        public TableAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Reads the outer activity's list directly, so replacing mFuelFillData changes the
            // count at once.
            return (mFuelFillData != null) ? mFuelFillData.size() : 0;

        }

        @Override
        public Object getItem(int i) {
            return mFuelFillData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            HorizontalScrollView layout;
            // A new row view is inflated only when there is no recycled view to reuse. Only new
            // rows register the scroll listener, which recycled rows keep.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (HorizontalScrollView) inflater.inflate(R.layout.fuelsummary_list_item_table_row, viewGroup, false);
                // Keep all rows scrolled horizontally in sync
                layout.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                    // Copies the offset of the row being scrolled to every other visible row. The
                    // inequality check stops the loop: a row set to 120 fires its own listener,
                    // finds the others already at 120 and changes nothing.
                    public void onScrollChanged(View who, int l) {
                        mCurrentScroll = l;
                        // Rows and the header are direct children of the ListView, so their parent
                        // is the list itself.
                        ListView lv = (ListView) who.getParent();
                        if (lv == null) return;
                        for (int i = 0; i < lv.getChildCount(); i++) {
                            View v = lv.getChildAt(i);
                            if ((v instanceof HorizontalScrollView) && (v != who)) {
                                HorizontalScrollView layoutRow = (HorizontalScrollView) v;
                                if (layoutRow.getScrollX() != mCurrentScroll) {
                                    layoutRow.setScrollX(mCurrentScroll);
                                }
                            }
                        }
                    }

                });
            } else {
                layout = (HorizontalScrollView) convertView;
            }

            // Recycled or new rows take the shared offset, so rows scrolled into view line up with
            // the rest.
            layout.setScrollX(mCurrentScroll);
            // Stripes rows by adapter position, so the header does not shift the pattern.
            if (position % 2 == 0) {
                layout.setBackgroundColor(Color.WHITE);
            } else {
                layout.setBackgroundColor(Color.LTGRAY);
            }


            FuelsumDto item = mFuelFillData.get(position);
            TextView colText0 = (TextView) layout.findViewById(mColResources[0]);

            TextView colText1 = (TextView) layout.findViewById(mColResources[1]);

            TextView colText2 = (TextView) layout.findViewById(mColResources[2]);

            TextView colText3 = (TextView) layout.findViewById(mColResources[3]);

            TextView colText4 = (TextView) layout.findViewById(mColResources[4]);

            TextView colText5 = (TextView) layout.findViewById(mColResources[5]);

            TextView colText6 = (TextView) layout.findViewById(mColResources[6]);

            TextView colText7 = (TextView) layout.findViewById(mColResources[7]);


            // Each column index matches mColResources, so position 2 is filling and 4 is end fuel.
            colText0.setText(item.getVehicleName());
            colText1.setText(item.getStartFuel());

            colText4.setText(item.getEndFuel());
            colText3.setText(item.getFuelConsumption());
            colText2.setText(item.getFuelfilling());
            colText5.setText(item.getFuelTheft());
            colText6.setText(item.getDist());
            colText7.setText(item.getKmpl());
            // Vehicles that did not move are highlighted
            if (item.getDist().equalsIgnoreCase("0.0")) {
                // Only the exact text "0.0" (ignoring case) triggers the highlight, so "0" or
                // "0.00" would keep the normal color.
                colText0.setTextColor(Color.parseColor("#fa315b"));
                colText1.setTextColor(Color.parseColor("#fa315b"));
                colText4.setTextColor(Color.parseColor("#fa315b"));
                colText3.setTextColor(Color.parseColor("#fa315b"));
                colText2.setTextColor(Color.parseColor("#fa315b"));
                colText5.setTextColor(Color.parseColor("#fa315b"));
                colText6.setTextColor(Color.parseColor("#fa315b"));
                colText7.setTextColor(Color.parseColor("#fa315b"));
            }

            else{
                // Resetting to black is needed because rows are recycled. Without it, a view last
                // used for a highlighted vehicle would stay highlighted.
                colText0.setTextColor(Color.BLACK);
                colText1.setTextColor(Color.BLACK);
                colText4.setTextColor(Color.BLACK);
                colText3.setTextColor(Color.BLACK);
                colText2.setTextColor(Color.BLACK);
                colText5.setTextColor(Color.BLACK);
                colText6.setTextColor(Color.BLACK);
                colText7.setTextColor(Color.BLACK);
            }

            return layout;
        }

        /**
         * The header is inflated once and gets the same scroll-sync listener, so dragging the
         * header also moves every row.
         */
        public View getHeaderView(ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HorizontalScrollView layout = (HorizontalScrollView) inflater.inflate(R.layout.fuelsummary_list_item_table_header, viewGroup, false);
            layout.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                public void onScrollChanged(View who, int l) {
                    mCurrentScroll = l;
                    ListView lv = (ListView) who.getParent();
                    if (lv == null) return;
                    for (int i = 0; i < lv.getChildCount(); i++) {
                        View v = lv.getChildAt(i);
                        if ((v instanceof HorizontalScrollView) && (v != who)) {
                            HorizontalScrollView layoutRow = (HorizontalScrollView) v;
                            if (layoutRow.getScrollX() != mCurrentScroll) {
                                layoutRow.setScrollX(mCurrentScroll);
                            }
                        }
                    }
                }

            });


            TextView colText1 = (TextView) layout.findViewById(R.id.fuelsumm_vehicle_textView_header);

            TextView colText2 = (TextView) layout.findViewById(R.id.fuelsumm_start_fue_textView_header);

            TextView colText5 = (TextView) layout.findViewById(R.id.fuelsumm_end_fuel_textView_header);


            TextView colText4 = (TextView) layout.findViewById(R.id.fuelsumm_fuel_consume_textView_header);



            TextView colText3 = (TextView) layout.findViewById(R.id.fuelsumm_fuel_fill_textView_header);




            TextView colText6 = (TextView) layout.findViewById(R.id.fuelsumm_fuel_theft_textView_header);



            TextView colText7 = (TextView) layout.findViewById(R.id.fuelsumm_fuel_distance_textView_header);


            TextView colText8 = (TextView) layout.findViewById(R.id.fuelsumm_fuel_milage_textView_header);



            return layout;
        }

        public void setData(List<FuelsumDto> dataList) {
            // Keeps a reference to the given list, not a copy, and redraws.
            mFuelFillData = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Fetches the report off the UI thread and builds the row list and totals in onPostExecute.
     */
    private class getFuelSummaryData extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            try {
                String result = "";
                try {
                    // An HTTP failure is only logged and leaves an empty result, which
                    // onPostExecute treats as no record.
                    result = new HttpConfig().httpGet(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } catch (Exception e) {
                return null;
            }

        }

        /**
         * Runs on the UI thread, so it can update views and the shared list directly.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog was created in onPreExecute, which always runs first.
            progressDialog.dismiss();
            // A fresh list for every response. The adapter still reads this outer field, so it
            // sees the new list right away.
            mFuelFillData = new ArrayList<>();

            if (result != null && result.length() > 0) {

                lv.setVisibility(View.VISIBLE);
                card_layout.setVisibility(View.VISIBLE);
                mTxtNoRecord.setVisibility(View.GONE);
                mFuelFillData.clear();
                // Totals restart for each response, so amounts from an earlier date or group are
                // not carried over.
                totaldisance = 0;
                totaltheft = 0;
                totalfill = 0;
                totconsum = 0;
                Log.d("smssummary","success");

                try {
                    // The response must be a top-level JSON array. Malformed text or a single
                    // object throws JSONException, which is only logged, and any rows already
                    // parsed are still displayed.
                    JSONArray arr = new JSONArray(result.trim());

                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject obj = arr.getJSONObject(i);
                        FuelsumDto dto = new FuelsumDto();

                        // A matching error entry only shows a toast and adds no row. If every
                        // entry is an error, the list stays empty and setTableLayoutData shows the
                        // no-record state as well.
                        if (obj.has("error") && obj.getString("error").equalsIgnoreCase("This report is not privileged for selected vehicle or group.")) {

                            Log.d("error","error");
                            Toast.makeText(FuelSummary.this,"This report is not privileged for selected vehicle or group.",Toast.LENGTH_SHORT).show();

                        }else{
                            Log.d("error","sucess");
                            // has guards against the JSONException that getString throws for a
                            // missing key. A field that is absent leaves the DTO value unset and
                            // adds nothing to the totals.
                            if (obj.has("vehicleId") && obj.getString("vehicleId") != null) {
                                dto.setVehicleId(obj.getString("vehicleId"));

                            }
                            if (obj.has("vehicleName") && obj.getString("vehicleName") != null) {
                                dto.setVehicleName(obj.getString("vehicleName").trim());

                            }

                            if (obj.has("startFuel") && obj.getString("startFuel") != null) {
                                dto.setStartFuel(obj.getString("startFuel"));

                            }
                            if (obj.has("endFuel") && obj.getString("endFuel") != null) {
                                dto.setEndFuel(obj.getString("endFuel"));

                            }
                            // The date is stored on the row but no table column shows it.
                            if (obj.has("date") && obj.getString("date") != null) {
                                dto.setDate(obj.getString("date"));
                            }

                            if (obj.has("fuelConsumption") && obj.getString("fuelConsumption") != null) {
                                Log.d("check fuel summ","check");
                                dto.setFuelConsumption(obj.getString("fuelConsumption"));
                                // A non-numeric string counts as zero in the total. The same
                                // holds for the fill, theft and distance sums.
                                totconsum += parseFloatOrZero(obj.getString("fuelConsumption"));
                            }

                            if (obj.has("fuelFilling") && obj.getString("fuelFilling") != null) {
                                dto.setFuelfilling(obj.getString("fuelFilling"));
                                totalfill += parseFloatOrZero(obj.getString("fuelFilling"));
                            }
                            if (obj.has("fuelTheft") && obj.getString("fuelTheft") != null) {

                                dto.setFuelTheft(obj.getString("fuelTheft"));
                                totaltheft += parseFloatOrZero(obj.getString("fuelTheft"));

                            }
                            if (obj.has("dist") && obj.getString("dist") != null) {

                                dto.setDist(obj.getString("dist"));

                                totaldisance += parseFloatOrZero(obj.getString("dist"));

                            }

                            if (obj.has("kmpl") && obj.getString("kmpl") != null) {

                                dto.setKmpl(obj.getString("kmpl"));
                            }

                            // Only entries without that error message become rows, kept in
                            // response order.
                            mFuelFillData.add(dto);

                        }


                    }

                    Log.d("totVal", "" + totconsum);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after a full parse and after a JSON error alike, so the view always
                // reflects whatever rows were collected.
                setTableLayoutData();
                } else {
                Log.d("smssummary","failure");
                lv.setVisibility(View.GONE);
                card_layout.setVisibility(View.GONE);
                mTxtNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "No record found.Please select different date time or group", Toast.LENGTH_SHORT).show();

            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed in onPostExecute. A touch outside does
            // not close it, but the back key can.
            progressDialog = new ProgressDialog(FuelSummary.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }


    }
}
