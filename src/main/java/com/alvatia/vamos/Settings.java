package com.alvatia.vamos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The settings: the notification types the server sends, and the terms and privacy pages. Back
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
                startActivity(new Intent(Settings.this, WebViewActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Settings.this, VehicleListActivity.class));
        finish();
    }
}
