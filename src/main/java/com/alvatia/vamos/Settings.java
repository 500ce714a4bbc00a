/*
 * Settings screen with four controls. The notification-filter row opens NotificationFilterActivity
 * and finishes. The terms row opens WebViewActivity and stays underneath. Two radio groups are
 * checked from the preferences first_activity and enabled_map, and each change is committed
 * straight away. Back starts the vehicle list.
 */
package com.alvatia.vamos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioGroup;

/**
 * The settings: the notification types the server sends, the terms and privacy pages, the screen
 * LandingPage opens (pref first_activity) and the map of the fuel screens (pref enabled_map). Back
 * returns to the vehicle list.
 */
public class Settings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.settings_notification_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen starts Settings again when it is left.
                startActivity(new Intent(Settings.this, NotificationFilterActivity.class));
                finish();
            }
        });
        findViewById(R.id.settings_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no finish here, so Back from the web page returns to this screen.
                startActivity(new Intent(Settings.this, WebViewActivity.class));
            }
        });
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        RadioGroup firstActivity = (RadioGroup) findViewById(R.id.settings_first_activity);
        // Only "Home" (any case) checks the home button. The default "Vehicle", used when the key
        // is unset, and any other value check the vehicle list button.
        firstActivity.check(sp.getString("first_activity", "Vehicle").equalsIgnoreCase("Home") ? R.id.settings_home : R.id.settings_vehicle_list);
        // The listener is attached after check(), so setting the initial state does not rewrite
        // the preference.
        firstActivity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored as exactly "Home" or "Vehicle", the two values the check above
                // understands.
                sp.edit().putString("first_activity", checkedId == R.id.settings_home ? "Home" : "Vehicle").commit();
            }
        });
        RadioGroup enabledMap = (RadioGroup) findViewById(R.id.settings_enabled_map);
        // An unset preference ("" by default) or any text other than the osm string (ignoring
        // case) checks the Google button.
        enabledMap.check(sp.getString("enabled_map", "").equalsIgnoreCase(getString(R.string.osm)) ? R.id.settings_osm : R.id.settings_google);
        enabledMap.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The string text is stored, not the resource id, so the comparison above can
                // match it on the next start.
                sp.edit().putString("enabled_map", getString(checkedId == R.id.settings_osm ? R.string.osm : R.string.google)).commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back starts the vehicle list explicitly, since the vehicle list finishes itself when it
        // opens this screen.
        startActivity(new Intent(Settings.this, VehicleListActivity.class));
        finish();
    }
}
