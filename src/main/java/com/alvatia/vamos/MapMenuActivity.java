/*
 * Shows the selected vehicle's short name as a title and lists one label per row of
 * VEHICLE_SCREENS. A tap starts the screen class in the same row and finishes this menu. The list
 * position is used directly as the row index, so the order of VEHICLE_SCREENS decides which screen
 * each entry opens. Back starts the vehicle list again.
 */
package com.alvatia.vamos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvatia.utils.Constant;
import com.alvatia.vamos.fmsData.FmsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected vehicle's menu: one entry per screen of that vehicle.
 */
public class MapMenuActivity extends AppCompatActivity {

    /** The vehicle screens: label, screen. */
    static final Object[][] VEHICLE_SCREENS = {
            {R.string.menu_map_view, MapViewActivity.class},
            {R.string.menu_nearby_vehicles, NearByVehicleListActivity.class},
            {R.string.menu_stoppage_report, StoppageReport.class},
            {R.string.menu_trip_summary, TripSummaryActivity.class},
            {R.string.menu_primary_engine_report, PrimaryEngineOnReportActivity.class},
            {R.string.menu_secondary_engine_report, SecondaryEngineOnReportActivity.class},
            {R.string.menu_temperature_report, TemperatureReportActivity.class},
            {R.string.menu_alarm_report, AlarmActivity.class},
            {R.string.menu_fms, FmsActivity.class},
            {R.string.menu_fuel_report, FuelFillReportsActivity.class},
            {R.string.menu_fuel_theft_report, FuelTheftReportActivity.class},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_menu);
        ((TextView) findViewById(R.id.map_menu_title)).setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        // The labels are added in table order so that a list position equals the VEHICLE_SCREENS
        // row that the click handler reads.
        List<String> labels = new ArrayList<String>();
        for (Object[] screen : VEHICLE_SCREENS) {
            // Element 0 of each row is a string resource id stored as Object, so it is cast back
            // to Integer before getString.
            labels.add(getString((Integer) screen[0]));
        }
        ListView list = (ListView) findViewById(R.id.map_menu_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Element 1 of the tapped row is the activity class. For example, position 2 opens
                // StoppageReport.
                startActivity(new Intent(MapMenuActivity.this, (Class<?>) VEHICLE_SCREENS[position][1]));
                // Finishing removes this menu from the back stack, so the opened screen does not
                // return here through the stack.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The vehicle list finishes itself when it opens this menu (openVehicleMenu), so Back has
        // to start it again explicitly.
        startActivity(new Intent(MapMenuActivity.this, VehicleListActivity.class));
        finish();
    }
}
