/*
 * Shows the selected vehicle's latest position on the vehicle-details layout, refreshed while the
 * screen is visible. DBHelper creates and opens the local database on create and closes it on
 * destroy. While resumed, a main-thread runnable reads the newest stored row and shows it with
 * NewVehicleInfoActivity.showVehicle if it belongs to Constant.SELECTED_VEHICLE_ID. It then starts
 * VehicleTrackingService and reposts itself after Constant.db_refresh_rate seconds. onPause
 * removes the runnable, which stops the loop.
 */
package com.alvatia.vamos;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alvatia.model.VehicleData;
import com.alvatia.utils.Constant;
import com.google.gson.Gson;

/**
 * The live position of the selected vehicle: every refresh period it shows the newest position
 * that VehicleTrackingService stored and asks the service for the next one.
 */
public class VehicleTrackingActivity extends AppCompatActivity {

    DBHelper dbhelper;
    /**
     * Bound to the main looper, so the runnable can touch views directly.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showLatest();
            startService(new Intent(VehicleTrackingActivity.this, VehicleTrackingService.class));
            // Seconds to milliseconds: a rate of 10 reposts after 10000 ms. The runnable keeps
            // rescheduling itself until onPause removes it.
            handler.postDelayed(this, Constant.db_refresh_rate * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        dbhelper = new DBHelper(this);
        try {
            dbhelper.createDataBase();
            dbhelper.openDataBase();
        } catch (Exception e) {
            // A failure to create or open the database is only logged, and the screen stays open.
            e.printStackTrace();
        }
    }

    /** Shows the newest stored position of the selected vehicle, if there is one. */
    void showLatest() {
        Cursor cursor = dbhelper.get_current_vehicle_details();
        // The newest row is the last one; an empty cursor shows nothing and keeps the current
        // views.
        if (cursor.moveToLast()) {
            // Column 0 holds a VehicleData serialized as JSON.
            VehicleData vehicle = new Gson().fromJson(cursor.getString(0), VehicleData.class);
            // A row for another vehicle is ignored, so the display keeps the previous position.
            if (vehicle.getVehicleId().equalsIgnoreCase(Constant.SELECTED_VEHICLE_ID)) {
                NewVehicleInfoActivity.showVehicle(this, vehicle);
            }
        }
        // The cursor is closed whether or not a row was shown.
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted without delay so the first position shows at once instead of after one period.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this the loop would go on restarting the service while the screen is hidden.
        handler.removeCallbacks(refresh);
    }

    @Override
    protected void onDestroy() {
        // The database is closed before super.onDestroy().
        dbhelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back starts the vehicle menu explicitly, since the menu finishes itself when it opens a
        // screen.
        startActivity(new Intent(this, MapMenuActivity.class));
        finish();
    }
}
