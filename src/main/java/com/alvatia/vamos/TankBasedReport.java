/*
 * Shows a one-day fuel summary for a chosen vehicle group. It fetches the data through Retrofit
 * and presents it as totals plus a per-vehicle list. init binds the views and fills the group
 * spinner. Picking a group, or pressing Done in the bottom sheet, calls getTankData. Its callback
 * stores the response in fuelDataList, then setTotalFuel sums the four totals into fields, and
 * setTableLayout shows those totals and hands the list to TankSummaryAdapter. The date picker only
 * rewrites mStartDate, so a new date is applied on the next fetch.
 */
package com.alvatia.vamos;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvatia.adapter.TankSummaryAdapter;
import com.alvatia.apiInterface.ApiClient;
import com.alvatia.apiInterface.ApiInterface;
import com.alvatia.model.FuelSumReportDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TankBasedReport extends AppCompatActivity implements View.OnClickListener {
    /**
     * mGroupList holds the full group strings sent to the server, and mGroupSpinnerList holds
     * their display parts. Both are filled in the same order, so one spinner position indexes both
     * lists.
     */
    List<String> mGroupSpinnerList = new ArrayList<>();
    List<String> mGroupList = new ArrayList<>();
    private Spinner spinner;
    private ImageView img_back;
    private ImageView img_calendar;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout card_layout;
    /**
     * Tracks whether the calendar icon last expanded the bottom sheet; each press of that icon
     * flips it.
     */
    boolean bottomSheetEnabled = false;
    Button mButton;
    private TextView mTextdist;
    BottomSheetBehavior behavior;
    View bottomSheet;
    private TextView mTxtconsumption;
    private TextView mTxtNoRecord;
    private TextView mTxtfill;
    TextView mTxtFromDate;
    private TextView mTxttheft;
    private TextView mTxtdate;
    private TextView mTxtnorcrd;
    ConnectionDetector cd;
    String mSelectedGroup;
    String mStartDate;
    private TankSummaryAdapter adapter;
    RecyclerView lv;
    ProgressBar progress;
    Const cons;
    SharedPreferences sp;
    /**
     * Filled from the latest response and shared by setTotalFuel, setTableLayout and the adapter;
     * getTankData clears it before each request.
     */
    List<FuelSumReportDto> fuelDataList = new ArrayList<>();
    /**
     * Running sums written by setTotalFuel and read by setTableLayout, so setTotalFuel must run
     * first for the shown totals to match the current list.
     */
    float totconsum = 0, totalfill = 0, totaltheft = 0, totaldisance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tank_based_report);
        try {
            // Any exception thrown while setting up the views is only logged, which leaves the
            // screen partly bound.
            cons = new Const();
            init();

        } catch (Exception e) {
            Log.d("exception ", "" + e.getMessage());
        }
    }

    /**
     * Binds the views and listeners and sets the default date, but starts no fetch itself. The
     * first load comes from the spinner reporting its initial selection to the listener set at the
     * end of this method.
     */
    private void init() {

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());

        img_back = (ImageView) findViewById(R.id.fuel_summary_view_Back);
        img_back.setOnClickListener(this);
        img_back.setColorFilter(Color.WHITE);

        img_calendar = (ImageView) findViewById(R.id.fuel_summary_change_date);
        img_calendar.setOnClickListener(this);
        img_calendar.setColorFilter(Color.WHITE);


        spinner = (Spinner) findViewById(R.id.spinner);

        mButton = (Button) findViewById(R.id.btn_done);
        mButton.setOnClickListener(this);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalView);
        mTxtNoRecord = (TextView) findViewById(R.id.temperature_report_no_record_txt);
        lv = (RecyclerView) findViewById(R.id.tstoppage_report_listView1);
        card_layout = (LinearLayout) findViewById(R.id.card_layout);
        mTxtconsumption = (TextView) findViewById(R.id.total_consumption);
        mTxtfill = (TextView) findViewById(R.id.total_fill);
        mTxttheft = (TextView) findViewById(R.id.total_theft);
        mTextdist = (TextView) findViewById(R.id.total_distance);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Must run after the spinner is bound, since setDropDownData installs the adapter and
        // restores the saved selection.
        queryUserDB();
        progress.setVisibility(View.VISIBLE);
        // The default date string must be in year-month-day form split by "-", because
        // showDateDialog parses it that way.
        mStartDate = Const.getTripYesterdayDate2();
        Log.d("mStartDate", "" + mStartDate);
        long yourmilliseconds = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(yourmilliseconds);
        Calendar calendar2 = Calendar.getInstance(); // creates calendar
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        behavior = BottomSheetBehavior.from(bottomSheet = findViewById(R.id.bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });


        mTxtFromDate = (TextView) findViewById(R.id.txt_start_date_value);
        mTxtdate = (TextView) findViewById(R.id.total_date);
        // Copies the default date into the sheet's date field; mTxtFromDate must already be bound
        // here.
        setBottomLayoutData();


        mTxtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDate = true;
                showDateDialog();

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Sends the full group string from mGroupList, while the saved preference is the
                // display text, which is what setDropDownData looks up on the next start.
                mSelectedGroup = mGroupList.get(position);
                saveSelectedGroup(mGroupSpinnerList.get(position));
                if (cd.isConnectingToInternet()) {
                    getTankData();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Stores the display name of the chosen group with a synchronous commit, so the value is on
     * disk before the fetch starts.
     */
    private void saveSelectedGroup(String g) {
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("selected_group", g);
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the old list, then queues an asynchronous request for the user, group and date. The
     * result reaches the screen only through the callback below.
     */
    private void getTankData() {
        try {
            fuelDataList.clear();
            // mStartDate is trimmed because a date picked in the dialog carries a trailing space.
            Call<List<FuelSumReportDto>> call = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class).getConsolidatedFuelReport(Constant.SELECTED_USER_ID, mSelectedGroup, mStartDate.trim());
            Log.d("res", call.request().url().toString());
            call.enqueue(new Callback<List<FuelSumReportDto>>() {
                @Override
                public void onResponse(Call<List<FuelSumReportDto>> call, Response<List<FuelSumReportDto>> response) {
                    try {
                        // Replaces the cleared list with the response list, so fuelDataList now
                        // refers to the body list itself.
                        fuelDataList = response.body() != null ? response.body() : new ArrayList<FuelSumReportDto>();
                        // A server-side refusal comes back as the first element's error text,
                        // matched here without regard to case, and hides every result view. An
                        // empty list makes get(0) throw; the catch below then calls
                        // setTableLayout, which finds size 0 and shows "No Record!".
                        if (fuelDataList.get(0).getError() != null && fuelDataList.get(0).getError().equalsIgnoreCase("Fuel reports not enabled")) {
                            progress.setVisibility(View.GONE);
                            card_layout.setVisibility(View.GONE);
                            lv.setVisibility(View.GONE);
                            horizontalScrollView.setVisibility(View.GONE);
                            mTxtNoRecord.setText("No Record!");
                            mTxtNoRecord.setVisibility(View.VISIBLE);
                        } else {
                            Log.d("res", "size " + fuelDataList.size());
                            setTotalFuel();
                            setTableLayout();
                            progress.setVisibility(View.GONE);
                            mTxtNoRecord.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        Log.d("res", "fail");
                        setTableLayout();
                        progress.setVisibility(View.GONE);

                    }

                }

                @Override
                public void onFailure(Call<List<FuelSumReportDto>> call, Throwable t) {
                    Log.d("res", "fail " + t.getMessage());
                    Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
                    setTableLayout();
                    progress.setVisibility(View.GONE);

                }
            });

        } catch (Exception e) {
            // Runs when building or queuing the request throws, so the no-record views are shown
            // at once.
            Log.d("res", "error " + e.getMessage());
            setTableLayout();
            progress.setVisibility(View.GONE);
            mTxtNoRecord.setText("No Record!");
            mTxtNoRecord.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.GONE);

        }
    }


    /**
     * Resets the four totals and sums them over fuelDataList. A parse error stops the loop and
     * keeps whatever partial sums were reached.
     */
    private void setTotalFuel() {
        Log.d("res", "tot1 " + totconsum + " " + totalfill + " " + totaltheft + " " + totaldisance);
        totaldisance = 0;
        totalfill = 0;
        totaltheft = 0;
        totconsum = 0;
        try {
            for (int z = 0; z <= fuelDataList.size() - 1; z++) {
                FuelSumReportDto repDto = fuelDataList.get(z);
                Log.d("res", "tot1 " + repDto.getSensor());
                // A vehicle with per-tank entries is summed tank by tank, and its vehicle-level
                // fuel fields are ignored. Two tanks with consumption "2.5" and "1.5" add 4.0.
                if (repDto.getTankData().size() > 0) {
                    Log.d("res", "tot2 " + repDto.getTankData().size());
                    for (int a = 0; a < repDto.getTankData().size(); a++) {
                        FuelSumReportDto.Fuelsensor fuelsen = repDto.getTankData().get(a);
                        Log.d("res", "tot44 vehiclename" + repDto.getVehicleName() + " " + fuelsen.getFuelConsumption() + " " + fuelsen.getFuelFilling() + " " + fuelsen.getFuelTheft());
                        // Null or empty strings are skipped, so a missing value counts as zero
                        // instead of throwing from parseFloat.
                        if (fuelsen.getFuelConsumption() != null && fuelsen.getFuelConsumption().length() > 0) {
                            totconsum = totconsum + Float.parseFloat(fuelsen.getFuelConsumption());
                        }
                        if (fuelsen.getFuelFilling() != null && fuelsen.getFuelFilling().length() > 0) {
                            totalfill = totalfill + Float.parseFloat(fuelsen.getFuelFilling());
                        }
                        if (fuelsen.getFuelTheft() != null && fuelsen.getFuelTheft().length() > 0) {
                            totaltheft = totaltheft + Float.parseFloat(fuelsen.getFuelTheft());
                        }
                    }
                } else {
                    Log.d("res", "tot3 " + repDto.getSensor());
                    Log.d("res", "tot44 vehiclename" + repDto.getVehicleName() + " " + repDto.getFuelConsumption() + " " + repDto.getFuelFilling() + " " + repDto.getFuelTheft());
                    if (repDto.getFuelConsumption() != null && repDto.getFuelConsumption().length() > 0) {
                        totconsum = totconsum + Float.parseFloat(repDto.getFuelConsumption());
                    }
                    if (repDto.getFuelFilling() != null && repDto.getFuelFilling().length() > 0) {
                        totalfill = totalfill + Float.parseFloat(repDto.getFuelFilling());
                    }
                    if (repDto.getFuelTheft() != null && repDto.getFuelTheft().length() > 0) {
                        totaltheft = totaltheft + Float.parseFloat(repDto.getFuelTheft());
                    }
                }


                // Distance is taken once per vehicle, whichever branch ran, and only when
                // positive.
                if (repDto.getDist() > 0) {
                    totaldisance = totaldisance + Float.parseFloat(repDto.getDist() + "");
                }
            }
            Log.d("res", "tot " + totconsum + " " + totalfill + " " + totaltheft + " " + totaldisance);
        } catch (Exception e) {
            Log.d("res", "error1 " + e.getMessage());
        }
    }

    /**
     * Shows either the totals and list, or the no-record state, depending on whether fuelDataList
     * has entries. Any exception here is swallowed.
     */
    private void setTableLayout() {

        try {
            if (fuelDataList.size() > 0) {
                lv.setVisibility(View.VISIBLE);
                card_layout.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.VISIBLE);
                mTxtNoRecord.setVisibility(View.GONE);
                mTxtdate.setText(mStartDate);
                // The pattern prints at most two decimals and drops trailing zeros: 4.0 shows as
                // "4 ltrs" and 3.456 as "3.46 ltrs".
                mTxttheft.setText(new DecimalFormat("##.##").format(totaltheft) + " ltrs");
                mTxtfill.setText(new DecimalFormat("##.##").format(totalfill) + " ltrs");
                mTxtconsumption.setText(new DecimalFormat("##.##").format(totconsum) + " ltrs");
                mTextdist.setText(new DecimalFormat("##.##").format(totaldisance) + " Kms");
                Log.d("res", "initial adapter");
                // A new adapter is built for each result, so the list always reflects the current
                // fuelDataList.
                adapter = new TankSummaryAdapter(this, fuelDataList);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                card_layout.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.GONE);
                mTxtNoRecord.setText("No Record!");
                mTxtNoRecord.setVisibility(View.VISIBLE);

                Toast.makeText(getApplicationContext(), "No record found.Please select different date time or group", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

        }
    }


    private boolean isFromDate;
    private int year;
    private int month;
    private int day;
    /**
     * Builds the chosen date as year-month-day, with a zero-padded month and day. It updates only
     * the stored date and its labels; no fetch happens until Done is pressed.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            String value = new StringBuilder().append(year).append(":").append(getMonthValue(selectedMonth + 1)).append(":").append(getMonthValue(day)).append("").toString();
            // set selected date into textview
            String tempDate = new StringBuilder().append(year).append("-").append(getMonthValue(selectedMonth + 1)).append("-").append(getMonthValue(day)).append(" ").toString();
            // The picker's month is zero-based, so 1 is added: index 0 becomes "01". tempDate also
            // ends with a space, which getTankData and showDateDialog trim off.
            if (isFromDate) {
                mStartDate = String.valueOf(tempDate);
                Log.d("fuelDate2", tempDate + "");
                mTxtFromDate.setText(tempDate);
                mTxtdate.setText(tempDate);
            }
        }
    };

    /**
     * Opens the picker on the current mStartDate. Its month is converted back to the zero-based
     * form by subtracting 1, undoing the addition made in the listener.
     */
    private void showDateDialog() {
        if (isFromDate) {
            String[] arr = mStartDate.split("-");
            year = Integer.parseInt(arr[0].trim());
            month = Integer.parseInt(arr[1].trim()) - 1;
            day = Integer.parseInt(arr[2].trim());
        }

        DatePickerDialog mDateDialog = new DatePickerDialog(this,
                datePickerListener, year, month, day);
        // Set maximum date to select from date picker
        mDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Setting the maximum date to the current time blocks picking any future day.
        mDateDialog.show();
    }

    /**
     * Pads one-digit values with a leading zero: 3 becomes "03", while 12 stays "12". It is used
     * for both months and days.
     */
    private String getMonthValue(int month) {
        String monthValue;
        if (String.valueOf(month).length() == 1) {
            monthValue = "0";
            monthValue = monthValue + month;
        } else {
            monthValue = String.valueOf(month);
        }
        return monthValue;
    }


    private void queryUserDB() {

        // This shares the list in Constant rather than copying it, so the placeholder added in
        // setDropDownData also appears there.
        mGroupList = Constant.mUserGroupList;
        setDropDownData();


    }

    private void setDropDownData() {
        // With no groups, a single "Select" entry is added so the spinner still has an item.
        if (mGroupList.size() <= 0) {
            mGroupList.add("Select");
        }

        // Each group string is shown only up to its first ":"; for "a:b" the spinner shows "a".
        for (int i = 0; i < mGroupList.size(); i++) {
            String[] tempStr = mGroupList.get(i).split(":");
            mGroupSpinnerList.add(tempStr[0]);
        }


        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_fuel, mGroupSpinnerList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // Restores the last saved display name by finding its position in the adapter.
        int spinnerPosition = dataAdapter.getPosition(sp.getString("selected_group", ""));
        spinner.setSelection(spinnerPosition);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Collapses the sheet and refetches with the current group and date, which is how a
            // newly picked date takes effect.
            case R.id.btn_done:
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetEnabled = false;
                if (cd.isConnectingToInternet()) {
                    getTankData();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Toggles the sheet between expanded and collapsed based on bottomSheetEnabled, then
            // flips the flag for the next press.
            case R.id.fuel_summary_change_date:
                if (!bottomSheetEnabled) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                if (bottomSheetEnabled) {
                    bottomSheetEnabled = false;
                } else bottomSheetEnabled = true;
                break;
            // Opens the vehicle list; unlike onBackPressed, it does not finish this activity.
            case R.id.fuel_summary_view_Back:
                Intent back = new Intent(this, VehicleListActivity.class);
                startActivity(back);
                break;
        }
    }


    private void setBottomLayoutData() {

        mTxtFromDate.setText(mStartDate);
    }

    /**
     * After the default back handling, this also starts the vehicle list and finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent back = new Intent(this, VehicleListActivity.class);
        startActivity(back);
        finish();
    }
}
