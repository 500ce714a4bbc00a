/*
 * Shows a map that pairs a selected nearby vehicle with either the user's position or a main
 * vehicle, and can follow the user's live location toward that vehicle. Map drawing waits for
 * onMapReady, which picks setupUserNearbyMap or setupMap from a static flag; both read their
 * coordinates from static fields of other screens. The tracking button builds a GoogleApiClient,
 * checks device location settings through onConnected and onResult, and then feeds fused location
 * fixes to onLocationChanged, which moves the user marker and redraws the red line. The inner
 * Animator and the runable share mStartLocation, mEndLocation and mTrackLatLngList to glide a
 * marker between the last two tracked points on two separate handlers.
 */
package com.alvatia.vamos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvatia.model.VehicleData;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the map, Play services connection, settings-result and location-listener interfaces
 * itself, so every callback lands on this one instance and shares its fields.
 */
public class NearByMapViewActivity extends FragmentActivity implements GoogleMap.OnInfoWindowClickListener, View.OnClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    TextView mTxtHeader;
    ImageView $ChangeView, $ImageBack;
    ImageView mImgNavigation;
    Button mBtnStartTracking;

    /**
     * Screen size in pixels, written by screenArrange and again by opptionPopUp.
     */
    int height;
    int width;

    // Google map
    private GoogleMap map;

    /**
     * Milliseconds the Animator takes to glide the marker from begin to end; run divides elapsed
     * time by it to get the progress fraction.
     */
    private static int ANIMATE_SPEEED = 2000;
    /**
     * Milliseconds for each camera animation that precedes or accompanies a marker glide.
     */
    private static int ANIMATE_SPEEED_TURN = 2000;
    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Latest fused-location fix, written by onLocationChanged.
     */
    double mNewLat = 0, mNewLng = 0;
    double mOldLat = 0, mOldLng = 0;
    int mTrackOldLatLngPosition = 0;
    boolean isTrackingStarted = false;
    /**
     * The runable reads this list from the end: the last two points become the start and end of
     * the next glide. vehicletracking appends the user's starting position.
     */
    ArrayList<LatLng> mTrackLatLngList = new ArrayList<LatLng>();
    /**
     * Chooses between a full Animator.initialize and a plain moveVehicleWithoutInit; initialize
     * and vehicletracking set it true, init resets it to false.
     */
    boolean mCursorAlreadyInitialized = false;

    /**
     * Inflated custommarker layout (green pin with a person icon), rendered to a bitmap each time
     * a user marker is added.
     */
    View mIconMarker = null;
    String mAddsData1;
    String mAddsData2;

    /**
     * Drives the runable; cancelVehicleTracking clears everything queued on it.
     */
    Handler handler = new Handler();

    /**
     * Last line added by the four-argument createDefaultPolyLine, removed before the next one is
     * drawn so only one user-to-vehicle line shows.
     */
    Polyline polyline;
    /**
     * Drives Animator frames separately from handler, so cancelVehicleTracking does not stop a
     * glide already in progress.
     */
    private final android.os.Handler mHandler = new android.os.Handler();

    /**
     * Shared segment ends, read by Animator through getBeginLatLng and getEndLatLng; run copies
     * the end into the start once a glide completes.
     */
    LatLng mStartLocation = null, mEndLocation = null;
    /**
     * Repost period of the runable in milliseconds; it equals ANIMATE_SPEEED, so one full glide
     * fits in each tick.
     */
    private long startTime = 2000;
    /**
     * The user's marker, created by vehicletracking or Animator.initialize; onLocationChanged and
     * Animator.run move it and need it to be non-null.
     */
    private Marker trackingMarker;
    /**
     * Zoom used when first framing the map in setupUserNearbyMap and setupMap.
     */
    float vehicle_zoom_level = 13.5f;
    float group_zoom_level = 13.5f;
    double lat;
    double lng;
    int position;
    int map_marker_vechile_position;

    ArrayList<String> child = new ArrayList<String>();
    ArrayList<String> vehicle = new ArrayList<String>();
    private HashMap<Marker, VehicleData> mMarkersHashMap;
    private ArrayList<Object> childelements = new ArrayList<Object>();
    int currentPt;
    VehicleData mVehicleObj = new VehicleData();
    Dialog marker_info_dialog;
    /**
     * Current map type label, used to pre-check the matching radio button in opptionPopUp;
     * "Satelite" must be spelled the same where it is set and where it is compared.
     */
    String mSELECTED_MAP_TYPE = "Normal";

    /**
     * Moves the tracking cursor between the last two tracked points and reschedules itself
     **/
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            try {
                System.out.println("Hi The Live vehicle lat and lng count is ::::::" + mTrackLatLngList.size() + " :: cursor already initialized " + mCursorAlreadyInitialized);
                // With two or more points the glide runs from the second-last to the last; for
                // points A, B, C the start is B and the end is C. With exactly one point both ends
                // are the same object, which startAnimation treats as nothing to move; with none,
                // the previous ends are kept.
                if (mTrackLatLngList.size() > 1) {
                    mStartLocation = mTrackLatLngList.get(mTrackLatLngList.size() - 2);
                    mEndLocation = mTrackLatLngList.get(mTrackLatLngList.size() - 1);
                } else if (mTrackLatLngList.size() == 1) {
                    mStartLocation = mTrackLatLngList.get(mTrackLatLngList.size() - 1);
                    mEndLocation = mTrackLatLngList.get(mTrackLatLngList.size() - 1);
                }
                // Once the cursor is initialized each tick only moves it; a tick with an
                // uninitialized cursor goes through startAnimation, which may build the markers
                // and the camera first.
                if (mCursorAlreadyInitialized) {
                    animator.moveVehicleWithoutInit();
                } else {
                    animator.startAnimation(true);
                }
                // Clearing before posting keeps at most one pending copy of this runnable on
                // handler.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this, startTime);
            } catch (Exception e) {
            } finally {
                // The finally block reposts even when the body threw, so the loop keeps ticking
                // every startTime ms until cancelVehicleTracking clears handler.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this, startTime);
            }
        }
    };

    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest locationRequest;

    SharedPreferences sp;
    Const cons;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_map_view);
        // init must run before screenArrange, because screenArrange sizes the views that init
        // looks up.
        init();
        screenArrange();

        cons = new Const();
        cd = new ConnectionDetector(getApplicationContext());

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A saved "ip_adds" value that is not blank after trimming replaces Const.API_URL; a
        // missing key reads as the default and leaves Const.API_URL unchanged.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
    }

    public void init() {
        mCursorAlreadyInitialized = false;
        // The map arrives asynchronously in onMapReady; the fragment must exist in
        // activity_near_by_map_view or this line throws.
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.nearby_mapView_layout_map);
        fm.getMapAsync(this);
        mMarkersHashMap = new HashMap<>();
        mBtnStartTracking = findViewById(R.id.btn_start_tracking);
        mTxtHeader = (TextView) findViewById(R.id.nearby_map_title);
        $ImageBack = (ImageView) findViewById(R.id.nearby_map_view_Back);
        $ChangeView = (ImageView) findViewById(R.id.nearby_map_changeViewIcon);
        mImgNavigation = (ImageView) findViewById(R.id.nearby_map_navigation);

        // Both controls start hidden; setupUserNearbyMap reveals the tracking button, while
        // setupMap leaves both hidden.
        mImgNavigation.setVisibility(View.GONE);
        mBtnStartTracking.setVisibility(View.GONE);


        // All four controls route to onClick, which dispatches on the view id.
        $ImageBack.setOnClickListener(this);
        $ChangeView.setOnClickListener(this);
        mImgNavigation.setOnClickListener(this);
        mBtnStartTracking.setOnClickListener(this);
        /**My Loaction Custom Icon Design**/
        LayoutInflater mInflater = (LayoutInflater) NearByMapViewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent; createDrawableFromView later measures and lays it out by
        // hand, because it is never attached to a window.
        View mIcon = mInflater.inflate(R.layout.custommarker, null);
        ImageView markerIcon = (ImageView) mIcon.findViewById(R.id.id_custom_marker_icon);
        ImageView vehicleIcon = (ImageView) mIcon.findViewById(R.id.id_vehicle_in_marker);
        markerIcon.setImageResource(R.drawable.green_custom_marker_icon);
        vehicleIcon.setImageResource(R.drawable.ic_person);
        mIconMarker = mIcon;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Back goes to NearByVehicleListActivity unless the user-location flow opened this
            // screen, in which case location updates are stopped and the screen just closes.
            case R.id.nearby_map_view_Back:
                if (!Constant.mUserLocationNearbyActivityCalled) {
                    intent = new Intent(NearByMapViewActivity.this, NearByVehicleListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    stopLocationUpdate();
                    finish();
                }

                break;
            case R.id.nearby_map_changeViewIcon:
                opptionPopUp();
                break;
            // The navigation icon and the tracking button share one toggle.
            case R.id.nearby_map_navigation:
                openNavigationApp();
                break;
            case R.id.btn_start_tracking:
                openNavigationApp();
                break;
            default:
                break;
        }
    }

    /*
    Convert the customized markerView to a bitmap,
    which will later be used to set as an icon in the marker.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        // The context must be an Activity because of the cast. Display pixel counts passed
        // straight to measure carry no MeasureSpec mode bits, so they act as UNSPECIFIED and the
        // view takes its natural wrap size; the bitmap then matches getMeasuredWidth and
        // getMeasuredHeight.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // ARGB_8888 keeps the transparent parts of the marker layout transparent on the map.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /*
    The openNavigationApp function starts or stops tracking and updates the marker's position accordingly.
     */
    private void openNavigationApp() {
        // The button's own text is the on/off state: text matching start_tracking, ignoring case,
        // means tracking is currently off.
        if (mBtnStartTracking.getText().toString().equalsIgnoreCase(getString(R.string.start_tracking))) {
            // checkLocationPermission is true only when neither fine nor coarse location is
            // granted, so tracking starts when at least one is granted and the settings alert
            // appears otherwise.
            if (! checkLocationPermission()) {
                // locationCheck only begins an asynchronous connect, so vehicletracking below runs
                // first and creates trackingMarker before any fix can reach onLocationChanged.
                locationCheck();
                isTrackingStarted = true;
                mBtnStartTracking.setText(getString(R.string.stop_tracking));
                vehicletracking();

            } else {
                showPermissionAlert();
            }

        } else
        {
            // Stopping only removes fused updates; the markers and line stay where they are.
            stopLocationUpdate();
            mBtnStartTracking.setText(getString(R.string.start_tracking));
            isTrackingStarted = false;
        }
    }

    /*
    The setupUserNearbyMap displays the current vehicle and user location on the map,
    draws a line between them, and shows the user's distance from the vehicle.
     */
    public void setupUserNearbyMap() {
        mImgNavigation.setVisibility(View.GONE);
        mBtnStartTracking.setVisibility(View.VISIBLE);
        if (map != null) {
            map.clear();
        }

        // Vehicle coordinates and name are read from static fields of UserLocationNearVehicleList;
        // map is non-null here because onMapReady stores it before calling this method.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LAT, UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LNG));
        // The name shows only when the vehicle pin is tapped, since its info window starts hidden.
        markerOptions.title(UserLocationNearVehicleList.mSELECTED_VEHICLE_SHORT_NAME);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        Marker mVehicleLiveMarker = map.addMarker(markerOptions);
        mVehicleLiveMarker.hideInfoWindow();

        // Constant.SELECTED_USER_LAT and SELECTED_USER_LNG are parsed with Double.valueOf, so a
        // non-numeric value throws NumberFormatException.
        MarkerOptions markerOptions2 = new MarkerOptions()
                .position(new LatLng(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG)));
        // Rounds to one decimal: a distance of 3.46 becomes round(34.6) = 35, then 3.5.
        double mDistance = Math.round(UserLocationNearVehicleList.mSELECTED_VEHICLE_DISTANCE * 10.0) / 10.0;
        markerOptions2.title("You are " + mDistance + " KMs away");
        /*
        Convert the customized markerView to a bitmap, which will later be used to set as an icon in the marker.
         */
        markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(NearByMapViewActivity.this, mIconMarker)));
        Marker mUserLocationMarker = map.addMarker(markerOptions2);
        // Only the user's info window is opened; the map shows one info window at a time, so the
        // vehicle's stays closed.
        mUserLocationMarker.showInfoWindow();
        // The camera centres on the user, not on the vehicle, at vehicle_zoom_level.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG))).zoom(vehicle_zoom_level).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        /*
        addCircleToMap makes the place range visible.
       */
        addCircleToMap(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG));

        /**
         * Draw Polyline between Vehicle and User Location
         */
        createDefaultPolyLine(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG), UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LAT, UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LNG);

    }

    /**
     * Same layout as setupUserNearbyMap, but between the main vehicle held in Constant and the
     * nearby vehicle chosen in NearByVehicleListActivity, with plain red pins for both and no
     * tracking button.
     */
    public void setupMap() {
        if (map != null) {
            map.clear();
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(NearByVehicleListActivity.mSELCETED_NEARBY_VEHICLE_LAT, NearByVehicleListActivity.mSELCETED_NEARBY_VEHICLE_LNG));
        markerOptions.title(NearByVehicleListActivity.mSELECTED_VEHICLE_SHORT_NAME);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        Marker mVehicleLiveMarker = map.addMarker(markerOptions);
        mVehicleLiveMarker.hideInfoWindow();
        MarkerOptions markerOptions2 = new MarkerOptions()
                .position(new LatLng(Double.valueOf(Constant.SELECTED_MAIN_VEHICLE_LAT), Double.valueOf(Constant.SELECTED_MAIN_VEHICLE_LNG)));
        markerOptions2.title(Constant.SELECTED_VEHICLE_SHORT_NAME);
        markerOptions2.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        Marker mUserLocationMarker = map.addMarker(markerOptions2);
        mUserLocationMarker.hideInfoWindow();
        // The camera centres on the main vehicle.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(Constant.SELECTED_MAIN_VEHICLE_LAT), Double.valueOf(Constant.SELECTED_MAIN_VEHICLE_LNG))).zoom(vehicle_zoom_level).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        /**For Make Visible the Place Range**/
        addCircleToMap(Double.valueOf(Constant.SELECTED_MAIN_VEHICLE_LAT), Double.valueOf(Constant.SELECTED_MAIN_VEHICLE_LNG));

        // The line runs from the main vehicle to the nearby one and replaces any earlier line held
        // in polyline.
        createDefaultPolyLine(Double.valueOf(Constant.SELECTED_MAIN_VEHICLE_LAT), Double.valueOf(Constant.SELECTED_MAIN_VEHICLE_LNG), NearByVehicleListActivity.mSELCETED_NEARBY_VEHICLE_LAT, NearByVehicleListActivity.mSELCETED_NEARBY_VEHICLE_LNG);
    }

    /**
     * Draw the Circle for Mentained the Area of Nearby Vehicle
     **/
    private void addCircleToMap(double mCurrentLat, double mCurrentLng) {
        // Radius in metres for the shaded area, from the screen that searched it.
        int mCircleMeters = Constant.mUserLocationNearby ? UserLocationNearVehicleList.mCircleMeters : NearByVehicleListActivity.mCircleMeters;
        LatLng defaultLoc = new LatLng(mCurrentLat, mCurrentLng);

        // A 500 by 500 bitmap with a circle of radius 250 at its centre fills the square edge to
        // edge, so stretching the square over the ground gives a true circle.
        Bitmap bmp = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.light_green));
        canvas.drawCircle(250, 250, 250, paint);

        BitmapDescriptor b = BitmapDescriptorFactory.fromBitmap(bmp);


        // The overlay is 2 × mCircleMeters wide and tall and centred on the point: with 1000
        // metres it spans 2000 metres, and the painted circle reaches 1000 metres from the centre.
        // A transparency of 0.4 lets 40 percent of the map show through.
        map.addGroundOverlay(new GroundOverlayOptions().
                image(b).
                position(defaultLoc, mCircleMeters * 2, mCircleMeters * 2).
                transparency(0.4f));
    }

    public void createDefaultPolyLine(double sourceLat, double sourceLng, double destLat, double destLng) {
        // Removing the previous line first keeps a single user-to-vehicle line while
        // onLocationChanged redraws it on every fix.
        if (polyline != null)
            polyline.remove();

        // Geodesic draws the shortest path over the earth's surface rather than a straight screen
        // line; the difference shows only over long distances.
        PolylineOptions options = new PolylineOptions()
                .width(8f)
                .color(getResources().getColor(R.color.red))
                .geodesic(true);

        try {
            LatLng fromLatLng = new LatLng(sourceLat, sourceLng);
            LatLng toLatLng = new LatLng(destLat, destLng);
            options.add(fromLatLng);
            options.add(toLatLng);

        } catch (Exception e) {
            e.printStackTrace();
        }
        polyline = map.addPolyline(options);
    }

    private void opptionPopUp() {

        // A new dialog is built on each tap; the history group is hidden so only the home map-type
        // choices appear.
        final Dialog dialog = new Dialog(NearByMapViewActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_popup);
        dialog.show();

        final RadioGroup mGpBtnHomeViews = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
        final RadioGroup mGpBtnHistoryViews = (RadioGroup) dialog.findViewById(R.id.rg_history_views);
        mGpBtnHistoryViews.clearCheck();
        mGpBtnHistoryViews.setVisibility(View.GONE);
        mGpBtnHomeViews.setVisibility(View.VISIBLE);
        RadioButton mRbtnNormal = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
        RadioButton mRbtnSatellite = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
        RadioButton mRbtnTerrain = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
        RadioButton mRbtnHybrid = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);

        // Pre-checks the button for the current mSELECTED_MAP_TYPE; any other label leaves all
        // four buttons unchecked.
        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            mRbtnNormal.setChecked(true);
            mRbtnSatellite.setChecked(false);
            mRbtnTerrain.setChecked(false);
            mRbtnHybrid.setChecked(false);

        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            mRbtnNormal.setChecked(false);
            mRbtnSatellite.setChecked(true);
            mRbtnTerrain.setChecked(false);
            mRbtnHybrid.setChecked(false);

        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            mRbtnNormal.setChecked(false);
            mRbtnSatellite.setChecked(false);
            mRbtnTerrain.setChecked(true);
            mRbtnHybrid.setChecked(false);

        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            mRbtnNormal.setChecked(false);
            mRbtnSatellite.setChecked(false);
            mRbtnTerrain.setChecked(false);
            mRbtnHybrid.setChecked(true);
        }


        // Each listener applies its map type, records its label for the next popup, and closes the
        // dialog.
        mRbtnNormal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });

        mRbtnSatellite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();


            }
        });

        mRbtnTerrain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();


            }
        });


        mRbtnHybrid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dialog.dismiss();
            }
        });

        // Measured in pixels each time the popup opens; these writes also overwrite the height and
        // width fields set by screenArrange.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        android.widget.LinearLayout.LayoutParams mapsLayoutparams = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // Buttons are half the screen width wide and a tenth of the width tall, with top and left
        // margins of 4 percent of the screen height; on a 1080 by 2160 screen that is 540 by 108
        // with 86-pixel margins.
        mapsLayoutparams.width = width * 50 / 100;
        mapsLayoutparams.height = width * 10 / 100;
        mapsLayoutparams.topMargin = height * 4 / 100;
        mapsLayoutparams.gravity = Gravity.CENTER;
        mapsLayoutparams.leftMargin = height * 4 / 100;
        // The three upper buttons share one params object; Hybrid gets its own object, which also
        // carries a bottom margin.
        mRbtnNormal.setLayoutParams(mapsLayoutparams);
        mRbtnSatellite.setLayoutParams(mapsLayoutparams);
        mRbtnTerrain.setLayoutParams(mapsLayoutparams);

        android.widget.LinearLayout.LayoutParams mapsLayoutparams1 = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        mapsLayoutparams1.width = width * 50 / 100;
        mapsLayoutparams1.height = width * 10 / 100;
        mapsLayoutparams1.topMargin = height * 4 / 100;
        mapsLayoutparams1.gravity = Gravity.CENTER;
        mapsLayoutparams1.leftMargin = height * 4 / 100;
        mapsLayoutparams1.bottomMargin = height * 4 / 100;
        mRbtnHybrid.setLayoutParams(mapsLayoutparams1);

        // Text size follows the pixel width in four bands.
        if (width >= 600) {
            mRbtnNormal.setTextSize(16f);
            mRbtnSatellite.setTextSize(16f);
            mRbtnTerrain.setTextSize(16f);
            mRbtnHybrid.setTextSize(16f);
        } else if (width >= 500 && width < 600) {
            mRbtnNormal.setTextSize(15f);
            mRbtnSatellite.setTextSize(15f);
            mRbtnTerrain.setTextSize(15f);
            mRbtnHybrid.setTextSize(15f);
        } else if (width > 260 && width < 500) {
            mRbtnNormal.setTextSize(14f);
            mRbtnSatellite.setTextSize(14f);
            mRbtnTerrain.setTextSize(14f);
            mRbtnHybrid.setTextSize(14f);
        } else if (width <= 260) {
            mRbtnNormal.setTextSize(13f);
            mRbtnSatellite.setTextSize(13f);
            mRbtnTerrain.setTextSize(13f);
            mRbtnHybrid.setTextSize(13f);
        }
    }


    private void highLightMarker(int PositionMarker) {

    }

    /**
     * Registered as the map's info-window listener in onMapReady; tapping an info window does
     * nothing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {


    }

    // For Marker Move to Running

    public class Animator implements Runnable {

        /**
         * Animator glides trackingMarker from beginLatLng to endLatLng in 100 ms frames, timed
         * from start; a linear interpolator returns its input unchanged, so progress grows evenly
         * with time.
         */
        private final Interpolator interpolator = new LinearInterpolator();

        /**
         * tilt, zoom and upward are stepped by adjustCameraPosition; moveVehicleWithoutInit uses
         * tilt for its camera.
         */
        float tilt = 90;
        float zoom = 13.5f;
        boolean upward = true;

        /**
         * Restamped by reset and moveVehicleWithoutInit; run measures elapsed time from this
         * value.
         */
        long start = SystemClock.uptimeMillis();

        LatLng endLatLng = null;
        LatLng beginLatLng = null;

        /**
         * When true, each frame appends the marker's position to polyLine; initialize sets it from
         * its argument.
         */
        boolean showPolyline = false;

        private Polyline polyLine;

        /**
         * Removes trackingMarker and any frame still queued on mHandler.
         */
        public void stop() {
            if (trackingMarker != null) {
                trackingMarker.remove();
            }
            mHandler.removeCallbacks(animator);
        }

        public void initialize(boolean showPolyLine) {

            // Set first, so the runable's next tick takes the moveVehicleWithoutInit path even if
            // the rest of this method throws.
            mCursorAlreadyInitialized = true;

            System.out.println("Prabha initialize called :::::::::::::");

            // reset snapshots the current start and end points together with the start time.
            reset();
            this.showPolyline = showPolyLine;

            if (showPolyLine) {
                polyLine = initializePolyLine();
            }
            System.out.println("Initia lize method called ::::" + mTrackOldLatLngPosition);

            LatLng source = mStartLocation;
            LatLng dest = mEndLocation;


            // Adds the vehicle pin and a fresh user marker without clearing the map, so markers
            // already on it remain alongside them.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LAT, UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LNG));
            markerOptions.title(UserLocationNearVehicleList.mSELECTED_VEHICLE_SHORT_NAME);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            map.addMarker(markerOptions);

            MarkerOptions markerOptions2 = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG)));
            markerOptions2.title("You are here");
            markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(NearByMapViewActivity.this, mIconMarker)));
            trackingMarker = map.addMarker(markerOptions2);

            setupCameraPositionForMovement(source, dest);
        }

        private void setupCameraPositionForMovement(LatLng source, LatLng dest) {
            System.out.println("setup camera position called ::::");
            bearingBetweenLatLngs(source, dest);

            // A user marker is built only if none exists, so a repeated call does not stack
            // markers.
            if (trackingMarker == null) {

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG)));
                markerOptions.title("You are here");
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(NearByMapViewActivity.this, mIconMarker)));
                trackingMarker = map.addMarker(markerOptions);

            }

            // The camera turns to the segment's start with full tilt while keeping the current
            // zoom; the glide begins only after this animation finishes.
            CameraPosition cameraPosition =
                    new CameraPosition.Builder()
                            .target(source)
                            .tilt(90)
                            .zoom(map.getCameraPosition().zoom)
                            .build();


            map.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition),
                    ANIMATE_SPEEED_TURN,
                    new GoogleMap.CancelableCallback() {

                        @Override
                        public void onFinish() {
                            // reset restamps start so the glide's timing begins after the camera
                            // move rather than before it; the first frame goes to a new
                            // main-thread Handler, not to mHandler.
                            animator.reset();
                            android.os.Handler handler = new android.os.Handler();
                            handler.post(animator);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }
            );
        }

        public void reset() {
            start = SystemClock.uptimeMillis();
            endLatLng = getEndLatLng();
            beginLatLng = getBeginLatLng();

        }

        /**
         * Seeds the trail with the segment's start; updatePolyLine then grows it frame by frame.
         */
        private Polyline initializePolyLine() {
            PolylineOptions polyLineOptions = new PolylineOptions();
            polyLineOptions.add(mStartLocation);
            polyLineOptions.color(getResources().getColor(R.color.history_polyline_color));
            return map.addPolyline(polyLineOptions);
        }

        /**
         * Reads the current points, appends one, and writes the list back, since setPoints is how
         * a Polyline's shape is changed.
         */
        private void updatePolyLine(LatLng latLng) {
            List<LatLng> points = polyLine.getPoints();
            points.add(latLng);
            polyLine.setPoints(points);
        }

        public void stopAnimation() {
            animator.stop();
        }

        public void startAnimation(boolean showPolyLine) {

            // Both ends must exist, and the != test compares references, so with a single tracked
            // point, where start and end are the same object, nothing moves.
            if (mStartLocation != null && mEndLocation != null) {
                if (mStartLocation != mEndLocation) {
                    if (!mCursorAlreadyInitialized) {
                        animator.initialize(false);
                    } else {
                        moveVehicleWithoutInit();
                    }
                }
            } else if (mStartLocation == null || mEndLocation != null) {

                System.out.println("Hi startAnimation map clear called ::::");
                if (map != null) {
                    map.clear();
                }

            }
        }

        public void moveVehicleWithoutInit() {
            // Refreshes the glide ends from the shared fields; the locals below hold the same
            // values for the camera.
            endLatLng = getEndLatLng();
            beginLatLng = getBeginLatLng();

            start = SystemClock.uptimeMillis();

            LatLng endLatLng = getEndLatLng();
            LatLng beginLatLng = getBeginLatLng();

            bearingBetweenLatLngs(beginLatLng, endLatLng);

            // The camera follows to the segment's end at the current tilt and zoom over
            // ANIMATE_SPEEED_TURN while the marker glides toward it.
            CameraPosition cameraPosition =
                    new CameraPosition.Builder()
                            .target(endLatLng)
                            .tilt(tilt)
                            .zoom(map.getCameraPosition().zoom)
                            .build();

            map.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition),
                    ANIMATE_SPEEED_TURN,
                    null
            );
            // start is restamped just before the first frame is queued, so the 100 ms delay counts
            // toward the glide.
            start = SystemClock.uptimeMillis();

            mHandler.postDelayed(animator, 100);
        }

        @Override
        public void run() {
            // Progress is elapsed time over ANIMATE_SPEEED: 500 ms into a 2000 ms glide gives t =
            // 0.25, so lat = 0.25 × end + 0.75 × begin and the marker sits a quarter of the way
            // along.
            long elapsed = SystemClock.uptimeMillis() - start;
            double t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEEED);

            // Latitude and longitude are blended separately, in degrees.
            double lat = t * endLatLng.latitude + (1 - t) * beginLatLng.latitude;
            double lng = t * endLatLng.longitude + (1 - t) * beginLatLng.longitude;
            LatLng newPosition = new LatLng(lat, lng);

            // trackingMarker must already exist when a frame runs.
            trackingMarker.setPosition(newPosition);

            if (showPolyline) {
                updatePolyLine(newPosition);
            }

            // Frames repeat every 100 ms, about 20 for a 2000 ms glide; once t reaches 1 the end
            // becomes the new start, so the next glide continues from there.
            if (t < 1) {
                mHandler.postDelayed(this, 100);
            } else {
                mStartLocation = mEndLocation;
            }
        }

        private LatLng getEndLatLng() {
            return mEndLocation;
        }

        private LatLng getBeginLatLng() {
            return mStartLocation;
        }

        /**
         * Swings tilt one degree per call between 0 and 90 and nudges zoom the opposite way by
         * 0.01; starting at tilt 90 with upward true, the first call only flips direction, and the
         * next 90 calls bring tilt to 0 while zoom rises by 0.9.
         */
        private void adjustCameraPosition() {
            if (upward) {

                if (tilt < 90) {
                    tilt++;
                    zoom -= 0.01f;

                } else {
                    upward = false;
                }

            } else {
                if (tilt > 0) {
                    tilt--;
                    zoom += 0.01f;
                } else {
                    upward = true;
                }
            }
        }
    }

    private float bearingBetweenLatLngs(LatLng begin, LatLng end) {
        Location beginL = convertLatLngToLocation(mStartLocation);
        Location endL = convertLatLngToLocation(mEndLocation);

        return beginL.bearingTo(endL);
    }

    private Location convertLatLngToLocation(LatLng latLng) {
        // The provider name is only a label; the Location carries just latitude and longitude so
        // that bearingTo can be used.
        Location location = new Location("someLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * One shared Animator, referenced by the runable and by itself when posting frames; its start
     * time is first set when this activity object is created.
     */
    private Animator animator = new Animator();

    public void createDefaultPolyLine(JSONArray sourcePoint) {
        // Each element must be a "lat,lng" string, so "12.5,80.25" becomes LatLng(12.5, 80.25),
        // and a null array adds an empty line. Only JSONException is caught, so an element without
        // a comma throws ArrayIndexOutOfBoundsException and a non-numeric part throws
        // NumberFormatException to the caller. This line is not kept in polyline, so later redraws
        // do not remove it.
        PolylineOptions options = new PolylineOptions().width(8f).color(getResources()
                .getColor(R.color.history_polyline_color)).geodesic(true);
        try {
            if (sourcePoint != null) {
                for (int i = 0; i < sourcePoint.length(); i++) {
                    String strPointArr = sourcePoint.get(i).toString();
                    String[] strPointLatLng = strPointArr.split(",");
                    double lat = Double.valueOf(strPointLatLng[0]);
                    double lng = Double.valueOf(strPointLatLng[1]);
                    LatLng point = new LatLng(lat, lng);
                    options.add(point);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        map.addPolyline(options);
    }

    GoogleMap.CancelableCallback MyCancelableCallback = new GoogleMap.CancelableCallback() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Bottom padding of 150 pixels keeps the zoom controls, the logo and the camera centre
        // above the lower edge of the map.
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.setOnInfoWindowClickListener((GoogleMap.OnInfoWindowClickListener) this);
        map.getUiSettings().setMapToolbarEnabled(false);

        // Constant.mUserLocationNearby picks the user-to-vehicle layout with the tracking button;
        // otherwise the vehicle-to-vehicle layout is drawn.
        if (Constant.mUserLocationNearby) {
            setupUserNearbyMap();
        } else {
            setupMap();
        }
    }


    private void locationCheck() {
        // connect is asynchronous; locationRequest is assigned below before onConnected can use
        // it, because that callback arrives later on the main thread.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();

        // High accuracy with both intervals at 1000 ms asks for about one fix per second, and
        // onLocationChanged redraws the line and the title on each one.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
    }

    @Override
    public void onConnected(Bundle arg0) {
        // setAlwaysShow(true) removes the "never" choice from the settings prompt.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        // The outcome arrives in onResult on this activity.
        result.setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Any connection failure ends this screen and opens VehicleListActivity instead of
        // retrying.
        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        Intent mIntent = new Intent(NearByMapViewActivity.this, VehicleListActivity.class);
        startActivity(mIntent);
        finish();

    }

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied. The client can initialize location
                // requests here.
                System.out.println("Hi gps already enabled true");
                startLocationUpdate();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    System.out.println("Hi gps already enabled false");
                    status.startResolutionForResult(
                            NearByMapViewActivity.this, REQUEST_CHECK_SETTINGS
                    );
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
            // Other codes, such as settings that cannot be changed, start no updates even though
            // the button already reads stop_tracking.
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only REQUEST_CHECK_SETTINGS is handled here; declining the prompt leaves this screen for
        // VehicleListActivity.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                // All required changes were successfully made
                startLocationUpdate();
            } else {
                // The user was asked to change settings, but chose not to
                Toast.makeText(getApplicationContext(), "Please enable location", Toast.LENGTH_LONG).show();
                Intent mIntent = new Intent(NearByMapViewActivity.this, VehicleListActivity.class);
                startActivity(mIntent);
                finish();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            mNewLat = location.getLatitude();
            mNewLng = location.getLongitude();

            LatLng newPosition = new LatLng(location.getLatitude(), location.getLongitude());
            // Each fix redraws the line from the new position to the selected vehicle, replacing
            // the previous line.
            createDefaultPolyLine(mNewLat, mNewLng, UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LAT, UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LNG);
            // Const.distance gives the figure shown as KMs, rounded to one decimal as in
            // setupUserNearbyMap, so 2.04 becomes 2.0.
            double arc = Const.distance(UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LAT, UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LNG, mNewLat, mNewLng);
            double mDistance = Math.round(arc * 10.0) / 10.0;


            // trackingMarker must already exist; vehicletracking creates it before updates can
            // start.
            trackingMarker.setTitle("You are " + mDistance + " KMs away");
            trackingMarker.showInfoWindow();
            trackingMarker.setPosition(newPosition);
            Log.i("LOGSERVICE", "Hi latlng " + newPosition);

        } else {
            Toast.makeText(getApplicationContext(), "Location data not available", Toast.LENGTH_LONG).show();
        }

    }

    private void startLocationUpdate() {
        // Without either location permission this returns quietly, leaving tracking shown as
        // started but with no fixes. Callers reach this only after mGoogleApiClient has connected,
        // which requestLocationUpdates needs.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    private void stopLocationUpdate() {
        // The null check covers leaving the screen before tracking ever built a client.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

    }

    public boolean checkLocationPermission() {
        // Returns true when neither fine nor coarse location is granted, so true means the app has
        // no location permission at all.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public void showPermissionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enable app permissions");
        builder.setMessage("Please enable location permission");
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens this app's system details page so permissions can be granted; starting it
                // from the application context needs FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                getApplicationContext().startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves this screen for VehicleListActivity.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please enable location permission", Toast.LENGTH_LONG).show();
                Intent mIntent = new Intent(NearByMapViewActivity.this, VehicleListActivity.class);
                startActivity(mIntent);
                finish();
            }
        });

        builder.create().show();
    }

    public void vehicletracking() {
        try {
            // Starts from a clean map with the vehicle pin, a user marker at the stored user
            // position with its info window open, and the red line between them.
            if (map != null) {
                map.clear();
            }
            System.out.println("Hi marker create lat ::" + UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LAT + " lng " + UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LNG);
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LAT, UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LNG));
            markerOptions.title(UserLocationNearVehicleList.mSELECTED_VEHICLE_SHORT_NAME);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            Marker mVehicleLiveMarker = map.addMarker(markerOptions);
            mVehicleLiveMarker.hideInfoWindow();

            MarkerOptions markerOptions2 = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG)));
            double mDistance = Math.round(UserLocationNearVehicleList.mSELECTED_VEHICLE_DISTANCE * 10.0) / 10.0;
            markerOptions2.title("You are " + mDistance + "KMs away)");
            markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(NearByMapViewActivity.this, mIconMarker)));
            trackingMarker = map.addMarker(markerOptions2);

            trackingMarker.showInfoWindow();
            // Marking the cursor initialized means any later runable tick moves the existing
            // trackingMarker instead of building new markers.
            mCursorAlreadyInitialized = true;
            LatLng latLng = new LatLng(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG));
            // The starting position becomes the first tracked point; with only this one point,
            // startAnimation has nothing to move.
            mTrackLatLngList.add(latLng);
            Toast.makeText(getApplicationContext(), "Tracking... Please wait a moment", Toast.LENGTH_LONG).show();
            createDefaultPolyLine(Double.valueOf(Constant.SELECTED_USER_LAT), Double.valueOf(Constant.SELECTED_USER_LNG), UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LAT, UserLocationNearVehicleList.mSELCETED_NEARBY_VEHICLE_LNG);
            // Clears any runable tick still queued on handler.
            cancelVehicleTracking();
        } catch (Exception ex) {
            // On any failure the toggle returns to its off state and the queue is cleared.
            isTrackingStarted = false;
            mBtnStartTracking.setText("Start Tracking");
            cancelVehicleTracking();
            Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();

        }

    }

    public void cancelVehicleTracking() {
        // Removes every queued callback and message on handler, which includes the runable; frames
        // on mHandler are untouched.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the branch then opens the list screen
        // or stops updates, just as the back icon does.
        super.onBackPressed();
        if (!Constant.mUserLocationNearbyActivityCalled) {
            Intent intent = new Intent(NearByMapViewActivity.this, NearByVehicleListActivity.class);
            startActivity(intent);
            finish();
        } else {

            stopLocationUpdate();
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the screen is paused, for example under the location settings
        // prompt, and onResume starts them again while tracking is on.
        stopLocationUpdate();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isTrackingStarted && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            startLocationUpdate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdate();
    }

    private void screenArrange() {
        // Sizes the header from screen pixels: on a 1080-pixel-wide screen the back icon gets 162
        // and the title 918, 15 and 85 percent, so together they fill the row.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;


        LinearLayout.LayoutParams headerbackTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerbackTextViewParams.width = width * 15 / 100;
        headerbackTextViewParams.height = height * 10 / 100;
        headerbackTextViewParams.gravity = Gravity.CENTER;
        $ImageBack.setLayoutParams(headerbackTextViewParams);
        // One percent of padding on each side keeps the icon inside its box.
        $ImageBack.setPadding(width * 1 / 100, height * 1 / 100,
                width * 1 / 100, height * 1 / 100);

        LinearLayout.LayoutParams mtxtHeaderTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mtxtHeaderTextViewParams.width = width * 85 / 100;
        mtxtHeaderTextViewParams.height = height * 10 / 100;
        mTxtHeader.setLayoutParams(mtxtHeaderTextViewParams);
        mTxtHeader.setPadding(width * 2 / 100, 0, 0, 0);
        mTxtHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams mVehicleSearchEditParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mVehicleSearchEditParams.width = width * 100 / 100;
        mVehicleSearchEditParams.height = height * 7 / 100;
        mVehicleSearchEditParams.gravity = Gravity.CENTER_HORIZONTAL |
                Gravity.TOP;
        mVehicleSearchEditParams.topMargin = (int) ((0.6 / 100) * height);


        // The change-view icon sits top right in a FrameLayout, 10 percent wide and 15 percent
        // tall; the 0.5 percent right margin is truncated to whole pixels, so 5.4 becomes 5 at
        // width 1080.
        FrameLayout.LayoutParams changeViewIconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        changeViewIconParams.width = width * 10 / 100;
        changeViewIconParams.height = height * 15 / 100;
        changeViewIconParams.gravity = Gravity.RIGHT | Gravity.TOP;
        changeViewIconParams.rightMargin = (int) ((0.5 / 100) * width);
        $ChangeView.setLayoutParams(changeViewIconParams);


        // Header text uses the same width bands as the map-type popup, one size larger in each.
        if (width >= 600) {
            mTxtHeader.setTextSize(18f);

        } else if (width >= 500 && width < 600) {
            mTxtHeader.setTextSize(17f);
        } else if (width > 260 && width < 500) {
            mTxtHeader.setTextSize(16f);
        } else if (width <= 260) {
            mTxtHeader.setTextSize(15f);
        }
    }


}
