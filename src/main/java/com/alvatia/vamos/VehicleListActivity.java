/*
 * Lists the vehicles of one of the user's groups. loadUser applies the saved server, records the
 * screen size and reads the logged-in user. The spinner shows each group name before ':'.
 * Selecting a group stores its full name in Constant.SELECTED_GROUP and runs
 * PullVehicleInformation. That task parses the getVehicleLocations reply, and showGroup lists the
 * matching group's vehicles and keeps them in Constant for the nearby screen. A tap opens
 * MapMenuActivity; the options menu opens a GROUP_SCREENS row by item id. Every path to another
 * screen finishes this one.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvatia.adapter.VehicleListAdapter;
import com.alvatia.model.VehicleData;
import com.alvatia.model.VehicleLocationsEnv;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.HttpConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen group's vehicles. A tap opens the vehicle's menu; the options menu opens the group
 * screens.
 */
public class VehicleListActivity extends AppCompatActivity {

    /** The group screens of the options menu: label, screen. */
    static final Object[][] GROUP_SCREENS = {
            {R.string.menu_tollgate_report, TollgateReport.class},
            {R.string.menu_executive_report, ExecutiveReportActivity.class},
            {R.string.menu_executive_report_new, ExecutiveReportNew.class},
            {R.string.menu_geo_fences, GeoFencesActivity.class},
            {R.string.geo_fence_report, GeoFenceReportActivity.class},
            {R.string.menu_driver_list, DriverListActivity.class},
            {R.string.add_site, AddSitesActivity.class},
            {R.string.menu_notifications, NotificationListActivity.class},
            {R.string.menu_settings, Settings.class},
            {R.string.menu_user_nearby, UserLocationNearVehicleList.class},
            {R.string.menu_fuel_summary, FuelSummary.class},
            {R.string.menu_fuel_summary_new, FuelSummaryNew.class},
            {R.string.menu_tank_report, TankBasedReport.class},
    };

    SharedPreferences sp;
    Spinner groupSpinner;
    /**
     * The list adapter holds the VehicleData items that openVehicleMenu reads back by position.
     */
    ListView lv;
    TextView mTxtNoRecord;
    /**
     * Display names with the same indexes as Constant.mUserGroupList, so a spinner position
     * indexes both.
     */
    List<String> mGroupSpinnerList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_list);
        groupSpinner = (Spinner) findViewById(R.id.vehicle_list_groupspinner);
        lv = (ListView) findViewById(R.id.vehicle_list_listview);
        mTxtNoRecord = (TextView) findViewById(R.id.vehicle_list_no_record_txt);
        // Must run before the group list is read below, because it sets the server URL and the
        // user id that the request uses.
        sp = loadUser(this);
        for (String group : Constant.mUserGroupList) {
            // Only the part before ':' is shown, e.g. "north:abc" is shown as "north".
            mGroupSpinnerList.add(group.split(":")[0]);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, mGroupSpinnerList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(dataAdapter);
        // indexOf gives -1 when SELECTED_GROUP is unset or not among the user's groups. Math.max
        // turns that into 0, the first group. The match uses the full "name:suffix" string.
        groupSpinner.setSelection(Math.max(0, Constant.mUserGroupList.indexOf(Constant.SELECTED_GROUP)));
        // The spinner calls this listener for its first selection as well, so the initial group's
        // vehicles load without a user action.
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The full group string, not the shown name, is stored and sent to the server.
                Constant.SELECTED_GROUP = Constant.mUserGroupList.get(position);
                // The user id and group are URI-encoded; a group such as "north:abc" goes out with
                // ':' as %3A.
                new PullVehicleInformation().execute(Const.API_URL + "mobile/getVehicleLocations?userId=" + Uri.encode(Constant.SELECTED_USER_ID)
                        + "&group=" + Uri.encode(Constant.SELECTED_GROUP) + "&macid=0&appid=0");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Built by a static factory so other screens showing VehicleData lists can use the same
        // tap behaviour.
        lv.setOnItemClickListener(openVehicleMenu(this));
    }

    /** Applies the server setting and the screen size, and reads the logged-in user. */
    static SharedPreferences loadUser(Activity activity) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // A blank or unset ip_adds leaves Const.API_URL at whatever it already holds.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The screen size in pixels is kept in Constant for other screens to read.
        Constant.ScreenWidth = displaymetrics.widthPixels;
        Constant.ScreenHeight = displaymetrics.heightPixels;
        new DaoHandler(activity.getApplicationContext(), false).queryUserDB();
        // The user id is taken from Constant.mDbUserId after queryUserDB has run.
        Constant.SELECTED_USER_ID = Constant.mDbUserId;
        return sp;
    }

    /** Shows the chosen group's vehicles of a getVehicleLocations reply, or the no-record text. */
    static void showGroup(Activity activity, List<VehicleLocationsEnv> groups, ListView lv, TextView noRecord) {
        // Starts empty, so a reply with no matching group gives an empty list and the no-record
        // text.
        List<VehicleData> vehicles = new ArrayList<VehicleData>();
        for (VehicleLocationsEnv group : groups) {
            // Case-insensitive match on the full group string; entries whose vehicle list is null
            // are skipped. The loop does not stop, so if several entries match, the last one is
            // used.
            if (group.getGroup().equalsIgnoreCase(Constant.SELECTED_GROUP) && group.getVehicleLocations() != null) {
                vehicles = group.getVehicleLocations();
            }
        }
        // Stored for UserLocationNearVehicleList, which searches this list.
        Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT = vehicles;
        lv.setAdapter(new VehicleListAdapter(activity, vehicles));
        noRecord.setVisibility(vehicles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A tap on a vehicle opens its menu. */
    static AdapterView.OnItemClickListener openVehicleMenu(final Activity activity) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VehicleData vehicle = (VehicleData) parent.getItemAtPosition(position);
                // MapMenuActivity and the screens it opens read the vehicle from these two
                // Constant fields.
                Constant.SELECTED_VEHICLE_ID = vehicle.getVehicleId();
                Constant.SELECTED_VEHICLE_SHORT_NAME = vehicle.getShortName();
                activity.startActivity(new Intent(activity, MapMenuActivity.class));
                // Finishes the list that opened the menu; MapMenuActivity's Back starts
                // VehicleListActivity again.
                activity.finish();
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < GROUP_SCREENS.length; i++) {
            // The item id and order are both the row index, so onOptionsItemSelected can index
            // GROUP_SCREENS by the item id.
            menu.add(Menu.NONE, i, i, (Integer) GROUP_SCREENS[i][0]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For example, item id 8 is the ninth row and opens Settings.
        startActivity(new Intent(this, (Class<?>) GROUP_SCREENS[item.getItemId()][1]));
        finish();
        return true;
    }

    /**
     * Fetches the user's vehicle locations and shows the chosen group's vehicles.
     */
    public class PullVehicleInformation extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Returns the raw reply; it is parsed on the main thread in onPostExecute.
            return new HttpConfig().httpGet(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            List<VehicleLocationsEnv> groups = null;
            try {
                groups = new Gson().fromJson(result, new TypeToken<List<VehicleLocationsEnv>>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure is only logged and leaves groups null.
                e.printStackTrace();
            }
            // A null result becomes an empty list, so showGroup clears the list and shows the
            // no-record text instead of failing.
            showGroup(VehicleListActivity.this, groups != null ? groups : new ArrayList<VehicleLocationsEnv>(), lv, mTxtNoRecord);
        }
    }
}
