package com.alvatia.vamos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The alarm dialog: which alarm went off, for the vehicle in the "vehicle" extra. A safety-parking
 * alarm carries no "alarm" extra.
 */
public class ShowDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_dialog);
        String alarm = getIntent().getStringExtra("alarm");
        ((TextView) findViewById(R.id.show_dialog_title)).setText(alarm != null ? alarm : getString(R.string.safety_parking_alarm));
        ((TextView) findViewById(R.id.show_dialog_vehicle)).setText(getIntent().getStringExtra("vehicle").trim());
        findViewById(R.id.show_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
