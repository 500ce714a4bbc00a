/*
 * Shows an executive report for one user group over a date range, loaded from a web service into a
 * RecyclerView. onCreate runs init, which wires the back arrow and the change-date icon, sets a
 * default range of the last seven days, and fills the group spinner from values read after
 * DaoHandler runs. Picking a real group in the spinner, or pressing Done in the date dialog once a
 * group is chosen, calls callExecutive. callExecutive sends the group, dates and user id through
 * Retrofit and builds an ExecutiveHeaderAdapter from the reply. mStrFromDate, mStrToDate and
 * mSelectedGroup are the shared state that the dialog and spinner write and the request reads.
 */
package com.alvatia.vamos;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.adapter.ExecutiveHeaderAdapter;
import com.alvatia.apiInterface.ApiClient;
import com.alvatia.apiInterface.ApiInterface;
import com.alvatia.model.ExecutiveDataPojo;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExecutiveReportNew extends AppCompatActivity {
    Toolbar toolbar;
    private static final int SERIES_NR = 2;
    AppCompatTextView mHeadTitle,fromdate, fromdatevalue, todate, todatevalue,mTxtNoRecord;
    RecyclerView lv;
    ExecutiveHeaderAdapter eadapter;
    String mStrFromDate, mStrToDate,mUserId;
    private int year;
    private int month;
    private int day;
    SharedPreferences sp;
    /**
     * Static, so every instance of this activity shares the Const created by the latest onCreate;
     * the date-picker callbacks use it to turn a picked date into text.
     */
    static Const cons;
    boolean from_date, to_date;
    ConnectionDetector cd;
    Dialog marker_info_dialog;
    TextView id_from_date,id_to_date;
    AppCompatImageView mBackArrow,mImgChangeDate,mImgDataViewChange;
    Spinner groupSpinner;
    /**
     * Raw group entries, index-aligned with mGroupSpinnerList, which holds only the text before
     * the first colon of each entry for display.
     */
    List<String> mGroupList=new ArrayList<>();
    List<String> mGroupSpinnerList=new ArrayList<>();

    /**
     * Full raw entry of the chosen group, sent as the group argument of the report request; stays
     * null until the spinner reports a selection.
     */
    String mSelectedGroup;

    View v1, v2, v3;

    /**
     * Static, so the rows are shared by all instances of this activity; each successful reply
     * replaces the list object, and clear() empties whichever list the last reply left here.
     */
    private static ArrayList<ExecutiveDataPojo> mData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executive_report_new);
        cons = new Const();
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mBackArrow=findViewById(R.id.navigation_icon);
        mImgChangeDate=findViewById(R.id.imgDynamic);
        lv = findViewById(R.id.executive_report_listView1);
        lv.setHasFixedSize(true);
        lv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to VehicleListActivity and finishes this screen.
                Intent i2 = new Intent(ExecutiveReportNew.this, VehicleListActivity.class);
                startActivity(i2);
                finish();
            }
        });

        mImgChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVehicleInfoDialog();
            }
        });
        fromdatevalue = findViewById(R.id.from_date_value);
        todatevalue = findViewById(R.id.to_date_value);
        mTxtNoRecord=findViewById(R.id.executive_report_no_record_txt);
        groupSpinner = findViewById(R.id.executive_report_groupspinner);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        Calendar calendar = Calendar.getInstance();
        // Default range: the to-date is today and the from-date is seven days earlier, both
        // formatted as yyyy-MM-dd, the form the date pickers later split on '-'.
        calendar.add(Calendar.DATE, -7);
        Date date = calendar.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

        String date_to = format1.format(new Date());
        String date_from = format1.format(date);

        mStrToDate = date_to;
        mStrFromDate =date_from;
        fromdatevalue.setText(date_from);
        todatevalue.setText(mStrToDate);

        // android.database.SQLException is unchecked; if it is thrown, the spinner gets no adapter
        // because setDropDownData runs last, but the screen still opens.
        try {
            queryUserDB();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The two lists share indexes, so position picks the full entry for the request
                // and the display text for the saved preference; for an entry A:B the request gets
                // A:B and the preference stores A.
                mSelectedGroup = mGroupList.get(position);
                saveSelectedGroup(mGroupSpinnerList.get(position));

                // Only a real group starts a load; with no connection a toast is shown and the
                // current list stays as it is.
                if (!mSelectedGroup.equalsIgnoreCase("Select")) {
                    ConnectionDetector cd=new ConnectionDetector(ExecutiveReportNew.this.getApplicationContext());
                    if(cd.isConnectingToInternet()) {
                        callExecutive();
                    }else {
                        Toast.makeText(ExecutiveReportNew.this.getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void saveSelectedGroup(String selectedGroup) {
        try {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("selected_group", selectedGroup);
            // commit() writes synchronously; setDropDownData reads this key to restore the
            // selection when the screen is built again.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the DaoHandler query, then reads the user id and group list from Constant and builds
     * the spinner; the spinner listener indexes mGroupList, so that list must be set first.
     */
    public void queryUserDB() {
        DaoHandler dh = new DaoHandler(getApplicationContext(), false);
        dh.queryUserDB();
        mUserId = Constant.mDbUserId;
        // This assigns the same list object, so adding the placeholder in setDropDownData also
        // changes Constant.mUserGroupList.
        mGroupList = Constant.mUserGroupList;
        setDropDownData();
    }

    public void setDropDownData() {
        // With no groups known, the only entry is the Select placeholder, which the spinner
        // listener ignores.
        if (mGroupList.size() <= 0) {
            mGroupList.add("Select");
        }
        for (int i = 0; i < mGroupList.size(); i++) {
            String[] groupArray = mGroupList.get(i).split(":");
            mGroupSpinnerList.add(groupArray[0]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExecutiveReportNew.this, R.layout.spinner_row, mGroupSpinnerList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(adapter);
        // The saved display text is looked up in the adapter; getPosition gives the index of the
        // first equal entry, or -1 when nothing matches.
        int spinnerPosition = adapter.getPosition(sp.getString("selected_group", ""));
        groupSpinner.setSelection(spinnerPosition);
    }

    /**
     * Builds a new non-cancelable dialog each time, prefilled with the applied range; picked dates
     * only change the dialog's text views until Done copies them into mStrFromDate and mStrToDate.
     * Always returns true.
     */
    private boolean showVehicleInfoDialog() {
        marker_info_dialog = new Dialog(ExecutiveReportNew.this);
        marker_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        marker_info_dialog.setContentView(R.layout.layout_executive_date);
        marker_info_dialog.setCancelable(false);

        TextView txtReportName = marker_info_dialog.findViewById(R.id.id_popup_trip_summ_vehicleid);
        id_from_date = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_from_date);
        id_to_date = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_to_date);
        Button done = (Button)
                marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done);
        Button cancel = (Button)
                marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_cancel);

        id_from_date.setText(mStrFromDate);
        id_to_date.setText(mStrToDate);
        txtReportName.setText("Executive Report");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each tap on the change-date icon builds a new dialog, so this one is dismissed.
                marker_info_dialog.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Without a connection the dialog stays open and the picked dates are not applied.
                if (cd.isConnectingToInternet()) {
                    marker_info_dialog.dismiss();
                    eadapter=null;
                    // The old rows are removed even when no group is chosen; in that case the list
                    // stays empty until a group is picked.
                    mData.clear();
                    lv.setAdapter(null);
                    mStrFromDate = id_from_date.getText().toString().trim();
                    mStrToDate = id_to_date.getText().toString().trim();
                    // mSelectedGroup is null until the spinner has reported a selection, so the
                    // dates are stored but no request is sent.
                    if (mSelectedGroup != null && !mSelectedGroup.equalsIgnoreCase("Select")) {
                        callExecutive();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        id_from_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                int mChosenYear, mChosenMonth, mChosenDay = 0;
                final Calendar mCurrentDate;

                mCurrentDate = Calendar.getInstance();
                // The picker opens at mStrFromDate, the range last applied with Done, not at the
                // text now shown in the dialog. The string is split on '-' into year, month and
                // day; month 03 becomes index 2 because Calendar months start at 0.
                if (mStrFromDate != null) {
                    String[] dateSplit = mStrFromDate.split("-");
                    if (dateSplit.length > 0) {
                        mChosenYear = Integer.valueOf(dateSplit[0]);
                        mChosenMonth = Integer.valueOf(dateSplit[1]);
                        mChosenDay = Integer.valueOf(dateSplit[2]);
                        if (mChosenMonth > 0) {
                            mChosenMonth = mChosenMonth - 1;
                        }
                    } else {
                        mChosenYear = 0;
                        mChosenMonth = 0;
                    }
                    mCurrentDate.set(mChosenYear, mChosenMonth, mChosenDay);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(ExecutiveReportNew.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Now `calendar` holds the date chosen.
                        Calendar calendar = cons.getCalendarDate(year, monthOfYear, dayOfMonth, 0, 0);
                        // Whatever text cons produces here is what Done later sends as the
                        // from-date, after trimming.
                        String calendarDate = cons.getDateFormat(calendar);
                        id_from_date.setText(calendarDate);
                    }
                }, mCurrentDate.get(Calendar.YEAR), mCurrentDate
                        .get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        id_to_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                int mChosenYear = 0, mChosenMonth = 0, mChosenDay = 0;
                final Calendar mCurrentDate;

                mCurrentDate = Calendar.getInstance();
                // Same parsing as the from-date picker, starting from mStrToDate.
                if (mStrToDate != null) {
                    String[] dateSplit = mStrToDate.split("-");
                    if (dateSplit.length > 0) {
                        mChosenYear = Integer.valueOf(dateSplit[0]);
                        mChosenMonth = Integer.valueOf(dateSplit[1]);
                        mChosenDay = Integer.valueOf(dateSplit[2]);
                        if (mChosenMonth > 0) {
                            mChosenMonth = mChosenMonth - 1;
                        }
                    } else {
                        mChosenYear = 0;
                        mChosenMonth = 0;
                    }
                    mCurrentDate.set(mChosenYear, mChosenMonth, mChosenDay);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(ExecutiveReportNew.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Now `calendar` holds the date chosen.
                        Calendar calendar = cons.getCalendarDate(year, monthOfYear, dayOfMonth, 0, 0);
                        String calendarDate = cons.getDateFormat(calendar);
                        id_to_date.setText(calendarDate);
                    }
                }, mCurrentDate.get(Calendar.YEAR), mCurrentDate
                        .get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH));
                // Only the to-date picker caps the date at now, so a from-date may still lie in
                // the future or after the to-date.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        marker_info_dialog.show();
        return true;
    }

    /**
     * Each call shows its own progress dialog and empties the list first; the header dates change
     * to the requested range before any reply arrives.
     */
    private void callExecutive() {
        ProgressDialog progressDialog = new ProgressDialog(ExecutiveReportNew.this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("Please Wait...");
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLUE);
        progressDialog.setProgressDrawable(colorDrawable);
        // The back key can close this dialog, but nothing ties the dialog to the call, so the
        // request still runs and its reply is still shown.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        try {
            progressDialog.show();
            // The old rows are taken off the list before the request, so an empty reply shows none.
            lv.setAdapter(null);
            mData.clear();
            fromdatevalue.setText(mStrFromDate);
            todatevalue.setText(mStrToDate);
            ApiInterface apiInterface = ApiClient.getClient(ExecutiveReportNew.this).create(ApiInterface.class);
            // All four arguments come from fields: the full group entry, the two date strings and
            // the user id read in queryUserDB.
            Call<ArrayList<ExecutiveDataPojo>> call =  apiInterface.getPerformanceReport(mSelectedGroup,mStrFromDate,mStrToDate,mUserId);
            Log.d("res",""+call.request().url().toString());
            // enqueue runs the request off the main thread; Retrofit on Android delivers these
            // callbacks on the main thread, so they can update views.
            call.enqueue(new Callback<ArrayList<ExecutiveDataPojo>>() {
                @Override
                public void onResponse(Call<ArrayList<ExecutiveDataPojo>> call, Response<ArrayList<ExecutiveDataPojo>> response) {
                    Log.d("res","sucess "+response.body());
                    // An unsuccessful status, or a null or empty body, leaves the list empty,
                    // since its adapter was removed before the request.
                    if (response.isSuccessful()) {
                        lv.setVisibility(View.VISIBLE);
                        Log.d("res","sucess1 "+mData.size());
                        mData = response.body();
                        if (mData != null && mData.size() > 0) {
                            // One flag per row plus one: the first is true and the rest false, so
                            // three rows give true, false, false, false.
                            List<Boolean> ChechboxSelection = new ArrayList<Boolean>();
                            ChechboxSelection.add(true);
                            for (int i = 1; i < mData.size() + 1; i++) {
                                Log.d("res","kok "+i);
                                ChechboxSelection.add(false);
                                Log.d("res", "kok "+ChechboxSelection.get(i));
                            }
                            Log.d("res","call adapter "+ mData.size());
                            eadapter = new ExecutiveHeaderAdapter(mData, getApplicationContext(), ChechboxSelection);
                            lv.setAdapter(eadapter);
                            eadapter.notifyDataSetChanged();
                        }
                    }
                    // The dialog is dismissed on every response, including unsuccessful ones and
                    // empty bodies.
                    progressDialog.dismiss();
                }
                @Override
                public void onFailure(Call<ArrayList<ExecutiveDataPojo>> call, Throwable t) {
                    Log.d("res","fail "+t.getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
                    // After a failure the list stays hidden until a later successful load makes
                    // it visible again.
                    lv.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueuing the call, such as in
            // call.request(), so that the progress dialog does not stay on screen.
            Log.d("res", "error " + e.getMessage());
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Back goes to VehicleListActivity in the same way as the toolbar arrow.
        Intent i2 = new Intent(ExecutiveReportNew.this, VehicleListActivity.class);
        startActivity(i2);
        finish();
    }
}
