/*
 * Lists the sites of the user's organisations, narrowed by an organisation spinner and a free-text
 * search. onCreate applies a saved server address, sizes the views as fractions of the screen,
 * reads the user id and an fcode via DaoHandler, and, when online, starts getGeoFencesData. Gson
 * parses its JSON reply into SiteParent records, whose org ids refill the spinner. A spinner
 * selection copies that org's sites into mSiteList, and the search box filters mSiteList into
 * mSiteAdapterList for GeoFencesAdapter. Both back paths open VehicleListActivity and finish this
 * screen.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvatia.adapter.GeoFencesAdapter;
import com.alvatia.model.Site;
import com.alvatia.model.SiteParent;
import com.alvatia.model.ViewSite;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.TypefaceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class GeoFencesActivity extends Activity {
    ListView lv;
    ImageView mBackArrow;
    TextView mHeadTitle, mTxtNoRecord;
    String mFcode, mUserId;
    ConnectionDetector cd;

    /**
     * Spinner items, index-aligned with the positions passed to onItemSelected; setDropDownData
     * replaces the list object whole.
     */
    List<String> mSpinnerList = new ArrayList<>();
    Spinner groupSpinner;
    SharedPreferences sp;
    EditText mEdtSearch;
    String mSelectedGroup;
    /**
     * The parsed reply; mSiteList below holds the selected org's sites, and mSiteAdapterList what
     * the list view shows, either mSiteList itself or a filtered copy.
     */
    List<SiteParent> mSiteParentList = new ArrayList<>();
    List<Site> mSiteList = new ArrayList<>();
    List<Site> mSiteAdapterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_fences);
        // Keeps the soft keyboard hidden when the screen opens, even if the search box takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        cd = new ConnectionDetector(getApplicationContext());
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        // init must precede screenArrange, which sets layout params on the views that init looks
        // up.
        init();
        screenArrange();
        try {
            // Sets mFcode and fills the spinner with only "Select", since no site reply exists
            // yet.
            queryUserDB();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }

       // Checked once at start; without a network the spinner stays on "Select".
       if(cd.isConnectingToInternet()){
            new getGeoFencesData().execute();
       }else {
           Toast.makeText(this, "Please check your network connection", Toast.LENGTH_SHORT).show();

       }


        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GeoFencesActivity.this,VehicleListActivity.class));
                finish();
            }
        });
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedGroup = mSpinnerList.get(position);
                // Clearing the search fires the text watcher, which redraws the list from the old
                // mSiteList before setAdapterData below replaces it with the new org's sites.
                mEdtSearch.setText("");
                // The placeholder maps to "No Record" and any other item to "ALL"; setAdapterData
                // builds a list only for "ALL".
                if(mSelectedGroup.equalsIgnoreCase("Select")){
                    setAdapterData("No Record");
                }else {
                    setAdapterData("ALL");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed before matching, so "  ware " searches for "ware". A box holding
                // only spaces trims to an empty string, which restores the full mSiteList just as
                // an empty box does.
                if (s.length() > 0) {
                    String searchText=String.valueOf(s).trim();
                    getSearchText(searchText);
                }else {
                    getSearchText(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Looks up the views and applies the shared font; the title view is hidden here but still
     * sized by screenArrange.
     */
    public void init() {
        lv = findViewById(R.id.geo_fence_list);
        mTxtNoRecord = findViewById(R.id.geo_fence__no_record_txt);
        mBackArrow = findViewById(R.id.geo_fence__view_Back);
        mHeadTitle = findViewById(R.id.geo_fence_tvTitle);
        mHeadTitle.setVisibility(View.GONE);
        groupSpinner = findViewById(R.id.geo_fence_groupspinner);
        mTxtNoRecord.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        mHeadTitle.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));

        mEdtSearch=findViewById(R.id.my_sites_search_view);
        mEdtSearch.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));


    }

    private class getGeoFencesData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // Uses Constant.SELECTED_USER_ID and mFcode, both set by queryUserDB, so
                // queryUserDB must have run before this task starts.
                String url = Const.API_URL + "mobile/viewSite?userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&fcode="+mFcode;
                // Any exception is swallowed and leaves result null, which onPostExecute reports
                // as a load failure.
                result = new com.alvatia.vamos.Const().sendGet(url, 30000);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result != null && result.length() > 0) {
                System.out.println("The kms result is ::::" + result);
                try {
                    // Any parse failure shows a message, leaving mSiteParentList as before; the
                    // spinner is rebuilt anyway.
                    ViewSite viewSite = new Gson().fromJson(result.trim(), ViewSite.class);

                    // A reply without a SiteParent array keeps the previous list rather than
                    // clearing it.
                    if (viewSite.getSiteParent() != null) {
                        // Wrapping in a new ArrayList gives a resizable copy of the array.
                        mSiteParentList = new ArrayList<>(Arrays.asList(viewSite.getSiteParent()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(GeoFencesActivity.this, "Unable to read site data", Toast.LENGTH_SHORT).show();
                }
                // Runs after a parse failure too, redrawing the spinner from whatever
                // mSiteParentList still holds.
                setDropDownData();

            } else {
                Toast.makeText(GeoFencesActivity.this, "Unable to load sites, please try again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GeoFencesActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(
                    Color.BLUE));
            // Back can dismiss the dialog while the request continues; onPostExecute still runs.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Reads the user id that DaoHandler leaves in Constant.mDbUserId and copies it to
     * Constant.SELECTED_USER_ID, which the site request uses.
     */
    public void queryUserDB() {
        DaoHandler dh = new DaoHandler(getApplicationContext(), false);
        dh.queryUserDB();
        mUserId = Constant.mDbUserId;
        Constant.SELECTED_USER_ID = mUserId;
        // Each entry must look like "name:code". Every pass overwrites mFcode, so it ends holding
        // the trimmed code of the last entry, for example "ORG2" from "Fleet B : ORG2". The loop
        // variable shadows the mSelectedGroup field, which stays unchanged.
        for (int i = 0; i < Constant.mUserGroupList.size(); i++) {
            String mSelectedGroup = Constant.mUserGroupList.get(i);
            mSelectedGroup = mSelectedGroup.trim();
            String[] mSplit = mSelectedGroup.split(":");
            mSelectedGroup = mSplit[1].trim();
            mFcode=mSelectedGroup;
        }
        setDropDownData();
    }

    public void setDropDownData() {
        List<String> mNameList = new ArrayList<>();
        // Only non-null parents with a non-null site array contribute their org id, so an org
        // whose site array is null never appears in the spinner.
        if (mSiteParentList != null && mSiteParentList.size() > 0) {
            for (int i = 0; i < mSiteParentList.size(); i++) {
                if (mSiteParentList.get(i) != null) {
                    System.out.println("Hiiiii" + i + " " + mSiteParentList.get(i).getSite() + " " + mSiteParentList.get(i).getOrgId());
                    if (mSiteParentList.get(i).getSite() != null) {
                        System.out.println("The org id is :::::" + mSiteParentList.get(i).getOrgId() + " The site size is :::" + mSiteParentList.get(i).getSite().length);
                        mNameList.add(mSiteParentList.get(i).getOrgId());
                    }
                }
            }

        }
        // A new list on each call, so old org ids never linger; an empty result becomes the single
        // "Select" item, which onItemSelected maps to "No Record".
        mSpinnerList = mNameList;
        if (mSpinnerList.size() <= 0) {
            mSpinnerList.add("Select");
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, mSpinnerList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        groupSpinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Shows the sites of the org named in mSelectedGroup when mStr is "ALL" (any case); any other
     * value shows the no-record text.
     */
    public void setAdapterData(String mStr) {
        if (mStr.equalsIgnoreCase("ALL")) {
            List<Site> siteArrayList = new ArrayList<>();
            for (int j = 0; j < mSiteParentList.size(); j++) {
                // If several parents share that org id, the last one with a site array wins, since
                // each match replaces siteArrayList.
                if (mSiteParentList.get(j) != null && !mSiteParentList.get(j).equals("null") && mSiteParentList.get(j).getOrgId().equalsIgnoreCase(mSelectedGroup)) {
                    if (mSiteParentList.get(j).getSite() != null) {
                        siteArrayList = new ArrayList<>(Arrays.asList(mSiteParentList.get(j).getSite()));
                    }
                }
            }

            // mSiteList and mSiteAdapterList now share one list object; search filtering builds
            // new lists and never edits it.
            mSiteList = siteArrayList;
            mSiteAdapterList=siteArrayList;

            if (siteArrayList != null && siteArrayList.size() > 0) {
                mTxtNoRecord.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                GeoFencesAdapter MyCustomAdapter = new GeoFencesAdapter(this, mSiteAdapterList);
                lv.setAdapter(MyCustomAdapter);
                MyCustomAdapter.notifyDataSetChanged();
            } else {
                mTxtNoRecord.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        } else {
            mTxtNoRecord.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps each site of mSiteList whose name, or failing that whose type, contains the text,
     * ignoring case, at most once and in original order. Pattern.quote makes characters such as
     * "." or "(" match literally. For example "ware" keeps a site named "Warehouse 3" and also one
     * whose type is "Hardware".
     */
    public void getSearchText(String searchText) {
        List<Site> mSiteLists = new ArrayList<>();
        if (searchText != null && searchText.length() > 0) {
            mSiteLists.clear();

            for (int i = 0; i < mSiteList.size(); i++) {
                Site sItem = new Site();
                if (Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE).matcher(mSiteList.get(i).getSiteName()).find()) {
                    mSiteLists.add(mSiteList.get(i));
                } else if (Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE).matcher(mSiteList.get(i).getSiteType()).find()) {
                    mSiteLists.add(mSiteList.get(i));
                }

            }
        } else {
            // Null or empty text shows the whole selected org again.
            mSiteLists = mSiteList;
        }
        if (mSiteLists != null && mSiteLists.size() > 0) {
            mSiteAdapterList = mSiteLists;
            if (mSiteAdapterList != null && mSiteAdapterList.size() > 0) {
                GeoFencesAdapter MyCustomAdapter = new GeoFencesAdapter(this, mSiteAdapterList);
                lv.setAdapter(MyCustomAdapter);
                MyCustomAdapter.notifyDataSetChanged();
                mTxtNoRecord.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.GONE);
                mTxtNoRecord.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        } else {
            // No matches: the shown list becomes empty and the no-record text is displayed.
            mSiteAdapterList = new ArrayList<>();
            if (mSiteAdapterList != null && mSiteAdapterList.size() > 0) {
                GeoFencesAdapter MyCustomAdapter = new GeoFencesAdapter(this, mSiteAdapterList);
                lv.setAdapter(MyCustomAdapter);
                MyCustomAdapter.notifyDataSetChanged();
                mTxtNoRecord.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            } else {
                mTxtNoRecord.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(GeoFencesActivity.this,VehicleListActivity.class));
        finish();
    }

    /**
     * Sizes views as percentages of the display in pixels, with integer division, and stores the
     * display size in Constant.ScreenWidth and ScreenHeight. On a 1080×1920 display the back arrow
     * is 162×192, the search box 820 wide and 153 high, and the spinner 1026 wide with a 24-pixel
     * top margin.
     */
    private void screenArrange() {
        int scrWidth, scrHeight;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        scrHeight = displaymetrics.heightPixels;
        scrWidth = displaymetrics.widthPixels;
        Constant.ScreenWidth = scrWidth;
        Constant.ScreenHeight = scrHeight;
        LinearLayout.LayoutParams backArrowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backArrowParams.width = (scrWidth * 15) / 100;
        backArrowParams.height = (scrHeight * 10) / 100;
        backArrowParams.gravity = Gravity.CENTER;

        mBackArrow.setLayoutParams(backArrowParams);
        mBackArrow.setPadding((scrWidth * 1) / 100, (scrHeight * 1) / 100, (scrWidth * 1) / 100, (scrHeight * 1) / 100);

        LinearLayout.LayoutParams mHeadTitleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeadTitleParams.width = (scrWidth * 85) / 100;
        // The title shares the back arrow's height.
        mHeadTitleParams.height = (int) backArrowParams.height;

        mHeadTitle.setLayoutParams(mHeadTitleParams);
        mHeadTitle.setPadding((scrWidth * 2) / 100, 0, 0, 0);
        mHeadTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams searchViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchViewParams.width = (scrWidth * 76) / 100;
        searchViewParams.height = (scrHeight * 8) / 100;
        // Top and bottom margins scale with width, not height: 2% and 1% of it.
        searchViewParams.setMargins((scrWidth * 4) / 100, (scrWidth * 2) / 100, 1, (scrWidth * 1) / 100);
        mEdtSearch.setLayoutParams(searchViewParams);
        mEdtSearch.setPadding((scrWidth * 2) / 100, 0, (scrWidth * 4) / 100, 0);
        mEdtSearch.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams dropdowLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdowLayoutParams.width = (scrWidth * 95) / 100;
        // The spinner takes the search box's height.
        dropdowLayoutParams.height = (int) searchViewParams.height;
        dropdowLayoutParams.topMargin = (int) ((scrHeight * 1.25) / 100);
        dropdowLayoutParams.leftMargin = (scrWidth * 2) / 100;
        dropdowLayoutParams.rightMargin = (scrWidth * 2) / 100;
        dropdowLayoutParams.bottomMargin = (int) ((scrHeight * 0.25) / 100);
        groupSpinner.setLayoutParams(dropdowLayoutParams);

        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listViewParams.width = (scrWidth * 98) / 100;
        // Height stays at wrap-content; only width and margins scale.
        listViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listViewParams.topMargin = (scrHeight * 2) / 100;
        listViewParams.bottomMargin = (scrHeight * 1) / 100;
        listViewParams.leftMargin = (scrWidth * 1) / 100;
        listViewParams.rightMargin = (scrWidth * 1) / 100;

        lv.setLayoutParams(listViewParams);

        // Text size steps with pixel width.
        if (scrWidth >= 600) {
            // Bands: 600 and up gives 18, 500 to 599 gives 17, 261 to 499 gives 16, and 260 or
            // less gives 15, so a 480-pixel-wide display gets 16; one-argument setTextSize uses
            // scaled-pixel units.
            mTxtNoRecord.setTextSize(18);
            mHeadTitle.setTextSize(18);
        } else if (scrWidth >= 500 && scrWidth < 600) {
            mTxtNoRecord.setTextSize(17);
            mHeadTitle.setTextSize(17);
        } else if (scrWidth > 260 && scrWidth < 500) {
            mTxtNoRecord.setTextSize(16);
            mHeadTitle.setTextSize(16);
        } else if (scrWidth <= 260) {
            mTxtNoRecord.setTextSize(15);
            mHeadTitle.setTextSize(15);
        }
    }
}
