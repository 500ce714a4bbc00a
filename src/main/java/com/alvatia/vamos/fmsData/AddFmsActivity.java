package com.alvatia.vamos.fmsData;

import android.net.Uri;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a fleet document of a type not yet entered or, with the extra "selected_pos", edits the
 * document at that index of the FMS list. Save sends the document's fields with the vehicle and
 * the user to getFmsDetails and goes back to FmsActivity. AllServiceActivity is the same form for
 * services: it overrides the methods below onCreate.
 */
public class AddFmsActivity extends AppCompatActivity {

    Spinner mTypeSpinner;
    EditText mDueDate, mAmount, mCompany, mDescription, mNotifyInterval, mMonthInterval;
    List<String> mTypes = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        mTypeSpinner = (Spinner) findViewById(R.id.fms_type_spinner);
        mDueDate = (EditText) findViewById(R.id.fms_due_date);
        mAmount = (EditText) findViewById(R.id.fms_amount);
        mCompany = (EditText) findViewById(R.id.fms_company);
        mDescription = (EditText) findViewById(R.id.fms_description);
        FmsDto entry = entry();
        if (entry != null) {
            // Editing keeps the entry's type and starts from its stored fields.
            mTypes.add(entry.getDocumentType());
            mDueDate.setText(entry.getDueDate());
            mAmount.setText(entry.getAmount());
            mCompany.setText(entry.getCompanyName());
            mDescription.setText(entry.getDescription());
        } else {
            mTypes.addAll(remainingTypes());
        }
        bindOwnFields(entry);
        mTypeSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_row, mTypes));
        ((Button) findViewById(R.id.fms_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTypeSpinner.getSelectedItem() == null) {
                    Toast.makeText(AddFmsActivity.this, "Please select a type", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    new saveFmsData().execute(Const.API_URL + "mobile/getFmsDetails?vehicleId=" + Constant.SELECTED_VEHICLE_ID
                            + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID)
                            + "&documentType=" + URLEncoder.encode(documentType(), "UTF-8")
                            + "&dueDate=" + URLEncoder.encode(mDueDate.getText().toString().trim(), "UTF-8")
                            + "&amount=" + URLEncoder.encode(mAmount.getText().toString().trim(), "UTF-8")
                            + "&companyName=" + URLEncoder.encode(mCompany.getText().toString().trim(), "UTF-8")
                            + "&description=" + URLEncoder.encode(mDescription.getText().toString().trim(), "UTF-8")
                            + ownFields());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The form's layout. */
    int layout() {
        return R.layout.activity_add_fms;
    }

    /** The document being edited, at the extra "selected_pos" of the FMS list, or null for a new one. */
    FmsDto entry() {
        int pos = getIntent().getIntExtra("selected_pos", -1);
        return pos >= 0 ? SingleTonClass.getInstance().getFmsData().get(pos) : null;
    }

    /** The types a new document may take: those not yet entered. */
    List<String> remainingTypes() {
        return SingleTonClass.getInstance().getRemainingList();
    }

    /** The type that Save sends: the one chosen. */
    String documentType() {
        return mTypeSpinner.getSelectedItem().toString();
    }

    /** Binds the fields only a document has and fills them from the document being edited, if any. */
    void bindOwnFields(FmsDto fms) {
        mNotifyInterval = (EditText) findViewById(R.id.fms_notify_interval);
        mMonthInterval = (EditText) findViewById(R.id.fms_month_interval);
        if (fms != null) {
            mNotifyInterval.setText(fms.getNotifyInterval());
            mMonthInterval.setText(fms.getMonthInterval());
        }
    }

    /** The request parameters of those fields. */
    String ownFields() throws UnsupportedEncodingException {
        return "&notifyInterval=" + URLEncoder.encode(mNotifyInterval.getText().toString().trim(), "UTF-8")
                + "&monthInterval=" + URLEncoder.encode(mMonthInterval.getText().toString().trim(), "UTF-8");
    }

    /** The screen that Back and a save go to. */
    Class<?> back() {
        return FmsActivity.class;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, back()));
        finish();
    }

    /** Sends the entry; a non-empty reply means it was saved. */
    private class saveFmsData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return new HttpConfig().httpGet(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.length() > 0) {
                startActivity(new Intent(AddFmsActivity.this, back()));
                finish();
            } else {
                Toast.makeText(AddFmsActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
