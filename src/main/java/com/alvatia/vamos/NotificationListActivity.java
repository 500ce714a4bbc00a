/*
 * Shows the stored push notifications as a searchable, selectable list and can show a location
 * alert on a map. The full list is loaded through DaoHandler into Constant.mPushDataList, and
 * Constant.mPushDataListAdapter holds the rows on screen: the full list after a load, a filtered
 * subset after a search, or fresh copies after select-all. Delete, selection counting and item
 * clicks all read the on-screen list, and every reload goes through checkPushList and then
 * setData. Tapping an alert whose text contains "GeoCode:" hides the list, parses the coordinates
 * and draws a marker on the map, which is only usable after onMapReady has stored it.
 */
package com.alvatia.vamos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvatia.adapter.NotificationListAdapter;
import com.alvatia.app.MyApplication;
import com.alvatia.model.PushNotificationDto;
import com.alvatia.notification.NotificationUtils;
import com.alvatia.utils.CommonManager;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static com.alvatia.utils.Constant.mPushDataList;
import static com.alvatia.utils.Constant.mPushDataListAdapter;

public class NotificationListActivity extends FragmentActivity implements OnMapReadyCallback, SwipeRefreshLayout.OnRefreshListener {
    ListView lv;
    LinearLayout mPushListLayout, mPushMapLayout,mSelectAllLayout;
    ImageView mImgBack, mImgDelete,mImgRefresh;
    /**
     * Public and static, so it is shared by every instance of this activity and visible from other
     * classes.
     */
    public static List<String> mMsgList = new ArrayList<String>();
    TextView mTxtHead;
    CheckBox mChkSelectAll;
    TextView mTxtView;
    EditText mEdtSearch;
    TextView selectall;
    /**
     * Camera zoom used when setupMap centres on an alert location.
     */
    float vehicle_zoom_level = 15.5f;
    DBHelper dbhelper;
    SharedPreferences sp;
    private GoogleMap map;
    /**
     * Coordinates parsed from the tapped alert; setupMap reads them to place the camera and the
     * marker.
     */
    double mLatitude = 0.0d;
    double mLongitude = 0.0d;
    ImageView changeView;
    /**
     * Text that comes before "GeoCode:" in the tapped alert; the info window of the marker shows
     * it.
     */
    String mSelectedMsg = null;
    /**
     * Screen size in pixels, overwritten each time the map-type popup or a marker info window is
     * laid out.
     */
    int height, width;
    /**
     * Holds one of "Normal", "Satelite", "Terrain" or "Hybrid"; opptionPopUp compares against
     * these exact spellings when it pre-checks a radio button, so a new value must be added in
     * both places.
     */
    String mSELECTED_MAP_TYPE = "Normal";
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read from the default shared preferences in onCreate and decides whether the list is loaded
     * at all.
     */
    Boolean login_status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        // init must run before screenArrange, because screenArrange resizes the views that init
        // looks up.
        init();
        screenArrange();
        dbSetup(getApplicationContext());
        // Keeps the keyboard hidden on open even though the search field is in the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        login_status = sp.getBoolean("login_status", false);


        // A user who is not logged in is sent to RegistrationPage; finish() does not return, so
        // the listeners below are still attached before this activity closes.
        if(login_status)
        {
            checkPushList();
        }
        else {
            Intent in = new Intent(this, RegistrationPage.class);
            startActivity(in);
            finish();
        }
        // Both calls run on every open of this screen, whether or not the list was loaded.
        NotificationUtils.clearNotifications();
        MyApplication.getInstance().getPrefManager().updateNotificationsNull();
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The back icon has two roles: on the list it leaves for VehicleListActivity, and
                // on the map it reloads the list and shows it again.
                if (mPushListLayout.getVisibility() == View.VISIBLE) {
                    Intent mIntent = new Intent(NotificationListActivity.this, VehicleListActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    checkPushList();
                    mPushListLayout.setVisibility(View.VISIBLE);
                    mPushMapLayout.setVisibility(View.GONE);
                }
            }
        });

        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Deletion runs only when at least one displayed row is flagged as selected;
                // otherwise a toast asks for a selection.
                if (checkMsgSelected() > 0) {
                    deleteMsgData();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select any message to delete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mImgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPushList();
            }
        });


        // Checking or unchecking select-all rewrites the selection flag on every displayed row at
        // once.
        mChkSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                updateListCheckStatus(arg1);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView,
                                    int position, long mylng) {
                // Unchecking select-all here fires its listener when it was checked, so tapping a
                // row also clears every selection through updateListCheckStatus.
                mChkSelectAll.setChecked(false);
                // Rows whose text contains "GeoCode:" open on the map; any other row is handed to
                // NotificationViewerActivity through its static mMsgContent field and this
                // activity closes.
                if (!mPushDataListAdapter.get(position).getMsgContent().contains("GeoCode:")) {
                    NotificationViewerActivity.mMsgContent = mPushDataListAdapter.get(position).getMsgContent();
                    Intent mMsg = new Intent(NotificationListActivity.this, NotificationViewerActivity.class);
                    mMsg.putExtra("type","manual");
                    startActivity(mMsg);
                    finish();
                } else {
                    mPushListLayout.setVisibility(View.GONE);
                    mPushMapLayout.setVisibility(View.VISIBLE);
                    String mData = mPushDataListAdapter.get(position).getMsgContent();
                    System.out.println("the location alert data is :::" + mPushDataListAdapter.get(position).getMsgContent());
                    // The text after "GeoCode:" must be "lat,lng". For example "Ignition ON
                    // GeoCode: 12.97, 77.59" gives mSelectedMsg "Ignition ON " and coordinates
                    // 12.97 and 77.59. Without a comma, with a non-numeric part, or with nothing
                    // after the marker, the map layout is shown but no marker is drawn.
                    String[] msgdata = mData.split("GeoCode:");
                    mSelectedMsg = msgdata[0];
                    if (msgdata.length > 1) {
                        String[] mGeoCode = msgdata[1].split(",");
                        if (mGeoCode.length > 1) {
                            try {
                                mLatitude = Double.valueOf(mGeoCode[0].trim());
                                mLongitude = Double.valueOf(mGeoCode[1].trim());
                                setupMap();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opptionPopUp();
            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Each keystroke refilters the list; trimmed text is used as the search term, and
                // a cleared field passes null so the full list comes back.
                if(arg0.length() > 0)
                {
                    Log.d("searchedit", "success");
                    getSearchText(String.valueOf(arg0).trim());
                }
                else
                {
                    Log.d("searchedit", "failure");
                    getSearchText(null);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }


    /**
     * Calls createDataBase and then openDataBase on a new DBHelper; any exception is only printed,
     * so the activity carries on either way.
     */
    void dbSetup(Context context) {
        dbhelper = new DBHelper(context);
        try {
            dbhelper.createDataBase();
            dbhelper.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to initialize widgets and views
     */
    public void init() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.push_data_map);
        // The map arrives asynchronously in onMapReady, so the map field stays null until then.
        mapFragment.getMapAsync(this);
        changeView = (ImageView) findViewById(R.id.push_data_map_ViewIcon);
        lv = (ListView) findViewById(R.id.push_list_details);
        mImgBack = (ImageView) findViewById(R.id.noti_list_view_Back);
        mTxtHead = (TextView) findViewById(R.id.tvTitle);
        mImgRefresh = (ImageView) findViewById(R.id.noti_list_img_refresh);
        mTxtView = (TextView) findViewById(R.id.no_record_txtview);
        selectall = (TextView) findViewById(R.id.select_all);
        mImgDelete = (ImageView) findViewById(R.id.noti_img_delete);
        mChkSelectAll = (CheckBox) findViewById(R.id.noti_chk_select_all);
        mSelectAllLayout =  (LinearLayout) findViewById(R.id.select_all_layout);
        mPushListLayout = (LinearLayout) findViewById(R.id.push_data_list_layout);
        mPushMapLayout = (LinearLayout) findViewById(R.id.push_data_map_view_layout);
        mPushListLayout.setVisibility(View.VISIBLE);
        mPushMapLayout.setVisibility(View.GONE);
        mEdtSearch = (EditText)findViewById(R.id.notification_list_search_edt);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        // A swipe-down gesture calls onRefresh, which reloads the list from the database.
        swipeRefreshLayout.setOnRefreshListener(this);

        mTxtHead.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        mTxtView.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        mEdtSearch.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
    }

    /**
     * Filters Constant.mPushDataList with a case-insensitive literal substring match on the
     * message text. Pattern.quote makes characters such as "." or "(" match themselves, so "ign"
     * matches "Ignition ON". A null or empty term keeps the full list. The result becomes
     * Constant.mPushDataListAdapter, so delete and select-all then act only on the matching rows.
     * When nothing matches, the list and the select-all bar are hidden and the no-record text is
     * shown.
     */
    public void getSearchText(String searchString) {
        List<PushNotificationDto> searchList = new ArrayList<PushNotificationDto>();
        if(searchString != null && searchString.length() > 0)
        {
            searchList.clear();
            for(int i=0; i<Constant.mPushDataList.size();i++)
            {
                new PushNotificationDto();
                Pattern sp1 = Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE);
                if(sp1.matcher(Constant.mPushDataList.get(i).getMsgContent()).find()) {
                    searchList.add(Constant.mPushDataList.get(i));
                }

            }
        }
        else
        {
            // Assigns the same list object rather than a copy, so the displayed list and the full
            // list share their items.
            searchList = Constant.mPushDataList;
        }
        if(searchList.size() > 0)
        {
            Constant.mPushDataListAdapter = searchList;
            if(Constant.mPushDataListAdapter.size() > 0) {
                NotificationListAdapter adapter = new NotificationListAdapter(this, mPushDataListAdapter);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                lv.setVisibility(View.VISIBLE);
                mTxtView.setVisibility(View.GONE);
                mSelectAllLayout.setVisibility(View.VISIBLE);
            }
            else {
                lv.setVisibility(View.GONE);
                mTxtView.setVisibility(View.VISIBLE);
                mSelectAllLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            // No match leaves an empty list, so the branch below hides the list and shows the
            // no-record text.
            Constant.mPushDataListAdapter = new ArrayList<>();
            if(Constant.mPushDataListAdapter.size() > 0) {
                NotificationListAdapter adapter = new NotificationListAdapter(this, mPushDataListAdapter);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                lv.setVisibility(View.VISIBLE);
                mTxtView.setVisibility(View.GONE);
                mSelectAllLayout.setVisibility(View.VISIBLE);
            }
            else {
                lv.setVisibility(View.GONE);
                mTxtView.setVisibility(View.VISIBLE);
                mSelectAllLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a dialog with the four map types. The radio button for the current mSELECTED_MAP_TYPE
     * is pre-checked, and a tap sets the map type, records the choice and closes the dialog. Every
     * tap calls map, so the map has to be ready first.
     */
    private void opptionPopUp() {
        final Dialog dialog = new Dialog(NotificationListActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_popup);
        dialog.show();

        RadioGroup rgViews = (RadioGroup) dialog.findViewById(R.id.rg_home_views);
        RadioGroup rgHistoryViews = (RadioGroup) dialog.findViewById(R.id.rg_history_views);
        // The same popup layout also has a history view group; it is cleared and hidden so that
        // only the home map-type group shows.
        rgHistoryViews.clearCheck();
        rgHistoryViews.setVisibility(View.GONE);
        rgViews.setVisibility(View.VISIBLE);

        RadioButton rbNormal = (RadioButton) dialog.findViewById(R.id.rb_home_normal);
        RadioButton rbSatellite = (RadioButton) dialog.findViewById(R.id.rb_home_satellite);
        RadioButton rbTerrain = (RadioButton) dialog.findViewById(R.id.rb_home_terrain);
        RadioButton rbHybrid = (RadioButton) dialog.findViewById(R.id.rb_home_hybrid);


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
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });

        rbSatellite.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });

        rbTerrain.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();
            }
        });

        rbHybrid.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dialog.dismiss();
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Button sizes are shares of the screen: on a 1080x1920 screen each button is 540 px wide
        // and 108 px tall (both from the width), with 76 px top and left margins (from the
        // height).
        p.width = (width * 50) / 100;
        p.height = (width * 10) / 100;
        p.topMargin = (height * 4) / 100;
        p.gravity = Gravity.CENTER;
        p.leftMargin = (height * 4) / 100;
        rbNormal.setLayoutParams(p);
        rbSatellite.setLayoutParams(p);
        rbTerrain.setLayoutParams(p);

        // Hybrid gets the same sizing plus a bottom margin, because it is the last button in the
        // group.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p1.width = (width * 50) / 100;
        p1.height = (width * 10) / 100;
        p1.topMargin = (height * 4) / 100;
        p1.gravity = Gravity.CENTER;
        p1.leftMargin = (height * 4) / 100;
        p1.bottomMargin = (height * 4) / 100;
        rbHybrid.setLayoutParams(p1);

        // Text size goes by the width in pixels: 600 or more gives 16, 500 to 599 gives 15, 261 to
        // 499 gives 14, and 260 or less gives 13.
        if (width >= 600) {
            rbNormal.setTextSize(16);
            rbSatellite.setTextSize(16);
            rbTerrain.setTextSize(16);
            rbHybrid.setTextSize(16);
        } else if (width >= 500 && width < 600) {
            rbNormal.setTextSize(15);
            rbSatellite.setTextSize(15);
            rbTerrain.setTextSize(15);
            rbHybrid.setTextSize(15);
        } else if (width > 260 && width < 500) {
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
    }

    /**
     * method to setup map
     */
    public void setupMap() {
        // Removes any earlier alert marker, so only the tapped alert is shown. The animateCamera
        // and addMarker calls below only run once the map is ready.
        if (map == null)
            return;
        map.clear();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View mCustomMarkerView = mInflater.inflate(R.layout.custommarker, null);
        final ImageView mMarkerImageView = (ImageView) mCustomMarkerView.findViewById(R.id.id_custom_marker_icon);
        mMarkerImageView.setImageResource(R.drawable.grey_custom_marker_icon);
        final ImageView mVehicleInMarker = (ImageView) mCustomMarkerView.findViewById(R.id.id_vehicle_in_marker);
        mVehicleInMarker.setVisibility(View.GONE);

        // Centres the camera on the parsed coordinates at vehicle_zoom_level, which is 15.5.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(mLatitude, mLongitude))      // Sets the center of the map to the alert location
                .zoom(vehicle_zoom_level)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Returning null from getInfoWindow keeps the default bubble frame of the Maps API and
        // fills it with the view from getInfoContents.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.map_info_txt_layout, null);
                marker.getPosition();
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                height = displaymetrics.heightPixels;
                width = displaymetrics.widthPixels;
                LinearLayout mInfoLayout = (LinearLayout) v.findViewById(R.id.map_info_layout);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The info bubble is 80% of the screen width, for example 864 px on a 1080 px wide
                // screen, and holds the alert text stored in mSelectedMsg.
                p.width = (width * 80) / 100;
                p.gravity = Gravity.CENTER;
                mInfoLayout.setLayoutParams(p);

                TextView mInfoText = (TextView) v.findViewById(R.id.tv_txt_content);
                mInfoText.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
                mInfoText.setText(mSelectedMsg);
                return v;
            }
        });
        MarkerOptions options = new MarkerOptions().position(new LatLng(mLatitude, mLongitude));
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        Marker m = map.addMarker(options);
        // Opens the info window at once, so the alert text is visible without tapping the marker.
        m.showInfoWindow();
    }

    /**
     * method to create icon to marker icon
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    public void screenArrange() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Stores the screen size in Constant so that other code can read it.
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;


        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // On a 1080x1920 screen the back icon gets a box of 108 by 192 px with about 10 px padding
        // on the left and right and 19 px on the top and bottom; the refresh icon below is sized
        // the same way.
        param.width = (width * 10) / 100;
        param.height = (height * 10) / 100;
        param.gravity = Gravity.CENTER;
        mImgBack.setLayoutParams(param);
        mImgBack.setPadding((width * 1) / 100, (height * 1) / 100, (width * 1) / 100, (height * 1) / 100);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title takes 70% of the width, which leaves room for the two 10% icons on either side
        // of it.
        param1.width = (width * 70) / 100;
        param1.height = (height * 10) / 100;
        mTxtHead.setLayoutParams(param1);
        mTxtHead.setPadding((width * 2) / 100, 0, 0, 0);
        mTxtHead.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.width = (width * 10) / 100;
        param2.height = (height * 10) / 100;
        param2.gravity = Gravity.CENTER;
        mImgRefresh.setLayoutParams(param2);
        mImgRefresh.setPadding((width * 1) / 100, (height * 1) / 100, (width * 1) / 100, (height * 1) / 100);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = (width * 10) / 100;
        params.height = (height * 15) / 100;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // The right margin is half a percent of the width, computed in double and then truncated:
        // 1080 gives 5.4, so 5 px.
        params.rightMargin = (int) (((double) (width * 0.5) / 100));
        changeView.setLayoutParams(params);


        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The search box is 72% of the width and 8% of the height; its left margin and the top and
        // bottom margins are all taken from the width.
        param3.width = (width * 72) / 100;
        param3.height = (height * 8) / 100;
        param3.setMargins((width * 4)/ 100,(width * 2)/100,1,(width * 1)/ 100);
        mEdtSearch.setLayoutParams(param3);
        mEdtSearch.setPadding((width * 2)/ 100,0,(width * 4)/ 100,0);
        mEdtSearch.setGravity(Gravity.CENTER);
    }

    /**
     * Counts the flagged rows in the displayed list only, so rows hidden by a search are never
     * counted.
     */
    public int checkMsgSelected() {
        int mCount = 0;
        for (int i = 0; i < mPushDataListAdapter.size(); i++) {
            if (mPushDataListAdapter.get(i).isAlreadySelected()) {
                mCount++;
            }
        }
        return mCount;
    }

    public void checkPushList() {

            // Reloads the full list from the database and shows all of it, which drops any active
            // search filter and any selections. Refresh, swipe, back from the map and delete all
            // come through here.
            Constant.mPushDataList = new DaoHandler(getApplicationContext(), true)
                    .getPushList();
            // Both fields now point to the same list object.
            Constant.mPushDataListAdapter = mPushDataList;
            setData();

    }

    /**
     * Shows the list with the select-all and delete controls when there are rows; otherwise it
     * shows a "No Record Found" toast and the no-record text and hides those controls.
     */
    public void setData()
    {
        Log.d("pushlistadapter",""+mPushDataListAdapter.size());
        if (mPushDataListAdapter.size() > 0) {
            Log.d("setada", "success");
            NotificationListAdapter adapter = new NotificationListAdapter(this, mPushDataListAdapter);
            lv.setAdapter(adapter);
            lv.setVisibility(View.VISIBLE);
            mTxtView.setVisibility(View.GONE);
            mChkSelectAll.setVisibility(View.VISIBLE);
            mImgDelete.setVisibility(View.VISIBLE);
            selectall.setVisibility(View.VISIBLE);
            // Stops the swipe-refresh spinner once the rows are shown.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Log.d("setada", "failure");
            Toast.makeText(this, "No Record Found", Toast.LENGTH_SHORT).show();
            lv.setVisibility(View.GONE);
            mTxtView.setVisibility(View.VISIBLE);
            mChkSelectAll.setVisibility(View.GONE);
            mImgDelete.setVisibility(View.GONE);
            selectall.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds a new list of new DTOs that copy id, text and timestamp and carry the given selection
     * flag. This list replaces Constant.mPushDataListAdapter through the static import, and the
     * list view is rebound to it. Constant.mPushDataList and its items are not touched.
     */
    public List<PushNotificationDto> updateListCheckStatus(boolean status) {
        List<PushNotificationDto> mStatusDto = new ArrayList<PushNotificationDto>();
        if (mPushDataListAdapter != null && mPushDataListAdapter.size() > 0) {
            for (int i = 0; i < mPushDataListAdapter.size(); i++) {
                PushNotificationDto dto = new PushNotificationDto();
                dto.setAlreadySelected(status);
                dto.setId(mPushDataListAdapter.get(i).getId());
                dto.setMsgContent(mPushDataListAdapter.get(i).getMsgContent());
                dto.setTimeStamp(mPushDataListAdapter.get(i).getTimeStamp());
                mStatusDto.add(dto);
            }
        }
        mPushDataListAdapter = mStatusDto;
        NotificationListAdapter adapter = new NotificationListAdapter(this, mPushDataListAdapter);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return mPushDataListAdapter;
    }

    /**
     * Deletes every flagged row in the displayed list by its id, one DaoHandler call per row. It
     * then reloads, so the list shows what is left in the database and all selections are cleared.
     */
    public void deleteMsgData() {
        for (int i = 0; i < mPushDataListAdapter.size(); i++) {
            if (mPushDataListAdapter.get(i).isAlreadySelected()) {
                Log.d("deletedata", "success");
                new CommonManager(getApplicationContext());
                String mDeleteQuery = "DELETE FROM location WHERE id=" + mPushDataListAdapter.get(i).getId();
                new DaoHandler(getApplicationContext(), true).deleteSelectedNotificationFromDB(mDeleteQuery);
            }
        }
        checkPushList();
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen always lands on VehicleListActivity, the same target as the back
        // icon on the list view.
        super.onBackPressed();
        Intent mI = new Intent(NotificationListActivity.this, VehicleListActivity.class);
        startActivity(mI);
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The padding is in pixels (left, top, right, bottom); the 150 at the bottom lifts the map
        // controls and centre above the lower edge.
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Runs on a swipe-down and does the same reload as the refresh icon.
        checkPushList();
    }
}
