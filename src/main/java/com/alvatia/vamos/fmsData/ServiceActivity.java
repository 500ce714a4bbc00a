/*
 * Fetches a vehicle's service entries from the server, shows them in a list, and lets the user
 * open, add or delete an entry. onCreate wires the views and calls loadFmsData, which runs
 * getFmsData; its onPostExecute clears the SingleTonClass lists, refills them from the JSON reply
 * and binds them to a ServiceAdapter. A long press stores the row index in the static posittion
 * and shows the delete bar. The delete button then runs postFmsDeleteData with that row's document
 * type, and a non-empty reply starts getFmsData again. The floating button opens
 * AllServiceActivity only while the singleton's service list is non-empty.
 */
package com.alvatia.vamos.fmsData;

import android.net.Uri;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.fabtransitionactivity.SheetLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvatia.adapter.FmsDataAdapter;
import com.alvatia.adapter.ServiceAdapter;
import com.alvatia.model.FmsDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.RecyclerItemClickListener;
import com.alvatia.utils.SingleTonClass;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnFabAnimationEndListener so that SheetLayout can call onFabAnimationEnd once the
 * sheet expansion started from the floating button has finished.
 */
public class ServiceActivity extends AppCompatActivity implements SheetLayout.OnFabAnimationEndListener {
    SheetLayout mSheetLayout;
    FloatingActionButton fab;
    LinearLayout remainderlayou, fleetlayout,servicelayout,deletelayout;
    TextView remaindertxt, fleettxt,delete;
    ImageView remainderimg, fleetimg,back,backarrow;
    RecyclerView mRecyclerView;
    /**
     * Holds the serviceList entry being parsed; each loop pass in getFmsData.onPostExecute
     * overwrites it, so after a load it refers to the last entry read.
     */
    JSONObject jsonCameraObject;
    ConnectionDetector cd;
    TextView mTxtNoRecord;
    String Tagg = "check serivces";
    /**
     * Set by the long-press handler and read by the delete handler as an index into
     * SingleTonClass.getmServicedata(). Because it is static, any instance of this activity sees
     * the same value.
     */
    public static int posittion;
    /**
     * Overwritten for each parsed entry, so after a load they hold the values of the last entry
     * that carried them. They are only logged.
     */
    String odometer,notifinterval;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        fab =  findViewById(R.id.fab_service);
        mSheetLayout = findViewById(R.id.bottom_sheetlayot);
        // setFab ties the sheet to this button so that expandFab animates out of it, and the
        // listener below receives the end of that animation.
        mSheetLayout.setFab(fab);
        mSheetLayout.setFabAnimationEndListener(this);
        remainderlayou = findViewById(R.id.remain_layout);
        fleetlayout = findViewById(R.id.fleetmanag_layout);
        remaindertxt = findViewById(R.id.remain_txt);
        fleettxt = findViewById(R.id.fleetmanag_txt);
        remainderimg = findViewById(R.id.remain_image);
        fleetimg = findViewById(R.id.fleetmanag_image);
        back = findViewById(R.id.back_arrow);
        backarrow = findViewById(R.id.back_delete);
        servicelayout = findViewById(R.id.service_layout);
        deletelayout = findViewById(R.id.layout_delete);
        delete = findViewById(R.id.delete_service);
        cd = new ConnectionDetector(this);
        mTxtNoRecord = findViewById(R.id.txt_norecord);
        mRecyclerView = (RecyclerView) findViewById(R.id.service_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Colours the reminder tab yellow and the fleet tab black before opening
        // RemainderActivity. This activity stays on the back stack.
        remainderlayou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remainderimg.setColorFilter(getResources().getColor(R.color.yellow_dark));
                remaindertxt.setTextColor(getResources().getColor(R.color.yellow_dark));
                fleetimg.setColorFilter(getResources().getColor(R.color.black));
                fleettxt.setTextColor(getResources().getColor(R.color.black));
                Intent rem = new Intent(ServiceActivity.this,RemainderActivity.class);
                startActivity(rem);
            }
        });
        // Mirror of the reminder tab: the fleet tab turns yellow, the reminder tab turns black,
        // and FmsActivity opens.
        fleetlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remainderimg.setColorFilter(getResources().getColor(R.color.black));
                remaindertxt.setTextColor(getResources().getColor(R.color.black));
                fleetimg.setColorFilter(getResources().getColor(R.color.yellow_dark));
                fleettxt.setTextColor(getResources().getColor(R.color.yellow_dark));
                Intent fleet = new Intent(ServiceActivity.this,FmsActivity.class);
                startActivity(fleet);
            }
        });
        // Opens FmsActivity without finishing this screen, unlike onBackPressed, which finishes
        // it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent b = new Intent(ServiceActivity.this,FmsActivity.class);
                startActivity(b);
            }
        });

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        System.out.println("Hi selected recycler pos is " + position);
                        Intent intent = new Intent(ServiceActivity.this, AllServiceActivity.class);
                        // The adapter position matches the index in
                        // SingleTonClass.getmServicedata(), because the list adapters are built
                        // straight from that list. Finishing here means that returning from
                        // AllServiceActivity does not land on this old copy.
                        intent.putExtra("select_pos", position);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onLongItemClick(View view, int posittion) {
                        deletelayout.setVisibility(View.VISIBLE);
                        servicelayout.setVisibility(View.GONE);
                        ServiceActivity.posittion = posittion;
                        Log.d("longposition",""+posittion);
                    }
                })
        );

        // Runs after every listener is set, so the result of the load binds to a recycler view
        // that is already configured.
        loadFmsData();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service list is filled from getServiceList during loading. When it is null
                // or empty, the sheet does not expand, so onFabAnimationEnd never runs and only
                // the toast appears.
                if (SingleTonClass.getInstance().getmServiceList() != null && SingleTonClass.getInstance().getmServiceList().size() > 0) {
                    mSheetLayout.expandFab();
                }else {
                    Toast.makeText(ServiceActivity.this, "All Service Data Entered", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Leaves delete mode by opening FmsActivity rather than by restoring the service bar in
        // place.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ServiceActivity.this,FmsActivity.class);
                startActivity(i);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    // The delete bar is closed here, and the list is loaded again once the
                    // delete request returns. The document type comes from the service data entry
                    // at the long-pressed position.
                    deletelayout.setVisibility(View.GONE);
                    servicelayout.setVisibility(View.VISIBLE);
                    new postFmsDeleteData().execute(SingleTonClass.getInstance().getmServicedata().get(posittion).getDocumentType());// Calling an async task here
                } else {
                    // With no connection, the list is rebuilt with an FmsDataAdapter over the data
                    // already held, and the delete bar stays visible.
                    FmsDataAdapter fmsDataAdapter = new FmsDataAdapter(SingleTonClass.getInstance().getmServicedata(), ServiceActivity.this);
                    mRecyclerView.setAdapter(fmsDataAdapter);
                    fmsDataAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onFabAnimationEnd() {
        // Repeats the check made in the floating button's handler, because the service list can be
        // replaced by a reload between the tap and the end of the animation.
        if (SingleTonClass.getInstance().getmServiceList() != null && SingleTonClass.getInstance().getmServiceList().size() > 0) {
            Intent intent = new Intent(this, AllServiceActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "All Service Data Entered", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only when ConnectionDetector reports a connection. Otherwise the list keeps whatever
     * adapter it already has, which is none on first launch.
     */
    public void loadFmsData() {
        if (cd.isConnectingToInternet()) {
            Log.d(Tagg, "load fms data");
            new getFmsData().execute();  // Calling an async task here
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. FmsActivity is then started explicitly, so
        // the back key always leads there, whatever is below on the stack.
        super.onBackPressed();
        Intent back = new Intent(ServiceActivity.this,FmsActivity.class);
        startActivity(back);
        finish();
    }

        /**
         * Sends the GET request for the document type of the selected row. A non-empty reply,
         * whatever its content, triggers a fresh load.
         */
        private class postFmsDeleteData extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean deleteFailed;

        @Override
        protected String doInBackground(String... params) {
            String strResponse = null;
            try {
                HttpConfig httpConfig = new HttpConfig();
                // The document type is form-encoded, so a space becomes '+'. For example, "Road
                // Tax" is sent as "Road+Tax".
                String documentType = URLEncoder.encode(params[0], "UTF-8");
                // The user id goes through Uri.encode, which writes a space as %20, while the
                // vehicle id is appended as it is.
                strResponse = httpConfig.httpGet(Const.API_URL + "getFmsDetails?userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&documentType=" + documentType);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including an encoding or network failure, leaves strResponse
                // null. onPostExecute then shows the failure toast and skips the reload.
                deleteFailed = true;
            }
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (deleteFailed) {
                Toast.makeText(getApplicationContext(), "Unable to delete FMS data", Toast.LENGTH_SHORT).show();
            }
            // A null or empty reply leaves the list as it was, so the deleted row stays visible
            // until the next load.
            if (result != null && result.length() > 0) {
                // The connection is checked again because it may have dropped while the request
                // was running.
                if (cd.isConnectingToInternet()) {
                    new getFmsData().execute();  // Calling an async task here
                } else {
                    FmsDataAdapter fmsDataAdapter = new FmsDataAdapter(SingleTonClass.getInstance().getmServicedata(), ServiceActivity.this);
                    mRecyclerView.setAdapter(fmsDataAdapter);
                    fmsDataAdapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ServiceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");

            progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
            // The back key can cancel the dialog, but touches outside it cannot. Cancelling only
            // hides the dialog; the task keeps running and onPostExecute still calls dismiss.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    /**
     * Loads all service entries for the selected vehicle and user, then rebuilds the shared
     * singleton lists and the list on screen from the reply.
     */
    private class getFmsData extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean loadFailed;

        @Override
        protected String doInBackground(String... params) {
            String strResponse = null;
            try {
                HttpConfig httpConfig = new HttpConfig();
                // A failure only sets loadFailed. The null response still reaches onPostExecute,
                // which clears the lists and shows the no-record text.
                strResponse = httpConfig.httpGet(Const.API_URL + "/mobile/getFmsDetails?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID));
                Log.d(Tagg, "do in background");
            } catch (Exception e) {
                e.printStackTrace();
                loadFailed = true;
            }
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (loadFailed) {
                Toast.makeText(getApplicationContext(), "Unable to load FMS data", Toast.LENGTH_SHORT).show();
            }
            // All five singleton lists are replaced before parsing. Each load therefore starts
            // empty rather than adding to the previous one, and a failed load leaves them empty.
            SingleTonClass.getInstance().setFmsReminderEmptyList(new ArrayList<>());
            SingleTonClass.getInstance().setRemainingEmptyList(new ArrayList<>());
            SingleTonClass.getInstance().setmServiceList(new ArrayList<>());
            SingleTonClass.getInstance().setmServicedata(new ArrayList<>());
            SingleTonClass.getInstance().setFmsDataEmptyList(new ArrayList<>());
            if (result != null && result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    try {
                        // Each entry in serviceList yields one FmsDto, which is appended to the
                        // singleton service data in the order of the reply.
                        if (jsonObject.has("serviceList") && jsonObject.get("serviceList") != null) {
                            JSONArray jsonArray = jsonObject.getJSONArray("serviceList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonCameraObject = jsonArray.getJSONObject(i);
                                FmsDto fmsDto = new FmsDto();
                                // Entries without an odometer due value are added without any details
                                if (jsonCameraObject.has("odometerDue") && jsonCameraObject.getString("odometerDue") != null){
                                    if(jsonCameraObject.has("odometerDue")){
                                        Log.d("odometerdue","success");
                                        fmsDto.setOdometerDue(jsonCameraObject.getString("odometerDue"));
                                        odometer = jsonCameraObject.getString("odometerDue");
                                        Log.d("odometervalue",""+jsonCameraObject.getString("odometerDue"));

                                    }
                                    if(jsonCameraObject.has("dueDate")){
                                        Log.d(Tagg,"duedate"+jsonCameraObject.getString("dueDate"));
                                        fmsDto.setDueDate(jsonCameraObject.getString("dueDate"));
                                    }

                                    if(jsonCameraObject.has("amount")){
                                        fmsDto.setAmount(jsonCameraObject.getString("amount"));
                                    }
                                    if(jsonCameraObject.has("companyName")){
                                        fmsDto.setCompanyName(jsonCameraObject.getString("companyName"));
                                    }

                                    if(jsonCameraObject.has("description")){
                                        fmsDto.setDescription(jsonCameraObject.getString("description"));
                                    }
                                    if(jsonCameraObject.has("notifyInterval")){
                                        fmsDto.setNotifyInterval(jsonCameraObject.getString("notifyInterval"));
                                    }
                                    if(jsonCameraObject.has("monthInterval")){
                                        Log.d(Tagg,"month"+jsonCameraObject.getString("monthInterval"));
                                        fmsDto.setMonthInterval(jsonCameraObject.getString("monthInterval"));
                                    }

                                    if (jsonCameraObject.has("documentType")){
                                        fmsDto.setDocumentType(jsonCameraObject.getString("documentType"));
                                        Log.d(Tagg,"documentype: "+ jsonCameraObject.has("documentType"));
                                        // A type containing "OTHERS" is split on ':', and the part
                                        // after the first colon becomes the display name. For
                                        // example, "OTHERS:Permit" splits into ["OTHERS",
                                        // "Permit"] and gives the name "Permit". Any other type is
                                        // also used as its own name.
                                        if(jsonCameraObject.getString("documentType").contains("OTHERS")) {
                                            String other_doc = jsonCameraObject.getString("documentType");
                                            String[] doc_arr = other_doc.split(":");
                                            Log.d("Tagg", "other document " + doc_arr[1]);
                                            fmsDto.setDocumentName(doc_arr[1]);
                                        }
                                        else
                                        {
                                            Log.d(Tagg, "Normal document type");
                                            fmsDto.setDocumentName(jsonCameraObject.getString("documentType"));
                                        }
                                    }
                                    // If an entry lacks notifyInterval, the field is set to null
                                    // and parsing goes on.
                                    notifinterval = jsonCameraObject.optString("notifyInterval", null);

                                }
                                // Runs for every entry, so the list size equals the length of
                                // serviceList, counting entries whose DTO was left empty.
                                SingleTonClass.getInstance().addToServicedata(fmsDto);
                                Log.d(Tagg,"add data in fmsdto");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Each element of getServiceList is stored as trimmed text. Whether this
                        // list is empty decides whether the floating button opens
                        // AllServiceActivity.
                        if (jsonObject.has("getServiceList") && jsonObject.get("getServiceList") != null){

                            JSONArray jArrService = jsonObject.getJSONArray("getServiceList");
                            Log.d("getservicelist",""+jsonObject.getJSONArray("getServiceList"));
                            for (int i = 0; i < jArrService.length(); i++){
                                SingleTonClass.getInstance().addToServiceList(jArrService.get(i).toString().trim());//add service desc in singleton class
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.d("odometer",""+odometer);
            Log.d("notify",""+notifinterval);
            // odometer is a field that keeps the odometerDue of the last entry that had one, and
            // it carries over between loads. If that entry's value is the JSON null, getString
            // gives the text "null"; the list or the no-record text is still updated below.
            if ("null".equalsIgnoreCase(odometer)) {

                Log.d("odometer","success");
            }
            // The choice depends only on the size of the service data. One parsed entry, even an
            // empty one, is enough to show the list and hide the no-record text.
            if (SingleTonClass.getInstance().getmServicedata().size() > 0) {
                Log.d("odometer","enter");
                Log.d(Tagg, "view recycler view");
                mRecyclerView.setVisibility(View.VISIBLE);
                mTxtNoRecord.setVisibility(View.GONE);
                // A new ServiceAdapter is created on each load, so the list always shows the lists
                // just rebuilt rather than the ones replaced.
                ServiceAdapter serviceAdapter = new ServiceAdapter(SingleTonClass.getInstance().getmServicedata(), ServiceActivity.this);
                mRecyclerView.setAdapter(serviceAdapter);
                serviceAdapter.notifyDataSetChanged();
            }else {
                Log.d("odometer","empty");
                mRecyclerView.setVisibility(View.GONE);
                mTxtNoRecord.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed in onPostExecute, whether the request
            // succeeded or not.
            progressDialog = new ProgressDialog(ServiceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");

            progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }
}
