/*
 * Shows, for one user group picked in a spinner, an expandable list of geofences with the vehicles
 * under each. onCreate applies a saved server address and loads the user id and group list through
 * DaoHandler into static Constant fields. It then fills the spinner and restores the last chosen
 * group. Picking a real group starts getGeoFenceReportData, which fetches JSON on a background
 * thread; its onPostExecute turns the reply into headers and per-header vehicle lists for
 * GeoFenceReportAdapter. Both back paths open VehicleListActivity and finish this screen.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvatia.adapter.GeoFenceReportAdapter;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoFenceReportActivity extends AppCompatActivity {
    Toolbar mToolbar;
    /**
     * Full group entries, index-aligned with mGroupSpinnerList, which holds only the part of each
     * entry before its first colon.
     */
    List<String> mGroupList = new ArrayList<>();
    String mSelectedGroup, mUserId;
    SharedPreferences sp;
    Spinner groupSpinner;
    ExpandableListView expListView;
    GeoFenceReportAdapter listAdapter;
    List<String> mGroupSpinnerList = new ArrayList<>();
    /**
     * One header per geofence name, with that name as the map key for its vehicle names; both stay
     * null until a reply containing siteDetails has been parsed.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_fence_report);
        initViews();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.geo_fence_report));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GeoFenceReportActivity.this,VehicleListActivity.class));
                finish();
            }
        });
        // A non-blank "ip_adds" preference replaces the static Const.API_URL before any request is
        // built, so the change outlives this screen.
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        // queryUserDB must run before the listener below is attached, because it fills the spinner
        // and sets mUserId, which the request URL needs.
        try {
            queryUserDB();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mSelectedGroup gets the full entry, for example "Fleet A:ORG1", while the
                // preference gets the display part "Fleet A", which is what the adapter position
                // lookup in setDropDownData matches.
                mSelectedGroup = mGroupList.get(position);
                saveSelectedGroup(mGroupSpinnerList.get(position));

                // The "Select" placeholder, added when the user has no groups, never triggers a
                // request.
                if (!mSelectedGroup.equalsIgnoreCase("Select")) {
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        new getGeoFenceReportData().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * An AsyncTask runs only once, so each selection creates a new instance.
     */
    private class getGeoFenceReportData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // A missing server, bad URL or network failure leaves result null, and
                // onPostExecute then dismisses the dialog and shows a message.
                String url = Const.API_URL + "/mobile/getSitewiseVehicleCount?userId=" + Uri.encode(mUserId) + "&groupId=" + Uri.encode(mSelectedGroup);
                // Both ids are URI-encoded so spaces or colons in the group entry stay inside
                // their query parameters.
                result = new com.alvatia.vamos.Const().sendGet(url, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first on every path, including a null or empty result.
            progressDialog.dismiss();
            if (result != null && result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    if (jsonObject.has("siteDetails")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("siteDetails");
                        // Fresh containers per reply drop the previous group's geofences; when
                        // siteDetails is missing, the old lists, or null on the first reply, reach
                        // the adapter below instead.
                        listDataHeader = new ArrayList<>();
                        listDataChild = new HashMap<String, List<String>>();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Entries lacking either key are skipped. A repeated geoFence name
                                // adds a second header, but the map keeps only the later vehicle
                                // list under that key.
                                if (jsonObject1.has("geoFence") && jsonObject1.has("getVehicles")) {
                                    listDataHeader.add(jsonObject1.getString("geoFence"));
                                    JSONArray jsonArray1 = jsonObject1.getJSONArray("getVehicles");
                                    List<String> vehicleList = new ArrayList<>();
                                    if (jsonArray1 != null) {
                                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                            vehicleList.add(jsonArray1.getString(i1));
                                        }
                                    }
                                    listDataChild.put(jsonObject1.getString("geoFence"),vehicleList);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();

                    }

                    // Checked independently of siteDetails, so a reply carrying both keys still
                    // builds the list and also shows this message.
                    if (jsonObject.has("error")) {
                        Toast.makeText(getApplicationContext(), "No data fund", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    // A parse error keeps whatever was added before it, so the adapter may receive
                    // a partial list.
                    e.printStackTrace();
                }
                // The adapter is rebuilt on every non-empty reply, even after a parse error.
                listAdapter = new GeoFenceReportAdapter(GeoFenceReportActivity.this, listDataHeader,listDataChild);
                expListView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to load data, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GeoFenceReportActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            // Back can dismiss the dialog while the request keeps running; onPostExecute still
            // fills the list when it returns.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
    private void initViews() {
        expListView =  findViewById(R.id.lvExp);
        groupSpinner = findViewById(R.id.geo_fence_report_groupspinner);
    }

    //save currently selected group in preference
    private void saveSelectedGroup(String group) {
        try {
            // commit writes synchronously, so the value is in place before the next
            // setDropDownData reads it.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("selected_group", group);
            editor.commit();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    public void queryUserDB() {
        // DaoHandler leaves its results in static Constant fields, which are read right after this
        // call.
        DaoHandler dh = new DaoHandler(getApplicationContext(), false);
        dh.queryUserDB();
        mUserId = Constant.mDbUserId;
        Constant.SELECTED_USER_ID = mUserId;
        // mGroupList now refers to the same list object as Constant.mUserGroupList, so the
        // placeholder added in setDropDownData lands in that shared list too.
        mGroupList = Constant.mUserGroupList;

        setDropDownData();
    }

    public void setDropDownData() {
        if (mGroupList.size() <= 0) {
            mGroupList.add("Select");
        }

        // split returns the whole string when there is no colon, so "Select" displays as itself.
        // mGroupSpinnerList is only appended to, and this runs once per onCreate.
        for (int i = 0; i < mGroupList.size(); i++) {
            String mParts = mGroupList.get(i);
            String[] mSplittedValues1 = mParts.split(":");
            mGroupSpinnerList.add(mSplittedValues1[0]);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, mGroupSpinnerList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        groupSpinner.setAdapter(spinnerArrayAdapter);
        // Reopens on the group saved by saveSelectedGroup, matched by display name.
        int spinnerPosition = spinnerArrayAdapter.getPosition(sp.getString("selected_group", ""));
        groupSpinner.setSelection(spinnerPosition);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(GeoFenceReportActivity.this,VehicleListActivity.class));
        finish();
    }
}
