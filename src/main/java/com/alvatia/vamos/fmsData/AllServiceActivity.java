package com.alvatia.vamos.fmsData;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvatia.model.FmsDto;
import com.alvatia.utils.SingleTonClass;
import com.alvatia.vamos.R;

/**
 * One service entry: the one at the extra "select_pos" of the service list. Without the extra it
 * names the services not yet entered.
 */
public class AllServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service);
        int pos = getIntent().getIntExtra("select_pos", -1);
        if (pos >= 0) {
            FmsDto service = SingleTonClass.getInstance().getmServicedata().get(pos);
            ((TextView) findViewById(R.id.all_service_name)).setText(service.getDocumentName());
            ((TextView) findViewById(R.id.all_service_odometer_due)).setText(getString(R.string.service_odometer_due, service.getOdometerDue()));
            ((TextView) findViewById(R.id.all_service_due_date)).setText(getString(R.string.fms_due_date, service.getDueDate()));
            ((TextView) findViewById(R.id.all_service_amount)).setText(getString(R.string.fms_amount, service.getAmount()));
            ((TextView) findViewById(R.id.all_service_company)).setText(service.getCompanyName());
            ((TextView) findViewById(R.id.all_service_description)).setText(service.getDescription());
        } else {
            ((TextView) findViewById(R.id.all_service_name)).setText(TextUtils.join("\n", SingleTonClass.getInstance().getmServiceList()));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(AllServiceActivity.this, ServiceActivity.class));
        finish();
    }
}
