/*
 * Shows a per-vehicle distance report for one vehicle group over a date range, either as a table
 * that scrolls sideways or as a bar chart. onCreate sizes the views as percentages of the screen,
 * sets the range to the last seven days, and loads the user's groups from the local database into
 * a spinner, restoring the group chosen last time. Choosing a group, or confirming a new range in
 * the date dialog, starts getKmsSummaryData. That task fetches JSON and parses it into the static
 * mData. setTableLayoutData then hands mData to TableAdapter and calls parseVehicleKms to build
 * mChartList, which setupBarChart draws when the chart view is switched on.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.alvatia.model.ExecutiveReportData;
import com.alvatia.model.ExecutiveReportDataEnv;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.HorizontalScrollView;
import com.alvatia.utils.MyMarkerView;
import com.alvatia.utils.TypefaceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fields shared with the nested static classes are static: mData and the screen size are read by
 * TableAdapter, and the two date TextViews are written by the date picker fragments.
 */
public class ExecutiveReportActivity extends AppCompatActivity{

    static Const cons;
    ListView lv;
    /**
     * Both dates use the yyyy-MM-dd format and go to the server as they are. mSelectedGroup holds
     * the full entry from mGroupList, which can still carry the part after a colon that the
     * spinner hides.
     */
    String mStrFromDate, mStrToDate, mUserId, mSelectedGroup;
    Dialog marker_info_dialog;
    private int day;
    private int month;
    private int year;
    /**
     * These are assigned each time showVehicleInfoDialog builds its dialog and stay null until
     * then. The date picker fragments write into whichever dialog was built last.
     */
    static TextView id_from_date, id_to_date;
    ConnectionDetector cd;
    TableAdapter adapter;
    boolean from_date, to_date;
    BarChart chart;
    static TextView mTxtFromDate;
    StringBuilder mDate2;
    Button mBtnSubmit;
    Spinner groupSpinner;
    SharedPreferences sp;
    /**
     * After queryUserDB this refers to the same list object as Constant.mUserGroupList, because
     * assigning a reference does not copy the list. mGroupSpinnerList holds the display names, at
     * the same indexes.
     */
    List<String> mGroupList = new ArrayList<>();
    List<String> mGroupSpinnerList = new ArrayList<>();
    View v1, v2, v3;
    Toolbar mToolbar;
    ImageView mBackArrow, mImgChangeDate, mImgDataViewChange;
    TextView mHeadTitle, mTxtNoRecord, fromdate, fromdatevalue, todate, todatevalue,  mTxtEndDate;
    /**
     * This list is replaced, not changed in place, on each response that is not empty, and it is
     * cleared when a new range is confirmed. TableAdapter reads it directly for its count and
     * rows.
     */
    private static List<ExecutiveReportData> mData = new ArrayList<>();
    /**
     * These are screen sizes in pixels, set in screenArrange. All percentage sizing in the
     * activity and in TableAdapter depends on them.
     */
    static int height;
    static int width;
    BottomSheetBehavior behavior;
    View bottomSheet;
    /**
     * isHeaderPresent stops the header row from being added to the ListView more than once.
     * mIsBarChartEnabled records which view is showing so the toggle icon can switch between them.
     */
    boolean bottomSheetEnabled = false, isHeaderPresent = false, mIsBarChartEnabled = false;
    /**
     * Holds one entry per distinct short name, with distances summed over the rows of mData. It is
     * rebuilt by parseVehicleKms after each load.
     */
    List<ExecutiveReportData> mChartList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executive_report);
        cons = new Const();
        // init must come first, because screenArrange and the code below call methods on the views
        // it finds.
        init();
        screenArrange();
        // sp has to exist before queryUserDB runs, because setDropDownData reads the saved group
        // from it.
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        // A server address stored in preferences replaces Const.API_URL when it is not blank, so
        // every later request in this activity uses it.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        // The table is shown first; the chart appears only after the toggle icon is tapped.
        chart.setVisibility(View.GONE);

        // The adapter is created before any fetch can finish, because setTableLayoutData uses it
        // without checking.
        adapter = new TableAdapter(ExecutiveReportActivity.this);

        // Setting previous 7 days on starting
        Calendar mCalendar = Calendar.getInstance();
        // Calendar.add handles month and year changes, so seven days before the first of a month
        // falls on the last week of the previous month. Both dates are zero-padded by the
        // yyyy-MM-dd pattern.
        mCalendar.add(Calendar.DATE, -7);
        Date mDateBeforeSeventhDay = mCalendar.getTime();
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String mStrToday = mDateFormat.format(new Date());
        String mStrPreSeventhDay = mDateFormat.format(mDateBeforeSeventhDay);
        mStrFromDate = mStrPreSeventhDay;
        mStrToDate = mStrToday;
        fromdatevalue.setText(mStrPreSeventhDay);
        todatevalue.setText(mStrToday);
        try {
            // This fills the spinner and selects the saved group. The spinner reports that
            // selection to the listener set below once it is laid out, so a saved real group
            // starts a fetch on its own.
            queryUserDB();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent opens the vehicle list instead of relying on the back stack,
                // and finish removes this screen.
                startActivity(new Intent(ExecutiveReportActivity.this, VehicleListActivity.class));
                finish();
            }
        });

        mImgDataViewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The icon always shows the view the user can switch to. Leaving chart mode also
               // clears the chart data, so switching back rebuilds it from mChartList.
               if(mIsBarChartEnabled) {
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                       mImgDataViewChange.setImageDrawable(getResources().
                               getDrawable(R.drawable.bar_chart, getApplicationContext().getTheme()));
                   } else {
                       mImgDataViewChange.setImageDrawable(getResources().
                               getDrawable(R.drawable.bar_chart));
                   }
                   mIsBarChartEnabled = false;
                   chart.setVisibility(View.GONE);
                   lv.setVisibility(View.VISIBLE);
                   chart.clear();
                   chart.setData(null);
                   chart.notifyDataSetChanged();
               } else {
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                       mImgDataViewChange.setImageDrawable(getResources().
                               getDrawable(R.drawable.data_table, getApplicationContext().getTheme()));
                   } else {
                       mImgDataViewChange.setImageDrawable(getResources().
                               getDrawable(R.drawable.data_table));
                   }
                   mIsBarChartEnabled = true;
                   chart.setVisibility(View.VISIBLE);
                   lv.setVisibility(View.GONE);
                   // The chart is drawn from mChartList as it stood after the last load.
                   setupBarChart();
               }
            }
        });

        mImgChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVehicleInfoDialog();
            }
        });

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The two lists share indexes, so position picks the raw group for the request and
                // the display name for saving. setDropDownData restores the selection from that
                // saved name.
                mSelectedGroup = mGroupList.get(position);
                saveSelectedGroup(mGroupSpinnerList.get(position));
                // The Select placeholder, used when the user has no groups, never starts a
                // request.
                if (!mSelectedGroup.equalsIgnoreCase("Select")) {
                    Context context = getApplicationContext();
                    ConnectionDetector cd = new ConnectionDetector(context);
                    final boolean isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        new getKmsSummaryData().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Finds the views and applies the font. It must run before screenArrange, which changes their
     * layout params.
     */
    public void init() {
        lv = (ListView) findViewById(R.id.executive_report_listView1);
        chart = (BarChart) findViewById(R.id.chart);
        groupSpinner = (Spinner) findViewById(R.id.executive_report_groupspinner);
        fromdate = (TextView) findViewById(R.id.from_date_text);
        todate = (TextView) findViewById(R.id.to_date_text);
        fromdatevalue = (TextView) findViewById(R.id.from_date_value);
        todatevalue = (TextView) findViewById(R.id.to_date_value);
        v1 = (View) findViewById(R.id.view_vertical);
        v2 = (View) findViewById(R.id.view_vertical1);
        mTxtNoRecord = (TextView) findViewById(R.id.executive_report_no_record_txt);
        mBackArrow = (ImageView) findViewById(R.id.executive_report_view_Back);
        mHeadTitle = (TextView) findViewById(R.id.executive_report_tvTitle);
        mImgChangeDate = (ImageView) findViewById(R.id.executive_report_change_date);
        mImgDataViewChange = (ImageView) findViewById(R.id.executive_report_change_data_view);
        fromdate.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        todate.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        fromdatevalue.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        todatevalue.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        mHeadTitle.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));

        // The getDrawable overload that takes a theme exists from Lollipop on; older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mImgDataViewChange.setImageDrawable(getResources().
                    getDrawable(R.drawable.bar_chart, getApplicationContext().getTheme()));
        } else {
            // The bar chart icon here matches the starting state of mIsBarChartEnabled, which is
            // false.
            mImgDataViewChange.setImageDrawable(getResources().
                    getDrawable(R.drawable.bar_chart));
        }

    }

    // Save Last Selected Group
    private void saveSelectedGroup(String selectedVehicle) {
        try {
            // The display name is saved, not the raw entry, because setDropDownData looks it up in
            // the spinner's adapter. commit writes the change at once.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("selected_group", selectedVehicle);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new date range dialog on each call and points the static id_from_date and
     * id_to_date at its fields. It always returns true.
     */
    private boolean showVehicleInfoDialog() {
        marker_info_dialog = new Dialog(ExecutiveReportActivity.this);
        Calendar.getInstance();

        marker_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        marker_info_dialog.setContentView(R.layout.trip_summary_popup_layout);
        marker_info_dialog.setCancelable(false);
        LinearLayout linearLayoutDateTime = (LinearLayout) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_from_datetime_layout);
        TextView textViewVehicleId = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_vehicleid);
        TextView textViewSpaceOne = (TextView) marker_info_dialog.findViewById(R.id.trip_summ_divider_txt_1);
        TextView textViewSpace2 = (TextView) marker_info_dialog.findViewById(R.id.trip_summ_divider_txt_2);
        TextView textViewFromdateLabel = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_from_label);
        id_from_date = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_from_date);
        TextView textViewToDateLabel = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_to_date_label);
        id_to_date = (TextView) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_to_date);
        Button buttonDone = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done);
        Button buttonCancel = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_cancel);
        // The fields start with the current range so that Done without changes requests the same
        // dates again.
        id_from_date.setText(mStrFromDate);
        id_to_date.setText(mStrToDate);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        LinearLayout.LayoutParams labelparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each label and value takes 40% of the screen width; for example 1080 * 40 / 100 = 432
        // pixels.
        labelparams.width = width * 40 / 100;
        labelparams.height = LayoutParams.WRAP_CONTENT;
        textViewFromdateLabel.setLayoutParams(labelparams);
        id_from_date.setLayoutParams(labelparams);
        textViewToDateLabel.setLayoutParams(labelparams);
        id_to_date.setLayoutParams(labelparams);
        textViewToDateLabel.setLayoutParams(labelparams);
        id_to_date.setLayoutParams(labelparams);
        textViewToDateLabel.setLayoutParams(labelparams);
        id_to_date.setLayoutParams(labelparams);
        // Text sizes step with screen width in pixels.
        if (width >= 600) {
            // setTextSize without a unit uses sp. A 1080-pixel-wide screen takes this branch.
            id_from_date.setTextSize(17);
            id_to_date.setTextSize(17);
        } else if ((width >= 500) && (width < 600)) {
            id_from_date.setTextSize(16);
            id_to_date.setTextSize(16);
        } else if ((width > 260) && (width < 500)) {
            id_from_date.setTextSize(15);
            id_to_date.setTextSize(15);
        } else if (width <= 260) {
            id_from_date.setTextSize(14);
            id_to_date.setTextSize(14);
        }
        textViewVehicleId.setText("Executive Report");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss releases the dialog window. Each tap on the date icon builds a new
                // dialog.
                marker_info_dialog.dismiss();
            }
        });
        // Done closes the dialog and reloads only when a connection exists; otherwise the dialog
        // stays open with the chosen dates.
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    marker_info_dialog.dismiss();
                    adapter = null;
                    // A new adapter and a cleared mData empty the table until the response
                    // arrives. The header view stays attached because isHeaderPresent is still
                    // true.
                    adapter = new TableAdapter(ExecutiveReportActivity.this);
                    mData.clear();
                    lv.setAdapter(null);
                    // trim removes the trailing space that onDateSet appends. Picked dates are not
                    // zero-padded: the fifth day of the first month gives year-1-5.
                    mStrFromDate = id_from_date.getText().toString().trim();
                    mStrToDate = id_to_date.getText().toString().trim();
                    new getKmsSummaryData().execute();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please Check your Internet Connection", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
        // The last confirmed from date is split on dashes into year, month and day, and the month
        // is made zero-based for Calendar, so 03 becomes index 2. The string must have three
        // numeric parts or the parse throws.
        id_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                if (mStrFromDate != null) {
                    int year = 0, month = 0, day = 0;
                    String[] eachddate = mStrFromDate.split("-");
                    if (eachddate.length > 0) {
                        year = Integer.valueOf(eachddate[0]);
                        month = Integer.valueOf(eachddate[1]);
                        day = Integer.valueOf(eachddate[2]);
                        if (month > 0) {
                            month = month - 1;
                        }
                    }
                    cal.set(year, month, day);
                }
                // DatePickerDialogTheme writes the picked date into id_from_date.
                DialogFragment mNewFragment = new DatePickerDialogTheme();
                mNewFragment.show(getFragmentManager(), "Theme");

            }
        });

        // Same parsing as the from field, applied to the last confirmed to date.
        id_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                if (mStrToDate != null) {
                    int year = 0, month = 0, day = 0;
                    String[] eachddate = mStrToDate.split("-");
                    if (eachddate.length > 0) {
                        year = Integer.valueOf(eachddate[0]);
                        month = Integer.valueOf(eachddate[1]);
                        day = Integer.valueOf(eachddate[2]);
                        if (month > 0) {
                            month = month - 1;
                        }
                    }
                    cal.set(year, month, day);
                }
                // DatePickerDialogTheme1 is the variant that writes into id_to_date.
                DialogFragment mNewFragment = new DatePickerDialogTheme1();
                mNewFragment.show(getFragmentManager(), "Theme");

            }
        });
        marker_info_dialog.show();
        return true;
    }

    /**
     * The user id and group list are read from Constant after dh.queryUserDB() returns, so that
     * call has to come first.
     */
    public void queryUserDB() {
        DaoHandler dh = new DaoHandler(getApplicationContext(), false);
        dh.queryUserDB();
        mUserId = Constant.mDbUserId;
        mGroupList = Constant.mUserGroupList;
        // Setting data for dropdown
        setDropDownData();
    }

    /**
     * Appends the display name of each group to mGroupSpinnerList, so the spinner lines up with
     * mGroupList only when called once on an empty list. The name is the text before the first
     * colon; an entry without a colon is used whole.
     */
    public void setDropDownData() {
        // Setting zero index of mGroupList as Select, if mGroupList is empty.
        if (mGroupList.size() <= 0) {
            // With no groups the spinner gets a single Select item, which the listener ignores.
            mGroupList.add("Select");
        }
        for (int mInt = 0; mInt < mGroupList.size(); mInt++) {
            String mGroupName[] = mGroupList.get(mInt).split(":");
            mGroupSpinnerList.add(mGroupName[0]);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, mGroupSpinnerList) {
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
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(dataAdapter);
        // The saved display name is matched by equals against the adapter's items to find the
        // position to select.
        int position = dataAdapter.getPosition(sp.getString("selected_group", ""));
        groupSpinner.setSelection(position);
    }

    /**
     * The to-date picker. It always opens on today's date and writes its result into the static
     * id_to_date of the last dialog built.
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
            DatePickerDialog datePickerDialog;
            // The dialog uses the device's dark default theme and reports back through this
            // fragment's onDateSet.
            return datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }


        public void onDateSet(DatePicker view, int year, int month, int day) {


            // DatePicker months start at zero, so one is added. The result has no zero padding and
            // ends with a space that the Done handler trims.
            StringBuilder mDate1 = new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day).append(" ");
            id_to_date.setText(mDate1);
        }

    }

    /**
     * The from-date picker. It works like DatePickerDialogTheme1 but writes into id_from_date.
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
            DatePickerDialog datePickerDialog;
            return datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }


        public void onDateSet(DatePicker view, int year, int month, int day) {
            StringBuilder mDate1 = new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day).append(" ");
            id_from_date.setText(mDate1);
        }

    }

    /**
     * Reads the screen size, stores it for the rest of the activity and for Constant, and sizes
     * the header, spinner, date labels, list and dividers as percentages of it. It must run after
     * init.
     */
    private void screenArrange() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        LinearLayout.LayoutParams tvBackParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Multiplying before dividing keeps integer precision. On a 1080 x 1920 screen the back
        // arrow is 162 x 134, because 1920 * 7 / 100 is cut to 134.
        tvBackParam.width = width * 15 / 100;
        tvBackParam.height = height * 7 / 100;
        tvBackParam.gravity = Gravity.CENTER;
        mBackArrow.setLayoutParams(tvBackParam);
        mBackArrow.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height * 1 / 100);
        LinearLayout.LayoutParams tvtitleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The back arrow, title and two icons take 15 + 62 + 9 + 9 = 95% of the width, which
        // leaves room for padding in the toolbar row.
        tvtitleParam.width = width * 62 / 100;
        tvtitleParam.height = height * 7 / 100;
        mHeadTitle.setLayoutParams(tvtitleParam);
        mHeadTitle.setPadding(width * 2 / 100, 0, 0, 0);
        mHeadTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams mImgDataViewChangeParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mImgDataViewChangeParam.width = width * 9 / 100;
        mImgDataViewChangeParam.height = height * 7 / 100;
        mImgDataViewChangeParam.gravity = Gravity.CENTER;
        mImgDataViewChange.setLayoutParams(mImgDataViewChangeParam);
        mImgDataViewChange.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height * 1 / 100);

        LinearLayout.LayoutParams mImgChangeDateParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mImgChangeDateParam.width = width * 9 / 100;
        mImgChangeDateParam.height = height * 7 / 100;
        mImgChangeDateParam.gravity = Gravity.CENTER;
        mImgChangeDate.setLayoutParams(mImgChangeDateParam);
        mImgChangeDate.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height * 1 / 100);


        LinearLayout.LayoutParams spinnerparams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spinnerparams.width = width * 95 / 100;
        spinnerparams.height = height * 6 / 100;
        // Fractions of a percent are computed in double and cast to int; 1920 * 1.25 / 100 gives
        // 24.
        spinnerparams.topMargin = (int) (height * 1.25 / 100);
        spinnerparams.leftMargin = width * 2 / 100;
        spinnerparams.rightMargin = width * 2 / 100;
        spinnerparams.bottomMargin = (int) (height * 0.25 / 100);
        groupSpinner.setLayoutParams(spinnerparams);

        LinearLayout.LayoutParams labelparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The from and to labels each take 45% of the width with 2% margins on both sides, so the
        // pair fills about the whole row.
        labelparams.width = width * 45 / 100;
        labelparams.height = height * 5 / 100;
        labelparams.topMargin = (int) (height * 0.25 / 100);
        labelparams.leftMargin = width * 2 / 100;
        labelparams.rightMargin = width * 2 / 100;
        fromdate.setLayoutParams(labelparams);
        todate.setLayoutParams(labelparams);
        fromdate.setGravity(Gravity.CENTER);
        todate.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams labelparams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelparams1.width = width * 45 / 100;
        labelparams1.height = height * 5 / 100;
        labelparams1.leftMargin = width * 2 / 100;
        labelparams1.rightMargin = width * 2 / 100;
        labelparams1.bottomMargin = (int) (height * 0.25 / 100);
        fromdatevalue.setLayoutParams(labelparams1);
        todatevalue.setLayoutParams(labelparams1);
        fromdatevalue.setGravity(Gravity.CENTER);
        todatevalue.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lvparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lvparams.width = width * 98 / 100;
        lvparams.height = LayoutParams.WRAP_CONTENT;
        lvparams.topMargin = (int) (height * 0.25 / 100);
        lvparams.bottomMargin = height * 1 / 100;
        lvparams.leftMargin = width * 1 / 100;
        lvparams.rightMargin = width * 1 / 100;
        lv.setLayoutParams(lvparams);

        LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The vertical dividers are 1% of the width and as tall as their parent.
        vparams.width = width * 1 / 100;
        vparams.height = LayoutParams.MATCH_PARENT;


        v1.setLayoutParams(vparams);
        v2.setLayoutParams(vparams);


        // The conditions cover every width, so exactly one set of sizes applies; for example 540
        // pixels takes the second branch.
        if (width >= 600) {
            fromdate.setTextSize(16);
            todate.setTextSize(16);
            fromdatevalue.setTextSize(15);
            todatevalue.setTextSize(15);
            mTxtNoRecord.setTextSize(18);
            mHeadTitle.setTextSize(18);
        } else if ((width >= 500) && (width < 600)) {
            fromdate.setTextSize(15);
            todate.setTextSize(15);
            fromdatevalue.setTextSize(14);
            todatevalue.setTextSize(14);
            mTxtNoRecord.setTextSize(17);
            mHeadTitle.setTextSize(17);
        } else if ((width > 260) && (width < 500)) {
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
     * Fetches the report on a background thread while a progress dialog is shown. onPreExecute and
     * onPostExecute run on the UI thread before and after doInBackground.
     */
    private class getKmsSummaryData extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... passing) {
            String res = null;
            // Any exception leaves res null, which onPostExecute turns into the error toast.
            try {
                Const c = new Const();
                Log.d("exemStrFromDate", "" + mStrFromDate);
                Log.d("exemStrFromDate", "" + mStrFromDate);
                // Uri.encode escapes the group and user values, so a space becomes %20. The dates
                // go in as they are, already limited to digits and dashes once trimmed.
                res = c.sendGet(Const.API_URL + "/mobile/getExecutiveReport?" +
                                "groupId=" + Uri.encode(mSelectedGroup) +
                                "&fromDate=" + mStrFromDate +
                                "&toDate=" + mStrToDate +
                                "&userId=" + Uri.encode(mUserId),
                        30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed before the result is checked, so it closes on both
            // success and failure.
            progressDialog.dismiss();
            if (s != null && s.length() > 0) {
                System.out.println("The kms result is ::::" + s);
                // If the response has no report array, mData stays empty, the table shows no rows,
                // and the date labels keep the previous range.
                mData = new ArrayList<>();
                Gson gson = new Gson();
                ExecutiveReportDataEnv executiveReportDataEnv = gson.fromJson(s.trim(), ExecutiveReportDataEnv.class);
                if (executiveReportDataEnv.getExecReportData() != null) {
                    // Copying into a new ArrayList gives a list that can grow, unlike the
                    // fixed-size view that Arrays.asList returns.
                    mData = new ArrayList<>(Arrays.asList(executiveReportDataEnv.getExecReportData()));
                    // The labels change only when data arrives, so they show the range the table
                    // is showing.
                    fromdatevalue.setText(mStrFromDate);
                    todatevalue.setText(mStrToDate);
                }
                // Runs even when mData is empty, so the table and mChartList are reset to the new
                // result.
                setTableLayoutData();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to load the report. Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExecutiveReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    android.graphics.Color.BLUE));
            // Back closes the progress dialog but does not cancel the task, and a touch outside
            // the dialog is ignored.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Shows mData in the table and then rebuilds the chart data from it. This has to run on the UI
     * thread, as onPostExecute does.
     */
    public void setTableLayoutData() {
        if (!isHeaderPresent) {
            // The header is added before the first setAdapter call and only once, because ListView
            // keeps header views when the adapter is replaced.
            lv.addHeaderView(adapter.getHeaderView(lv));
            isHeaderPresent = true;
        }
        lv.setAdapter(adapter);
        // setData assigns the same static list back and refreshes the rows.
        adapter.setData(mData);
        adapter.notifyDataSetChanged();
        // The chart list is rebuilt after every load, but the chart is drawn only when
        // setupBarChart runs.
        parseVehicleKms();
    }

    /**
     * Draws one bar per entry in mChartList, or clears the chart when the list is empty.
     */
    public void setupBarChart(){
        if (mChartList.size() > 0){
            chart.clear();
            chart.setData(null);
            BarData data = new BarData(getDataSet());
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            chart.setData(data);
            // Both axes animate over 2000 ms. invalidate asks for a redraw with the new data.
            chart.animateXY(2000, 2000);
            chart.invalidate();
            chart.setDrawBarShadow(false);
            chart.setDrawValueAboveBar(true);
            chart.getDescription().setEnabled(false);
            chart.setMaxVisibleValueCount(60);
            // A minimum horizontal zoom of 2 means the chart opens showing about half the bars,
            // and the user scrolls to see the rest.
            chart.setScaleMinima(2.0f, 1f);
            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(true);
            chart.setDrawGridBackground(false);
            // The marker gets the short names in bar order, so the bar at index i shows name i
            // along with its distance.
            MyMarkerView mv = new MyMarkerView(this, R.layout.custom_routeplayback_marker_view, getXAxisValues(), "Distance Travelled ");
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv); // Set the marker to the chart
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            // The x axis is hidden, so vehicle names appear only in the marker.
            xAxis.setEnabled(false);
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(15f);
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setSpaceTop(15f);
            ((BarData)chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            chart.clear();
            chart.setData(null);
        }
    }

    /**
     * Bar i has x = i and y = the summed distance of entry i. For example, [A 12.5, B 3] gives the
     * points (0, 12.5) and (1, 3). Colors cycle through ColorTemplate.MATERIAL_COLORS.
     */
    private ArrayList<IBarDataSet> getDataSet() {
        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        for(int bars = 0; bars < mChartList.size(); bars++){
            valueSet1.add(new BarEntry(bars,(float) mChartList.get(bars).getDistanceToday()));
        }
        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "X axis - Vehicles Vs Y axis - Kms");
        barDataSet1.setColors(ColorTemplate.MATERIAL_COLORS);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        return dataSets;
    }

    /**
     * The labels follow the same order as getDataSet, which keeps the marker text aligned with the
     * bars.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();
        for(int bars = 0; bars < mChartList.size(); bars++){
            xAxis.add(mChartList.get(bars).getShortName());
        }
        return xAxis;
    }

    /**
     * Merges rows of mData whose short names match, ignoring case, by adding up their distances.
     * Example: rows A 10, B 5, a 2 give A 10 after the first row, then B 5, then the a row finds A
     * at index 0 and replaces it with a 12.
     */
    public void parseVehicleKms(){
        mChartList.clear();
        for (int i = 0; i < mData.size(); i++){
            // The first row always takes this else branch and is added without a name check. Later
            // rows with a null short name are skipped.
            if (mChartList != null && mChartList.size() > 0){
                if (mData.size() > 0) {
                    Log.d("null value","sucess");
                    if (mData.get(i).getShortName() != null){
                        List<String> listPreData = getPrevData(mData.get(i).getShortName());
                        if (listPreData != null && listPreData.size() > 0) {
                            // The index and the distance come back as strings. Double.valueOf of
                            // the string from String.valueOf returns the same double exactly, so
                            // no precision is lost.
                            final int index = Integer.valueOf(listPreData.get(0));
                            final double kms = Double.valueOf(listPreData.get(1));
                            ExecutiveReportData executiveReportData = new ExecutiveReportData();
                            // The merged entry takes the spelling of the latest row and keeps the
                            // position of the first one.
                            executiveReportData.setShortName(mData.get(i).getShortName());
                            executiveReportData.setDistanceToday(mData.get(i).getDistanceToday() + kms);
                            mChartList.set(index,executiveReportData);
                        } else {
                            ExecutiveReportData executiveReportData = new ExecutiveReportData();
                            executiveReportData.setShortName(mData.get(i).getShortName());
                            executiveReportData.setDistanceToday(mData.get(i).getDistanceToday());
                            mChartList.add(executiveReportData);
                        }
                    }
                } else {
                    Log.d("null value","failed ");
                }

            } else {
                ExecutiveReportData executiveReportData = new ExecutiveReportData();
                executiveReportData.setShortName(mData.get(i).getShortName());
                executiveReportData.setDistanceToday(mData.get(i).getDistanceToday());
                mChartList.add(executiveReportData);
            }
        }
    }

    /**
     * Returns [index, distance] as strings for the chart entry whose name matches, ignoring case,
     * or an empty list when none does. Because parseVehicleKms merges matching names, the caller
     * reads only the first two elements.
     */
    public List<String> getPrevData(String name){
        List<String> prevData = new ArrayList<>();
        for (int i = 0; i < mChartList.size(); i++){
            // An entry stored through the first-row path may have a null short name, so the
            // comparison is called on name, which the caller has checked is not null.
            if (name.equalsIgnoreCase(mChartList.get(i).getShortName())){
                prevData.add(String.valueOf(i));
                prevData.add(String.valueOf(mChartList.get(i).getDistanceToday()));
            }
        }
        return prevData;
    }

    /**
     * Makes one row per entry of the outer static mData. All rows and the header share one
     * horizontal scroll offset, so the columns move together.
     */
    public static class TableAdapter extends BaseAdapter {

        private Context mContext;
        private String[] mHeader;
        /**
         * The order of these ids is the column order that getView uses by index.
         */
        private int[] mColResources = {
                R.id.vehicle_name_textView,
                R.id.date_textView,
                R.id.kms_textView,
                R.id.park_count_textView,
                R.id.over_speed_count_textView,
                R.id.odo_start_textView,
                R.id.odo_end_textView,
                R.id.running_textView,
                R.id.idle_textView
        };
        /**
         * The last horizontal offset reported by the header or any row. New and recycled rows are
         * set to it so they match rows already on screen.
         */
        private int mCurrentScroll;

        public TableAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list gives an empty table instead of an exception.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HorizontalScrollView horizontalListItem;
            // The scroll listener is attached only when a row is first inflated; recycled rows
            // keep theirs.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                horizontalListItem = (HorizontalScrollView) inflater.inflate(
                        R.layout.executive_list_item_table_row, parent, false);

                // Keep every row and the header at the same horizontal scroll position
                horizontalListItem
                        .setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                            @Override
                            public void onScrollChanged(View v, int scrollX) {
                                mCurrentScroll = scrollX;
                                // Rows and the header are direct children of the ListView, so the
                                // parent is found from the scrolled view.
                                ListView parent = (ListView) v.getParent();
                                if (parent == null) {
                                    return;
                                }
                                for (int i = 0; i < parent.getChildCount(); i++) {
                                    View child = parent.getChildAt(i);
                                    // Only the rows on screen are updated here; rows that appear
                                    // later take mCurrentScroll when getView binds them.
                                    if (!(child instanceof HorizontalScrollView)
                                            || (child == v)) {
                                        continue;
                                    }

                                    HorizontalScrollView scrollView = (HorizontalScrollView) child;
                                    // Setting another row's scroll fires that row's listener too.
                                    // The inequality check ends the chain once every row has the
                                    // same offset.
                                    if (scrollView.getScrollX() != mCurrentScroll) {
                                        scrollView.setScrollX(mCurrentScroll);
                                    }
                                }
                            }
                        });

            } else {
                horizontalListItem = (HorizontalScrollView) convertView;
            }

            // A recycled row may still hold its old offset, so it is reset to the shared one.
            horizontalListItem.setScrollX(mCurrentScroll);
            // Backgrounds alternate, white on even data positions and light gray on odd ones. The
            // header is not counted in position.
            if (position % 2 == 0) {
                horizontalListItem.setBackgroundColor(Color.WHITE);
            } else {
                horizontalListItem.setBackgroundColor(Color.LTGRAY);
            }
            ExecutiveReportData imeiInfo = mData.get(position);
            TextView vehicleName = (TextView) horizontalListItem.findViewById(mColResources[0]);
            vehicleName.setText(imeiInfo.getShortName());
            TextView date = (TextView) horizontalListItem.findViewById(mColResources[1]);
            date.setText(imeiInfo.getDate());
            TextView todayOdo = (TextView) horizontalListItem.findViewById(mColResources[2]);
            todayOdo.setText(String.valueOf(imeiInfo.getDistanceToday())+" Kms");
            TextView parkCount = (TextView) horizontalListItem.findViewById(mColResources[3]);
            parkCount.setText(String.valueOf(imeiInfo.getParkingCount()));
            TextView overSpeedCount = (TextView) horizontalListItem.findViewById(mColResources[4]);
            overSpeedCount.setText(String.valueOf(imeiInfo.getOverSpeedInstances()));
            TextView openingOdo = (TextView) horizontalListItem.findViewById(mColResources[5]);
            openingOdo.setText(String.valueOf(imeiInfo.getOdoOpeningReading()));
            TextView closingOdo = (TextView) horizontalListItem.findViewById(mColResources[6]);
            closingOdo.setText(String.valueOf(imeiInfo.getOdoClosingReading()));
            TextView run = (TextView) horizontalListItem.findViewById(mColResources[7]);
            // Running and idle times are turned into strings and formatted by
            // Const.getVehicleTime.
            run.setText(Const.getVehicleTime(String.valueOf(imeiInfo.getTotalRunningTime())));
            TextView idle = (TextView) horizontalListItem.findViewById(mColResources[8]);
            idle.setText(Const.getVehicleTime(String.valueOf(imeiInfo.getTotalIdleTime())));

            // The name and over-speed columns are 35% of the screen width and the other seven are
            // 25%, so a row is 245% of the screen wide and has to scroll sideways.
            LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvparam.width = width * 35 / 100;
            tvparam.height = height * 7 / 100;
            vehicleName.setLayoutParams(tvparam);
            vehicleName.setPadding(width * 2 / 100, 0, 0, 0);
            vehicleName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            overSpeedCount.setLayoutParams(tvparam);
            overSpeedCount.setPadding(width * 2 / 100, 0, 0, 0);
            overSpeedCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams tvparam1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvparam1.width = width * 25 / 100;
            tvparam1.height = height * 7 / 100;

            date.setLayoutParams(tvparam1);
            date.setPadding(width * 2 / 100, 0, 0, 0);
            date.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            todayOdo.setLayoutParams(tvparam1);
            todayOdo.setPadding(width * 2 / 100, 0, 0, 0);
            todayOdo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            parkCount.setLayoutParams(tvparam1);
            parkCount.setPadding(width * 2 / 100, 0, 0, 0);
            parkCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            closingOdo.setLayoutParams(tvparam1);
            closingOdo.setPadding(width * 2 / 100, 0, 0, 0);
            closingOdo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            run.setLayoutParams(tvparam1);
            run.setPadding(width * 2 / 100, 0, 0, 0);
            run.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            idle.setLayoutParams(tvparam1);
            idle.setPadding(width * 2 / 100, 0, 0, 0);
            idle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            openingOdo.setLayoutParams(tvparam1);
            openingOdo.setPadding(width * 2 / 100, 0, 0, 0);
            openingOdo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            return horizontalListItem;
        }

        /**
         * Builds the header row with the same column widths as getView, so the titles line up with
         * the data. Its scroll listener keeps the rows in step with it.
         */
        public View getHeaderView(ViewGroup parent) {

            HorizontalScrollView header;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            header = (HorizontalScrollView) inflater.inflate(
                    R.layout.executive_list_item_table_header, parent, false);
            header.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(View v, int l) {
                    // The header shares mCurrentScroll with the rows, so scrolling it moves every
                    // row on screen and any row bound later.
                    mCurrentScroll = l;
                    ListView parent = (ListView) v.getParent();
                    if (parent == null) {
                        return;
                    }
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        if (!(child instanceof HorizontalScrollView) || (child == v)) {
                            continue;
                        }

                        HorizontalScrollView scrollView = (HorizontalScrollView) child;
                        if (scrollView.getScrollX() != mCurrentScroll) {
                            scrollView.setScrollX(mCurrentScroll);
                        }
                    }
                }
            });
            TextView vehicleName = (TextView) header.findViewById(R.id.vehicle_name_textView_header);
            TextView date = (TextView) header.findViewById(R.id.date_textView_header);
            TextView todayOdo = (TextView) header.findViewById(R.id.kms_textView_header);
            TextView parkCount = (TextView) header.findViewById(R.id.park_count_textView_header);
            TextView overSpeedCount = (TextView) header.findViewById(R.id.over_speed_count_textView_header);
            TextView openingOdo = (TextView) header.findViewById(R.id.odo_start_textView_header);
            TextView closingOdo = (TextView) header.findViewById(R.id.odo_end_textView_header);
            TextView run = (TextView) header.findViewById(R.id.running_textView_header);
            TextView idle = (TextView) header.findViewById(R.id.idle_textView_header);

            LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvparam.width = width * 35 / 100;
            tvparam.height = height * 7 / 100;
            vehicleName.setLayoutParams(tvparam);
            vehicleName.setPadding(width * 2 / 100, 0, 0, 0);
            vehicleName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            overSpeedCount.setLayoutParams(tvparam);
            overSpeedCount.setPadding(width * 2 / 100, 0, 0, 0);
            overSpeedCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams tvparam1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvparam1.width = width * 25 / 100;
            tvparam1.height = height * 7 / 100;
            date.setLayoutParams(tvparam1);
            date.setPadding(width * 2 / 100, 0, 0, 0);
            date.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            todayOdo.setLayoutParams(tvparam1);
            todayOdo.setPadding(width * 2 / 100, 0, 0, 0);
            todayOdo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            parkCount.setLayoutParams(tvparam1);
            parkCount.setPadding(width * 2 / 100, 0, 0, 0);
            parkCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            openingOdo.setLayoutParams(tvparam1);
            openingOdo.setPadding(width * 2 / 100, 0, 0, 0);
            openingOdo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            closingOdo.setLayoutParams(tvparam1);
            closingOdo.setPadding(width * 2 / 100, 0, 0, 0);
            closingOdo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            run.setLayoutParams(tvparam1);
            run.setPadding(width * 2 / 100, 0, 0, 0);
            run.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            idle.setLayoutParams(tvparam1);
            idle.setPadding(width * 2 / 100, 0, 0, 0);
            idle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            return header;
        }


        /**
         * Assigns the outer static mData that getCount and getView read, and then redraws the
         * rows.
         */
        public void setData(List<ExecutiveReportData> data) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the vehicle list is then started explicitly,
        // just as the toolbar back arrow does.
        super.onBackPressed();
        startActivity(new Intent(ExecutiveReportActivity.this, VehicleListActivity.class));
        finish();
    }

}
