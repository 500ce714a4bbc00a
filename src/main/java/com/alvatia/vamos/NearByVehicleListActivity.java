/*
 * Asks the user for a distance in kilometres, then requests from the server the vehicles near the
 * currently selected vehicle for that distance, and lists them. onCreate looks up the views, sizes
 * them, and opens the distance dialog when a network connection is present. The dialog's Ok button
 * checks the number, stores it as a radius in metres and starts a background GET. The JSON reply
 * replaces the list, and setData shows it. Tapping a row copies that vehicle's details into static
 * fields and Constant values, then offers a Map or an Info screen; Back, the arrow and Cancel
 * return to the map menu.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatia.adapter.NearByVehiclesAdapter;
import com.alvatia.model.NearestVehicle;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NearByVehicleListActivity extends Activity {

    SharedPreferences sp;
    /**
     * Holds the rows shown in the list; each successful reply replaces this reference, and row
     * taps index into it by position.
     */
    List<NearestVehicle> mNearestVehicleList = new ArrayList<>();
    ListView lv;
    TextView mTxtSelectedVehicle,mHeadTitle;
    ImageView mBackArrow;
    ConnectionDetector cd;
    View viewHorizontal;
    /**
     * These statics hold the last tapped row and outlive this activity instance, so they keep
     * their values after it finishes.
     */
    public static double mSELECTED_VEHICLE_DISTANCE;
    public static String mSELECTED_VEHICLE_SHORT_NAME,mSELECTED_VEHICLE_ID,mSELECTED_VEHICLE_ADDRESS;
    public static double mSELCETED_NEARBY_VEHICLE_LAT;
    public static double mSELCETED_NEARBY_VEHICLE_LNG;
    /**
     * Radius in metres, 10 until a valid distance is entered, then kilometres times 1000, so "5"
     * gives 5000.
     */
    public static int mCircleMeters = 10;
    /**
     * The trimmed text from the distance dialog, sent unchanged as the kms query parameter.
     */
    String mNoOfKms;
    Timer t;
    ImageView mImgShowAlertDialog;
    TextView mTxtNoRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_vehicle_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // init must run first, because screenArrange sets layout params on the views that init
        // looks up.
        init();
        screenArrange();
        cd=new ConnectionDetector(getApplicationContext());
        sp= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A non-blank "ip_adds" preference replaces the API base URL before any request is built;
        // a blank or missing value keeps the current URL.
        if(sp.getString("ip_adds","")!=null&&sp.getString("ip_adds","").trim().length()>0){
            Const.API_URL=sp.getString("ip_adds","");
        }
        mTxtSelectedVehicle.setText(Constant.SELECTED_VEHICLE_SHORT_NAME);
        // The info screen's vehicle is looked up in the group's vehicles.
        Constant.VEHILCE_LIST_DATA = Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT;
        if(cd.isConnectingToInternet()){
            // When offline, no dialog opens and the list stays empty until the refresh image is
            // tapped.
            mNearestVehicleList.clear();
            getKmsData();
        }else{
            Toast.makeText(getApplicationContext(),"Please check your network connection",Toast.LENGTH_SHORT).show();
        }

        mImgShowAlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the distance dialog so a new distance can be fetched; this path does not
                // check connectivity first.
                getKmsData();
            }
        });

        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(NearByVehicleListActivity.this,MapMenuActivity.class);
                startActivity(i);
                finish();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Constant.mUserLocationNearby = false;
                // Index i is the tapped position, which matches mNearestVehicleList because
                // setData builds the adapter from that same list.
                mSELCETED_NEARBY_VEHICLE_LAT=mNearestVehicleList.get(i).getLatitude();
                mSELCETED_NEARBY_VEHICLE_LNG=mNearestVehicleList.get(i).getLongitude();
                mSELECTED_VEHICLE_DISTANCE=mNearestVehicleList.get(i).getDistance();
                mSELECTED_VEHICLE_SHORT_NAME=mNearestVehicleList.get(i).getShortName();
                mSELECTED_VEHICLE_ID=mNearestVehicleList.get(i).getVehicleId();
                mSELECTED_VEHICLE_ADDRESS=mNearestVehicleList.get(i).getAddress();
                Constant.mUserLocationNearbyActivityCalled = false;
                // The map pairs the pick with the selected vehicle, which the reply lists too.
                for (NearestVehicle vehicle : mNearestVehicleList) {
                    // When no row matches, the earlier main-vehicle coordinates stay as they were;
                    // when several rows match, the last one wins.
                    if (vehicle.getVehicleId().equalsIgnoreCase(Constant.SELECTED_VEHICLE_ID)) {
                        Constant.SELECTED_MAIN_VEHICLE_LAT = String.valueOf(vehicle.getLatitude());
                        Constant.SELECTED_MAIN_VEHICLE_LNG = String.valueOf(vehicle.getLongitude());
                    }
                }
                showAlert();
            }
        });
    }
    /**
     * Not cancelable, so one of its two buttons must be chosen. Map opens the map over this
     * screen, so Back returns here. Info first resolves the full vehicle object, then finishes
     * this screen.
     */
    public void showAlert(){
        AlertDialog.Builder alert=new AlertDialog.Builder(NearByVehicleListActivity.this);
        alert.setTitle("NearBy:");
        alert.setMessage("Please click anyone option").setCancelable(false).setPositiveButton("Map", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent=new Intent(NearByVehicleListActivity.this,NearByMapViewActivity.class);
                startActivity(intent);
                dialogInterface.cancel();
            }
        }).setNegativeButton("Info", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getSelectedVehicleObj();
                startActivity(new Intent(NearByVehicleListActivity.this,NewVehicleInfoActivity.class));
                finish();
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog=alert.create();
        dialog.show();
    }
    /**
     * Resetting to null first means a vehicle id missing from VEHILCE_LIST_DATA leaves null rather
     * than an earlier pick. The scan trims each stored id and compares it without case, so " ab12
     * " matches "AB12". The last match wins.
     */
    public void getSelectedVehicleObj(){
        Constant.SELECTED_VEHICLE_LOCATION_OBJECT=null;
        for (int i = 0; i< Constant.VEHILCE_LIST_DATA.size(); i++) {
            if(Constant.VEHILCE_LIST_DATA.get(i).getVehicleId().trim().equalsIgnoreCase(mSELECTED_VEHICLE_ID)){
                Constant.SELECTED_VEHICLE_LOCATION_OBJECT= Constant.VEHILCE_LIST_DATA.get(i);
            }
        }
    }
    /**
     * Builds a fresh dialog on every call; invalid input calls this method again, so the prompt
     * reappears until a valid number is entered or Cancel is pressed.
     */
    public void getKmsData(){
        AlertDialog.Builder builder = new AlertDialog.Builder(NearByVehicleListActivity.this);
        builder.setTitle("Distance");
        builder.setMessage("Enter No of KMs");
        getLayoutInflater();
        // Inflated with the application context and a null root, so the EditText lives only inside
        // this dialog.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.textview_layout,null);
        builder.setView(view);

        final EditText userInput = (EditText)view.findViewById(R.id.popup_edt_text);
        // Back cannot dismiss the prompt, so only Ok or Cancel leave it.
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Blank or whitespace-only input goes straight to the error branch below
                        // without parsing.
                        if(userInput.getText().toString().trim().length()>0){
                            mNoOfKms= userInput.getText().toString().trim();
                            int kms = 1;
                            try{
                                // A parse failure is only logged: kms keeps its default of 1, and
                                // mCircleMeters keeps its earlier value.
                                if(mNoOfKms!=null){
                                    kms = Integer.valueOf(mNoOfKms);
                                    // Only a positive number updates the radius. For example, "3"
                                    // gives 3000 metres, while "-2" leaves it unchanged and is
                                    // rejected below.
                                    if(kms>0)
                                        mCircleMeters = kms*1000;
                                }
                            }catch (NumberFormatException e){
                                Log.d("exception",e.getMessage());
                            }
                            // Zero or negative whole numbers, such as "00" or "-1", are rejected.
                            if(mNoOfKms.equalsIgnoreCase("0")||mNoOfKms.trim().length()==0||kms<=0){
                                Toast.makeText(getApplicationContext(), "Please enter correct data", Toast.LENGTH_SHORT).show();
                                getKmsData();
                            }else{
                                dialog.cancel();
                                // A new task instance is needed for each fetch, because an
                                // AsyncTask can be executed only once.
                                new getNearbyVehicleList().execute();
                            }
                            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(userInput.getWindowToken(), 0);
                            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(userInput.getWindowToken(), WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }else{
                            Toast.makeText(getApplicationContext(),"Please enter correct data",Toast.LENGTH_SHORT).show();
                            getKmsData();
                        }
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Leaving without a distance closes this screen and returns to the map menu.
                dialogInterface.cancel();
                Intent i1=new Intent(NearByVehicleListActivity.this,MapMenuActivity.class);
                startActivity(i1);
                finish();
            }
        });
        builder.show();
    }
    /**
     * Runs the nearby-vehicle request off the main thread. onPreExecute shows a progress dialog,
     * doInBackground performs the GET, and onPostExecute dismisses the dialog and parses the reply
     * on the main thread.
     */
    private class getNearbyVehicleList extends AsyncTask<String,String,String>{

        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try{
                // The user and group ids pass through Uri.encode and the kms text through
                // URLEncoder with UTF-8; the vehicle id is appended as it stands.
                response = new Const().sendGet(Const.API_URL+"/mobile/getNearestVehicle?userId="+Uri.encode(Constant.SELECTED_USER_ID)+"&kms="+URLEncoder.encode(mNoOfKms,"UTF-8")+"&vehicleId="+Constant.SELECTED_VEHICLE_ID+"&groupId="+Uri.encode(Constant.SELECTED_GROUP),30000);
            }catch (Exception e){
                // Any exception, such as a bad encoding or a network error, is logged and leaves
                // response null, which onPostExecute reports with a toast.
                Log.d("exception","getNearestVehicle request failed",e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Stops the timer when one was assigned; when t is null, this step is skipped.
            if(t!=null)
                t.cancel();
            // An empty reply matches neither branch, so no toast appears and the list keeps what
            // it showed before.
            if(s!=null&&s.length()>0){
                Gson gson=new Gson();
                ByteArrayInputStream bis = new ByteArrayInputStream(s.getBytes());
                InputStreamReader isReader = new InputStreamReader(bis);
                Type type1 = new TypeToken<List<NearestVehicle>>() {
                }.getType();
                // Gson reads the reply as a JSON array of NearestVehicle, so a reply like
                // [{...},{...}] gives a two-element list that replaces the current one.
                mNearestVehicleList= (List<NearestVehicle>) gson.fromJson(isReader,type1);

                setData();
            }else if(s==null){
                Toast.makeText(getApplicationContext(),"Unable to fetch nearby vehicles",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NearByVehicleListActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
            // The Back key can close the progress dialog, while touches outside it cannot; the
            // request continues either way.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }
    /**
     * A fresh adapter is set on every call, so the ListView always shows the current list object.
     * An empty list hides the ListView and shows the no-record text instead.
     */
    public void setData(){
        if(mNearestVehicleList.size()>0){
            mTxtNoRecord.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            NearByVehiclesAdapter adapter=new NearByVehiclesAdapter(NearByVehicleListActivity.this,mNearestVehicleList);
            lv.setAdapter(adapter);
        }else{
            mTxtNoRecord.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the map menu is then started explicitly, so
        // Back always lands there.
        super.onBackPressed();
        Intent intent = new Intent(NearByVehicleListActivity.this,MapMenuActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Every size is a percentage of the screen in pixels, stored in Constant as well. On a
     * 720x1280 screen, the arrow is 108x128 with padding 7 and 12, the title is 612 wide, and the
     * divider is (1280/2)/100 = 6 tall.
     */
    private void screenArrange() {
        int width,height;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        Constant.ScreenWidth = width;
        Constant.ScreenHeight = height;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = (width * 15)/100;
        lp.height = (height * 10)/100;
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        mBackArrow.setLayoutParams(lp);
        int padding = (width * 1) /100;
        int pad =(height * 1)/100;
        mBackArrow.setPadding(padding,pad,padding,pad);

        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp0.width = (width * 85)/100;
        lp0.height = (height * 10)/100;
        mHeadTitle.setLayoutParams(lp0);
        int pad1 =(width * 2)/100;
        mHeadTitle.setPadding(pad1,0,0,0);
        mHeadTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.width = (width * 75)/100;
        // A quarter of one percent of the height, truncated to int: 1280 gives 3.2, so 3.
        int margin_top = (int) ((height * 0.25)/100);
        lp1.topMargin = margin_top;
        int margin_side =(int) ((width * 2)/100);
        lp1.leftMargin = margin_side;
        lp1.rightMargin = margin_side;
        mTxtSelectedVehicle.setLayoutParams(lp1);
        mTxtSelectedVehicle.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.width = (width * 12)/100;
        lp2.height = (height * 6)/100;
        lp2.topMargin = margin_top;
        lp2.leftMargin = margin_side;
        lp2.rightMargin = margin_side;
        mImgShowAlertDialog.setLayoutParams(lp2);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The divider spans the full width and is half of one percent of the height tall.
        lp3.width = width;
        lp3.height = ((height*1)/2)/100;
        viewHorizontal.setLayoutParams(lp3);

        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.width = (width * 98)/100;
        lp4.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp4.bottomMargin = pad;
        lp4.leftMargin = padding;
        lp4.rightMargin = padding;
        lv.setLayoutParams(lp4);
        // The text size is picked by width bands.
        if(width>=600){
            mTxtNoRecord.setTextSize(17);
            mHeadTitle.setTextSize(18);
            mTxtSelectedVehicle.setTextSize(18);
        }else if(width>=500&&width<600){
            mTxtNoRecord.setTextSize(16);
            mHeadTitle.setTextSize(17);
            mTxtSelectedVehicle.setTextSize(17);
        }else if(width>260&&width<500){
            mTxtNoRecord.setTextSize(15);
            mHeadTitle.setTextSize(16);
            mTxtSelectedVehicle.setTextSize(16);
        }else if (width<=260){
            mTxtNoRecord.setTextSize(14);
            mHeadTitle.setTextSize(15);
            mTxtSelectedVehicle.setTextSize(15);
        }
    }

    /**
     * Looks up the views by id and gives the three text views the shared font from TypefaceUtil.
     * It must finish before screenArrange or any listener uses these fields.
     */
    private void init() {
        lv=(ListView)findViewById(R.id.nearby_vehiclelist);
        viewHorizontal=(View)findViewById(R.id.view_horizontal);
        mTxtNoRecord = (TextView)findViewById(R.id.nearby_no_record_txt);
        mTxtSelectedVehicle=(TextView)findViewById(R.id.selected_vehicle_text);
        mBackArrow=(ImageView)findViewById(R.id.nearby_vehiclelist_view_Back);
        mHeadTitle=(TextView)findViewById(R.id.tv_nearby_vehiclelist_title);
        mTxtNoRecord.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        mHeadTitle.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        mTxtSelectedVehicle.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        mImgShowAlertDialog=(ImageView)findViewById(R.id.img_nearby_showalert);
    }
}
