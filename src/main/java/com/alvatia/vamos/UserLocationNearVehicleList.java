/*
 * Lists the current group's vehicles near the phone. On create it asks for location permission if
 * needed. search() reads the typed KMs and the GPS last known fix, measures the distance to each
 * vehicle in Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT with Const.distance, keeps those
 * within the radius and sorts them nearest first. A tap copies the picked vehicle into the static
 * fields below, sets two Constant flags and opens NearByMapViewActivity. Those static fields are
 * the only link to the map screen.
 */
package com.alvatia.vamos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alvatia.adapter.NearByVehiclesAdapter;
import com.alvatia.model.NearestVehicle;
import com.alvatia.model.VehicleData;
import com.alvatia.services.LatLngLiveTrackingService;
import com.alvatia.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The group's vehicles within a radius of the phone's last known position, nearest first. A tap
 * shows the picked vehicle and the phone on NearByMapViewActivity, through the fields below.
 */
public class UserLocationNearVehicleList extends AppCompatActivity {

    /**
     * Static so the map screen started on a tap can read the picked vehicle. They are written only
     * by the tap handler.
     */
    public static double mSELCETED_NEARBY_VEHICLE_LAT, mSELCETED_NEARBY_VEHICLE_LNG, mSELECTED_VEHICLE_DISTANCE;
    public static String mSELECTED_VEHICLE_SHORT_NAME;
    /** The searched radius in metres. */
    public static int mCircleMeters = 10;
    ListView lv;
    EditText mEdtKms;
    TextView mTxtNoRecord;
    /**
     * Replaced on each search. The adapter is built from the same list, so a tapped position
     * indexes it directly.
     */
    List<NearestVehicle> mNearestVehicleList = new ArrayList<NearestVehicle>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nearby);
        lv = (ListView) findViewById(R.id.user_nearby_list);
        mEdtKms = (EditText) findViewById(R.id.user_nearby_kms);
        mTxtNoRecord = (TextView) findViewById(R.id.user_nearby_no_record_txt);
        if (!LatLngLiveTrackingService.checkPermission(this)) {
            // Request code 1. search() checks the permission again before reading a location, so a
            // refusal only leads to the no-location message.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        findViewById(R.id.user_nearby_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The values are copied before the activity starts, so the map screen sees this
                // vehicle and not a later one.
                mSELCETED_NEARBY_VEHICLE_LAT = mNearestVehicleList.get(position).getLatitude();
                mSELCETED_NEARBY_VEHICLE_LNG = mNearestVehicleList.get(position).getLongitude();
                mSELECTED_VEHICLE_DISTANCE = mNearestVehicleList.get(position).getDistance();
                mSELECTED_VEHICLE_SHORT_NAME = mNearestVehicleList.get(position).getShortName();
                Constant.mUserLocationNearby = true;
                Constant.mUserLocationNearbyActivityCalled = true;
                startActivity(new Intent(UserLocationNearVehicleList.this, NearByMapViewActivity.class));
            }
        });
    }

    /** Lists the group's vehicles within the entered KMs of the phone. */
    void search() {
        String kms = mEdtKms.getText().toString().trim();
        Location location = null;
        // Only the GPS provider's cached fix is read; no new fix is requested. Without permission
        // the location stays null.
        if (LatLngLiveTrackingService.checkPermission(this)) {
            location = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Both a refused permission and a missing GPS fix end here, and the previous list is left
        // as it was.
        if (location == null) {
            Toast.makeText(getApplicationContext(), R.string.user_nearby_no_location, Toast.LENGTH_SHORT).show();
            return;
        }
        double radius;
        try {
            // Empty or non-numeric text, including a comma decimal such as "1,5", throws
            // NumberFormatException and shows the message.
            radius = Double.parseDouble(kms);
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Please enter correct data", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kilometres to metres, truncated: 2.5 gives 2500 and 0.0004 gives 0.
        mCircleMeters = (int) (radius * 1000);
        // The phone's position is stored as text in Constant alongside the list.
        Constant.SELECTED_USER_LAT = String.valueOf(location.getLatitude());
        Constant.SELECTED_USER_LNG = String.valueOf(location.getLongitude());
        mNearestVehicleList = new ArrayList<NearestVehicle>();
        for (VehicleData vehicle : Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT) {
            // Vehicle coordinates arrive as strings and are parsed for the distance call.
            double lat = Double.parseDouble(vehicle.getLatitude());
            double lng = Double.parseDouble(vehicle.getLongitude());
            double distance = Const.distance(location.getLatitude(), location.getLongitude(), lat, lng);
            // The distance is compared directly with the typed value, with no unit conversion. A
            // vehicle exactly at the radius is kept.
            if (distance <= radius) {
                mNearestVehicleList.add(new NearestVehicle(vehicle.getVehicleId(), vehicle.getShortName(), lat, lng, distance, vehicle.getAddress()));
            }
        }
        // Ascending by distance; for example, 3.2, 0.8 and 1.5 become 0.8, 1.5 and 3.2.
        // Collections.sort is stable, so equal distances keep the group's order.
        Collections.sort(mNearestVehicleList, new Comparator<NearestVehicle>() {
            @Override
            public int compare(NearestVehicle first, NearestVehicle second) {
                return Double.compare(first.getDistance(), second.getDistance());
            }
        });
        lv.setAdapter(new NearByVehiclesAdapter(this, mNearestVehicleList));
        // The no-record text appears when nothing lies within the radius and is hidden otherwise.
        mTxtNoRecord.setVisibility(mNearestVehicleList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back starts the vehicle list, which finished itself when it opened this screen from its
        // options menu.
        startActivity(new Intent(this, VehicleListActivity.class));
        finish();
    }
}
