/*
 * Lets the user outline a site on a Google map by tapping points, name it, pick a site type and an
 * organisation, and save it to the server through HTTP GET requests. It also lists the existing
 * sites in a searchable bottom sheet, where a long press loads a site for updating and a tap
 * offers to delete it. Control starts in onCreate, which runs init to wire the views and request
 * the map, then starts getSiteList to fill mOrgList, mSiteList and mSiteListAdapter. Map taps
 * append to polylinePoints, which initializePolyLine, updatePolyLine and getLatLngList all share.
 * A save runs addSite and, on "Success", chains updateSite, which resets the form and fetches the
 * list again. The bottom-sheet callback and the menu actions dereference menu and searchView,
 * which are only set in onCreateOptionsMenu.
 */
package com.alvatia.vamos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvatia.adapter.SiteListAdapterNew;
import com.alvatia.model.Site;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.LetterAlphabeticalOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the add, update and clear-map buttons and the map-type icon wired
 * in init, and as the callback that receives the map once the fragment has loaded it.
 */
public class AddSitesActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    EditText mEdtSiteName;
    Spinner mSpinnerSiteType, mSpinnerOrgId;
    Button mBtnAdd, mBtnUpdate;
    Button mBtnClearMap;
    Toolbar mToolbar;
    /**
     * Holds one of "Normal", "Satelite", "Terrain" or "Hybrid", exactly as the radio listeners in
     * optionPopUp write them; optionPopUp compares against these spellings to pre-check a button.
     */
    String mSELECTED_MAP_TYPE = "Normal";
    SharedPreferences sp;
    ConnectionDetector cd;
    /**
     * Parts of Constant.SELECTED_GROUP split on ":"; element 1 is sent as fcode in the save,
     * delete and geofence URLs, so the group string needs at least one colon before any of those
     * URLs is built.
     */
    String[] group;
    LinearLayoutManager layoutManager5;
    ImageView mViewIcon;
    Menu menu;
    SearchView searchView;
    /**
     * Display size in pixels, shared statically; init and optionPopUp both refresh it, and init
     * also copies it into Constant.ScreenWidth and Constant.ScreenHeight.
     */
    static int height, width;

    LinearLayout mGoogleMapLayout;
    LinearLayout mLayoutAddUpdateSite;
    ListView mLstSites;
    RecyclerView mRVSiteList;
    TextView mTxtNoRecord;
    SiteListAdapterNew siteListAdapter;
    /**
     * Held per instance. It stays null until onMapReady runs, and callers
     * check for null before clearing the map.
     */
    private GoogleMap map; // Null until the map fragment is ready.

    static float vehicle_zoom_level = 15.5f;
    /**
     * The single outline drawn from polylinePoints. map.clear() takes it off the map but leaves
     * this field set, which is why every clear also swaps in an empty polylinePoints: the next tap
     * then sees size 0 and creates a fresh line.
     */
    private Polyline polyLine;

    /**
     * Null means the spinner shows its placeholder at position 0; validateFields refuses to save
     * while either one is null. The spinner listeners in onCreate set them.
     */
    String mSiteType = null;
    String mOrgType = null;
    String mSiteName = null;
    /**
     * Captured by setUpdateData; the old name goes out as siteNameOld in the update request, and
     * the old outline is sent instead of the drawn one when no map is available.
     */
    String mSiteNameOld = null;
    String mSiteLatLngOld = null;

    /**
     * Points in tap order. Whenever the map is cleared this field is replaced with a new list
     * rather than emptied.
     */
    List<LatLng> polylinePoints = null;
    View bottomSheetSiteList;
    BottomSheetBehavior behaviorSiteList;
    /**
     * Tracks whether the site list sheet is treated as expanded; openCloseBSLayout toggles it, and
     * closeBottomSheet and the sheet callback reset it.
     */
    boolean bsSiteListEnabled = false;
    /**
     * Position 0 is a placeholder; positions 1 to 4 map directly to the siteType value sent to the
     * server. setSiteTypeDropDownData finds a stored type by exact string, so a type not in this
     * array gets position -1 from getPosition.
     */
    String mSiteTypeArray[] = {"Select Type", "Home Site", "Client Site", "Restricted Site", "Other"};
    /**
     * Empty until the site fetch returns; getSiteList then replaces it with a new list headed by
     * "Select Organisation", so real organisations start at position 1, matching the spinner
     * positions.
     */
    ArrayList<String> mOrgList = new ArrayList<String>();
    /**
     * The full list from the server, from which getSearchText rebuilds the filtered, sorted list
     * below that the RecyclerView adapter displays; both lists hold the same Site objects.
     */
    ArrayList<Site> mSiteList = new ArrayList<Site>();
    ArrayList<Site> mSiteListAdapter = new ArrayList<Site>();

    /**
     * Loads preferences, applies the stored server address, builds the views, fills the site-type
     * spinner and starts the first site fetch; the organisation spinner is filled only when that
     * fetch returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sites);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        // The enabled_map value is only logged here and affects nothing else.
        if (sp.getString("enabled_map", "") != null) {
            if (sp.getString("enabled_map", "").trim().length() > 0) {
                System.out.println("hi enabled map is " + sp.getString("enabled_map", ""));
            }
        }


        // A non-blank stored ip_adds overrides the static base URL that every request in this
        // class is built from, so it has to be set before getSiteList starts.
        if (sp.getString("ip_adds", "") != null) {
            if (sp.getString("ip_adds", "").trim().length() > 0) {
                Const.API_URL = sp.getString("ip_adds", "");
            }
        }

        // init must run first because it looks up the spinners that setSiteTypeDropDownData and
        // the listeners below use.
        init();
        group = Constant.SELECTED_GROUP.split(":");
        setSiteTypeDropDownData(null);
        // Without a connection no fetch is started, so the organisation spinner stays empty and
        // validateFields can never pass the organisation check.
        if (cd.isConnectingToInternet()) {
            new AddSitesActivity.getSiteList().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }

        mSpinnerOrgId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder; any other position indexes mOrgList directly,
                // since the spinner's adapter is built on that list.
                if (i == 0) {
                    mOrgType = null;
                } else {
                    mOrgType = mOrgList.get(i).trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpinnerSiteType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping as the organisation spinner: position 2, for example, gives "Client
                // Site".
                if (i == 0) {
                    mSiteType = null;
                } else {
                    mSiteType = mSiteTypeArray[i];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the list adapter, reads the screen size, finds and wires every view, requests the map
     * and attaches the bottom-sheet and keyboard listeners.
     */
    private void init() {
        polylinePoints = new ArrayList<LatLng>();
        // Positions passed to these callbacks index mSiteListAdapter, the filtered list, so after
        // a search they still refer to the row the user touched.
        siteListAdapter = new SiteListAdapterNew(AddSitesActivity.this, mSiteListAdapter, new SiteListAdapterNew.OnItemClickListener() {
            @Override
            public void onClicked(int position) {
                // Only the site name and user id are URL-encoded; fcode and orgId are concatenated
                // as they are, and deleteSite later turns any remaining spaces into %20.
                String mUrl = Const.API_URL + "mobile/deleteSite?fcode=" + group[1] + "&orgId=" + mSiteListAdapter.get(position).getOrgId() + "&siteName=" + Uri.encode(mSiteListAdapter.get(position).getSiteName()) + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID);
                showDeleteDialog(mUrl);
            }

            @Override
            public void onLongClicked(int position) {
                // A long press collapses the sheet so the form is visible again, then loads the
                // chosen site into it in update mode.
                closeBottomSheet();
                setUpdateData(mSiteListAdapter.get(position));
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.add_site));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(mToolbar);

        mLayoutAddUpdateSite = (LinearLayout) findViewById(R.id.layout_add_update_site);
        mLayoutAddUpdateSite.setVisibility(View.VISIBLE);

        mTxtNoRecord = (TextView) findViewById(R.id.txt_no_sites);

        mViewIcon = (ImageView) findViewById(R.id.site_data_map_ViewIcon);
        mEdtSiteName = (EditText) findViewById(R.id.edttxt_site_name);
        mSpinnerSiteType = (Spinner) findViewById(R.id.spinner_site_type);
        mSpinnerOrgId = (Spinner) findViewById(R.id.spinner_site_orgid);
        mBtnAdd = (Button) findViewById(R.id.btn_add_sites);
        mBtnUpdate = (Button) findViewById(R.id.btn_update_sites);
        mBtnClearMap = (Button) findViewById(R.id.btn_clear_map);
        mLstSites = (ListView) findViewById(R.id.site_list_view);

        mViewIcon.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
        mBtnClearMap.setOnClickListener(this);
        mBtnAdd.setVisibility(View.VISIBLE);
        mBtnUpdate.setVisibility(View.GONE);

        mViewIcon.setVisibility(View.VISIBLE);

        mGoogleMapLayout = (LinearLayout) findViewById(R.id.google_map_layout);
        RelativeLayout mlocationList = (RelativeLayout) findViewById(R.id.map_view_relativelayout);

        mViewIcon.setVisibility(View.VISIBLE);
        mGoogleMapLayout.setVisibility(View.VISIBLE);
        mlocationList.setVisibility(View.GONE);

        // The map arrives later through onMapReady; until then map is null, and the paths that
        // clear the map or draw on it check for that.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.add_site_map);
        supportMapFragment.getMapAsync(this);
        // Toolbar back leads to VehicleListActivity and ends this screen, the same as the hardware
        // back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddSitesActivity.this, VehicleListActivity.class));
                finish();
            }
        });

        layoutManager5 = new LinearLayoutManager(this);
        mRVSiteList = (RecyclerView) findViewById(R.id.recyclerview_site_list);
        mRVSiteList.setHasFixedSize(true);
        mRVSiteList.setLayoutManager(layoutManager5);
        mRVSiteList.setAdapter(siteListAdapter);

        bottomSheetSiteList = findViewById(R.id.bottom_sheet_site_list);
        behaviorSiteList = BottomSheetBehavior.from(bottomSheetSiteList);
        // Keeps the menu items and form visibility in step with the sheet even when the user drags
        // it rather than using the menu.
        behaviorSiteList.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When collapsed or hidden, only the site-list action shows, any open search is
                // collapsed and the add/update form replaces the list.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bsSiteListEnabled = false;
                    MenuItem menuSiteListSite = menu.findItem(R.id.action_site_list);
                    MenuItem menuAddSite = menu.findItem(R.id.action_add_site);
                    MenuItem mSearch = menu.findItem(R.id.search);
                    menuSiteListSite.setVisible(true);
                    menuAddSite.setVisible(false);
                    mSearch.setVisible(false);

                    mToolbar.collapseActionView();
                    if (!searchView.isIconified()) {
                        searchView.onActionViewCollapsed();
                    }

                    mLayoutAddUpdateSite.setVisibility(View.VISIBLE);
                    mTxtNoRecord.setVisibility(View.GONE);
                    mRVSiteList.setVisibility(View.GONE);

                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bsSiteListEnabled = true;
                    MenuItem menuSiteListSite = menu.findItem(R.id.action_site_list);
                    MenuItem menuAddSite = menu.findItem(R.id.action_add_site);
                    MenuItem mSearch = menu.findItem(R.id.search);
                    menuSiteListSite.setVisible(false);
                    menuAddSite.setVisible(true);
                    mSearch.setVisible(true);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        mEdtSiteName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Enter or the Done action with a non-blank name moves the user straight on to
                // choosing a site type; a blank name shows an error instead. Returning true
                // consumes every editor action, including ones that match neither case.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (i == EditorInfo.IME_ACTION_DONE)) {
                    // Your action on done
                    if (mEdtSiteName.getText().toString().trim().length() > 0) {
                        hideKeyboard();
                        mEdtSiteName.clearFocus();
                        mSpinnerSiteType.requestFocus();
                        mSpinnerSiteType.performClick();
                    } else {
                        mEdtSiteName.setError("Enter site name");
                        Toast.makeText(getApplicationContext(), "Please enter site name", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Takes the window token from the focused view; its caller is the site-name editor action,
     * which runs while that field has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Switches the form into update mode for the given site: fills the name and both spinners,
     * keeps the old name and outline, and redraws the stored outline on the map. A null site only
     * makes the form visible.
     */
    private void setUpdateData(Site mSite) {
        if (mSite != null) {
            mBtnAdd.setVisibility(View.GONE);
            mBtnUpdate.setVisibility(View.VISIBLE);
            mEdtSiteName.setText(mSite.getSiteName());
            mBtnAdd.setVisibility(View.GONE);
            mSiteNameOld = mSite.getSiteName();
            mSiteLatLngOld = mSite.getLatLng();
            // Selecting the stored values is what lets the spinners' selection listeners set
            // mSiteType and mOrgType for the later save.
            setSiteTypeDropDownData(mSite.getSiteType());
            setOrgIdDropDownData(mSite.getOrgId());
            mToolbar.setTitle(getResources().getString(R.string.update_site));


            if (map != null) {
                polylinePoints = new ArrayList<LatLng>();
                map.clear();
            }

            // The outline is drawn only on a ready map; without one an update sends the stored
            // outline back (see btn_update_sites).
            String mLatLng = mSite.getLatLng();
            // The stored outline is "lat:lng" pairs joined by commas; for example
            // "12.5:77.1,12.6:77.2" gives two points, the first moving the camera to zoom 12 and
            // starting the line, the second extending it. A pair without a colon or with a
            // non-number makes the parse throw.
            String[] mLatLngList = (mLatLng == null || mLatLng.trim().length() == 0) ? new String[0] : mLatLng.split(",");
            for (int k = 0; map != null && k < mLatLngList.length; k++) {
                String[] mLatLngArr = mLatLngList[k].split(":");
                Double latitude = Double.parseDouble(mLatLngArr[0]);
                Double longitude = Double.parseDouble(mLatLngArr[1]);

                LatLng pathPoint = new LatLng(latitude, longitude);
                if (polylinePoints.size() == 0) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(pathPoint, 12));
                    polyLine = initializePolyLine(pathPoint);
                } else {
                    updatePolyLine(pathPoint);
                }
            }
        }

        mLayoutAddUpdateSite.setVisibility(View.VISIBLE);
        mTxtNoRecord.setVisibility(View.GONE);
        mRVSiteList.setVisibility(View.GONE);
    }

    /**
     * Shows a dialog of map-type radio buttons, pre-checks the current type, and applies the
     * chosen type to the map before closing; button sizes and text sizes follow the screen size.
     */
    private void optionPopUp() {
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_popup);
        dialog.show();

        RadioGroup mRadioGroupHome = dialog.findViewById(R.id.rg_home_views);
        RadioGroup mRadioGroupHistory = dialog.findViewById(R.id.rg_history_views);

        // The popup layout also holds a history group; it is cleared and hidden so only the four
        // home map types show.
        mRadioGroupHistory.clearCheck();
        mRadioGroupHistory.setVisibility(View.GONE);
        mRadioGroupHome.setVisibility(View.VISIBLE);
        RadioButton mRBNormal = dialog.findViewById(R.id.rb_home_normal);
        RadioButton mRBSatellite = dialog.findViewById(R.id.rb_home_satellite);
        RadioButton mRBTerrain = dialog.findViewById(R.id.rb_home_terrain);
        RadioButton mRBHybrid = dialog.findViewById(R.id.rb_home_hybrid);

        if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Normal")) {
            mRBNormal.setChecked(true);
            mRBSatellite.setChecked(false);
            mRBTerrain.setChecked(false);
            mRBHybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Satelite")) {
            mRBNormal.setChecked(false);
            mRBSatellite.setChecked(true);
            mRBTerrain.setChecked(false);
            mRBHybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Terrain")) {
            mRBNormal.setChecked(false);
            mRBSatellite.setChecked(false);
            mRBTerrain.setChecked(true);
            mRBHybrid.setChecked(false);
        } else if (mSELECTED_MAP_TYPE.equalsIgnoreCase("Hybrid")) {
            mRBNormal.setChecked(false);
            mRBSatellite.setChecked(false);
            mRBTerrain.setChecked(false);
            mRBHybrid.setChecked(true);
        }
        // Each listener uses map directly, so the popup needs the map to be ready by the time a
        // button is pressed.
        mRBNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSELECTED_MAP_TYPE = "Normal";
                dialog.dismiss();
            }
        });
        mRBSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Satelite";
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });
        mRBTerrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Terrain";
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                dialog.dismiss();
            }
        });
        mRBHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSELECTED_MAP_TYPE = "Hybrid";
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                dialog.dismiss();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        LinearLayout.LayoutParams mParam0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are percentages of the screen in pixels, with integer division: on a 1080 by 1920
        // screen each button is 540 wide and 108 high, and both margins are 76 (4 * 1920 / 100 =
        // 76.8, truncated). The left margin is also taken from the height.
        mParam0.width = 50 * width / 100;
        mParam0.height = 10 * width / 100;
        mParam0.topMargin = 4 * height / 100;
        mParam0.gravity = Gravity.CENTER;
        mParam0.leftMargin = 4 * height / 100;
        mRBNormal.setLayoutParams(mParam0);
        mRBSatellite.setLayoutParams(mParam0);
        mRBTerrain.setLayoutParams(mParam0);

        // The last button gets the same size plus a bottom margin, so the popup has space below
        // it.
        LinearLayout.LayoutParams mParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParam3.width = 50 * width / 100;
        mParam3.height = 10 * width / 100;
        mParam3.topMargin = 4 * height / 100;
        mParam3.gravity = Gravity.CENTER;
        mParam3.leftMargin = 4 * height / 100;
        mParam3.bottomMargin = 4 * height / 100;
        mRBHybrid.setLayoutParams(mParam3);
        // Text size is chosen by pixel width: 1080 gives 16, 550 gives 15, 480 gives 14 and 260 or
        // less gives 13.
        if (width >= 600) {
            mRBNormal.setTextSize(16f);
            mRBSatellite.setTextSize(16f);
            mRBTerrain.setTextSize(16f);
            mRBHybrid.setTextSize(16f);
        } else if (width >= 500 && width < 600) {
            mRBNormal.setTextSize(15f);
            mRBSatellite.setTextSize(15f);
            mRBTerrain.setTextSize(15f);
            mRBHybrid.setTextSize(15f);
        } else if (width > 260 && width < 500) {
            mRBNormal.setTextSize(14f);
            mRBSatellite.setTextSize(14f);
            mRBTerrain.setTextSize(14f);
            mRBHybrid.setTextSize(14f);
        } else if (width <= 260) {
            mRBNormal.setTextSize(13f);
            mRBSatellite.setTextSize(13f);
            mRBTerrain.setTextSize(13f);
            mRBHybrid.setTextSize(13f);
        }
    }

    /**
     * Starts a new line at the first point, records that point in polylinePoints, and returns the
     * map's Polyline, which callers store in polyLine; it needs a ready map.
     */
    private Polyline initializePolyLine(LatLng point) {
        PolylineOptions mPolylineOptions = new PolylineOptions();
        mPolylineOptions.add(point);
        polylinePoints.add(point);
        mPolylineOptions.color(getResources().getColor(R.color.history_polyline_color));
        return map.addPolyline(mPolylineOptions);
    }

    /**
     * Appends the point and hands the whole list to the existing line, so the line must already
     * have been created from this same list by initializePolyLine.
     */
    private void updatePolyLine(LatLng latLng) {
        polylinePoints.add(latLng);
        polyLine.setPoints(polylinePoints);
    }

    /**
     * Stores the map, adds bottom padding and zoom controls, moves the camera to a fixed start
     * point at zoom 12, and turns each tap into a new outline point.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setPadding(1, 1, 1, 150);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(20.4434884, 78.4085662), 12));

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // An empty list means no line is on the map yet, so the first tap after any clear
                // starts a new line; later taps extend it in tap order.
                if (polylinePoints.size() == 0) {
                    polyLine = initializePolyLine(point);
                } else {
                    updatePolyLine(point);
                }
            }
        });
    }

    /**
     * Keeps the menu so visibility can be toggled later, and hooks the search field to the list
     * filter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_addsite, menu);

        MenuItem search = menu.findItem(R.id.search);
        searchView = (SearchView) search.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                System.out.println("Hi query text change is " + query);
                // Every change re-filters at once; an empty query is passed as null so
                // getSearchText shows the full list.
                if (TextUtils.isEmpty(query) == true) {
                    getSearchText(null);
                } else {
                    getSearchText(String.valueOf(query).trim());
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to the SearchView's default handling, since
                // filtering already happened on each keystroke.
                return false;
            }
        });
        return true;
    }

    /**
     * The site-list action opens the sheet and shows either the list or the no-sites text; the add
     * action resets the form to add mode, closes the sheet and clears the map. True is returned
     * for every item, including unknown ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_site_list:
                MenuItem menuSiteListSite = menu.findItem(R.id.action_site_list);
                MenuItem menuAddSite = menu.findItem(R.id.action_add_site);
                MenuItem mSearch = menu.findItem(R.id.search);
                menuSiteListSite.setVisible(false);
                menuAddSite.setVisible(true);
                mSearch.setVisible(true);

                openCloseBSLayout();
                // The check uses the filtered list, so a search that matched nothing shows the
                // no-sites text here.
                if (mSiteListAdapter.size() == 0) {
                    mLayoutAddUpdateSite.setVisibility(View.GONE);
                    mTxtNoRecord.setVisibility(View.VISIBLE);
                    mRVSiteList.setVisibility(View.GONE);
                } else {
                    mLayoutAddUpdateSite.setVisibility(View.GONE);
                    mTxtNoRecord.setVisibility(View.GONE);
                    mRVSiteList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.action_add_site:
                mToolbar.setTitle(getResources().getString(R.string.add_site));
                closeBottomSheet();
                mBtnAdd.setVisibility(View.VISIBLE);
                mBtnUpdate.setVisibility(View.GONE);
                mEdtSiteName.setText("");
                setOrgIdDropDownData(null);
                setSiteTypeDropDownData(null);
                MenuItem menuSiteListSite1 = menu.findItem(R.id.action_site_list);
                MenuItem menuAddSite1 = menu.findItem(R.id.action_add_site);
                MenuItem mSearch1 = menu.findItem(R.id.search);
                menuSiteListSite1.setVisible(true);
                menuAddSite1.setVisible(false);
                mSearch1.setVisible(false);

                mLayoutAddUpdateSite.setVisibility(View.VISIBLE);
                mTxtNoRecord.setVisibility(View.GONE);
                mRVSiteList.setVisibility(View.GONE);

                mToolbar.collapseActionView();
                if (!searchView.isIconified()) {
                    searchView.onActionViewCollapsed();
                    mSearch1.setVisible(false);
                }

                // The map and its points are cleared only once the map exists; a form reset before
                // then leaves polylinePoints as it was.
                if (map != null) {
                    polylinePoints = new ArrayList<LatLng>();
                    map.clear();
                }
                break;
            default:

        }
        return true;
    }

    /*************************************
     * A method which close bottom sheet if it is open
     *************************************/
    private void closeBottomSheet() {
        // The flag is reset straight away, without waiting for the sheet callback, so a following
        // openCloseBSLayout call expands the sheet.
        behaviorSiteList.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bsSiteListEnabled = false;
    }

    /*************************************
     * A method which open or close bottomsheet based on the flag
     *************************************/
    private void openCloseBSLayout() {
        // The flag flips to match the requested state: false requests expanded and becomes true,
        // true requests collapsed and becomes false.
        if (!bsSiteListEnabled) {
            behaviorSiteList.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            behaviorSiteList.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (bsSiteListEnabled) {
            bsSiteListEnabled = false;
        } else {
            bsSiteListEnabled = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_sites:
                if (validateFields() == true) {
                    // The site name and user id are encoded; other values are concatenated
                    // without encoding. The AsyncTask later replaces only spaces with %20.
                    String mOrgList = Const.API_URL + "mobile/saveSite?latLng=" + getLatLngList() + "&fcode=" + group[1] + "&orgId=" + mOrgType + "&siteName=" + Uri.encode(mEdtSiteName.getText().toString().trim()) + "&siteType=" + mSiteType + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID);
                    if (cd.isConnectingToInternet()) {
                        new addSite().execute(mOrgList);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_update_sites:
                if (validateFields() == true) {
                    // With no ready map the outline can't have been redrawn, so the stored outline
                    // from setUpdateData is sent unchanged.
                    String mOrgList = Const.API_URL + "mobile/saveSite?latLng=" + (map != null ? getLatLngList() : mSiteLatLngOld) + "&fcode=" + group[1] + "&orgId=" + mOrgType + "&siteName=" + Uri.encode(mEdtSiteName.getText().toString().trim()) + "&siteType=" + mSiteType + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&type=update&siteNameOld=" + Uri.encode(mSiteNameOld);
                    if (cd.isConnectingToInternet()) {
                        new addSite().execute(mOrgList);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_clear_map:
                if (map != null) {
                    // A fresh list, together with clearing the map, means the next tap starts a
                    // new line.
                    polylinePoints = new ArrayList<LatLng>();
                    map.clear();
                }

                break;
            case R.id.site_data_map_ViewIcon:
                optionPopUp();
                break;

            default:
                break;
        }
    }

    /*************************************
     * A method which show Dialog before proceed for delete site
     *************************************/
    private void showDeleteDialog(final String mUrl) {
        // Ok closes the dialog and runs the delete request for the URL built in init; Cancel only
        // closes it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddSitesActivity.this, R.style.MyAlertDialogStyle);
        alertDialog.setTitle(getResources().getString(R.string.alert));
        alertDialog.setMessage(getResources().getString(R.string.site_delete_confirm_message)).setCancelable(true)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                new deleteSite().execute(mUrl);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog2 = alertDialog.create();
        alertDialog2.show();

    }

    /*************************************
     * A method validate data before proceed for add/update site to the server
     *************************************/
    private boolean validateFields() {
        // Checks run in order of type, organisation, then name, and only the first failure is
        // reported: with both spinners unset the user sees just the site-type message. Success
        // also removes any earlier error on the name field.
        if (mSiteType != null) {
            if (mOrgType != null) {
                if (mEdtSiteName.getText().toString().trim().length() != 0) {
                    mEdtSiteName.setError(null);
                    return true;
                } else {
                    mEdtSiteName.setError("Enter Site Name");
                }
            } else {
                Toast.makeText(this, "Please select Organisation", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please select site type", Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /*************************************
     * A method which get data from polylinePoints list
     *************************************/
    private String getLatLngList() {
        // Joins the points as "lat:lng" with commas between them and none after the last; for
        // example three taps give "a:b,c:d,e:f", one tap gives "a:b", and no taps give an empty
        // string. Numbers are written in Double's default string form, such as 12.5.
        String latLng = "";
        if (polylinePoints.size() > 0) {
            for (int i = 0; i < polylinePoints.size(); i++) {
                String temp = polylinePoints.get(i).latitude + ":" + polylinePoints.get(i).longitude;
                if (temp != null) {
                    if (polylinePoints.size() != 1) {
                        if (i != (polylinePoints.size() - 1)) {
                            latLng += temp + ",";
                        } else {
                            latLng += temp;
                        }
                    } else {
                        latLng += temp;
                    }
                }
            }
        }
        return latLng;
    }

    /*************************************
     * A method which set data to spinner organisation
     *************************************/
    public void setOrgIdDropDownData(String mOrganisation) {
        // Builds a new adapter over the current mOrgList each time, which is how the spinner picks
        // up the list replaced by getSiteList. With null, no selection is made and the spinner
        // starts on the placeholder.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddSitesActivity.this, R.layout.spinner_row, mOrgList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerOrgId.setAdapter(adapter);
        if (mOrganisation != null) {
            // getPosition matches by equals, so an organisation missing from the list gives -1.
            int spinnerPosition = adapter.getPosition(mOrganisation);
            //set the default according to value
            mSpinnerOrgId.setSelection(spinnerPosition);
        }
    }

    /*************************************
     * A method which set data to spinner site type
     *************************************/
    public void setSiteTypeDropDownData(String siteType) {
        // Same as the organisation spinner, over the fixed site-type array.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddSitesActivity.this, R.layout.spinner_row, mSiteTypeArray) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSiteType.setAdapter(adapter);
        if (siteType != null) {
            int spinnerPosition = adapter.getPosition(siteType);
            //set the default according to value
            mSpinnerSiteType.setSelection(spinnerPosition);
        }
    }

    /*************************************
     * A method which search data from existing list based on site name
     *************************************/
    public void getSearchText(String mSearchContent) {
        // Rebuilds mSiteListAdapter from mSiteList, keeping sites whose name contains the query in
        // any letter case; Pattern.quote makes regex characters literal, so "ab." matches "Lab.1"
        // but not "Labs". Sites with a null name are left out when filtering but kept when there
        // is no query.
        mSiteListAdapter.clear();
        ArrayList<Site> mTempSiteList = new ArrayList<Site>();

        if (mSearchContent != null && mSearchContent.length() > 0) {
            mTempSiteList.clear();
            for (int i = 0; i < mSiteList.size(); i++) {
                Site site = new Site();
                if (mSiteList.get(i).getSiteName() != null) {
                    Pattern p = Pattern.compile(Pattern.quote(mSearchContent), Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(mSiteList.get(i).getSiteName());
                    if (m.find()) {
                        site = mSiteList.get(i);
                        mTempSiteList.add(site);
                        mSiteListAdapter.add(site);
                    }
                }
            }
        } else {
            mSiteListAdapter.addAll(mSiteList);
        }
        // The result is re-sorted on every search, because mSiteList itself is kept in server
        // order.
        Collections.sort(mSiteListAdapter, new LetterAlphabeticalOrder());
        siteListAdapter.notifyDataSetChanged();
        System.out.println("Hi site adapter list size is " + mSiteListAdapter.size());

        // Any search hides the add/update form, and an empty result shows the no-sites text
        // instead of the list.
        if (mSiteListAdapter.size() == 0) {
            mLayoutAddUpdateSite.setVisibility(View.GONE);
            mTxtNoRecord.setVisibility(View.VISIBLE);
            mRVSiteList.setVisibility(View.GONE);
        } else {
            mLayoutAddUpdateSite.setVisibility(View.GONE);
            mTxtNoRecord.setVisibility(View.GONE);
            mRVSiteList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, VehicleListActivity is opened and this screen is
        // finished, the same as the toolbar back icon.
        super.onBackPressed();
        startActivity(new Intent(AddSitesActivity.this, VehicleListActivity.class));
        finish();
    }

    /************************************
     * This part used to View access the server Site data
     ************************************/
    private class getSiteList extends AsyncTask<String, String, String> {
        /**
         * Fetches organisations and sites for the current user and rebuilds both site lists and
         * the organisation spinner; its execute arguments are ignored.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... mRouteurl) {
            String route_data = null;
            try {
                HttpConfig httpConfig = new HttpConfig();
                // Any exception leaves the result null, which onPostExecute reports as a fetch
                // error.
                route_data = httpConfig.httpGet(Const.API_URL + "mobile/viewSite?userId=" + Uri.encode(Constant.SELECTED_USER_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return route_data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null && result.length() > 0) {
                // Both lists are emptied before parsing, so a JSONException part way through
                // leaves only the sites parsed so far.
                mSiteList.clear();
                mSiteListAdapter.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // The response is expected to hold "orgIds", an array of organisation names,
                    // and "siteParent", an array of objects each with "orgId" and a "site" array;
                    // either key may be missing.
                    if (jsonObject.has("orgIds")) {
                        JSONArray mJArrayOrgIds = jsonObject.getJSONArray("orgIds");
                        mOrgList = new ArrayList<String>();
                        mOrgList.add("Select Organisation");
                        for (int i = 0; i < mJArrayOrgIds.length(); i++) {
                            mOrgList.add(mJArrayOrgIds.getString(i));
                        }
                        setOrgIdDropDownData(null);
                    }

                    if (jsonObject.has("siteParent")) {
                        JSONArray mJArraySiteParent = jsonObject.getJSONArray("siteParent");
                        JSONObject jSiteParent;
                        JSONArray mJArraySite;
                        for (int i = 0; i < mJArraySiteParent.length(); i++) {
                            jSiteParent = mJArraySiteParent.getJSONObject(i);

                            // Entries without both keys are skipped. Each site takes its parent's
                            // orgId, and a site missing siteName, siteType or latLng keeps that
                            // field unset.
                            if (jSiteParent.has("orgId") && jSiteParent.has("site")) {
                                mJArraySite = jSiteParent.getJSONArray("site");
                                for (int j = 0; j < mJArraySite.length(); j++) {
                                    Site site = new Site();
                                    site.setOrgId(jSiteParent.getString("orgId"));
                                    JSONObject jSite = mJArraySite.getJSONObject(j);
                                    if (jSite.has("siteName")) {
                                        site.setSiteName(jSite.getString("siteName"));
                                    }

                                    if (jSite.has("siteType")) {
                                        site.setSiteType(jSite.getString("siteType"));
                                    }

                                    if (jSite.has("latLng")) {
                                        site.setLatLng(jSite.getString("latLng"));
                                    }
                                    mSiteList.add(site);
                                    mSiteListAdapter.add(site);
                                }
                            }
                        }

                    }

                    System.out.println("Hi site list adapter " + mSiteListAdapter.size() + " sitelist " + mSiteList.size());
                    // The list is sorted and redrawn, but which of the list, empty text or form is
                    // visible is left as it was.
                    Collections.sort(mSiteListAdapter, new LetterAlphabeticalOrder());
                    siteListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Error! while fetching the existing sites", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddSitesActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /************************************
     * This part used to View access the server delete Site
     ************************************/
    private class deleteSite extends AsyncTask<String, String, String> {
        /**
         * Sends the delete request built in init and, on success, returns the form to add mode and
         * fetches the site list again.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... mRouteurl) {
            String route_data = null;
            try {
                HttpConfig httpConfig = new HttpConfig();
                // Spaces still left in unencoded parts of the URL are turned into %20 before the
                // request is sent.
                route_data = httpConfig.httpGet(mRouteurl[0].replaceAll(" ", "%20"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return route_data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null && result.length() > 0) {
                // Only a "Success" reply, in any letter case, counts as done. The form is switched
                // back to add mode and the map cleared, but the name field and spinners keep their
                // values.
                if (result.equalsIgnoreCase("Success")) {
                    mBtnAdd.setVisibility(View.VISIBLE);
                    mBtnUpdate.setVisibility(View.GONE);
                    mToolbar.setTitle(getResources().getString(R.string.add_site));

                    if (map != null) {
                        polylinePoints = new ArrayList<LatLng>();
                        map.clear();
                    }

                    if (cd.isConnectingToInternet()) {
                        new AddSitesActivity.getSiteList().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddSitesActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /************************************
     * This part used to View access the server update Site
     ************************************/
    private class updateSite extends AsyncTask<String, String, String> {
        /**
         * The second step of a save: it sends the updateGeoFences request that addSite builds
         * after a successful saveSite.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... mRouteurl) {
            String route_data = null;
            try {
                HttpConfig httpConfig = new HttpConfig();
                route_data = httpConfig.httpGet(mRouteurl[0].replaceAll(" ", "%20"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return route_data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Any non-empty reply counts as done here, unlike the add and delete steps, which need
            // "Success". The whole form is reset to add mode before the list is fetched again.
            if (result != null && result.length() > 0) {
                mBtnAdd.setVisibility(View.VISIBLE);
                mBtnUpdate.setVisibility(View.GONE);
                mEdtSiteName.setText("");
                setOrgIdDropDownData(null);
                setSiteTypeDropDownData(null);

                if (map != null) {
                    polylinePoints = new ArrayList<LatLng>();
                    map.clear();
                }

                if (cd.isConnectingToInternet()) {
                    new AddSitesActivity.getSiteList().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddSitesActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /************************************
     * This part used to View access the server add Site
     ************************************/
    private class addSite extends AsyncTask<String, String, String> {
        /**
         * The first step of both add and update: it sends the saveSite URL built in onClick.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... mRouteurl) {
            String route_data = null;
            try {
                HttpConfig httpConfig = new HttpConfig();
                route_data = httpConfig.httpGet(mRouteurl[0].replaceAll(" ", "%20"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return route_data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null && result.length() > 0) {
                // The geofence URL is built from the form as it is now; the form is only reset
                // after updateSite finishes, so the name and spinner values are still the ones
                // just saved.
                if (result.equalsIgnoreCase("Success")) {
                    String mUrl = Const.API_URL + "mobile/updateGeoFences?siteName=" + Uri.encode(mEdtSiteName.getText().toString().trim()) + "&fcode=" + group[1] + "&orgId=" + mOrgType + "&siteType=" + mSiteType + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID);
                    new AddSitesActivity.updateSite().execute(mUrl);
                } else {
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddSitesActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
