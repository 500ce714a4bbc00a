/*
 * Shows a list of notification filters for the user stored in Constant.SELECTED_USER_ID and posts
 * the chosen ones back to the server. onCreate binds the views, sizes them from the screen width
 * and height, then starts getNotiFilterData. That task fills mNotiList and mSelectedNotiList and
 * calls setListData, which rebuilds the shared Constant.mNotificationFilterList and gives it to
 * the adapter. The Update button reads the selected flags back from that same shared list through
 * collectSelectedFilterValue and sends them with updateNotiFilterData. Both tasks build their URL
 * from Const.API_URL, which a stored "ip_adds" preference can replace first.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatia.adapter.NotificationFilterAdapter;
import com.alvatia.model.NotificationFilterDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both network tasks are inner classes, so they read and write this activity's lists and fields
 * directly on the UI thread in their pre- and post-execute steps.
 */
public class NotificationFilterActivity extends Activity {
    TextView mTxtHeader, mTxtListTitle;
    ImageView mImgBack;
    ListView mNotiFilterLstView;
    /**
     * Every filter name the server offers, in server order, trimmed.
     */
    List<String> mNotiList = new ArrayList<String>();
    /**
     * Names the server reports as already chosen; matched against mNotiList ignoring case.
     */
    List<String> mSelectedNotiList = new ArrayList<String>();
    /**
     * Comma-joined selection set by the Update click and read by updateNotiFilterData, so it must
     * be set before that task runs.
     */
    String mSelectedFilterValueStr = null;
    Button mBtnUpdate;
    ConnectionDetector cd;
    SharedPreferences sp;

    /**
     * Screen size in pixels, written by screenArrange and also copied into Constant.
     */
    public static int height;
    public static int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_filter);

        // init must run before screenArrange, which sets layout params on the views init looks up.
        init();
        screenArrange();

        cd = new ConnectionDetector(getApplicationContext());
        sp = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());

        // A non-blank saved address replaces the base URL used by both tasks; a blank one keeps
        // the current Const.API_URL.
        if (sp.getString("ip_adds", "") != null
                && sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }

        // With no connection the list is never loaded, so the list stays empty and Update finds
        // nothing selected.
        if (cd.isConnectingToInternet()) {
            new getNotiFilterData().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }

        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedFilterValueStr = collectSelectedFilterValue();
                // A null from collectSelectedFilterValue means no row is selected, so nothing is
                // sent.
                if (mSelectedFilterValueStr != null) {
                    if (cd.isConnectingToInternet()) {
                        new updateNotiFilterData().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select any value", Toast.LENGTH_SHORT).show();
                }

            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotificationFilterActivity.this, Settings.class));
                finish();
            }
        });
    }

    public void init() {
        mNotiFilterLstView = (ListView) findViewById(R.id.noti_filter_listView1);
        mTxtHeader = (TextView) findViewById(R.id.noti_filter_tvTitle);
        mTxtListTitle = (TextView) findViewById(R.id.noti_filter_select_txt_view);
        mImgBack = (ImageView) findViewById(R.id.noti_filter_view_Back);
        mBtnUpdate = (Button) findViewById(R.id.btn_noti_filter_update);
    }

    /**
     * Rebuilds the shared filter list with one DTO per offered name, in mNotiList order. A name is
     * marked selected when any selected entry matches it after trimming and ignoring case; for
     * example, offered "Alerts","News" with selected "alerts" gives Alerts checked and News
     * unchecked. Names only in mSelectedNotiList get no row.
     */
    public void setListData() {
        Constant.mNotificationFilterList.clear();
        for (int k = 0; k < mNotiList.size(); k++) {
            NotificationFilterDto dto = new NotificationFilterDto();
            dto.setFilterName(mNotiList.get(k).trim());
            for (int l = 0; l < mSelectedNotiList.size(); l++) {
                if (mSelectedNotiList.get(l).trim().equalsIgnoreCase(mNotiList.get(k).trim())) {
                    dto.setSelected(true);
                }
            }
            Constant.mNotificationFilterList.add(dto);
        }
        // The adapter receives the same list object that collectSelectedFilterValue later reads.
        NotificationFilterAdapter adapter = new NotificationFilterAdapter(NotificationFilterActivity.this, Constant.mNotificationFilterList);
        mNotiFilterLstView.setAdapter(adapter);
    }

    /**
     * Joins the names of selected rows with commas, in list order, with no spaces; rows A, B and C
     * with A and C selected give "A,C". It returns null rather than an empty string when nothing
     * is selected.
     */
    public String collectSelectedFilterValue() {
        String mFilterValue = null;
        for (int k = 0; k < Constant.mNotificationFilterList.size(); k++) {
            if (Constant.mNotificationFilterList.get(k).isSelected()) {
                if (mFilterValue == null) {
                    mFilterValue = Constant.mNotificationFilterList.get(k).getFilterName();
                } else {
                    mFilterValue = mFilterValue + "," + Constant.mNotificationFilterList.get(k).getFilterName();
                }
            }
        }
        return mFilterValue;
    }

    private class updateNotiFilterData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            HttpConfig httpConfig = null;
            try {
                httpConfig = new HttpConfig();
                // URLEncoder turns the commas into %2C, so "A,C" is sent as "A%2CC".
                String encode = URLEncoder.encode(mSelectedFilterValueStr, "utf-8");
                result = httpConfig.httpGet(Const.API_URL + "/mobile/updateNotification?userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&defaultValue=" + encode);
            } catch (Exception e) {
                // skip
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A null or empty reply dismisses the dialog and shows the failure toast.
            if (s != null && s.length() > 0) {
                // Only a reply equal to "success", in any letter case, counts as saved and returns
                // to Settings; any other text shows the failure toast.
                if (s.equalsIgnoreCase("success")) {
                    Toast.makeText(NotificationFilterActivity.this, "Notification filter updated successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(NotificationFilterActivity.this, Settings.class));
                    finish();
                } else {
                    Toast.makeText(NotificationFilterActivity.this, "Failure! Please try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(NotificationFilterActivity.this, "Failure! Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NotificationFilterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(android.graphics.Color.BLUE));
            // Back can hide the dialog but a touch outside cannot; hiding it does not stop the
            // request, and onPostExecute still runs.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    private class getNotiFilterData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            HttpConfig httpConfig = null;
            try {
                httpConfig = new HttpConfig();
                // The user id goes through Uri.encode so characters such as spaces or '&' do not
                // break the query string.
                result = httpConfig.httpGet(Const.API_URL + "/mobile/getUserNotification?userId=" + Uri.encode(Constant.SELECTED_USER_ID));
            } catch (Exception e) {
                // skip
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A null or empty reply only shows a toast and leaves the list unbuilt.
            if (s != null && s.length() > 0) {
                try {
                    // The reply must be a JSON object; either "notification" or
                    // "selectedNotification" may be absent, and a missing key just leaves that
                    // list as it was.
                    JSONObject jsonObject = new JSONObject(s.trim());
                    if (jsonObject.has("notification")) {
                        JSONArray notiArray = jsonObject.getJSONArray("notification");
                        for (int k = 0; k < notiArray.length(); k++) {
                            // Items are appended, not replacing earlier contents of the list.
                            mNotiList.add(notiArray.getString(k).trim());
                        }
                    }
                    if (jsonObject.has("selectedNotification")) {
                        JSONArray selectedNotiArray = jsonObject.getJSONArray("selectedNotification");
                        for (int l = 0; l < selectedNotiArray.length(); l++) {
                            mSelectedNotiList.add(selectedNotiArray.getString(l).trim());
                        }
                    }
                } catch (JSONException e1) {
                    // On a parse error the names read so far are kept and setListData still runs
                    // with them.
                    e1.printStackTrace();
                }
                setListData();
            } else {
                Toast.makeText(NotificationFilterActivity.this, "Failure! Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NotificationFilterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressDrawable(new ColorDrawable(android.graphics.Color.BLUE));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Sizes each view as a percentage of the screen in pixels using integer division, which rounds
     * down. On a 720 by 1280 screen the back image is 108 by 89 (1280*7/100 is 89.6), the header
     * 576 by 89, the list title 720 by 64 and the button 720 by 89.
     */
    public void screenArrange() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;
        width = metrics.widthPixels;

        Constant.ScreenHeight = height;
        Constant.ScreenWidth = width;

        LinearLayout.LayoutParams backImgPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backImgPm.width = (width * 15 / 100);
        backImgPm.height = (height * 7 / 100);
        backImgPm.gravity = Gravity.CENTER;
        mImgBack.setLayoutParams(backImgPm);
        mImgBack.setPadding(width * 1 / 100, height * 1 / 100, width * 1 / 100, height * 1 / 100);

        LinearLayout.LayoutParams headTxtPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headTxtPm.width = (width * 80 / 100);
        headTxtPm.height = (height * 7 / 100);
        mTxtHeader.setLayoutParams(headTxtPm);
        mTxtHeader.setPadding(width * 2 / 100, 0, 0, 0);
        mTxtHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams titlePm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePm.width = width;
        titlePm.height = (height * 5 / 100);
        mTxtListTitle.setLayoutParams(titlePm);
        mTxtListTitle.setPadding(width * 2 / 100, 0, width * 2 / 100, 0);
        mTxtListTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams btnPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnPm.width = width;
        btnPm.height = (height * 7 / 100);
        mBtnUpdate.setLayoutParams(btnPm);
        mBtnUpdate.setPadding(width * 2 / 100, 0, width * 2 / 100, 0);
        mBtnUpdate.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        // Text sizes are in sp and picked from the pixel width: 600 and up, 501 to 599, 261 to
        // 500, and 260 or less. Width 500 falls in the third branch, so 720 gets 16/16/18 and 480
        // gets 14/14/16.
        if (width >= 600) {
            mTxtListTitle.setTextSize(16.0f);
            mBtnUpdate.setTextSize(16.0f);
            mTxtHeader.setTextSize(18.0f);
        } else if (width > 500 && width < 600) {
            mTxtListTitle.setTextSize(15.0f);
            mBtnUpdate.setTextSize(15.0f);
            mTxtHeader.setTextSize(17.0f);
        } else if (width > 260 && width <= 500) {
            mTxtListTitle.setTextSize(14.0f);
            mBtnUpdate.setTextSize(14.0f);
            mTxtHeader.setTextSize(16.0f);
        } else if (width <= 260) {
            mTxtListTitle.setTextSize(13.0f);
            mBtnUpdate.setTextSize(13.0f);
            mTxtHeader.setTextSize(15.0f);
        }
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity; Settings is then started explicitly, the same as
        // the back image and a successful update.
        super.onBackPressed();
        startActivity(new Intent(NotificationFilterActivity.this, Settings.class));
        finish();
    }
}
