package com.alvatia.vamos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the whole text of the notification tapped in NotificationListActivity; back returns to
 * that list.
 */
public class NotificationViewerActivity extends Activity {

    public static String mMsgContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_viewer);
        ((TextView) findViewById(R.id.notification_viewer_txt)).setText(mMsgContent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, NotificationListActivity.class));
        finish();
    }
}
