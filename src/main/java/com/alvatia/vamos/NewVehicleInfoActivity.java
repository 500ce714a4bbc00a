/*
 * Fills the activity_vehicle_details views with the vehicle that the nearby list stored in
 * Constant.SELECTED_VEHICLE_LOCATION_OBJECT: name, address, "lat, lng", speed, ignition and last
 * communication time. showVehicle is static and takes the activity, so VehicleTrackingActivity
 * reuses it on the same layout with its own VehicleData.
 */
package com.alvatia.vamos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvatia.model.VehicleData;
import com.alvatia.utils.Constant;

/**
 * The details of the vehicle picked in the nearby list (Constant.SELECTED_VEHICLE_LOCATION_OBJECT).
 */
public class NewVehicleInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        // With no stored vehicle the views keep what the layout gives them and nothing is filled.
        if (Constant.SELECTED_VEHICLE_LOCATION_OBJECT != null) {
            showVehicle(this, Constant.SELECTED_VEHICLE_LOCATION_OBJECT);
        }
    }

    /** Fills the vehicle_details views of the screen with the vehicle. */
    static void showVehicle(Activity screen, VehicleData vehicle) {
        ((TextView) screen.findViewById(R.id.vehicle_details_name)).setText(vehicle.getShortName());
        ((TextView) screen.findViewById(R.id.vehicle_details_address)).setText(vehicle.getAddress());
        ((TextView) screen.findViewById(R.id.vehicle_details_position)).setText(vehicle.getLatitude() + ", " + vehicle.getLongitude());
        ((TextView) screen.findViewById(R.id.vehicle_details_speed)).setText(vehicle.getSpeed() + " KMS / HR");
        ((TextView) screen.findViewById(R.id.vehicle_details_ignition)).setText(screen.getString(R.string.info_ignition) + vehicle.getIgnitionStatus());
        ((TextView) screen.findViewById(R.id.vehicle_details_time)).setText(Const.getTripTimefromserver(String.valueOf(vehicle.getLastComunicationTime())));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back goes to the nearby vehicle list, not to whatever is under this screen in the stack.
        startActivity(new Intent(this, NearByVehicleListActivity.class));
        finish();
    }
}
