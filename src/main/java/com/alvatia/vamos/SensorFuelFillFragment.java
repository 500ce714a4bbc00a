/*
 * Shows one fuel sensor's readings for a chosen time range in several views: a list or a line
 * chart of fuel level and speed, summary texts for consumption, distance, start and end fuel and
 * fills, a list of fuel drops, and a map centred on a picked point. onCreateView wires the views
 * in init and then starts two background requests. getKmsSummaryData loads the raw records into
 * mFuelFillData and hands them to setTableLayoutData, which chooses between list and chart.
 * getfuelmachinery fills the summary texts and the drop list. Adapters receive this fragment, and
 * showLatLng reveals the map panel and marks the point on an osmdroid MapView or a GoogleMap,
 * chosen by the enabled_map preference.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvatia.adapter.SensorFuelAdapter;
import com.alvatia.adapter.SensorTheftAdapter;
import com.alvatia.interfaces.ShowMapInterface;
import com.alvatia.model.FuelFillDto;
import com.alvatia.model.FuelTheftDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.MyMarkerFuelView;
import com.alvatia.utils.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Acts as its own click, chart-gesture, chart-selection, map-ready and ShowMapInterface listener,
 * so every callback reads and writes the same fields; the two chart-selection callbacks are empty.
 */
public class SensorFuelFillFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener, OnChartGestureListener, ShowMapInterface, OnChartValueSelectedListener {
    /**
     * This page's own map panel and list: with one page per sensor, each fragment shows its data
     * in its own views.
     */
    ConstraintLayout mFuelDataMapLayout;
    static Context mFuelContext;
    RecyclerView lv;
    /** This sensor's fuel drops, shown through SensorTheftAdapter. */
    RecyclerView mTheftList;
    SensorFuelAdapter adapter;
    TextView mTxtstartfuel, mTxtendfuel;
    private LineChart mChart;
    boolean isHeaderPresent = false;
    /**
     * Set by the caller: when true, the line chart replaces the list once more than one record has
     * arrived.
     */
    boolean mIsLineChartEnabled = false;
    TextView mTxtNoRecord;
    LinearLayoutCompat list_layout;
    LinearLayout mChartLayout;
    TextView mTxtVehicleName, mTxtTripDistance, mTxtTotalFuelFill, mTxtTotalFuelConsume, mTxtOdoStart, mTxtOdoEnd;
    ImageView changeViewIcon;
    /**
     * Static, so one Const instance is shared by every instance of this fragment and replaced each
     * time a view is created.
     */
    static Const cons;
    private ConstraintLayout mGoogleMapLayout;
    /**
     * Each fragment keeps the GoogleMap that its own onMapReady receives.
     */
    private GoogleMap map;
    private IMapController mapController;
    ConnectionDetector cd;
    SharedPreferences sp;
    MapView mapview;
    /**
     * Static like width and height, so the point last passed to showLatLng is shared by all
     * instances of this fragment; setupGoogleMap reads it here instead of taking parameters.
     */
    static double mLatitude, mLongitude;
    /**
     * Zoom used only by setupGoogleMap when animating to the chosen point; the osmdroid map keeps
     * the zoom of 8 set in init.
     */
    static float vehicle_zoom_level = 15.5f;
    /**
     * Defaults to true, so the osmdroid map is used unless the enabled_map preference names
     * something other than the osm string.
     */
    boolean isOsmEnabled = true;
    SupportMapFragment mapFragment;
    /**
     * Map type that opptionPopUp shows as checked; the names stored by its radio listeners,
     * including the spelling Satelite, must match the names it compares.
     */
    String mSELECTED_MAP_TYPE = "Normal";
    /**
     * mTotalFuelFill is set by getfuelmachinery and decides whether the fuel-fill total opens the
     * report; mOdoStart and mOdoEnd come from the first and last raw record in formLineChartNew.
     */
    double mTripDistance, mTotalFuelFill, mTotalMileage, mTotalFuelConsume, mOdoStart, mOdoEnd;
    /**
     * Raw records from getKmsSummaryData, one per list row and per chart index; both background
     * tasks replace it with a fresh list when they finish.
     */
    private List<FuelFillDto> mFuelFillData = new ArrayList<>();
    ArrayList<Integer> xAxis;
    TextView mTxtstart, mTxtend;
    /**
     * Screen size in pixels, static, refreshed in init and again in opptionPopUp, where it sizes
     * the radio buttons.
     */
    static int width, height;
    double myvlue;
    /**
     * Sensor number sent as the sensor query parameter and passed on to FuelFillReport; the
     * constructor only ever sets it to "1" or "2".
     */
    String post;
    /**
     * Range bounds put unchanged into both request URLs.
     */
    long from, to;
    String interval;
    String mStartDate;
    String mStartTimeFuelReport;
    String mEndDate;
    String mEndTimeFuelReport;

    /**
     * Maps the page position to a sensor number: pos "1" gives post "2", and any other number,
     * such as "0", gives "1". Integer.parseInt throws NumberFormatException for a null or
     * non-numeric pos, and nothing here catches it. The dates and times are used only for labels
     * and the FuelFillReport intent; from, to and interval go into the requests.
     */
    public SensorFuelFillFragment(String pos, Boolean is_chart_enabled, String start_date, String start_time, String end_date, String end_time, long from1, long to1, String interval1) {
        Log.d("fuelreport", "pos " + pos + " chart " + is_chart_enabled + " from " + from1 + " to " + to1 + " interval " + interval1);

        if (Integer.parseInt(pos) == 1) {
            post = "2";
        } else {
            post = "1";
        }
        this.mIsLineChartEnabled = is_chart_enabled;
        this.from = from1;
        this.to = to1;
        this.interval = interval1;
        this.mStartDate = start_date;
        this.mStartTimeFuelReport = start_time;
        this.mEndDate = end_date;
        this.mEndTimeFuelReport = end_time;


    }

    /**
     * init must run before the two tasks start, because their onPreExecute and onPostExecute use
     * the context and the views it looks up. With AsyncTask's default serial executor, the two
     * network calls run one after the other. Any exception during setup is only logged, and the
     * inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.sensor_fuelfill_fragment, container, false);

        try {
            cons = new Const();
            init(rootView);
            new getKmsSummaryData().execute();
            new getfuelmachinery().execute();

        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
        return rootView;
    }

    /**
     * Looks up every view, then builds one of two map back ends. The preference only changes
     * isOsmEnabled when enabled_map is not blank: a blank value keeps the osmdroid default, a
     * case-insensitive match with R.string.osm keeps it, and any other value selects Google Maps.
     * The whole method sits in one try, so a missing view stops the rest of the setup and is only
     * logged.
     */
    private void init(View v) {
        try {

            cd = new ConnectionDetector(getContext());
            sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            if ((sp.getString("enabled_map", "") != null) && (sp.getString("enabled_map", "").trim().length() > 0)) {
                System.out.println("hi enabled map is " + sp.getString("enabled_map", ""));
                if (sp.getString("enabled_map", "").equalsIgnoreCase(getResources().getString(R.string.osm))) {
                    isOsmEnabled = true;
                } else {
                    isOsmEnabled = false;
                }
            }
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
            list_layout = v.findViewById(R.id.list_layout);
            list_layout.setVisibility(View.VISIBLE);
            mFuelDataMapLayout = v.findViewById(R.id.temperature_data_map_view_layout);
            mFuelDataMapLayout.setVisibility(View.GONE);
            lv = v.findViewById(R.id.tstoppage_report_listView1);
            mTheftList = v.findViewById(R.id.sensor_theft_listView);
            changeViewIcon = v.findViewById(R.id.temperature_data_map_ViewIcon);
            changeViewIcon.setOnClickListener(this);
            mChart = (LineChart) v.findViewById(R.id.chart);
            // Scales the x axis by 4 and the y axis by 1 about point (1,1), so only about a
            // quarter of the record range is visible until the user drags or pinches.
            mChart.zoom((float) 4.0, (float) 1.0, 1, 1);
            mChartLayout = (LinearLayout) v.findViewById(R.id.chart_layout);
            mTxtNoRecord = v.findViewById(R.id.report_no_record_txt);
            mTxtTotalFuelConsume = v.findViewById(R.id.txt_total_fuel_consume);
            mTxtTripDistance = v.findViewById(R.id.txt_trip_distance);
            mTxtTotalFuelFill = v.findViewById(R.id.txt_total_fuel_fill);
            mTxtstartfuel = v.findViewById(R.id.txt_start_fuel);
            mTxtendfuel = v.findViewById(R.id.txt_end_fuel);
            mTxtOdoStart = v.findViewById(R.id.txt_odo_start);
            mTxtOdoEnd = v.findViewById(R.id.txt_odo_end);
            mTxtstart = v.findViewById(R.id.txt_date_start);
            mTxtend = v.findViewById(R.id.txt_date_end);
            mTxtTotalFuelFill.setOnClickListener(this);
            // The chart starts hidden; setTableLayoutData shows it only in chart mode and only
            // when more than one record arrived.
            mChartLayout.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            Log.d("googlemap", "success");
            changeViewIcon.setVisibility(View.VISIBLE);
            mGoogleMapLayout = v.findViewById(R.id.google_map_layout);
            RelativeLayout mapViewRelativeLayout = v.findViewById(R.id.map_view_relativelayout);

            if (isOsmEnabled) {
                // The map-type icon is hidden here because the popup it opens changes the
                // GoogleMap, which is never created in this mode.
                changeViewIcon.setVisibility(View.GONE);
                mGoogleMapLayout.setVisibility(View.GONE);
                mapViewRelativeLayout.setVisibility(View.VISIBLE);
                // The MapView is created in code and added to fill the relative layout; mapview
                // and mapController are only assigned in this branch.
                mapview = new MapView(getContext());
                mapview.setTilesScaledToDpi(true);
                mapViewRelativeLayout.addView(mapview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mapview.setBuiltInZoomControls(false);
                mapview.setMultiTouchControls(true);
                mapController = (mapview).getController();
                mapController.setZoom(8);

                // Overlays are reset so the tile overlay from Constant is the first layer;
                // showLatLng repeats the same clear-and-add before placing a marker above it.
                mapview.getOverlays().clear();
                mapview.invalidate();
                mapview.getOverlays().add(Constant.getTilesOverlay(getContext()));

            } else {

                changeViewIcon.setVisibility(View.VISIBLE);
                mGoogleMapLayout.setVisibility(View.VISIBLE);
                mapViewRelativeLayout.setVisibility(View.GONE);
                mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.temperature_data_map);
                // The map arrives later through onMapReady; until then map stays null, and
                // anything that uses it must wait for that callback.
                mapFragment.getMapAsync(this);
                mTxtNoRecord = v.findViewById(R.id.report_no_record_txt);

            }

        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
    }

    /**
     * Clears earlier markers, animates the camera to the static mLatitude and mLongitude at
     * vehicle_zoom_level, and adds one azure default marker with its info window open. It needs
     * onMapReady to have run first: while map is still null, the camera call throws, and the catch
     * only logs it.
     */
    public void setupGoogleMap() {
        try {
            if (map != null) {
                map.clear();
            }
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View marker = li.inflate(R.layout.custommarker, null);
            ImageView custom_marker = (ImageView) marker.findViewById(R.id.id_custom_marker_icon);
            custom_marker.setImageResource(R.drawable.grey_custom_marker_icon);
            ImageView custom_marker_navigation = (ImageView) marker.findViewById(R.id.id_vehicle_in_marker);
            custom_marker_navigation.setVisibility(View.GONE);
            CameraPosition cameraPosition3 = new CameraPosition.Builder()
                    .target(new LatLng(mLatitude, mLongitude))      // Sets the center of the map
                    .zoom(vehicle_zoom_level)                // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition3));
            MarkerOptions options = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            Marker m1 = map.addMarker(options);
            m1.showInfoWindow();


        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
        Log.d("fueldata", "setupGoogleMap()");

    }

    /**
     * Keeps the map for setupGoogleMap and the map-type popup. The bottom padding of 150 pixels
     * keeps the camera target and the built-in zoom controls clear of the lowest strip of the map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("fueldata", "onmapready");
        try {
            map = googleMap;
            map.setPadding(1, 1, 1, 150);
            map.getUiSettings().setZoomControlsEnabled(true);

        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
    }

    /**
     * The fuel-fill total opens FuelFillReport with the same range, chart flag and sensor only
     * after getfuelmachinery has stored a total above zero; before that reply, or with zero fills,
     * a tap does nothing. The map icon opens the map-type popup.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.txt_total_fuel_fill) {
                if (mTotalFuelFill > 0) {
                    Intent intent = new Intent(getContext(), FuelFillReport.class);
                    intent.putExtra("start_date", mStartDate);
                    intent.putExtra("start_time", mStartTimeFuelReport);
                    intent.putExtra("end_date", mEndDate);
                    intent.putExtra("end_time", mEndTimeFuelReport);
                    intent.putExtra("is_chart_enabled", mIsLineChartEnabled);
                    intent.putExtra("sensor", post);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.temperature_data_map_ViewIcon) {
                opptionPopUp();
            }
        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }

    }

    /**
     * Any gesture other than a single tap clears the highlighted value, so the marker view is not
     * drawn while the user drags or zooms.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        try {
            if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
                mChart.highlightValues(null);
        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    /**
     * Stores the point in the static mLatitude and mLongitude, hides the raw-record list, shows
     * the map panel, and then marks the point on whichever map init built. Only lv is hidden here;
     * the drop list and the chart keep their current visibility.
     */
    @Override
    public void showLatLng(double mLatitude1, double mLongitude1) {

        Log.d("fuelData", "show map " + mLatitude1 + " " + mLongitude1);
        try {
            mLatitude = mLatitude1;
            mLongitude = mLongitude1;
            lv.setVisibility(View.GONE);
            mFuelDataMapLayout.setVisibility(View.VISIBLE);
            // In OSM mode the osmdroid map is centred on the record, which one marker shows, over
            // the tiles alone.
            if (!isOsmEnabled) {
                // setupGoogleMap reads the static fields that were just set.
                setupGoogleMap();
            } else {
                GeoPoint point = new GeoPoint(mLatitude, mLongitude);
                org.osmdroid.views.overlay.Marker marker = new org.osmdroid.views.overlay.Marker(mapview);
                marker.setPosition(point);
                // Clearing first removes the marker from any earlier call, and adding the tiles
                // before the marker keeps the marker drawn on top.
                mapview.getOverlays().clear();
                mapview.getOverlays().add(Constant.getTilesOverlay(getContext()));
                mapview.getOverlays().add(marker);
                mapController.setCenter(point);
                mapview.invalidate();
            }

        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
    }

    /**
     * Needs more than one raw record, so a list of exactly one, such as a single error object,
     * takes the no-record path. With data, it always builds a fresh SensorFuelAdapter, and in
     * chart mode it then hides the list and draws the chart instead. Without data, it shows the
     * toast and the no-record text.
     */
    public void setTableLayoutData() {
        try {

            Log.d("mFuelFillDatasize", "" + mFuelFillData.size());
            if ((mFuelFillData != null) && (mFuelFillData.size() > 1)) {
                Log.d("mFuelFillDatasize", "1 " + mFuelFillData.size());
                mTxtNoRecord.setVisibility(View.GONE);
                list_layout.setVisibility(View.VISIBLE);
                lv.setHasFixedSize(true);
                lv.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new SensorFuelAdapter(getContext(), mFuelFillData, this);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Chart mode shows the range labels and hides the list in favour of the chart,
                // although the adapter above is still set on lv.
                if (mIsLineChartEnabled) {
                    mTxtstart.setVisibility(View.VISIBLE);
                    mTxtend.setVisibility(View.VISIBLE);
                    mTxtstart.setText("Start date : " + mStartDate);
                    mTxtend.setText("End date : " + mEndDate);
                    mChartLayout.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    list_layout.setVisibility(View.GONE);
                    formLineChartNew();
                }


            } else {
                Log.d("mFuelFillDatasize", "0 " + mFuelFillData.size());
                Toast.makeText(getContext(), "No record found.Please select different date time or interval", Toast.LENGTH_SHORT).show();
                if (mIsLineChartEnabled) {
                    Log.d("mFuelFillDatasize", "2 " + mFuelFillData.size());
                    mTxtstart.setVisibility(View.VISIBLE);
                    mTxtend.setVisibility(View.VISIBLE);
                    mTxtstart.setText("Start date : " + mStartDate);
                    mTxtend.setText("End date : " + mEndDate);
                    mChartLayout.setVisibility(View.GONE);
                    mChart.setVisibility(View.GONE);
                    list_layout.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                    // Clearing the chart, setting its data to null and notifying it together drop
                    // the old lines, so the reuse branch in setData is not taken on the next draw.
                    mChart.clear();
                    mChart.setData(null);
                    mChart.notifyDataSetChanged();
                } else {
                    Log.d("mFuelFillDatasize", "3 " + mFuelFillData.size());
                    mChartLayout.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                    list_layout.setVisibility(View.GONE);
                    // Removing the adapter empties the list as well as hiding it.
                    lv.setAdapter(null);
                }

                mTxtNoRecord.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
    }


    /**
     * Fills the odometer labels, sets up touch, legend, marker view and axes, and calls setData to
     * load the two lines before the 500 ms animation. For example, readings of 100, 120 and 150
     * show Odo Start : 100.0 and Odo End : 150.0, because the loop leaves mOdoEnd at the last
     * record and mOdoStart at the first.
     */
    private void formLineChartNew() {
        try {
            for (int i = 0; i < mFuelFillData.size(); i++) {
                mOdoEnd = mFuelFillData.get(i).getOdoMeterReading();
                mOdoStart = mFuelFillData.get(0).getOdoMeterReading();
            }

            mTxtOdoStart.setText("Odo Start : " + mOdoStart);
            mTxtOdoEnd.setText("Odo End : " + mOdoEnd);


            mChart.setOnChartValueSelectedListener(this);
            mChart.getDescription().setEnabled(false);
            mChart.setTouchEnabled(true);
            mChart.setDragDecelerationFrictionCoef(0.9f);
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.setDragEnabled(true);
            mChart.setScaleXEnabled(true);
            mChart.setScaleYEnabled(false);
            mChart.setPinchZoom(false);
            mChart.setDrawGridBackground(false);
            mChart.setHighlightPerDragEnabled(true);
            // This later call overrides the false set a few lines above, so pinch zoom ends up
            // enabled.
            mChart.setPinchZoom(true);
            Log.d("formlinechart", "" + mFuelFillData.size());
            //  set values
            setData();
            mChart.animateX(500);
            //  get the legend
            Legend l = mChart.getLegend();
            //  set options
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextSize(11f);
            l.setTextColor(Color.BLACK);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            // The marker view is given the same records and the same index list 0 to n-1 that
            // setData uses as x values.
            MyMarkerFuelView mv = new MyMarkerFuelView(getContext(), R.layout.custom_routeplayback_marker_fuel_view, getXAxisValues(), "Fuel level", mFuelFillData);
            mv.setChartView(mChart); // For bounds control
            mChart.setMarker(mv); // Set the marker
            XAxis xAxis = mChart.getXAxis();
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            xAxis.setGranularity(1f);
            // The x values are record indices, not times, so the axis and its grid are hidden.
            xAxis.setEnabled(false);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setTypeface(TypefaceUtil.getTextBold(getContext()));
            // The left axis text uses the speed line's orange and the right axis uses the fuel
            // line's blue, matching the axis each data set depends on in setData.
            leftAxis.setTextColor(Color.rgb(247, 163, 92));
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(true);
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setTypeface(TypefaceUtil.getTextBold(getContext()));
            rightAxis.setTextColor(Color.rgb(135, 206, 250));
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawZeroLine(false);
            rightAxis.setGranularityEnabled(false);
        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
    }

    /**
     * Rebuilds the xAxis field as the indices 0 to size minus one: three records give [0, 1, 2],
     * and an empty list gives an empty result.
     */
    private ArrayList<Integer> getXAxisValues() {
        try {
            xAxis = new ArrayList<Integer>();
            if (mFuelFillData.size() != 0) {
                for (int i = 0; i < mFuelFillData.size(); i++) {
                    xAxis.add(i);
                }
            }
        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
        return xAxis;
    }

    /**
     * Builds a fuel line on the right axis and a speed line on the left axis, with each entry
     * placed at its record's index. A record with a null value is skipped in that line only, which
     * leaves a gap without shifting later points: fuel values 10, null, 12 give entries (0,10) and
     * (2,12). If Float.valueOf cannot parse a value, its NumberFormatException is logged by the
     * outer catch, and the chart keeps its previous data.
     */
    private void setData() {

        try {
            if (mFuelFillData.size() == 0) {
                Log.d("mFuelFillsize", "success");
            } else if (mFuelFillData.size() > 0) {
                ArrayList<Entry> yValues = new ArrayList<Entry>();
                String y = null, x1 = null;
                for (int i = 0; i < mFuelFillData.size(); i++) {
                    Log.d("newspeed", "" + mFuelFillData.get(i).getNewSpeed());
                    y = mFuelFillData.get(i).getFuelLtr();
                    Log.d("fuelvalue", "" + y);
                    if (mFuelFillData.get(i).getFuelLtr() == null) {
                        Log.d("fuelllll", "failure");
                    } else {

                        yValues.add(new Entry(i, Float.valueOf(mFuelFillData.get(i).getFuelLtr())));
                    }

                }
                ArrayList<Entry> yValues1 = new ArrayList<Entry>();
                for (int i = 0; i < mFuelFillData.size(); i++) {
                    x1 = mFuelFillData.get(i).getNewSpeed();
                    Log.d("speedvalue", "" + x1);
                    if (mFuelFillData.get(i).getNewSpeed() == null) {
                        Log.d("newsppee", "failure");
                    } else {

                        yValues1.add(new Entry(i, Float.valueOf(mFuelFillData.get(i).getNewSpeed())));
                    }

                }
                Log.d("speedvalue1", "" + x1);
                Log.d("fuelvalue1", "" + y);
                // y and x1 hold only the last record's values, so the chart is skipped only when
                // the last record has neither fuel nor speed, whatever the earlier records hold.
                if (x1 == null && y == null) {
                    Log.d("linechart", "failure");

                } else {
                    Log.d("linechart", "success");
                    // Reuses the existing sets while the chart still has data: index 0 is fuel and
                    // index 1 is speed, the order in which LineData is built below. The no-record
                    // and error paths set the data to null, so this branch is not taken after
                    // them.
                    if ((mChart.getData() != null) && (mChart.getData().getDataSetCount() > 0)) {

                        LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                        LineDataSet set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
                        set1.setValues(yValues);
                        set2.setValues(yValues1);
                        mChart.getData().notifyDataChanged();
                        mChart.notifyDataSetChanged();

                    } else {
                        // create a dataset and give it a type
                        LineDataSet set1 = new LineDataSet(yValues, "Fuel");
                        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                        set1.setColor(Color.rgb(135, 206, 250));
                        set1.setLineWidth(1.5f);
                        set1.setDrawCircleHole(false);
                        set1.setCircleColor(Color.rgb(135, 206, 250));
                        set1.setCircleRadius(3f);
                        set1.setDrawCircles(true);
                        set1.setValueTextSize(9f);
                        set1.setDrawFilled(true);
                        set1.setFormLineWidth(1f);
                        set1.setFormSize(15.f);
                        set1.setDrawValues(true);

                        if (Utils.getSDKInt() >= 18) {
                            // fill drawable only supported on api level 18 and above
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_red);
                            set1.setFillDrawable(drawable);
                        } else {
                            set1.setFillColor(Color.BLACK);
                        }


                        LineDataSet set2 = new LineDataSet(yValues1, "Speed");
                        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                        set2.setColor(Color.rgb(247, 163, 92));
                        set2.setLineWidth(1.5f);
                        set2.setDrawCircleHole(false);
                        set2.setCircleColor(Color.rgb(247, 163, 92));
                        set2.setCircleRadius(3f);
                        set2.setDrawCircles(true);
                        set2.setValueTextSize(9f);
                        set2.setDrawFilled(false);
                        set2.setFormLineWidth(1f);
                        set2.setFormSize(15.f);
                        set2.setDrawValues(true);

                        // create a data object with the data sets
                        ArrayList<ILineDataSet> multipleLines = new ArrayList<ILineDataSet>();
                        multipleLines.add(set1);
                        // LineData takes both sets directly, and the fuel-then-speed order is what
                        // the reuse branch above relies on.
                        LineData data = new LineData(set1, set2);
                        mChart.setData(data);
                    }
                }
            }

        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Fetches the summary for the same vehicle, range and sensor, then fills the consumption,
     * distance, start and end fuel, fuel-fill total and drop list. It never adds to mFuelFillData;
     * it only replaces it with an empty list when it finishes.
     */
    private class getfuelmachinery extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext(), 3);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            // Back cancels the dialog, but touching outside does not; cancelling only hides the
            // dialog, and the request keeps running.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String res = null;
            try {
                HttpConfig httpConfig = new HttpConfig();
                res = httpConfig.httpGet(Const.API_URL + "/mobile/getFuelDetailForMachinery?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&fromDateTime=" + from + "&toDateTime=" + to + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&sensor=" + post);

            } catch (Exception e) {
            }
            return res;


        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            mFuelFillData = new ArrayList<FuelFillDto>();
            if ((response != null) && (response.length() > 0)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.trim());
                    // getString throws JSONException when a key is missing, so a missing key ends
                    // the parsing at that point; the catch only prints the trace, and the later
                    // texts and the drop list stay as they were.
                    if (jsonObject.getString("tFuelCon") != null) {
                        mTxtTotalFuelConsume.setText(jsonObject.getString("tFuelCon") + " ltrs");
                    }
                    if(jsonObject.getString("tdistance")!=null){
                        mTxtTripDistance.setText(jsonObject.getString("tdistance") + " kms");
                    }
                    if (jsonObject.getString("sFuelLevel") != null) {
                        mTxtstartfuel.setText(jsonObject.getString("sFuelLevel") + " ltrs");
                    }
                    if (jsonObject.getString("eFuelLevel") != null) {
                        mTxtendfuel.setText(jsonObject.getString("eFuelLevel") + " ltrs");
                    }
                    // getInt accepts any numeric value and drops the fraction, so 12.7 becomes 12.
                    // The text then shows the double, as in 12.0 ltrs. The check below turns
                    // negative totals into zero, and zero keeps the total from opening the report
                    // in onClick.
                    mTotalFuelFill = jsonObject.getInt("totalFuelFills");
                    if (!(mTotalFuelFill > 0)) {
                        mTotalFuelFill = 0;
                    }
                    if (mTotalFuelFill > 0) {
                        String number = "<u>" + mTotalFuelFill + "</u>";
                        mTxtTotalFuelFill.setText(Html.fromHtml(number) + " ltrs");
                        mTxtTotalFuelFill.setTextColor(Color.BLUE);
                    } else {
                        mTxtTotalFuelFill.setText(mTotalFuelFill + " ltrs");
                        mTxtTotalFuelFill.setTextColor(Color.BLACK);
                    }
                    // This sensor's drops; a row's G-Map comes back to showLatLng of this page.
                    ArrayList<FuelTheftDto> drops = new ArrayList<FuelTheftDto>();
                    // Each drop must carry all eight keys read below, and the fuelDrops array must
                    // exist; if anything is missing it throws, and the drop list adapter is not
                    // set at all.
                    JSONArray fuelDrops = jsonObject.getJSONArray("fuelDrops");
                    for (int i = 0; i < fuelDrops.length(); i++) {
                        JSONObject drop = fuelDrops.getJSONObject(i);
                        FuelTheftDto theft = new FuelTheftDto();
                        theft.setStartdate(drop.getLong("startTime"));
                        theft.setDate(drop.getLong("time"));
                        theft.setPrevLitr(drop.getString("pFuel"));
                        theft.setCurrLitr(drop.getString("cFuel"));
                        theft.setTheftLitr(drop.getDouble("lt"));
                        theft.setOdoLitr(drop.getDouble("odo"));
                        theft.setLatitude(drop.getString("lat"));
                        theft.setLongitude(drop.getString("lng"));
                        drops.add(theft);
                    }
                    mTheftList.setAdapter(new SensorTheftAdapter(getContext(), drops, SensorFuelFillFragment.this));
                    Log.d("totalFuelFill", "" + jsonObject.getString("totalFuelFills"));
                    Log.d("tdistance", "" + jsonObject.getString("tdistance"));
                    Log.d("tFuelCo n", "" + jsonObject.getString("tFuelCon"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // A null or empty reply, including a failed request, only shows the toast; the
                // summary texts keep whatever they showed before.
                Toast.makeText(getContext(), "No record found.Please select different date time or interval", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Fetches the raw records for the range at the chosen interval, turns each array element into
     * a FuelFillDto, and passes the list to setTableLayoutData when more than one element arrived.
     * Error objects from the server are reported through toasts and the no-record text, and each
     * one still counts as an element.
     */
    private class getKmsSummaryData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext(), 3);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String res = null;
            try {
                HttpConfig httpConfig = new HttpConfig();
                Log.d("selectspinner1", "" + interval);
                // Unlike the summary request, this one sends interval and names the bounds
                // fromTimeUtc and toTimeUtc.
                res = httpConfig.httpGet(Const.API_URL + "/mobile/getFuelRawData?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&fromTimeUtc=" + from + "&toTimeUtc=" + to + "&interval=" + interval + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&sensor=" + post);

            } catch (Exception e) {
            }
            return res;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // Starts a fresh list for this reply, so records from an earlier reply are not mixed
            // in.
            mFuelFillData = new ArrayList<FuelFillDto>();
            if ((response != null) && (response.length() > 0)) {
                String errormessage = null;
                try {
                    // The reply must be a JSON array. An object here throws JSONException, the
                    // catch only prints it, and the views stay as they were.
                    JSONArray jsonArray = new JSONArray(response.trim());
                    // Address carried from one record to the next; it starts as null, so a "P" on
                    // the first record gives a null address.
                    String address = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        FuelFillDto kmsRunDto = new FuelFillDto();
                        // Every key is optional: a record without dt, fuelLitr or sp keeps
                        // whatever FuelFillDto starts with, and setData skips null fuel or speed
                        // values.
                        if (jsonObject.has("dt")) {
                            kmsRunDto.setStartTime(Long.valueOf(jsonObject.getString("dt")));
                        }
                        if (jsonObject.has("fuelLitr")) {
                            kmsRunDto.setFuelLtr(jsonObject.getString("fuelLitr"));
                        }
                        if (jsonObject.has("sp")) {
                            kmsRunDto.setNewSpeed(jsonObject.getString("sp"));
                        }
                        if (jsonObject.has("ignitionStatus")) {
                            kmsRunDto.setIgnitionStatus(jsonObject.getString("ignitionStatus"));
                        }
                        if (jsonObject.has("odoMeterReading")) {
                            kmsRunDto.setOdoMeterReading(jsonObject.getDouble("odoMeterReading"));
                        }
                        if (jsonObject.has("address")) {
                            // "P" means the address is unchanged from the previous record
                            if (jsonObject.getString("address").equals("P")) {
                                kmsRunDto.setAddress(address);
                            } else {
                                address = jsonObject.getString("address");
                                kmsRunDto.setAddress(jsonObject.getString("address"));
                            }
                        }
                        // An element with an error key changes the views at once, but it is still
                        // added to the list after these checks. For example, a reply of only
                        // [{"error":"No Data Found."}] leaves one record, so the size check below
                        // also takes the no-record path.
                        if (jsonObject.has("error")) {
                            // In chart mode, the chart panel and range labels are shown; the chart
                            // itself is cleared by whichever check below matches.
                            if (mIsLineChartEnabled) {
                                mChartLayout.setVisibility(View.VISIBLE);
                                mTxtstart.setVisibility(View.VISIBLE);
                                mTxtend.setVisibility(View.VISIBLE);
                                mTxtstart.setText("Start date : " + mStartDate);
                                mTxtend.setText("End date : " + mEndDate);
                            }
                            Log.d("errorfound", "" + jsonObject.getString("error"));
                            // Each check compares the exact server text, ignoring case; any other
                            // error text changes only the chart panel and the log.
                            if (jsonObject.getString("error").equalsIgnoreCase("No Data Found.")) {
                                mTxtNoRecord.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                                mChart.clear();
                                mChart.setData(null);
                                mChart.notifyDataSetChanged();
                                Toast.makeText(getContext(), "No record found.Please select different date time or interval", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();

                            }
                            if (jsonObject.getString("error").equalsIgnoreCase("This report is not privileged for selected vehicle or group.")) {
                                list_layout.setVisibility(View.GONE);
                                lv.setVisibility(View.GONE);
                                mChart.clear();
                                mChart.setData(null);
                                mChart.notifyDataSetChanged();
                                mTxtNoRecord.setVisibility(View.VISIBLE);
                                Toast.makeText(getContext(), "This report is not privileged for selected vehicle or group.", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();

                            }
                            // This case shows the general no-record toast rather than the server's
                            // date-range text.
                            if (jsonObject.getString("error").equalsIgnoreCase("Please select date range within 3 days.")) {
                                lv.setVisibility(View.GONE);
                                list_layout.setVisibility(View.GONE);
                                mChart.clear();
                                mChart.setData(null);
                                mChart.notifyDataSetChanged();
                                mTxtNoRecord.setVisibility(View.VISIBLE);
                                Toast.makeText(getContext(), "No record found.Please select different date time or interval", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();

                            }
                        }

                        mFuelFillData.add(kmsRunDto);
                    }
                    // Requires more than one element, matching setTableLayoutData's own check;
                    // zero or one element clears the list and chart and shows the no-record text.
                    if (mFuelFillData.size() > 1) {
                        setTableLayoutData();
                        progressDialog.dismiss();
                    } else {
                        lv.setVisibility(View.GONE);
                        list_layout.setVisibility(View.GONE);
                        mChart.clear();
                        mChart.setData(null);
                        mChart.notifyDataSetChanged();
                        mTxtNoRecord.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("errormsg", "" + errormessage);
            } else {
                // An empty or failed reply clears the list and chart in the same way as the
                // one-record case, and also shows the toast.
                Toast.makeText(getContext(), "No record found.Please select different date time or interval", Toast.LENGTH_SHORT).show();
                lv.setVisibility(View.GONE);
                list_layout.setVisibility(View.GONE);
                mChart.clear();
                mChart.setData(null);
                mChart.notifyDataSetChanged();
                mTxtNoRecord.setVisibility(View.VISIBLE);
                progressDialog.dismiss();

            }
        }
    }

    /**
     * Shows the home-view radio group of radio_popup with the current map type checked. Picking an
     * entry sets that type on map, stores its name and closes the dialog. The popup opens only
     * from the map icon, which init shows only in Google mode, where map comes from onMapReady.
     */
    private void opptionPopUp() {
        try {
            final Dialog dialog = new Dialog(getContext());
            Window window = dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.radio_popup);
            dialog.show();

            RadioGroup homeViews = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
            RadioGroup historyViews = (RadioGroup) dialog.findViewById(R.id.rg_history_views);
            historyViews.clearCheck();
            historyViews.setVisibility(View.GONE);
            homeViews.setVisibility(View.VISIBLE);

            final RadioButton rbNormal = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
            final RadioButton rbSatellite = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
            final RadioButton rbTerrain = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
            final RadioButton rbHybrid = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);

            // The names compared here must match the ones the listeners store, including the
            // spelling Satelite; a name with no match leaves no button checked.
            if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
                rbNormal.setChecked(true);
                rbSatellite.setChecked(false);
                rbTerrain.setChecked(false);
                rbHybrid.setChecked(false);
            } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
                rbNormal.setChecked(false);
                rbSatellite.setChecked(true);
                rbTerrain.setChecked(false);
                rbHybrid.setChecked(false);
            } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
                rbNormal.setChecked(false);
                rbSatellite.setChecked(false);
                rbTerrain.setChecked(true);
                rbHybrid.setChecked(false);
            } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
                rbNormal.setChecked(false);
                rbSatellite.setChecked(false);
                rbTerrain.setChecked(false);
                rbHybrid.setChecked(true);
            }

            rbNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // map is this fragment's Google map, set in onMapReady.
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mSELECTED_MAP_TYPE = "Normal";
                    dialog.dismiss();
                }
            });
            rbSatellite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSELECTED_MAP_TYPE = "Satelite";
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    dialog.dismiss();
                }
            });
            rbTerrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSELECTED_MAP_TYPE = "Terrain";
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    dialog.dismiss();
                }
            });
            rbHybrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSELECTED_MAP_TYPE = "Hybrid";
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    dialog.dismiss();
                }
            });
            // Re-reads the screen size into the static width and height, so the sizes below follow
            // the current display.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Each button is half the screen width wide and a tenth of the width tall, with
            // margins of 4 percent of the height. On a 1080 by 1920 screen that gives 540 wide,
            // 108 tall and margins of 76, since 1920 * 4 / 100 = 76.8 truncates in integer
            // division.
            params.width = ((width * 50) / 100);
            params.height = ((width * 10) / 100);
            params.topMargin = ((height * 4) / 100);

            params.gravity = Gravity.CENTER;
            params.leftMargin = ((height * 4) / 100);
            rbNormal.setLayoutParams(params);
            rbSatellite.setLayoutParams(params);
            rbTerrain.setLayoutParams(params);

            // The hybrid button gets the same sizes, plus a bottom margin equal to the others.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params1.width = ((width * 50) / 100);
            params1.height = ((width * 10) / 100);
            params1.topMargin = ((height * 4) / 100);

            params1.gravity = Gravity.CENTER;
            params1.leftMargin = ((height * 4) / 100);
            params1.bottomMargin = ((height * 4) / 100);
            rbHybrid.setLayoutParams(params1);
            // Text size in sp steps down with the pixel width: 600 and above gives 16, 500 to 599
            // gives 15, 261 to 499 gives 14, and 260 or less gives 13, so every width matches
            // exactly one branch. A screen 1080 pixels wide gets 16.
            if (width >= 600) {
                rbNormal.setTextSize(16);
                rbSatellite.setTextSize(16);
                rbTerrain.setTextSize(16);
                rbHybrid.setTextSize(16);
            } else if ((width >= 500) && (width < 600)) {
                rbNormal.setTextSize(15);
                rbSatellite.setTextSize(15);
                rbTerrain.setTextSize(15);
                rbHybrid.setTextSize(15);
            } else if ((width > 260) && (width < 500)) {
                rbNormal.setTextSize(14);
                rbSatellite.setTextSize(14);
                rbTerrain.setTextSize(14);
                rbHybrid.setTextSize(14);
            } else if (width <= 260) {
                rbNormal.setTextSize(13);
                rbSatellite.setTextSize(13);
                rbTerrain.setTextSize(13);
                rbHybrid.setTextSize(13);
            }
        } catch (Exception e) {
            Log.d("try", "error " + e.getMessage());
        }
    }
}
