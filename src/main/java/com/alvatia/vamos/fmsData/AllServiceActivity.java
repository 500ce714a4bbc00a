package com.alvatia.vamos.fmsData;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvatia.model.FmsDto;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.SingleTonClass;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a service of a type not yet entered or, with the extra "select_pos", edits the service at
 * that index of the service list. Save sends the service's fields with the vehicle and the user to
 * getFmsDetails and goes back to ServiceActivity.
 */
public class AllServiceActivity extends AppCompatActivity {

    Spinner mTypeSpinner;
    EditText mOdometerDue, mDueDate, mAmount, mCompany, mDescription;
    List<String> mTypes = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service);
        mTypeSpinner = (Spinner) findViewById(R.id.fms_type_spinner);
        mOdometerDue = (EditText) findViewById(R.id.service_odometer_due);
        mDueDate = (EditText) findViewById(R.id.fms_due_date);
        mAmount = (EditText) findViewById(R.id.fms_amount);
        mCompany = (EditText) findViewById(R.id.fms_company);
        mDescription = (EditText) findViewById(R.id.fms_description);
        int pos = getIntent().getIntExtra("select_pos", -1);
        if (pos >= 0) {
            // Editing keeps the service's type and starts from its stored fields.
            FmsDto service = SingleTonClass.getInstance().getmServicedata().get(pos);
            mTypes.add(service.getDocumentType());
            mOdometerDue.setText(service.getOdometerDue());
            mDueDate.setText(service.getDueDate());
            mAmount.setText(service.getAmount());
            mCompany.setText(service.getCompanyName());
            mDescription.setText(service.getDescription());
        } else {
            mTypes.addAll(SingleTonClass.getInstance().getmServiceList());
        }
        mTypeSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_row, mTypes));
        ((Button) findViewById(R.id.fms_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new saveServiceData().execute(Const.API_URL + "mobile/getFmsDetails?vehicleId=" + Constant.SELECTED_VEHICLE_ID
                            + "&userId=" + Constant.SELECTED_USER_ID
                            + "&documentType=" + URLEncoder.encode(mTypeSpinner.getSelectedItem().toString(), "UTF-8")
                            + "&odometerDue=" + URLEncoder.encode(mOdometerDue.getText().toString().trim(), "UTF-8")
                            + "&dueDate=" + URLEncoder.encode(mDueDate.getText().toString().trim(), "UTF-8")
                            + "&amount=" + URLEncoder.encode(mAmount.getText().toString().trim(), "UTF-8")
                            + "&companyName=" + URLEncoder.encode(mCompany.getText().toString().trim(), "UTF-8")
                            + "&description=" + URLEncoder.encode(mDescription.getText().toString().trim(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(AllServiceActivity.this, ServiceActivity.class));
        finish();
    }

    /** Sends the service; a non-empty reply means it was saved. */
    private class saveServiceData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return new HttpConfig().httpGet(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.length() > 0) {
                startActivity(new Intent(AllServiceActivity.this, ServiceActivity.class));
                finish();
            } else {
                Toast.makeText(AllServiceActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
