package com.alvatia.vamos.fmsData;

import android.widget.EditText;

import com.alvatia.model.FmsDto;
import com.alvatia.utils.SingleTonClass;
import com.alvatia.vamos.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Adds a service of a type not yet entered or, with the extra "select_pos", edits the service at
 * that index of the service list: AddFmsActivity's form, with the odometer due in place of the
 * reminder intervals and a name for a service of type OTHERS. Save sends the service's fields
 * with the vehicle and the user to getFmsDetails and goes back to ServiceActivity.
 */
public class AllServiceActivity extends AddFmsActivity {

    EditText mOdometerDue, mOtherName;

    @Override
    int layout() {
        return R.layout.activity_all_service;
    }

    @Override
    FmsDto entry() {
        int pos = getIntent().getIntExtra("select_pos", -1);
        return pos >= 0 ? SingleTonClass.getInstance().getmServicedata().get(pos) : null;
    }

    @Override
    List<String> remainingTypes() {
        return SingleTonClass.getInstance().getmServiceList();
    }

    /** An OTHERS service is sent as "OTHERS:<name>", the form ServiceActivity reads it in. */
    @Override
    String documentType() {
        String type = super.documentType();
        return type.equals("OTHERS") ? type + ":" + mOtherName.getText().toString().trim() : type;
    }

    @Override
    void bindOwnFields(FmsDto service) {
        mOdometerDue = (EditText) findViewById(R.id.service_odometer_due);
        mOtherName = (EditText) findViewById(R.id.service_other_name);
        if (service != null) {
            mOdometerDue.setText(service.getOdometerDue());
        }
    }

    @Override
    String ownFields() throws UnsupportedEncodingException {
        return "&odometerDue=" + URLEncoder.encode(mOdometerDue.getText().toString().trim(), "UTF-8");
    }

    @Override
    Class<?> back() {
        return ServiceActivity.class;
    }
}
