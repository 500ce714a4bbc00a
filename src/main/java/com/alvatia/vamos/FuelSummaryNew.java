/*
 * Shows a per-day fuel summary for one vehicle group: the user picks a group in the spinner and a
 * date in the bottom sheet, and the screen then fetches the consolidated fuel report for that
 * pair. The spinner's selection handler and the sheet's done button both lead into
 * callConsolidate, which replaces fuelDataList from the server. On success setTotalFuel sums
 * consumption, fill, theft and distance into the float totals, and setTableLayout shows those
 * totals with a fresh FuelSummaryAdapter, or a no-record state. mStartDate is the one date sent to
 * the server, and the date picker keeps it in year-month-day form.
 */
package com.alvatia.vamos;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvatia.adapter.FuelSummaryAdapter;
import com.alvatia.apiInterface.ApiClient;
import com.alvatia.apiInterface.ApiInterface;
import com.alvatia.model.FuelSumReportDto;
import com.alvatia.model.FuelsumDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelSummaryNew extends AppCompatActivity {

    boolean isHeaderPresent = false;
    Dialog marker_info_dialog;
    int mToHourValue = 0, mToMinuteValue = 0;
    private LineChart mChart;
    boolean mIsLineChartEnabled = false;
    TextView mTextdist;
    ConnectionDetector cd;
    ProgressDialog progressDialog;
    TextView mTxtdate;
    TextView
            mTxtfill,
            mTxttheft,
            mTxtconsumption,
            mTxtNoRecord,
            mTxtFromDate,
            mTxtLoading,
            mTxtEndDate,
            mTxtFromTime,
            mTxtEndTime;

    /**
     * Rows of the latest server response; reassigned to the response body on every fetch, so code
     * holding the old list does not see new data.
     */
    List<FuelSumReportDto> fuelDataList=new ArrayList<>();
    private List<FuelsumDto> mFuelFillData = new ArrayList<>();
    /**
     * Raw group entries sent to the server; mGroupSpinnerList holds, at the same index, only the
     * text before the first ':' for display.
     */
    List<String> mGroupList = new ArrayList<>();
    List<String> mGroupSpinnerList = new ArrayList<>();
    Spinner spinner;
    String mIntervalSpinnerSelectedValue = "1";
    FuelSummaryAdapter adapter;
    LinearLayout card_layout;
    LinearLayout mFuelDataMapLayout;
    HorizontalScrollView horizontalView;

    Button mBtnSubmit;
    private int year;
    ImageView mCalendarImage;
    private int month;
    private int day;
    private int hour;
    private int minute;
    boolean isFromDate = false;
    boolean isToDate = false;
    boolean isFromTime = false;
    boolean isMapPresent = false;
    boolean mIsMapPresent = false;

    static double mLatitude, mLongitude;
    /**
     * mStrUtcFromDate and mSELECTED_MAP_TYPE are declared together, but only mSELECTED_MAP_TYPE
     * gets a starting value.
     */
    String mStrUtcFromDate,mSELECTED_MAP_TYPE = "Normal";
    static float vehicle_zoom_level = (float) 15.5;
    boolean bottomSheetEnabled = false;
    // variables for time requests

    int mFromHourValue = 0, mFromMinuteValue = 0;
    static final int TIME_DIALOG_ID = 1111;
    Button mButton;
    Toolbar mToolbar;

    double mOdoStart, mOdoEnd, mTripDistance, mTotalMileage, mTotalFuelConsume, mTotalFuelFill;

    ImageView mImgMapViewClose;
    ArrayList<Integer> xAxis;
    String mEndTime;

    String mEndDate;
    String mStartTime;
    /**
     * Date sent to the report API; showDateDialog parses it by splitting on '-', so it must stay
     * in year-month-day order.
     */
    String mStartDate;

    SimpleDateFormat timeFormatFuelFillReport = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    SimpleDateFormat timeFormatShow = new SimpleDateFormat("hh:mm aa");

    SharedPreferences sp;
    LinearLayout mChartLayout;
    static final int DATE_DIALOG_ID = 2222;
    Spinner spinnerInterval;
    BottomSheetBehavior behavior;
    View bottomSheet;
    private GoogleMap map;
    String mSelectedGroup;
    ArrayList<String> mIntervalList = new ArrayList<>();
    ImageView fuel_back,fuel_calendar;
    String mStartTimeValue, mEndTimeValue, mEndDateValue,
            mEndTimeFuelReport, mStartTimeFuelReport;
    int mIntervalSpinnerSelectedPos = 0;

    /**
     * Running totals filled by setTotalFuel and printed by setTableLayout; they are reset only
     * inside setTotalFuel.
     */
    float totconsum=0;
    static Context mFuelContext;
    float totalfill=0;
    float totaltheft=0;
    float totaldisance=0;
    static Const cons;
    TextView mTxtnorcrd;
    static int height;
    static int width;
    RecyclerView lv;
    String mStrUtcToDate;


    /**
     * Order matters here: init binds the views, sp must exist before queryUserDB reads the saved
     * group, and mStartDate must be set before setBottomLayoutData shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_summary_new);
        cons=new Const();

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("Please Wait...");
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLUE);
        progressDialog.setProgressDrawable(colorDrawable);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        init();
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());

        queryUserDB();
        mFuelContext=this.getApplicationContext();
        // A non-blank server address saved under "ip_adds" replaces Const.API_URL before any
        // request is built.
        if(sp.getString("ip_adds","")!=null && sp.getString("ip_adds","").trim().length()>0){
            Const.API_URL=sp.getString("ip_adds","");
        }

        // Initial report date, also shown in the sheet and reused as the picker's starting value.
        mStartDate = Const.getTripYesterdayDate2();
        Log.d("mStartDate",""+mStartDate);

        long date = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);

        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);


        // The sheet holds the date field and done button; its callback methods are left empty, so
        // sheet state is driven only by the calendar icon and the done button.
        behavior = BottomSheetBehavior.from(bottomSheet = findViewById(R.id.bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        setBottomLayoutData();

        // Fires for the spinner's initial selection as well as user changes, so the first report
        // is loaded through this handler without a separate call.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The raw entry, not the display text, becomes the group sent to the server, while
                // the display text is what gets saved so setDropDownData can find it again with
                // getPosition.
                mSelectedGroup = mGroupList.get(i);
                saveSelectedGroup(mGroupSpinnerList.get(i));

                if (cd.isConnectingToInternet())
                    callConsolidate();
                else

                    Toast.makeText(FuelSummaryNew.this.getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Takes Constant.mUserGroupList by reference, so the "Select" placeholder added in
     * setDropDownData goes into that shared list itself.
     */
    private void queryUserDB() {
        mGroupList= Constant.mUserGroupList;
        setDropDownData();
    }

    /**
     * With no groups, a lone "Select" entry is shown, and it becomes the group value used in the
     * request. For an entry "North:12" the spinner shows "North", while "North:12" stays in
     * mGroupList.
     */
    private void setDropDownData() {
        if (mGroupList.size()<=0) {
            mGroupList.add("Select");
        }
        for(int i=0;i<mGroupList.size();i++){
            String[] parts = mGroupList.get(i).split(":");
            mGroupSpinnerList.add(parts[0]);
        }
        final ArrayAdapter<String> groupSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_fuel, mGroupSpinnerList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
        };
        groupSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(groupSpinnerAdapter);
        // Restores the group saved by saveSelectedGroup by matching its display text.
        int i = groupSpinnerAdapter.getPosition(sp.getString("selected_group", ""));
        spinner.setSelection(i);
    }


    private void setBottomLayoutData() {
        mTxtFromDate.setText(mStartDate);
    }

    /**
     * commit writes synchronously, so the saved group is in place before the fetch it triggers;
     * any failure is only printed.
     */
    private void saveSelectedGroup(String s) {
        try{
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("selected_group", s);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binds views and wires listeners; the report area and loading text start hidden until a
     * response arrives.
     */
    private void init() {
        fuel_back = (ImageView) findViewById(R.id.fuel_summary_view_Back);
        fuel_calendar = (ImageView) findViewById(R.id.fuel_summary_change_date);
        fuel_calendar.setColorFilter(Color.WHITE);
        horizontalView = (HorizontalScrollView) findViewById(R.id.horizontalView);
        mTxtLoading = (TextView) findViewById(R.id.loading);
        horizontalView.setVisibility(View.GONE);
        mTxtLoading.setVisibility(View.GONE);
        mTxtNoRecord = (TextView) findViewById(R.id.temperature_report_no_record_txt);
        mTxtFromDate = (TextView) findViewById(R.id.txt_start_date_value);
        mTxtconsumption = (TextView) findViewById(R.id.total_consumption);
        mTxtfill = (TextView) findViewById(R.id.total_fill);
        mTxttheft = (TextView) findViewById(R.id.total_theft);
        mTextdist = (TextView) findViewById(R.id.total_distance);
        spinner=(Spinner)findViewById(R.id.spinner);
        mTxtdate=(TextView)findViewById(R.id.total_date);
        card_layout=(LinearLayout)findViewById(R.id.card_layout);
        mButton=(Button)findViewById(R.id.btn_done);

        fuel_back.setColorFilter(Color.WHITE);
        fuel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow opens VehicleListActivity without finishing this activity, unlike
                // onBackPressed.
                startActivity(new Intent(FuelSummaryNew.this,VehicleListActivity.class));
            }
        });

        // bottomSheetEnabled records which way the last tap went, so each tap alternates between
        // expanding and collapsing the sheet.
        fuel_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bottomSheetEnabled) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                if (bottomSheetEnabled)
                    bottomSheetEnabled = false;
                else
                    bottomSheetEnabled = true;
            }
        });

        // Only the start date is editable here, so isFromDate is set before the picker opens to
        // send the chosen date into mStartDate.
        mTxtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDate = true;
                showDateDialog();

            }
        });

        // Collapses the sheet and reloads the report for the current group and mStartDate, if the
        // network is available.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetEnabled = false;
                Log.d("mStartDateee",""+mStartDate);
                if (cd.isConnectingToInternet())
                    callConsolidate();
                else

                    Toast.makeText(FuelSummaryNew.this.getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();

            }
        });

        mFuelDataMapLayout = (LinearLayout) findViewById(R.id.temperature_data_map_view_layout);

        lv = (RecyclerView) findViewById(R.id.tstoppage_report_listView1);
        lv.setVisibility(View.VISIBLE);

    }

    /**
     * DatePickerDialog months are zero based, so one is subtracted from the parsed month; a stored
     * "-07-" opens the picker at month index 6. A value not split by '-' would make parseInt throw
     * here.
     */
    private void showDateDialog() {
        if (isFromDate) {
            String[] mStartDateSplitValue = mStartDate.split("-");
            year = Integer.parseInt(mStartDateSplitValue[0].trim());
            month = Integer.parseInt(mStartDateSplitValue[1].trim()) - 1;
            day = Integer.parseInt(mStartDateSplitValue[2].trim());
        } else {
            String[] mEndDateSplitValue = mEndDate.split("-");
            year = Integer.parseInt(mEndDateSplitValue[0].trim());
            month = Integer.parseInt(mEndDateSplitValue[1].trim()) - 1;
            day = Integer.parseInt(mEndDateSplitValue[2].trim());
        }
        DatePickerDialog dpd = new DatePickerDialog(FuelSummaryNew.this, datePickerListener, year, month, day);

        // Capping at the current time stops the user from choosing a future date.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }


    // date picker listener
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // The stored month stays zero based, so one is added back when the string is built.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Show selected date

            String mDateStr = year + ":" + getMonthValue(month + 1) + ":" + getMonthValue(day) + "";
            // The built value ends with a space, which is why callConsolidate trims mStartDate
            // before sending it.
            String mDateStrSend = year + "-" + getMonthValue(month + 1) + "-" + getMonthValue(day) + " ";
            if (isFromDate) {
                mStartDate = String.valueOf(mDateStrSend);
                Log.d("fuelDate2",""+mDateStrSend);
                mTxtFromDate.setText(mDateStrSend);
                // The summary date label updates right away, before any new report is fetched.
                mTxtdate.setText(mDateStrSend);
            } else {
                mEndDate = String.valueOf(mDateStrSend);
            }
        }
    };

    /**
     * Pads a one-digit number to two digits, so 3 becomes "03" and 11 stays "11"; used for both
     * month and day.
     */
    private String getMonthValue(int month) {
        String monthValue = String.valueOf(month);
        if (monthValue.length() == 1) {
            monthValue = "0" + monthValue;
        }
        return monthValue;
    }


    /**
     * Clears the old rows, shows the progress dialog, and sends an asynchronous request for the
     * selected user, group and trimmed date; the callbacks run on the main thread and update the
     * views.
     */
    private void callConsolidate() {
        try{
            progressDialog.show();
            fuelDataList.clear();
            ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
            Call<List<FuelSumReportDto>> call =apiService.getConsolidatedFuelReport(Constant.SELECTED_USER_ID,mSelectedGroup,mStartDate.trim());

            // Logs the full request URL so the query sent to the server can be checked.
            Log.d("res",call.request().url().toString());
            call.enqueue(new Callback<List<FuelSumReportDto>>() {
                @Override
                public void onResponse(Call<List<FuelSumReportDto>> call, Response<List<FuelSumReportDto>> response) {
                    try
                    {
                        // An empty body list makes get(0) below throw, so the catch calls
                        // setTableLayout with the empty list, which shows the no-record state.
                        fuelDataList =response.body() != null ? response.body() : new ArrayList<FuelSumReportDto>();
                        // The server reports a disabled feature through the error field of the
                        // first row, so that case hides the report instead of building totals from
                        // it.
                        if(fuelDataList.get(0).getError()!=null && fuelDataList.get(0).getError().equalsIgnoreCase("Fuel reports not enabled"))
                        {
                            mFuelFillData.clear();
                            card_layout.setVisibility(View.GONE);
                            lv.setVisibility(View.GONE);
                            horizontalView.setVisibility(View.GONE);
                            mTxtNoRecord.setVisibility(View.VISIBLE);
                        }else
                        {
                            // Totals must be computed before setTableLayout, which prints them.
                            setTotalFuel();
                            setTableLayout();

                        }

                    }catch (Exception e){
                        Log.d("res","fail "+e.getMessage());
                        // setTableLayout decides from the current fuelDataList what to show, so a
                        // partial failure still leaves the screen in a consistent visible state.
                        setTableLayout();

                    }

                    progressDialog.dismiss();
                    mTxtLoading.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<FuelSumReportDto>> call, Throwable t) {
                    Log.d("res","fail "+t.getMessage());
                    Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
                    setTableLayout();
                    progressDialog.dismiss();
                    mTxtLoading.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            Log.d("res","error "+e.getMessage());
            setTableLayout();
            progressDialog.dismiss();
        }

    }

    /**
     * Shows the totals and rows when fuelDataList has entries and the no-record state otherwise;
     * any exception, such as a null list, is ignored and leaves the views as they were.
     */
    private void setTableLayout() {

        try{
            if (fuelDataList.size() > 0) {
                lv.setVisibility(View.VISIBLE);
                card_layout.setVisibility(View.VISIBLE);
                horizontalView.setVisibility(View.VISIBLE);
                mTxtNoRecord.setVisibility(View.GONE);
                mTxtdate.setText(mStartDate);
                // "##.##" keeps at most two decimals and drops trailing zeros, so 3.456 shows as
                // "3.46" and 4.0 as "4".
                mTxttheft.setText((new DecimalFormat("##.##").format(totaltheft)) + " ltrs");
                mTxtfill.setText((new DecimalFormat("##.##").format(totalfill)) + " ltrs");
                mTxtconsumption.setText((new DecimalFormat("##.##").format(totconsum)) + " ltrs");
                mTextdist.setText((new DecimalFormat("##.##").format(totaldisance)) + " Kms");

                Log.d("res","initial adapter");
                // A new adapter is made on every fetch rather than updating the old one, so each
                // report starts from the adapter's fresh state.
                adapter =new FuelSummaryAdapter(this,fuelDataList);
                //initializing our adapter
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
            else {

                // Clears the cached fill data and hides the cards, list and table so no figures
                // from an earlier report stay on screen.
                mFuelFillData.clear();
                card_layout.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                horizontalView.setVisibility(View.GONE);
                mTxtNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "No record found.Please select different date time or group", Toast.LENGTH_SHORT)
                        .show();

            }
        }catch (Exception e){}


    }

    /**
     * Zeroes and recomputes the totals from fuelDataList. A row with a non-empty sensor list adds
     * up its sensors' values and skips its own row-level fuel fields; a row with no sensors adds
     * its own. Blank or null strings are skipped. Example: sensors with consumption "2.5" and
     * "1.5" add 4.0 to totconsum.
     */
    private void setTotalFuel() {
        Log.d("res","tot1 "+totconsum +" "+totalfill+" "+totaltheft+" "+totaldisance);

        totaldisance=0;
        totalfill=0;
        totaltheft=0;
        totconsum=0;
        try{
            // A value that Float.parseFloat cannot read stops the loop, and the catch leaves the
            // totals holding whatever was added before that row.
            for(int i=0;i<=fuelDataList.size()-1;i++){
                FuelSumReportDto dto=fuelDataList.get(i);
                Log.d("res","tot1 "+dto.getSensor());
                if(dto.getFuelsensors().size()>0){
                    Log.d("res","tot2 "+dto.getFuelsensors().size());
                    for(int j=0;j<dto.getFuelsensors().size();j++){
                        FuelSumReportDto.Fuelsensor sen=(FuelSumReportDto.Fuelsensor) dto.getFuelsensors().get(j);
                        Log.d("res","tot44 "+sen.getFuelConsumption());

                        if(sen.getFuelConsumption()!=null && sen.getFuelConsumption().length()>0){
                            totconsum =totconsum+ Float.parseFloat(sen.getFuelConsumption());
                        }

                        if(sen.getFuelFilling()!=null && sen.getFuelFilling().length()>0){
                            totalfill=totalfill+Float.parseFloat(sen.getFuelFilling());
                        }

                        if(sen.getFuelTheft()!=null && sen.getFuelTheft().length()>0){
                            totaltheft=totaltheft+Float.parseFloat(sen.getFuelTheft());
                        }
                    }
                }else
                {
                    Log.d("res","tot3 "+dto.getSensor());
                    if(dto.getFuelConsumption()!=null && dto.getFuelConsumption().length()>0){
                        totconsum =totconsum+ Float.parseFloat(dto.getFuelConsumption());
                    }

                    if(dto.getFuelFilling()!=null && dto.getFuelFilling().length()>0){
                        totalfill=totalfill+Float.parseFloat(dto.getFuelFilling());
                    }

                    if(dto.getFuelTheft()!=null && dto.getFuelTheft().length()>0){
                        totaltheft=totaltheft+Float.parseFloat(dto.getFuelTheft());
                    }

                }
                // Distance is counted per row whatever the sensor layout, and only when positive.
                if(dto.getDist()>0){
                    totaldisance=totaldisance+Float.parseFloat(""+dto.getDist());

                }
            }
            Log.d("res","tot "+totconsum +" "+totalfill+" "+totaltheft+" "+totaldisance);
        }catch (Exception e){
            Log.d("res","error1 "+e.getMessage());
        }

    }

    /**
     * super.onBackPressed finishes this activity, then VehicleListActivity is opened, so back
     * always lands on the vehicle list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(FuelSummaryNew.this,VehicleListActivity.class));
        finish();
    }
}
