/*
 * Shows the FMS documents of the vehicle held in Constant, fetched from the server and kept in
 * SingleTonClass so other screens can read them. onCreate builds the views, may replace
 * Const.API_URL with the saved ip_adds preference, and then starts getFmsData. Its onPostExecute
 * clears the four shared lists, refills them from the JSON reply and binds the document list to
 * the RecyclerView. A long press stores the row index in posittion and shows the delete bar.
 * Delete then runs postFmsDeleteData with that row's document type, and a non-empty reply starts
 * getFmsData again.
 */
package com.alvatia.vamos.fmsData;

import android.net.Uri;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.fabtransitionactivity.SheetLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.alvatia.adapter.FmsDataAdapter;
import com.alvatia.model.FmsDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.RecyclerItemClickListener;
import com.alvatia.utils.SingleTonClass;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.MapMenuActivity;
import com.alvatia.vamos.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with mSheetLayout in initViews, so onFabAnimationEnd runs once the sheet expansion
 * started by the floating button has finished.
 */
public class FmsActivity extends AppCompatActivity implements SheetLayout.OnFabAnimationEndListener {

    /**
     * Compared in onActivityResult; a result carrying this code collapses the sheet back into the
     * floating button.
     */
    private static final int REQUEST_CODE = 1;
    Toolbar mToolbar;
    SharedPreferences sp;
    RecyclerView mRecyclerView;
    TextView mTxtNoRecord;
    TextView mTxtSelectedVehicle;
    /**
     * fmsArray, jsonCameraObject and f are scratch fields reused while getFmsData parses; after a
     * load they hold the last array, entry and document parsed.
     */
    JSONArray fmsArray;
    JSONObject jsonCameraObject;
    FmsDto f;
    FmsDataAdapter mAadp;
    ConnectionDetector cd;
    FloatingActionButton fab;
    SheetLayout mSheetLayout;
    /**
     * Set once per entry while parsing getFmsData and only logged or compared in onPostExecute, so
     * after a load they reflect the final array element.
     */
    String notifinterval,odometer;
    TextView delete,servicetxt,remaindertxt;
    ImageView deleteback,remainderimage,serviceimage;
    LinearLayout deletelayout,remainderlayout,servicelatyout;
    /**
     * Static row index from the last long press. The delete handler reads the document type at
     * this index of the shared FMS list, so it must be set before delete is tapped; being static,
     * it keeps its value across instances of this activity.
     */
    public static int posittion;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fms);
        initViews();
        // cd must exist before loadFmsData below, which checks connectivity; initViews only reads
        // cd inside click handlers, so it can safely run first.
        cd = new ConnectionDetector(getApplicationContext());
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored ip_adds value replaces the server base URL for this and every later request; a
        // blank value such as "  " trims to length 0 and leaves Const.API_URL unchanged.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        loadFmsData();


    }


    /**
     * Only finds views, configures the list and registers listeners; no network work starts here,
     * and every handler reads shared state at click time.
     */
    private void initViews() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.fms_report));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(mToolbar);

        // Navigation Bar Listener
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow starts MapMenuActivity and finishes this screen instead of
                // popping the back stack.
                Intent intent = new Intent(FmsActivity.this, MapMenuActivity.class);
                startActivity(intent);
                finish();

            }
        });
        delete = (TextView) findViewById(R.id.delete);
        mTxtNoRecord = (TextView) findViewById(R.id.txt_norecord);
        remaindertxt = (TextView) findViewById(R.id.remainder_txt);
        servicetxt = (TextView) findViewById(R.id.service_txt);
        deleteback = (ImageView) findViewById(R.id.delete_back);
        deletelayout = (LinearLayout) findViewById(R.id.delete_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        remainderlayout = (LinearLayout) findViewById(R.id.remainder_layout);
        servicelatyout = (LinearLayout) findViewById(R.id.service_layout);
        remainderimage = (ImageView) findViewById(R.id.remainder_image);
        serviceimage = (ImageView) findViewById(R.id.service_image);
        // The list is sized by its layout rather than its contents, so adapter changes do not
        // trigger a full relayout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(FmsActivity.this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addItemDecoration(new DividerItemDecoration(FmsActivity.this,DividerItemDecoration.VERTICAL));


        // Positions reported here are adapter positions, and each adapter is built from the shared
        // FMS list, so they index that list directly.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Open the selected entry for editing
                System.out.println("Hi selected recycler pos is " + position);
                // This screen finishes after launching the editor, so it is no longer on the back
                // stack behind it.
                Intent intent = new Intent(FmsActivity.this,AddFmsActivity.class);
                intent.putExtra("selected_pos",position);
                startActivity(intent);
                finish();

            }

            @Override
            public void onLongItemClick(View view, int longposition) {
                // Long press swaps the toolbar for the delete bar and records the row;
                // Constant.longposition and posittion receive the same index.
                deletelayout.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.GONE);
                Constant.longposition = longposition;
                posittion = longposition;
                Log.d("longposition",longposition+"");

            }
        }));

        // The back icon on the delete bar leaves for MapMenuActivity rather than just hiding the
        // bar and restoring the toolbar.
        deleteback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FmsActivity.this, MapMenuActivity.class);
                startActivity(intent);
                finish();

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cd.isConnectingToInternet()){
                    // The delete bar is closed here, and the list is loaded again once the
                    // delete request returns.
                    deletelayout.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.VISIBLE);
                    // After a long press on row 2, for example, the third shared entry's document
                    // type is the key sent with the delete request.
                    String type = SingleTonClass.getInstance().getFmsData().get(posittion).getDocumentType();
                    new postFmsDeleteData().execute(type);
                }
                else{
                    // Offline, the delete bar stays open and the list is rebound from the
                    // unchanged shared data before the toast.
                    FmsDataAdapter mAadp = new FmsDataAdapter(SingleTonClass.getInstance().getFmsData(),FmsActivity.this);
                    mRecyclerView.setAdapter(mAadp);
                    mAadp.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();

                }

            }
        });

        // The sheet layout needs the fab and this listener set before the first expandFab call
        // made by the click handler below.
        fab = findViewById(R.id.fab);
        mSheetLayout = findViewById(R.id.bottom_sheetlayot);
        mSheetLayout.setFab(fab);
        mSheetLayout.setFabAnimationEndListener(this);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

        Log.d("remaininglistsize",SingleTonClass.getInstance().getRemainingList().size()+"");

                // The sheet only expands when the shared remaining list holds entries; a null or
                // empty list shows a toast instead of opening the add flow.
                if(SingleTonClass.getInstance().getRemainingList() != null && SingleTonClass.getInstance().getRemainingList().size() >0 ) {


                    mSheetLayout.expandFab();
                }else{
                    Toast.makeText(FmsActivity.this,"All FMS Data Entered",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Shows the short vehicle name from Constant; the requests in this class use
        // Constant.SELECTED_VEHICLE_ID.
        mTxtSelectedVehicle = (TextView) findViewById(R.id.selected_vehicle_txt);
        mTxtSelectedVehicle.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);

        remainderlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Highlights the reminder tab and resets the service tab to black before opening
                // RemainderActivity; unlike the other navigation paths, this screen is not
                // finished and stays underneath.
                remainderimage.setColorFilter(getResources().getColor(R.color.yellow_dark));
                remaindertxt.setTextColor(getResources().getColor(R.color.yellow_dark));
                serviceimage.setColorFilter(getResources().getColor(R.color.black));
                servicetxt.setTextColor(getResources().getColor(R.color.black));

                Intent intent = new Intent(FmsActivity.this,RemainderActivity.class);
                startActivity(intent);


            }
        });

        servicelatyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the reminder handler: the service tab is highlighted, reminder reset,
                // and ServiceActivity opens on top without finishing this screen.
                remainderimage.setColorFilter(getResources().getColor(R.color.black));
                remaindertxt.setTextColor(getResources().getColor(R.color.black));
                serviceimage.setColorFilter(getResources().getColor(R.color.yellow_dark));
                servicetxt.setTextColor(getResources().getColor(R.color.yellow_dark));

                Intent intent = new Intent(FmsActivity.this,ServiceActivity.class);
                startActivity(intent);

            }
        });






    }

    /**
     * Starts one background fetch when online; offline it only shows a toast, so the list and the
     * shared data keep whatever they held.
     */
    public void loadFmsData(){
        if (cd.isConnectingToInternet())
            new getFmsData().execute();
        else
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFabAnimationEnd() {

        // Checked again because the animation ends after the click; a non-empty list opens
        // AddFmsActivity with no selected_pos extra and finishes this screen.
        if(SingleTonClass.getInstance().getRemainingList() != null && SingleTonClass.getInstance().getRemainingList().size() >0 ) {
            startActivity(new Intent(FmsActivity.this,AddFmsActivity.class));
            finish();

        }else{

            Toast.makeText(FmsActivity.this,"All FMS Data Entered",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, then MapMenuActivity is started and this screen
        // finished, so back leads to the map menu.
        super.onBackPressed();
        Intent main = new Intent(FmsActivity.this, MapMenuActivity.class);
        startActivity(main);
        finish();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results tagged with REQUEST_CODE collapse the sheet; other request codes leave it
        // as it is.
        if (requestCode == REQUEST_CODE) {
            mSheetLayout.contractFab();
        }
    }



    // View Pager Adapter class
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both lists stay index-aligned because addFragment appends to each, so getItem and
         * getPageTitle for the same position describe one page.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Valid positions run from 0 to getCount() - 1; any other index throws from the
            // backing list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /// AsyncTask to get Fms data from the url

    private class getFmsData extends AsyncTask<String, String, String> {
        /**
         * Created and shown in onPreExecute and dismissed first thing in onPostExecute, so it
         * covers the whole request.
         */
        ProgressDialog progressDialog;
        /**
         * Set only by doInBackground; each new task instance starts with it false.
         */
        boolean loadFailed;

        protected String doInBackground(String... args) {

            String result = null;
            // Any exception here leaves result null and marks the load as failed, which
            // onPostExecute reports to the user.
            try {

                HttpConfig h = new HttpConfig();
                Log.d("fmsvehicleid", Constant.SELECTED_VEHICLE_ID+"");
                // vehicleId is appended as is while userId is percent-encoded with Uri.encode, so
                // a user id of "a b" is sent as "a%20b".
                result = h.httpGet(Const.API_URL + "/mobile/getFmsDetails?vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID));

            } catch (Exception e) {
                e.printStackTrace();
                loadFailed = true;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (loadFailed) {
                Toast.makeText(getApplicationContext(), "Unable to load FMS data", Toast.LENGTH_SHORT).show();
            }
            // All four shared lists are replaced with empty ones before parsing, so a reload
            // replaces earlier data rather than appending; on a failed or empty reply they stay
            // empty and the empty view is shown.
            SingleTonClass.getInstance().setFmsDataEmptyList(new ArrayList<FmsDto>());
            SingleTonClass.getInstance().setFmsReminderEmptyList(new ArrayList<FmsDto>());
            SingleTonClass.getInstance().setRemainingEmptyList(new ArrayList<String>());
            SingleTonClass.getInstance().setmServiceList(new ArrayList<String>());

            if (result != null && result.length() > 0) {

                try {

                    // Only this parse reaches the outer JSONException handler; each section below
                    // has its own catch, so an error in getReminderList keeps the documents
                    // already added.
                    JSONObject jsonObject = new JSONObject(result.trim());


                    try {
                        if (jsonObject.has("getFmsData") && jsonObject.get("getFmsData") != null)
                        {
                            fmsArray = jsonObject.getJSONArray("getFmsData");

                            // Each entry becomes one FmsDto; a key absent from the entry leaves
                            // the matching field unset instead of failing the entry.
                            for(int i=0; i<fmsArray.length(); i++)
                            {
                                jsonCameraObject = fmsArray.getJSONObject(i);
                                f = new FmsDto();



                                if(jsonCameraObject.has("documentType")) {
                                    f.setDocumentType(jsonCameraObject.getString("documentType"));
                                }

                                if(jsonCameraObject.has("dueDate")) {
                                    f.setDueDate(jsonCameraObject.getString("dueDate"));
                                }
                                if(jsonCameraObject.has("amount")) {
                                    f.setAmount(jsonCameraObject.getString("amount"));
                                }
                                if(jsonCameraObject.has("companyName")) {
                                    f.setCompanyName(jsonCameraObject.getString("companyName"));
                                }
                                if(jsonCameraObject.has("description")) {
                                    f.setDescription(jsonCameraObject.getString("description"));
                                }
                                if(jsonCameraObject.has("notifyInterval")) {
                                    f.setNotifyInterval(jsonCameraObject.getString("notifyInterval"));
                                }
                                if(jsonCameraObject.has("monthInterval")) {
                                    f.setMonthInterval(jsonCameraObject.getString("monthInterval"));
                                }
                                // If an entry lacks notifyInterval or odometerDue, the field is
                                // set to null and parsing goes on. Only the last parsed entry's
                                // values remain in these fields.
                                notifinterval = jsonCameraObject.optString("notifyInterval", null);
                                odometer = jsonCameraObject.optString("odometerDue", null);

                                // Entries are appended in array order, which is the list order the
                                // adapter is built from and the index posittion refers to.
                                SingleTonClass.getInstance().addToFmsData(f);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // Reminder entries carry the same document fields but go to a separate
                        // shared list that this activity does not display; odometerDue is not read
                        // here.
                        if (jsonObject.has("getReminderList") && jsonObject.get("getReminderList") != null)
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("getReminderList");
                            Log.d("remainderlist" ,""+ jsonObject.getJSONArray("getReminderList"));
                            for(int i=0; i<jsonArray.length(); i++)
                            {

                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                // A local FmsDto shadows the field f, so reminder parsing leaves f
                                // holding the last document from getFmsData.
                                FmsDto f = new FmsDto();



                                if(jsonObj.has("documentType")) {
                                    f.setDocumentType(jsonObj.getString("documentType"));
                                }


                                if(jsonObj.has("dueDate")) {
                                    f.setDueDate(jsonObj.getString("dueDate"));
                                }
                                if(jsonObj.has("amount")) {
                                    f.setAmount(jsonObj.getString("amount"));
                                }
                                if(jsonObj.has("companyName")) {
                                    f.setCompanyName(jsonObj.getString("companyName"));
                                }
                                if(jsonObj.has("description")) {
                                    f.setDescription(jsonObj.getString("description"));
                                }
                                if(jsonObj.has("notifyInterval")) {
                                    f.setNotifyInterval(jsonObj.getString("notifyInterval"));
                                }
                                if(jsonObj.has("monthInterval")) {
                                    f.setMonthInterval(jsonObj.getString("monthInterval"));
                                }

                                SingleTonClass.getInstance().addToFmsReminderList(f);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    try {
                        // Each element is stored as trimmed text, so a JSON value " Insurance "
                        // becomes "Insurance"; the floating button and onFabAnimationEnd test this
                        // list's size.
                        if (jsonObject.has("remainingList") && jsonObject.get("remainingList") != null)
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("remainingList");
                            for(int i=0; i<jsonArray.length(); i++)
                            {
                               SingleTonClass.getInstance().addToRemainingList(jsonArray.get(i).toString().trim());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        if (jsonObject.has("getServiceList") && jsonObject.get("getServiceList") != null)
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("getServiceList");
                            Log.d("getservicelist",""+jsonObject.getJSONArray("getServiceList"));


                            for(int i=0; i<jsonArray.length(); i++)
                            {


                                // Service entries are stored as trimmed strings in their own
                                // shared list, which this activity does not read back.
                                SingleTonClass.getInstance().addToServiceList(jsonArray.get(i).toString().trim());

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.d("notifinterval",""+notifinterval);
            Log.d("fmsodometer",""+odometer);

            // notifinterval holds the last parsed entry's value. A JSON null read through
            // getString comes back as the text "null". When it does, this branch only logs, and
            // the list or empty view is still shown below.
            if("null".equalsIgnoreCase(notifinterval)) {
                Log.d("notifinterval","success");
            }
            // The list is shown only when at least one document was parsed; a new adapter is built
            // each time from the shared list.
            if(SingleTonClass.getInstance().getFmsData().size()> 0 ) {
                Log.d("notify","enter");
                mRecyclerView.setVisibility(View.VISIBLE);
                mTxtNoRecord.setVisibility(View.GONE);
                mAadp = new FmsDataAdapter(SingleTonClass.getInstance().getFmsData(),FmsActivity.this);
                mRecyclerView.setAdapter(mAadp);
                mAadp.notifyDataSetChanged();
            }else{
                Log.d("notifinterval","empty");
                mRecyclerView.setVisibility(View.GONE);
                mTxtNoRecord.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Back can cancel the dialog but touching outside cannot; cancelling only hides it,
            // and the request and onPostExecute still run.
            progressDialog = new ProgressDialog(FmsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /// AsyncTask to delete an Fms document of the selected vehicle

    private class postFmsDeleteData extends AsyncTask<String, String, String> {
        /**
         * Shown for the delete request and dismissed when it returns, before any reload starts its
         * own dialog.
         */
        ProgressDialog progressDialog;
        /**
         * Set only by doInBackground when the request throws; onPostExecute then shows the failure
         * toast.
         */
        boolean deleteFailed;

        protected String doInBackground(String... args) {

            String result = null;
            try {

                HttpConfig h = new HttpConfig();

                // args[0] is the document type passed from the delete handler; URLEncoder
                // form-encodes it, so "Road Tax" is sent as "Road+Tax".
                String documenttype = args[0];
                String enc = URLEncoder.encode(documenttype, "UTF-8");

                // Uses the shared base URL with userId, vehicleId and documentType parameters; the
                // reply body is only checked for being non-empty, never parsed.
                result = h.httpGet(Const.API_URL + "getFmsDetails?userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&vehicleId=" + Constant.SELECTED_VEHICLE_ID + "&documentType=" + enc);
                Log.d("fmsdeletedoctype",enc+"");
                Log.d("fmsdelete",documenttype+"");
                Log.d("fmsresult",result+"");

            } catch (Exception e) {
                e.printStackTrace();
                deleteFailed = true;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any reload so getFmsData can show its own dialog
            // without two overlapping.
            progressDialog.dismiss();
            if (deleteFailed) {
                Toast.makeText(getApplicationContext(), "Unable to delete FMS data", Toast.LENGTH_SHORT).show();
            }

            // Any non-empty reply starts a fresh getFmsData when online, which clears and refills
            // the shared lists; a null or empty reply changes nothing beyond the failure toast.
            if (result != null && result.length() > 0) {

                if(cd.isConnectingToInternet()){
                    new getFmsData().execute();

                }else{
                    // Offline, the list is rebound from the shared data as it stands, since no
                    // reload can run.
                    FmsDataAdapter mAadp = new FmsDataAdapter(SingleTonClass.getInstance().getFmsData(),FmsActivity.this);
                    mRecyclerView.setAdapter(mAadp);
                    mAadp.notifyDataSetChanged();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same dialog setup as getFmsData: back cancels it, but the delete request keeps
            // running to onPostExecute.
            progressDialog = new ProgressDialog(FmsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }


}
