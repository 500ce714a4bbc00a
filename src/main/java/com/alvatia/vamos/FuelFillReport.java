/*
 * Shows one vehicle's fuel fills for a chosen date and time range as a table whose rows scroll
 * sideways together, and can switch to a Google map centred on one fill's location. onCreate reads
 * the range and sensor from the intent extras and starts getKmsSummaryData. That task turns the
 * range into epoch-millisecond bounds, fetches the report, parses the JSON into FuelFillDto rows
 * held in mFuelFillData, shows the rounded total and hands the list to TableAdapter through
 * setTableLayoutData. The date icon opens a range dialog whose Done button clears the list and
 * runs the same task again. The static screen width and height, measured in screenArrange, size
 * many views as percentages.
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
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvatia.model.FuelFillDto;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Implements OnMapReadyCallback so that the getMapAsync call in init delivers the GoogleMap to
 * onMapReady; until then the map field is null.
 */
public class FuelFillReport extends FragmentActivity implements OnMapReadyCallback {
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
    LinearLayout mFuelDataMapLayout;
    /**
     * Last hour and minute picked through timePickerListeners, one pair for each end of the range;
     * showTimeDialog opens its picker at these, so before any pick it starts at 0:00.
     */
    int mFromHourValue = 0, mFromMinuteValue = 0, mToHourValue = 0, mToMinuteValue = 0;
    /**
     * Set once the column header has been added, so reloads through the Done button do not stack a
     * second header on the ListView.
     */
    boolean isHeaderPresent = false;
    /**
     * Tell the shared picker listeners which end of the range, from or to, they are writing.
     */
    private boolean isFromDate, isFromTime;
    TextView mTxtVehicleName, mTxtVehicleNameValue, mTxtCumulativeFuel, mTxtCumulativeFuelValue, mTxtNoRecord;
    ImageView mBackArrow, mImgDataViewChange, mImgChangeDate;
    View v1, v2;
    ListView lv;
    /**
     * One list shared by three users: getKmsSummaryData appends parsed rows, TableAdapter reads it
     * for every row, and the Done button clears it before a reload.
     */
    private List<FuelFillDto> mFuelFillData = new ArrayList<FuelFillDto>();
    /**
     * Application context kept statically; setupGoogleMap takes its LayoutInflater from it.
     */
    static Context mFuelContext;
    DBHelper dbhelper;
    TableAdapter adapter;
    /**
     * Holds totalFuelFills as text once a response carries it; onPostExecute only checks it for
     * null before showing the rounded figure.
     */
    String mStrUtcFromDate, mStrUtcToDate, mTotalFuelValue = null;
    TextView mHeadTitle;
    /**
     * True while the map is shown in place of the list; set by a row's Location link and cleared
     * by setListData.
     */
    boolean mIsMapPresent = false;
    // Google Map
    private GoogleMap map;
    /**
     * Coordinates of the last row whose Location link was tapped, read by setupGoogleMap and by
     * MyInfoWindow.
     */
    static double mLatitude, mLongitude;
    SharedPreferences sp;
    ConnectionDetector cd;
    LinearLayout mGoogleMapLayout;
    static float vehicle_zoom_level = 15.5F;
    ImageView changeView;
    /**
     * One of "Normal", "Satelite", "Terrain" or "Hybrid", as the map-type radio buttons write it;
     * opptionPopUp compares against the same spellings to decide which button starts checked.
     */
    String mSELECTED_MAP_TYPE = "Normal";
    /**
     * Screen size in pixels, set by screenArrange and again by MyInfoWindow.onOpen; the dialogs,
     * rows and header compute their sizes from these, so screenArrange has to run before any of
     * them is built.
     */
    static int height, width;
    boolean isOsmEnabled = true, mIsFuelChartEnabled = false;
    MapView mapview;
    private IMapController mapController;
    Dialog marker_info_dialog;
    /**
     * Formats the server timestamps shown in the table's two time columns.
     */
    static Const cons;
    /**
     * Static so the static DatePickerDialogTheme classes can write them. showDateDialog expects at
     * least three dash-separated numbers here, and the task joins each with its time before
     * parsing as yyyy-MM-dd HH:mm:ss.
     */
    static String mStrFromDate, mStrToDate;
    String mStrFromTime, mStrToTime;
    /** The fuel sensor ("1" or "2") whose fills are listed, as SensorFuelFillFragment passes it. */
    String mStrSensor;
    /**
     * Counts address lookups that came back empty, shared by every GetAddressTaskNew in the
     * activity; starting at 1 it allows two retries in all.
     */
    int mPopupStartCountNew = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order: the layout must be set before init looks up views, and
        // init must run before screenArrange, which resizes the views init found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_fill_report);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cons = new Const();
        dbSetup();
        // A non-blank "ip_adds" preference replaces the server base URL used by the report
        // request; a blank or missing one keeps the existing Const.API_URL.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        init();
        screenArrange();
        cd = new ConnectionDetector(getApplicationContext());
        mFuelContext = getApplicationContext();
        adapter = new TableAdapter(this);
        Bundle b = getIntent().getExtras();
        // Without extras there is no range to report, so the activity closes.
        if (b == null) {
            finish();
        } else {
            mStrFromDate = b.getString("start_date");
            mStrFromTime = b.getString("start_time");
            mStrToDate = b.getString("end_date");
            mStrToTime = b.getString("end_time");
            mIsFuelChartEnabled = b.getBoolean("is_chart_enabled", false);
            mStrSensor = b.getString("sensor");
        }
        // The report is requested only when ConnectionDetector reports a connection; otherwise the
        // table stays empty and a toast says why.
        if (cd.isConnectingToInternet()) {
            new getKmsSummaryData().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The date icon opens the range dialog, whose Done button reloads the report.
        mImgChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVehicleInfoDialog();
            }
        });
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opptionPopUp();
            }
        });
        // This icon is visible only while the map is showing, and switches back to the list.
        mImgDataViewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setListData();
            }
        });

    }

    /**
     * Copies or creates the local database and opens it. Any failure is printed and ignored, so
     * later queries through getStdTableValue run inside their own catch.
     */
    void dbSetup() {
        dbhelper = new DBHelper(this);
        try {

            dbhelper.createDataBase();
            dbhelper.openDataBase();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, hides the list-view icon until a map is shown, shows the Google map layout
     * in place of the other map layout, and requests the map asynchronously; map stays null until
     * onMapReady, which setupGoogleMap checks before using it.
     */
    public void init() {
        changeView = (ImageView) findViewById(R.id.fuel_fill_data_map_ViewIcon);
        mFuelDataMapLayout = (LinearLayout) findViewById(R.id.fuel_fill_data_map_view_layout);
        lv = (ListView) findViewById(R.id.fuelFill_report_listView1);
        mImgDataViewChange = (ImageView) findViewById(R.id.fuelFill_report_change_data_view);
        mImgDataViewChange.setVisibility(View.GONE);
        v1 = (View) findViewById(R.id.fuelFill_vehicle_name_view);
        v2 = (View) findViewById(R.id.fuelFill_cumulative_fuel_view);
        mTxtVehicleName = (TextView) findViewById(R.id.fuelFill_vehicle_name_txt);
        mTxtVehicleNameValue = (TextView) findViewById(R.id.fuelFill_vehicle_name_value_txt);
        mTxtVehicleNameValue.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        mTxtCumulativeFuel = (TextView) findViewById(R.id.fuelFill_cumulative_fuel_txt);
        mTxtCumulativeFuelValue = (TextView) findViewById(R.id.fuelFill_cumulative_fuel_value_txt);
        mTxtNoRecord = (TextView) findViewById(R.id.fuelFill_report_no_record_txt);
        mBackArrow = (ImageView) findViewById(R.id.fuelFill_report_view_Back);
        mHeadTitle = (TextView) findViewById(R.id.fuelFill_report_tvTitle);
        mImgChangeDate = (ImageView) findViewById(R.id.fuelFill_report_change_date);
        mGoogleMapLayout = (LinearLayout) findViewById(R.id.google_map_layout);
        changeView.setVisibility(View.VISIBLE);
        RelativeLayout map_view_relativelayout = (RelativeLayout) findViewById(R.id.map_view_relativelayout);
        mGoogleMapLayout.setVisibility(View.VISIBLE);
        map_view_relativelayout.setVisibility(View.GONE);
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fuel_fill_data_map);
        fm.getMapAsync(this);

    }

    /**
     * Opens a dialog of four map-type radio buttons. The one matching mSELECTED_MAP_TYPE starts
     * checked; a click sets the map type, remembers its name and closes the dialog.
     */
    private void opptionPopUp() {
        final Dialog dialog = new Dialog(FuelFillReport.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_popup);
        dialog.show();
        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
        RadioGroup rg_history = (RadioGroup) dialog.findViewById(R.id.rg_history_views);
        // The layout also holds a second radio group for history views; it is cleared and hidden
        // so only the four home map types show.
        rg_history.clearCheck();
        rg_history.setVisibility(View.GONE);

        rg.setVisibility(View.VISIBLE);
        RadioButton rb_default = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
        RadioButton rb_EarthLike = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
        RadioButton rb_DetailedVector = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
        RadioButton rb_Hybrid = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);
        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            rb_default.setChecked(true);
            rb_EarthLike.setChecked(false);
            rb_DetailedVector.setChecked(false);
            rb_Hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            rb_default.setChecked(false);
            rb_EarthLike.setChecked(true);
            rb_DetailedVector.setChecked(false);
            rb_Hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            rb_default.setChecked(false);
            rb_EarthLike.setChecked(false);
            rb_DetailedVector.setChecked(true);
            rb_Hybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            rb_default.setChecked(false);
            rb_EarthLike.setChecked(false);
            rb_DetailedVector.setChecked(false);
            rb_Hybrid.setChecked(true);
        }


        rb_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });
        rb_EarthLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });
        rb_DetailedVector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();
            }
        });
        rb_Hybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dialog.dismiss();
            }
        });
        // Button sizes come from the screen: with width 1080 and height 1920 each button is 540 by
        // 108 pixels with top and left margins of 76. Only the last button, rb_Hybrid, gets a
        // bottom margin, through its own lp1.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = ((width * 50) / 100);
        lp.height = ((width * 10) / 100);
        lp.topMargin = ((height * 4) / 100);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = ((height * 4) / 100);
        rb_default.setLayoutParams(lp);
        rb_EarthLike.setLayoutParams(lp);
        rb_DetailedVector.setLayoutParams(lp);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.width = ((width * 50) / 100);
        lp1.height = ((width * 10) / 100);
        lp1.topMargin = ((height * 4) / 100);
        lp1.gravity = Gravity.CENTER;
        lp1.leftMargin = ((height * 4) / 100);
        lp1.bottomMargin = ((height * 4) / 100);
        rb_Hybrid.setLayoutParams(lp1);
        // Text-size bands run by pixel width.
        if (width >= 600) {
            rb_default.setTextSize(16);
            rb_EarthLike.setTextSize(16);
            rb_DetailedVector.setTextSize(16);
            rb_Hybrid.setTextSize(16);
        } else if (width >= 500 && width < 600) {
            rb_default.setTextSize(15);
            rb_EarthLike.setTextSize(15);
            rb_DetailedVector.setTextSize(15);
            rb_Hybrid.setTextSize(15);
        } else if (width > 260 && width < 500) {
            rb_default.setTextSize(14);
            rb_EarthLike.setTextSize(14);
            rb_DetailedVector.setTextSize(14);
            rb_Hybrid.setTextSize(14);
        } else if (width <= 260) {
            rb_default.setTextSize(13);
            rb_EarthLike.setTextSize(13);
            rb_DetailedVector.setTextSize(13);
            rb_Hybrid.setTextSize(13);
        }


    }

    /**
     * Returns the first column of the first row that dbhelper.get_std_table_info returns for type.
     * Any exception, including a null or empty cursor, shows a toast and returns null; the cursor
     * is closed in finally either way. GetAddressTaskNew calls this with "appid" from its
     * background thread.
     */
    public String getStdTableValue(String type) {
        String field = null;
        Cursor cur = null;
        try {

            try {
                cur = dbhelper.get_std_table_info(type);
                cur.moveToFirst();
                field = cur.getString(0);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }

        } finally {
            if (cur != null) {
                cur.close();
            }

        }
        return field;
    }

    public void setupGoogleMap() {
        // create marker
        if (map == null) {
            return;
        }
        // Clearing first leaves only the marker for the row just tapped.
        map.clear();
        LayoutInflater inflater = (LayoutInflater) mFuelContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myContentView = inflater.inflate(R.layout.custommarker, null);

        ImageView mMarkerImg = (ImageView) myContentView.findViewById(R.id.id_custom_marker_icon);
        mMarkerImg.setImageResource(R.drawable.grey_custom_marker_icon);

        ImageView IgnitionID = (ImageView) myContentView.findViewById(R.id.id_vehicle_in_marker);
        IgnitionID.setVisibility(View.GONE);

        // The camera moves to the stored coordinates at vehicle_zoom_level, 15.5, before the azure
        // default marker is added there with its info window open.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mLatitude, mLongitude)).zoom(vehicle_zoom_level).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        MarkerOptions marker = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));

        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        Marker mker = map.addMarker(marker);
        mker.showInfoWindow();

    }

    /**
     * Builds a fresh range dialog each time the date icon is tapped, filled from the current range
     * strings, which must be non-null for trim. It can't be cancelled with back, so only Cancel or
     * Done close it. Always returns true.
     */
    private boolean showVehicleInfoDialog() {
        marker_info_dialog = new Dialog(FuelFillReport.this);
        marker_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        marker_info_dialog.setContentView(R.layout.fuel_popup_layout);
        marker_info_dialog.setCancelable(false);
        LinearLayout linearlayout = (LinearLayout) marker_info_dialog.findViewById(R.id.id_popup_date_time_from_datetime_layout);

        TextView vehicleid = (TextView) marker_info_dialog.findViewById(R.id.id_popup_date_time_vehicleid);
        TextView devider_two = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_1);
        TextView devider_three = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_2);
        TextView devider_four = (TextView) marker_info_dialog.findViewById(R.id.date_time_divider_txt_3);
        TextView from_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_label);
        // These four views are activity fields, reassigned on every build, so the picker listeners
        // always write into the dialog built most recently.
        id_from_date = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_date);
        TextView to_date_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_date_label);
        id_to_date = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_date);
        TextView from_time_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_time_label);
        id_from_time = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_from_time);
        TextView to_time_label = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_time_label);
        id_to_time = (TextView) marker_info_dialog.findViewById(R.id.id_date_time_to_time);
        Button done_btn = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done);
        Button cancel_btn = (Button) marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_cancel);
        id_from_date.setText(mStrFromDate.trim());
        id_to_date.setText(mStrToDate.trim());

        id_from_time.setText(mStrFromTime.trim());
        id_to_time.setText(mStrToTime.trim());
        // Labels and values are each 40% of the stored width, 432 pixels for a width of 1080; the
        // metrics read here are not used, and width and height still come from screenArrange.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = ((width * 40) / 100);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        from_label.setLayoutParams(lp);
        id_from_date.setLayoutParams(lp);
        to_date_label.setLayoutParams(lp);
        id_to_date.setLayoutParams(lp);
        to_date_label.setLayoutParams(lp);
        id_to_date.setLayoutParams(lp);
        to_date_label.setLayoutParams(lp);
        id_to_date.setLayoutParams(lp);
        from_time_label.setLayoutParams(lp);
        id_from_time.setLayoutParams(lp);
        to_time_label.setLayoutParams(lp);
        id_to_time.setLayoutParams(lp);
        // Text sizes follow the same four width bands as elsewhere, one step larger: 17, 16, 15
        // and 14.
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

        vehicleid.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog. Each time the date icon is tapped a
                // new dialog is built.
                marker_info_dialog.dismiss();
            }
        });
        // Done reloads only with a connection. The list is cleared and the ListView detached
        // before the dialog's text is copied back into the range strings, so the new task starts
        // from an empty table. The header stays, because it belongs to the ListView rather than to
        // the adapter.
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cd.isConnectingToInternet()) {
                    marker_info_dialog.dismiss();
                    adapter = null;
                    adapter = new TableAdapter(FuelFillReport.this);
                    mFuelFillData.clear();
                    lv.setAdapter(null);
                    mStrFromDate = id_from_date.getText().toString().trim();
                    mStrToDate = id_to_date.getText().toString().trim();
                    mStrFromTime = id_from_time.getText().toString().trim();
                    mStrToTime = id_to_time.getText().toString().trim();
                    Log.d("get summary", "calll");
                    new getKmsSummaryData().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Both date fields share datePickerListener; isFromDate is set first so the listener knows
        // which field and string to update.
        id_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = true;
                showDateDialog();
            }
        });
        id_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = false;
                showDateDialog();
            }
        });
        // The time pickers open at the current time rather than at the shown value. Their result
        // is written only to the dialog's text, as 24-hour "HH:mm:00" (9:05 pm gives "21:05:00");
        // mStrFromTime and mStrToTime change only when Done copies the text back.
        id_from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(FuelFillReport.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        id_from_time.setText(pad(selectedHour) + ":" + pad(selectedMinute) + ":" + "00");
                    }
                }, mHour, mMinute, false);
                mTimePicker.show();
            }
        });
        id_to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(FuelFillReport.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        id_to_time.setText(pad(selectedHour) + ":" + pad(selectedMinute) + ":" + "00");
                    }
                }, mHour, mMinute, false);
                mTimePicker.show();
            }
        });


        marker_info_dialog.show();
        return true;
    }

    /**
     * Pads to two digits for the time strings: 7 becomes "07" and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Date picker fragment that writes the picked day straight into the activity's from-date view,
     * found by id, and into the static mStrFromDate.
     */
    public static class DatePickerDialogTheme extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private boolean isFromDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // The locals named hour, minute and second hold the current year, month index and day,
            // which open the picker.
            int hour = c.get(Calendar.YEAR);
            int minute = c.get(Calendar.MONTH);
            int second = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it

            return new DatePickerDialog(getActivity(), 4, this, hour, minute, second);

        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            TextView tv = (TextView) getActivity().findViewById(R.id.id_date_time_from_date);
            // Month and day are not zero-padded and a trailing space is added: month index 2 and
            // day 5 give "Y-3-5 ". The report task trims the string, and showDateDialog trims each
            // part before parsing.
            StringBuilder date = new StringBuilder()
                    // Month is 0 based, just add 1
                    .append(year).append("-").append(monthOfYear + 1).append("-")
                    .append(dayOfMonth).append(" ");
            tv.setText(date);
            FuelFillReport.mStrFromDate = String.valueOf(date);


        }
    }

    /**
     * Same as DatePickerDialogTheme, but writes the to-date view and mStrToDate.
     */
    public static class DatePickerDialogTheme1 extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private boolean isFromDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.YEAR);
            int minute = c.get(Calendar.MONTH);
            int second = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it

            return new DatePickerDialog(getActivity(), 4, this, hour, minute, second);

        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            TextView tv = (TextView) getActivity().findViewById(R.id.id_date_time_to_date);
            StringBuilder date = new StringBuilder()
                    // Month is 0 based, just add 1
                    .append(year).append("-").append(monthOfYear + 1).append("-")
                    .append(dayOfMonth).append(" ");
            tv.setText(date);
            FuelFillReport.mStrToDate = String.valueOf(date);


        }
    }

    /**
     * Opens the date picker at the range's current from or to date. The stored "yyyy-MM-dd" string
     * is split on dashes and the month is reduced by one, because DatePickerDialog counts months
     * from 0: parts "…-07-15" open it at month index 6, day 15.
     */
    private void showDateDialog() {
        if (isFromDate) {
            String[] mTempSplit = mStrFromDate.split("-");
            year = Integer.parseInt(mTempSplit[0].trim());
            month = Integer.parseInt(mTempSplit[1].trim()) - 1;
            day = Integer.parseInt(mTempSplit[2].trim());
        } else {
            String[] mTempSplit = mStrToDate.split("-");
            year = Integer.parseInt(mTempSplit[0].trim());
            month = Integer.parseInt(mTempSplit[1].trim()) - 1;
            day = Integer.parseInt(mTempSplit[2].trim());
        }

        DatePickerDialog dialog = new DatePickerDialog(this, datePickerListener, year, month, day);

        dialog.show();

    }

    /**
     * Opens a time picker at the stored hour and minute for whichever end isFromTime selects;
     * timePickerListeners stores the result back.
     */
    private void showTimeDialog() {
        if (isFromTime) {
            hour = mFromHourValue;
            minute = mFromMinuteValue;
        } else {
            hour = mToHourValue;
            minute = mToMinuteValue;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, timePickerListeners, hour, minute, false);
        timePickerDialog.show();

    }

    /**
     * Saves the picked time as the chosen end's hour and minute pair and as its "HH:mm:00" string,
     * then shows it in the dialog; 7 and 5 give "07:05:00".
     */
    private TimePickerDialog.OnTimeSetListener timePickerListeners = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker arg0, int h, int m) {
            hour = h;
            minute = m;
            Log.d("checkhistory", "hour " + hour + " minute " + minute);
            if (isFromTime) {
                mFromHourValue = hour;
                mFromMinuteValue = minute;
                mStrFromTime = pad(hour) + ":" + pad(minute) + ":" + "00";
                id_from_time.setText(mStrFromTime);
            } else {
                mToHourValue = hour;
                mToMinuteValue = minute;
                mStrToTime = pad(hour) + ":" + pad(minute) + ":" + "00";
                id_to_time.setText(mStrToTime);
            }


        }
    };

    /**
     * Unlike the fragment pickers, this pads month and day, so month index 0 and day 9 give
     * "…-01-09". The string and the dialog's text are both updated at once.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            StringBuilder date = new StringBuilder();
            date.append(year);
            date.append("-");
            // Month is 0 based, just add 1
            date.append(getMonthValue(month + 1));
            date.append("-");
            date.append(getMonthValue(day));
            if (isFromDate) {
                mStrFromDate = String.valueOf(date);
                id_from_date.setText(mStrFromDate);
            } else {
                mStrToDate = String.valueOf(date);
                id_to_date.setText(mStrToDate);
            }
        }
    };

    // Pads a single digit value with a leading zero
    private String getMonthValue(int value) {
        // Also used for the day: 9 becomes "09" and 11 stays "11".
        String mValue = String.valueOf(value);
        return mValue.length() == 1 ? "0" + mValue : mValue;
    }

    /**
     * Scratch values shared by the picker methods and their listeners.
     */
    private int year, month, day, hour, minute;
    TextView id_from_time, id_to_time, id_to_date, id_from_date;

    /**
     * Adds the header once, then attaches the adapter and gives it the list. With no rows the
     * adapter is not attached, so after a Done reload the ListView keeps the null adapter set
     * there and shows nothing beyond the hint.
     */
    public void setTableLayoutData() {

        if (!isHeaderPresent) {
            final View header = adapter.getHeaderView(lv);
            lv.addHeaderView(header);
            isHeaderPresent = true;
        }
        if (mFuelFillData.size() > 0) {
            lv.setAdapter(adapter);

            adapter.setData(mFuelFillData);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getApplicationContext(), "try another date", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns from the map to the table, undoing what a row's Location link did.
     */
    public void setListData() {
        mImgDataViewChange.setVisibility(View.GONE);
        mIsMapPresent = false;
        lv.setVisibility(View.VISIBLE);
        mFuelDataMapLayout.setVisibility(View.GONE);
    }

    /**
     * Fetches the fuel-fill report for the current range and sensor off the main thread and fills
     * the table and total on completion.
     */
    private class getKmsSummaryData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String mResponse = null;
            long mStartTimeStampValue;
            long mEndTimeStampValue;

            try {
                // Each date is joined with its time and parsed in the device's default time zone;
                // the resulting epoch milliseconds are what the request sends.
                String mFromDateAndTime = mStrFromDate.trim() + " " + mStrFromTime.trim();
                String mFToDateAndTime = mStrToDate.trim() + " " + mStrToTime.trim();
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date timeStartDate = mFormat.parse(mFromDateAndTime);
                mStartTimeStampValue = timeStartDate.getTime();
                Date timeEndDate = mFormat.parse(mFToDateAndTime);
                mEndTimeStampValue = timeEndDate.getTime();


                // vehicleId and sensor are appended as they are, while userId goes through
                // Uri.encode.
                String format_delta_url = Const.API_URL + "/mobile/getFuelDetailForMachinery?vehicleId="
                        + Constant.SELECTED_VEHICLE_ID + "&fromDateTime=" + mStartTimeStampValue + "&toDateTime=" + mEndTimeStampValue + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&sensor=" + mStrSensor;
                HttpConfig ht = new HttpConfig();
                // Any exception from parsing or from the request is caught, leaving mResponse
                // null, which onPostExecute reports with a toast.
                mResponse = ht.httpGet(format_delta_url);
            } catch (Exception e) {


            }
            return mResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog is dismissed before anything else, so it closes whether or not
            // the response parses.
            progressDialog.dismiss();

            // A null or empty response leaves both the table and the total unchanged, and says the
            // report could not be loaded.
            if (result != null && result.length() > 0) {

                try {
                    JSONObject jsonMainobject = new JSONObject(result.trim());

                    // Each fill becomes one FuelFillDto. Keys missing from an entry leave that
                    // field at its default. "time" is the end time, "lt" the amount filled,
                    // "pFuel" the level before and "cFuel" the level after.
                    if (jsonMainobject.has("fuelFills")) {
                        JSONArray mJsonArrayFuelFill = new JSONArray();
                        mJsonArrayFuelFill = jsonMainobject.getJSONArray("fuelFills");
                        for (int i = 0; i < mJsonArrayFuelFill.length(); i++) {

                            JSONObject mJsonObjectValue = mJsonArrayFuelFill.getJSONObject(i);
                            FuelFillDto mFuelFill = new FuelFillDto();

                            if (mJsonObjectValue.has("startTime")) {
                                mFuelFill.setStartTime(mJsonObjectValue.getLong("startTime"));
                            }
                            if (mJsonObjectValue.has("time")) {
                                mFuelFill.setEndTime(mJsonObjectValue.getLong("time"));
                            }
                            if (mJsonObjectValue.has("lat")) {
                                mFuelFill.setLatitude(mJsonObjectValue.getDouble("lat"));
                            }
                            if (mJsonObjectValue.has("lng")) {
                                mFuelFill.setLongitude(mJsonObjectValue.getDouble("lng"));
                            }
                            if (mJsonObjectValue.has("lt")) {
                                mFuelFill.setFuelConsume(mJsonObjectValue.getDouble("lt"));
                            }
                            if (mJsonObjectValue.has("pFuel")) {
                                mFuelFill.setFuelFrom(mJsonObjectValue.getDouble("pFuel"));
                            }
                            if (mJsonObjectValue.has("odo")) {
                                mFuelFill.setOdo(mJsonObjectValue.getDouble("odo"));
                            }
                            if (mJsonObjectValue.has("cFuel")) {
                                mFuelFill.setFuelTo(mJsonObjectValue.getDouble("cFuel"));
                            }

                            // Rows are appended, not replacing earlier ones; the first load starts
                            // from an empty list and Done clears it before each reload.
                            mFuelFillData.add(mFuelFill);
                        }
                    }
                    if (jsonMainobject.has("totalFuelFills")) {
                        mTotalFuelValue = String.valueOf(jsonMainobject.getDouble("totalFuelFills"));
                    }

                    // Throws JSONException when totalFuelFills is absent; the catch then leaves
                    // the total text as it was, while rows parsed so far are kept and still shown
                    // by setTableLayoutData below.
                    double d = jsonMainobject.getDouble("totalFuelFills");
                    // Rounds to at most two decimals; 12.3456 shows as "12.35 ltrs". The format
                    // uses "." as the decimal separator so the value parses back to double.
                    DecimalFormat precision = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    if (mTotalFuelValue != null) {
                        // Going through Double changes whole numbers: 12.5 shows as "12.5 ltrs",
                        // but 12 formats as "12" and is shown as "12.0 ltrs".
                        mTxtCumulativeFuelValue.setText(String.valueOf(Double.parseDouble(precision.format(d))) + " ltrs");
                    } else {
                        mTxtCumulativeFuelValue.setText("0 ltr");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON error, so the table shows whatever rows were parsed, or
                // the "try another date" hint when none were.
                setTableLayoutData();


            } else {
                Toast.makeText(getApplicationContext(), "Unable to load report, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back can cancel the dialog but a touch outside cannot; cancelling hides only the
            // dialog, and the task still runs to onPostExecute.
            progressDialog = new ProgressDialog(FuelFillReport.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    /**
     * Lays out each fuel fill as one row of a table that scrolls horizontally. Rows and header
     * share one scroll offset, mCurrentScroll, so all columns stay aligned. Rows read the outer
     * mFuelFillData directly.
     */
    public class TableAdapter extends BaseAdapter {
        private String[] mHeader;
        private int mCurrentScroll;
        /**
         * View ids of the seven row columns in display order: start time, end time, level before,
         * level after, amount filled, odometer and the Location link; getView picks them by index
         * 0 to 6.
         */
        private int[] mColResources = new int[]{
                R.id.fuelfill_date_textView,
                R.id.fuelfill_todate_textView,
                R.id.fuelfill_beginning_ltr_textView,
                R.id.fuelfill_ending_ltr_textView,
                R.id.fuelfill_filling_ltr_textView,
                R.id.fuelfill_odo_textView,
                R.id.link_textView
        };
        private Context mContext;

        public TableAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return mFuelFillData != null ? mFuelFillData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mFuelFillData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView when given, adding the scroll listener only when a row is first
         * inflated. It then applies the shared scroll offset, the stripe colour, the formatted
         * values, the column widths and a Location link bound to this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HorizontalScrollView hScrollView;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fuelfill_list_item_table_row, parent, false);
                hScrollView = (HorizontalScrollView) convertView;
                // Keeps all rows scrolled to the same horizontal position
                hScrollView.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                    public void onScrollChanged(View v, int scrollX) {
                        mCurrentScroll = scrollX;
                        ListView listView = (ListView) v.getParent();
                        if (listView == null) return;

                        for (int i = 0; i < listView.getChildCount(); i++) {
                            View child = listView.getChildAt(i);
                            if ((child instanceof HorizontalScrollView) && (child != v)) {
                                HorizontalScrollView scrollView = (HorizontalScrollView) child;
                                if (scrollView.getScrollX() != mCurrentScroll)
                                    scrollView.setScrollX(mCurrentScroll);
                            }
                        }
                    }
                });
            } else {
                hScrollView = (HorizontalScrollView) convertView;
            }

            // A recycled row can hold an old offset, so it is moved to the shared one before
            // display.
            hScrollView.setScrollX(mCurrentScroll);
            // Even positions are white and odd ones light grey; the position counts data rows
            // only, not the header.
            if (position % 2 == 0) {
                hScrollView.setBackgroundColor(Color.WHITE);
            } else {
                hScrollView.setBackgroundColor(Color.LTGRAY);
            }
            FuelFillDto mFuelFillDetails = mFuelFillData.get(position);
            TextView start_time_txtView = (TextView) hScrollView.findViewById(mColResources[0]);

            // Start and end are stored as numbers and passed as strings to the shared formatter.
            start_time_txtView.setText(cons.getReportTimefromserver(String.valueOf(mFuelFillDetails.getStartTime())));
            TextView end_time_txtView = (TextView) hScrollView.findViewById(mColResources[1]);

            end_time_txtView.setText(cons.getReportTimefromserver(String.valueOf(mFuelFillDetails.getEndTime())));

            TextView from_txtView = (TextView) hScrollView.findViewById(mColResources[2]);

            from_txtView.setText(String.valueOf(mFuelFillDetails.getFuelFrom()));
            TextView To_txtView = (TextView) hScrollView.findViewById(mColResources[3]);

            To_txtView.setText(String.valueOf(mFuelFillDetails.getFuelTo()));
            TextView fuelConsume_txtView = (TextView) hScrollView.findViewById(mColResources[4]);
            double fuelConsume = mFuelFillDetails.getFuelConsume();
            DecimalFormat precision = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            // Rounded to at most two decimals and then printed as a double: 3.456 shows as "3.46",
            // and 40 shows as "40.0".
            fuelConsume_txtView.setText(String.valueOf(Double.parseDouble(precision.format(fuelConsume))));
            TextView mOdo_txtView = (TextView) hScrollView.findViewById(mColResources[5]);

            double mOdumeter = mFuelFillDetails.getOdo();
            DecimalFormat mOdumeterVal = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            mOdo_txtView.setText(String.valueOf(Double.parseDouble(mOdumeterVal.format(mOdumeter))));

            TextView location_txtView = (TextView) hScrollView.findViewById(mColResources[6]);
            SpannableString mSpan = new SpannableString("Location");
            mSpan.setSpan(new UnderlineSpan(), 0, mSpan.length(), 0);
            location_txtView.setText(mSpan);


            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first and filling columns are 35% of the screen width; the others use 28%. The
            // header uses the same widths so the columns line up.
            lp.width = ((width * 35) / 100);
            // With width 1080 and height 1920 the wide columns are 378 pixels and the narrow ones
            // 302, each 134 pixels tall.
            lp.height = ((height * 7) / 100);
            start_time_txtView.setLayoutParams(lp);
            start_time_txtView.setPadding((width * 2) / 100, 0, 0, 0);
            start_time_txtView.setGravity(Gravity.LEFT | Gravity.CENTER);
            from_txtView.setPadding((width * 4) / 100, 0, 0, 0);
            from_txtView.setGravity(Gravity.LEFT | Gravity.CENTER);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.width = ((width * 28) / 100);
            lp1.height = ((height * 7) / 100);
            end_time_txtView.setLayoutParams(lp1);
            // from_txtView was given 4% left padding above; it keeps that padding while taking the
            // narrow width here.
            from_txtView.setLayoutParams(lp1);
            end_time_txtView.setPadding((width * 2) / 100, 0, 0, 0);
            end_time_txtView.setGravity(Gravity.LEFT | Gravity.CENTER);
            To_txtView.setLayoutParams(lp1);
            To_txtView.setPadding((width * 2) / 100, 0, 0, 0);
            To_txtView.setGravity(Gravity.LEFT | Gravity.CENTER);
            fuelConsume_txtView.setLayoutParams(lp);
            fuelConsume_txtView.setPadding((width * 2) / 100, 0, 0, 0);
            fuelConsume_txtView.setGravity(Gravity.LEFT | Gravity.CENTER);
            // The listener is set again on every getView, so a recycled row always opens the map
            // at its current position's coordinates, stored in the static fields that
            // setupGoogleMap reads.
            location_txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImgDataViewChange.setVisibility(View.VISIBLE);
                    mIsMapPresent = true;
                    mFuelDataMapLayout.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    Log.d("check fuel fill", "lat " + mFuelFillData.get(position).getLatitude());
                    Log.d("check fuel fill", "lng " + mFuelFillData.get(position).getLongitude());
                    mLatitude = mFuelFillData.get(position).getLatitude();
                    mLongitude = mFuelFillData.get(position).getLongitude();
                    setupGoogleMap();
                }
            });
            return hScrollView;
        }

        /**
         * Builds the column-header row with the same sizes as the data rows and the same
         * scroll-sync listener. Because the header is itself a child of the ListView, dragging it
         * moves the rows, and dragging a row moves it.
         */
        public View getHeaderView(ViewGroup parent) {
            HorizontalScrollView hScrollView;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fuelfill_list_item_table_header, parent, false);
            hScrollView = (HorizontalScrollView) view;
            hScrollView.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
                public void onScrollChanged(View v, int scrollX) {
                    mCurrentScroll = scrollX;
                    ListView listView = (ListView) v.getParent();
                    if (listView == null) return;

                    for (int i = 0; i < listView.getChildCount(); i++) {
                        View child = listView.getChildAt(i);
                        if ((child instanceof HorizontalScrollView) && (child != v)) {
                            HorizontalScrollView scrollView = (HorizontalScrollView) child;
                            if (scrollView.getScrollX() != mCurrentScroll)
                                scrollView.setScrollX(mCurrentScroll);
                        }
                    }
                }
            });
            TextView header_date_textView = (TextView) hScrollView.findViewById(R.id.fuelfill_date_textView_header);
            TextView header_todate_textView = (TextView) hScrollView.findViewById(R.id.fuelfill_todate_textView_header);
            TextView header_filling_txt_textView = (TextView) hScrollView.findViewById(R.id.fuelfill_filling_ltr_textView_header);
            TextView header_beginning_txt_textView = (TextView) hScrollView.findViewById(R.id.fuelfill_beginning_ltr_textView_header);
            TextView header_ending_txt_textView = (TextView) hScrollView.findViewById(R.id.fuelfill_ending_ltr_textView_header);
            TextView header_odo_txt_textView = (TextView) hScrollView.findViewById(R.id.fuelfill_odo_textView_header);
            TextView header_link_txt_textView = (TextView) hScrollView.findViewById(R.id.link_textView_header);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The date and filling headers are 35% of the width and the rest 28%, matching the
            // columns below.
            lp.width = ((width * 35) / 100);
            lp.height = ((height * 7) / 100);
            header_date_textView.setLayoutParams(lp);
            header_date_textView.setPadding((width * 2) / 100, 0, 0, 0);
            header_date_textView.setGravity(Gravity.LEFT | Gravity.CENTER);
            header_filling_txt_textView.setLayoutParams(lp);
            header_filling_txt_textView.setPadding((width * 2) / 100, 0, 0, 0);
            header_filling_txt_textView.setGravity(Gravity.LEFT | Gravity.CENTER);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.width = ((width * 28) / 100);
            lp1.height = ((height * 7) / 100);
            header_todate_textView.setLayoutParams(lp1);
            header_todate_textView.setPadding((width * 2) / 100, 0, 0, 0);
            header_todate_textView.setGravity(Gravity.LEFT | Gravity.CENTER);
            header_beginning_txt_textView.setLayoutParams(lp1);
            header_beginning_txt_textView.setPadding((width * 2) / 100, 0, 0, 0);
            header_beginning_txt_textView.setGravity(Gravity.LEFT | Gravity.CENTER);
            header_ending_txt_textView.setLayoutParams(lp1);
            header_ending_txt_textView.setPadding((width * 2) / 100, 0, 0, 0);
            header_ending_txt_textView.setGravity(Gravity.LEFT | Gravity.CENTER);
            header_odo_txt_textView.setLayoutParams(lp1);
            header_odo_txt_textView.setPadding((width * 2) / 100, 0, 0, 0);
            header_odo_txt_textView.setGravity(Gravity.LEFT | Gravity.CENTER);
            header_link_txt_textView.setLayoutParams(lp1);
            header_link_txt_textView.setPadding((width * 2) / 100, 0, 0, 0);
            header_link_txt_textView.setGravity(Gravity.LEFT | Gravity.CENTER);
            return hScrollView;
        }

        /**
         * Replaces the outer list reference and refreshes; setTableLayoutData passes the same list
         * it already holds.
         */
        public void setData(List<FuelFillDto> data) {
            mFuelFillData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The range dialog may still be open when the activity is destroyed, so it is dismissed
        // before the database helper is closed.
        if (marker_info_dialog != null) {
            marker_info_dialog.dismiss();
        }
        dbhelper.close();
    }

    /**
     * Measures the screen, stores width and height statically and in Constant, and sizes the top
     * bar, summary labels, dividers, list and map-type icon as percentages. The top bar's parts
     * add up to 95% of the width: 15% back, 62% title and 9% for each icon, or 162, 669, 97 and 97
     * pixels at width 1080.
     */
    private void screenArrange() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;

        LinearLayout.LayoutParams lp_backbutton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_backbutton.width = ((width * 15) / 100);
        lp_backbutton.height = ((height * 7) / 100);
        lp_backbutton.gravity = Gravity.CENTER;
        mBackArrow.setLayoutParams(lp_backbutton);
        mBackArrow.setPadding((width * 1) / 100, (height * 1) / 100, (width * 1) / 100, (height * 1) / 100);

        LinearLayout.LayoutParams lp_tittleSetup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_tittleSetup.width = ((width * 62) / 100);
        lp_tittleSetup.height = ((height * 7) / 100);
        mHeadTitle.setLayoutParams(lp_tittleSetup);
        mHeadTitle.setPadding((width * 2) / 100, 0, 0, 0);
        mHeadTitle.setGravity(Gravity.LEFT | Gravity.CENTER);

        LinearLayout.LayoutParams lp_imagesetup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_imagesetup.width = ((width * 9) / 100);
        lp_imagesetup.height = ((height * 7) / 100);
        lp_imagesetup.gravity = Gravity.CENTER;
        mImgDataViewChange.setLayoutParams(lp_imagesetup);
        mImgDataViewChange.setPadding((width * 1) / 100, (height * 1) / 100, (width * 1) / 100, (height * 1) / 100);

        LinearLayout.LayoutParams lp_date_imagesetup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_date_imagesetup.width = ((width * 9) / 100);
        lp_date_imagesetup.height = ((height * 7) / 100);
        lp_date_imagesetup.gravity = Gravity.CENTER;
        mImgChangeDate.setLayoutParams(lp_date_imagesetup);
        mImgChangeDate.setPadding((width * 1) / 100, (height * 1) / 100, (width * 1) / 100, (height * 1) / 100);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.width = ((width * 45) / 100);
        // Summary label height is 4.5% of the screen height with integer division: 1920 × 9 / 2 /
        // 100 gives 86 pixels; the 0.25% top margin gives 4.
        lp2.height = ((height * 9) / 2) / 100;
        lp2.topMargin = (int) ((height * 0.25) / 100);
        lp2.leftMargin = (width * 2) / 100;
        lp2.rightMargin = (width * 2) / 100;
        mTxtVehicleName.setLayoutParams(lp2);
        mTxtCumulativeFuel.setLayoutParams(lp2);
        mTxtVehicleName.setGravity(Gravity.CENTER);
        mTxtCumulativeFuel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.width = ((width * 45) / 100);
        lp3.height = ((height * 9) / 2) / 100;
        lp3.leftMargin = (width * 2) / 100;
        lp3.rightMargin = (width * 2) / 100;
        lp3.bottomMargin = (int) ((height * 0.25) / 100);
        mTxtVehicleNameValue.setLayoutParams(lp3);
        mTxtCumulativeFuelValue.setLayoutParams(lp3);
        mTxtVehicleNameValue.setGravity(Gravity.CENTER);
        mTxtCumulativeFuelValue.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp4.width = width;
        // Divider thickness is 0.5% of the height: 1920 gives 9 pixels.
        lp4.height = ((height * 1) / 2) / 100;
        v1.setLayoutParams(lp4);
        v2.setLayoutParams(lp4);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp5.width = ((width * 98) / 100);
        lp5.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp5.topMargin = (height * 2) / 100;
        lp5.bottomMargin = (height * 1) / 100;
        lp5.leftMargin = (width * 1) / 100;
        lp5.rightMargin = (width * 1) / 100;
        lv.setLayoutParams(lp5);
        FrameLayout.LayoutParams lp6 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp6.width = ((width * 10) / 100);
        lp6.height = ((height * 15) / 100);
        // The map-type icon sits at the top right of its FrameLayout, 10% of the width and 15% of
        // the height.
        lp6.gravity = Gravity.TOP | Gravity.RIGHT;
        lp6.rightMargin = (int) ((width * 0.5) / 100);
        changeView.setLayoutParams(lp6);
        // Text sizes use the same width bands, with the title and the no-record text two steps
        // larger than the summary labels.
        if (width >= 600) {
            mTxtVehicleNameValue.setTextSize(16);
            mTxtVehicleName.setTextSize(16);
            mTxtCumulativeFuelValue.setTextSize(16);
            mTxtCumulativeFuel.setTextSize(16);
            mTxtNoRecord.setTextSize(18);
            mHeadTitle.setTextSize(18);

        } else if (width >= 500 && width < 600) {
            mTxtVehicleNameValue.setTextSize(15);
            mTxtVehicleName.setTextSize(15);
            mTxtCumulativeFuelValue.setTextSize(15);
            mTxtCumulativeFuel.setTextSize(15);
            mTxtNoRecord.setTextSize(17);
            mHeadTitle.setTextSize(17);

        } else if (width > 260 && width < 500) {
            mTxtVehicleNameValue.setTextSize(14);
            mTxtVehicleName.setTextSize(14);
            mTxtCumulativeFuelValue.setTextSize(14);
            mTxtCumulativeFuel.setTextSize(14);
            mTxtNoRecord.setTextSize(16);
            mHeadTitle.setTextSize(16);

        } else if (width <= 260) {
            mTxtVehicleNameValue.setTextSize(13);
            mTxtVehicleName.setTextSize(13);
            mTxtCumulativeFuelValue.setTextSize(13);
            mTxtCumulativeFuel.setTextSize(13);
            mTxtNoRecord.setTextSize(15);
            mHeadTitle.setTextSize(15);

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on setupGoogleMap and the map-type buttons can use the map; the padding keeps
        // map controls clear of the screen's lower edge area, and zoom buttons are shown.
        map = googleMap;
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * Looks up a street address for a coordinate pair off the main thread and writes it into the
     * given TextView, retrying while the shared mPopupStartCountNew allows.
     */
    private class GetAddressTaskNew extends AsyncTask<Double, String, String> {
        TextView currenta_adddress_view;
        double getlat;
        double getlng;
        double address_type;

        public GetAddressTaskNew(TextView addressstr) {
            super();
            this.currenta_adddress_view = addressstr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the latitude and longitude from the first two arguments and calls
         * Constant.getAddress with the "appid" value from the local table and the address_api
         * string. An exception or an empty result becomes "No address found".
         */
        @Override
        protected String doInBackground(Double... args) {
            String address = null;
            this.getlat = args[0];
            this.getlng = args[1];
            try {

                address = Constant.getAddress(String.valueOf(args[0]), String.valueOf(args[1]), getStdTableValue("appid"), getString(R.string.address_api));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (address != null && address.length() > 0)
                return address.toString();
            else return "No address found";
        }

        @Override
        protected void onPostExecute(String addressText) {

            System.out.println("Hi google address address22 " + address_type + " " + addressText);
            if (addressText != null && !addressText.isEmpty()) {
                if (addressText.equals("IO Exception trying to get address") && addressText.equals("No address found")) {
                    if (mPopupStartCountNew < 3) {
                        new GetAddressTaskNew(currenta_adddress_view).execute(this.getlat, this.getlng, Double.valueOf(4));
                    }
                    mPopupStartCountNew++;
                } else {

                    // A literal "null" text from the lookup is shown as "No Data".
                    currenta_adddress_view.setText(addressText.equals("null") ? "No Data" : addressText);

                    // Retry a limited number of times when no address was resolved
                    if (addressText.trim().contains("No address found") || addressText.equals("IO Exception trying to get address")) {
                        // With the counter starting at 1, the first empty result retries and sets
                        // it to 2, the second retries and sets it to 3, and a third leaves "No
                        // address found" showing.
                        if (mPopupStartCountNew < 3) {
                            new GetAddressTaskNew(currenta_adddress_view).execute(this.getlat, this.getlng, Double.valueOf(4));
                        }
                        mPopupStartCountNew++;
                    }
                }

            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * osmdroid info window that shows the address for the last tapped coordinates, 80% of the
     * screen wide.
     */
    private class MyInfoWindow extends InfoWindow {
        public MyInfoWindow(int layoutResId, MapView mapView) {
            super(layoutResId, mapView);
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onOpen(Object arg0) {
            LinearLayout layout = (LinearLayout) mView.findViewById(R.id.map_info_layout);
            TextView txt = (TextView) mView.findViewById(R.id.tv_txt_content);
            DisplayMetrics metrics = new DisplayMetrics();
            // Opening the window refreshes the static width and height that other layouts in the
            // activity also read.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
            width = metrics.widthPixels;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width = (width * 80) / 100;
            lp.gravity = Gravity.CENTER;
            layout.setLayoutParams(lp);
            txt.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
            // The lookup result arrives later through onPostExecute on the main thread, so
            // clearing the text right after starting it shows a blank until the address arrives.
            new GetAddressTaskNew(txt).execute(mLatitude, mLongitude, 4.0);
            txt.setText("");
        }
    }

}
