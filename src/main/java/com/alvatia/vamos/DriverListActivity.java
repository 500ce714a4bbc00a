/*
 * Shows the logged-in user's vehicles for one chosen group, with a status filter and a text search
 * over the list. onCreate finds and sizes the views, reads an optional server address from
 * preferences, then queryUserDB loads the user id and group list and fills the spinner. A spinner
 * selection builds the request URL and runs PullVehicleInformation. Its onPostExecute parses the
 * JSON and keeps the selected group's vehicles in mVehicleLocationList. setData and getSearchText
 * then rebuild the ListView adapter from that master list. The selected group and the shown list
 * are also written to static Constant fields.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatia.adapter.DriverListAdapter;
import com.alvatia.model.VehicleData;
import com.alvatia.model.VehicleLocationsEnv;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.HttpConfig;
import com.alvatia.utils.TypefaceUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class DriverListActivity extends Activity {
	SharedPreferences sp;
	ListView lv;
	TextView mTxtNoRecord, mHeadTitle;
	EditText mEdtSearch;
	Spinner groupSpinner;
	ImageView mBackArrow;
	DBHelper dbhelper;
	String mUserId;
	/**
	 * Replaced by the parsed group list after each response with data.
	 */
	List<VehicleLocationsEnv> mVehicleGroupList = new ArrayList<>();
	ConnectionDetector cd;
	String mSelectedGroup;
	/**
	 * Master list for the selected group; setData and getSearchText only read it, building new
	 * lists or sharing its reference.
	 */
	List<VehicleData> mVehicleLocationList = new ArrayList<VehicleData>();
	/**
	 * List currently bound to the ListView; it can be the very same object as the master list
	 * after an "ALL" filter or an empty search.
	 */
	List<VehicleData> mVehicleLocationListAdapter = new ArrayList<VehicleData>();
	/**
	 * Raw group entries taken from Constant.mUserGroupList; the request and response matching use
	 * the whole entry.
	 */
	List<String> mGroupList = new ArrayList<>();
	/**
	 * Display names, index-aligned with mGroupList, so one spinner position picks the matching
	 * entry in both lists.
	 */
	List<String> mGroupSpinnerList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_list);
		this.getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// init must come before screenArrange, which sets layout params on the views init looks
		// up.
		init();
		screenArrange();
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		// The stored "ip_adds" value replaces the API base URL only when it is non-blank;
		// otherwise the existing Const.API_URL is kept.
		if(sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0){
			Const.API_URL = sp.getString("ip_adds", "");
		}
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		c.getTime();
		try {
			// Must run after the preferences are loaded above, because setDropDownData reads the
			// saved group name from them.
			queryUserDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns to VehicleListActivity and finishes this screen, the same as onBackPressed.
		mBackArrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(DriverListActivity.this,
						VehicleListActivity.class));
				DriverListActivity.this.finish();
			}
		});
		groupSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Uses the full group entry for the request, but saves only the display name. For
				// a hypothetical entry "North:7", "North" is saved and "North:7" is sent as the
				// group parameter.
				mSelectedGroup = mGroupList.get(position);
				saveSelectedGroup(mGroupSpinnerList.get(position));

				String mUrl;
				// "Select" is the placeholder added when the user has no groups; it requests
				// locations without a group parameter.
				if (mSelectedGroup.equalsIgnoreCase("Select")) {
					mUrl = Const.API_URL
							+ "mobile/getVehicleLocations?userId="
							+ Uri.encode(mUserId)
							+ "&macid=0&appid=0";
				} else {
					mUrl = Const.API_URL
							+ "mobile/getVehicleLocations?userId="
							+ Uri.encode(mUserId)
							+ "&group="
							+ Uri.encode(mSelectedGroup)
							+ "&macid=0&appid=0";
				}
				Constant.SELECTED_GROUP = mSelectedGroup;
				if (cd.isConnectingToInternet()) {
					new PullVehicleInformation().execute(mUrl);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Please check your network connection",
							Toast.LENGTH_SHORT).show();
					// When offline, clears the list and shows the no-record text instead of
					// fetching.
					setData("No Record");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// An emptied search box passes null, which restores the full master list.
				if (s.length() > 0) {
					getSearchText(String.valueOf(s).trim());
				} else {
					getSearchText(null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * commit writes synchronously; setDropDownData reads this key to reselect the same group next
	 * time.
	 */
	private void saveSelectedGroup(String groupName){
		try{
			SharedPreferences.Editor edit=sp.edit();
			edit.putString("selected_group",groupName);
			edit.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Creates and opens the DBHelper database; any failure is only printed.
	 */
	void dbSetup() {

		dbhelper = new DBHelper(this);
		try {

			dbhelper.createDataBase();
			dbhelper.openDataBase();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Clears the search box before binding. If that fires the text watcher, its rebinding is
	 * overwritten by the binding done here, so the status filter's result is what stays shown.
	 */
	public void setData(String searchValue) {
		mEdtSearch.setText("");
		List<VehicleData> tempList = new ArrayList<VehicleData>();
		// "ALL" shares the master list reference and "No Record" yields null. Any other value
		// keeps vehicles whose getStatus() matches it ignoring case; a status no vehicle has gives
		// an empty list.
		if (searchValue.equalsIgnoreCase("ALL")) {
			tempList = mVehicleLocationList;
		} else if (searchValue.equalsIgnoreCase("No Record")) {
			tempList = null;
		} else {
			for (int i = 0; i < mVehicleLocationList.size(); i++) {
				if (mVehicleLocationList.get(i).getStatus()
						.equalsIgnoreCase(searchValue)) {
					tempList.add(mVehicleLocationList.get(i));
				}
			}
		}
		// Published to Constant as-is, null included.
		Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT = tempList;

		mVehicleLocationListAdapter = Constant.SELECTED_VEHICLE_LOCATION_LIST_OBJECT;
		System.out.println("The vehicle list is :::::"
				+ (mVehicleLocationListAdapter != null ? mVehicleLocationListAdapter.size() : 0));
		// Null and empty results both bind a fresh empty list, so the adapter never receives null,
		// and they show the no-record text in place of the list.
		if (mVehicleLocationListAdapter != null) {
			if (mVehicleLocationListAdapter.size() > 0) {
				DriverListAdapter adapter = new DriverListAdapter(
						DriverListActivity.this, mVehicleLocationListAdapter);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				mTxtNoRecord.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			} else {
				mVehicleLocationListAdapter = new ArrayList<VehicleData>();
				DriverListAdapter adapter = new DriverListAdapter(
						DriverListActivity.this, mVehicleLocationListAdapter);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				mTxtNoRecord.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}

		} else {
			mVehicleLocationListAdapter = new ArrayList<VehicleData>();
			DriverListAdapter adapter = new DriverListAdapter(
					DriverListActivity.this, mVehicleLocationListAdapter);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mTxtNoRecord.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}

	}

	/**
	 * Keeps vehicles whose driver name or short name contains the text, ignoring case.
	 * Pattern.quote makes the text literal, so "a.1" matches only that exact sequence, not "ab1".
	 * Unlike setData, it leaves the no-record text's visibility unchanged.
	 */
	public void getSearchText(String searchText) {

		List<VehicleData> tempList = new ArrayList<VehicleData>();
		if (searchText != null && searchText.length() > 0) {
			tempList.clear();
			VehicleData dataObj;
			for (int i = 0; i < mVehicleLocationList.size(); i++) {
				dataObj = new VehicleData();
				if (Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE).matcher(mVehicleLocationList.get(i).getDriverName()).find()
						|| Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE).matcher(mVehicleLocationList.get(i).getShortName()).find()) {
					tempList.add(mVehicleLocationList.get(i));
				}
			}

		} else {
			tempList = mVehicleLocationList;
		}

		// No match binds a fresh empty list instead of the empty temporary one.
		if (tempList.size() > 0) {
			mVehicleLocationListAdapter = tempList;
			DriverListAdapter adapter = new DriverListAdapter(
					DriverListActivity.this,
                    mVehicleLocationListAdapter);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			mVehicleLocationListAdapter = new ArrayList<VehicleData>();
			DriverListAdapter adapter = new DriverListAdapter(
					DriverListActivity.this,
                    mVehicleLocationListAdapter);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

	}

	/*
	 * For spinner data
	 */
	public void setDropDownData() {

		// Guarantees at least one spinner entry, "Select", when the user has no groups.
		if (mGroupList.size() > 0) {

		} else {
			mGroupList.add("Select");
		}
		// Each display name is the text before the first colon; an entry without a colon is used
		// whole.
		for (int i = 0; i < mGroupList.size(); i++) {
			String[] mArray = mGroupList.get(i).split(":");
			mGroupSpinnerList.add(mArray[0]);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				DriverListActivity.this, R.layout.spinner_row, mGroupSpinnerList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				return view;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				return view;
			}
		};

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Attach data adapter to spinner
		groupSpinner.setAdapter(dataAdapter);
		// Reselects the display name stored by saveSelectedGroup; on a first run the stored value
		// is empty.
		int spinnerPosition = dataAdapter.getPosition(sp.getString("selected_group",""));
		groupSpinner.setSelection(spinnerPosition);
	}

	public void queryUserDB() {

		// DaoHandler fills Constant.mDbUserId and Constant.mUserGroupList, which are read right
		// after. mGroupList then shares the Constant list object, so adding "Select" also changes
		// Constant.mUserGroupList.
		DaoHandler dh = new DaoHandler(getApplicationContext(), false);
		dh.queryUserDB();
		mUserId = Constant.mDbUserId;
		mGroupList = Constant.mUserGroupList;
		setDropDownData();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Runs after super.onBackPressed, so VehicleListActivity opens as this activity finishes.
		startActivity(new Intent(DriverListActivity.this,
				VehicleListActivity.class));
		DriverListActivity.this.finish();
	}

	/**
	 * Sizes views as percentages of the screen's pixel size and stores that size in Constant. For
	 * a 1080 px width, integer division gives a 162 px back arrow, 918 px title, 1026 px spinner
	 * and 820 px search box (76% of 1080 is 820.8).
	 */
	private void screenArrange() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		Constant.ScreenWidth = width;
		Constant.ScreenHeight = height;

		LinearLayout.LayoutParams x = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		x.width = (width * 15) / 100;
		x.height = (height * 10) / 100;
		x.gravity = Gravity.CENTER;
		mBackArrow.setLayoutParams(x);
		mBackArrow.setPadding((width * 1) / 100, (height * 1) / 100,
				(width * 1) / 100, (height * 1) / 100);

		LinearLayout.LayoutParams x1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		x1.width = (width * 85) / 100;
		x1.height = (height * 10) / 100;
		mHeadTitle.setLayoutParams(x1);
		mHeadTitle.setPadding((width * 2) / 100, 0, 0, 0);
		mHeadTitle.setGravity(0x13);

		LinearLayout.LayoutParams p8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p8.width = (width * 95) / 100;
		p8.height = (height * 8) / 100;
		p8.topMargin = (int) ((1.25 * height) / 100);
		p8.leftMargin = (width * 2) / 100;
		p8.rightMargin = (width * 2) / 100;
		p8.bottomMargin = (int) ((.25 * height) / 100);
		groupSpinner.setLayoutParams(p8);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p.width = (width * 98) / 100;
		p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		p.topMargin = (height * 2) / 100;
		p.bottomMargin = (height * 1) / 100;
		p.leftMargin = (width * 1) / 100;
		p.rightMargin = (width * 1) / 100;
		lv.setLayoutParams(p);

		LinearLayout.LayoutParams x2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		x2.width = (width * 76) / 100;
		x2.height = (height * 8) / 100;
		x2.setMargins((width * 4) / 100, (width * 2) / 100, 1,
				(width * 1) / 100);
		mEdtSearch.setLayoutParams(x2);
		mEdtSearch.setPadding((width * 2) / 100, 0, (width * 4) / 100, 0);
		mEdtSearch.setGravity(0x11);

		// Text size follows pixel width: 600 and up gives 18, 500–599 gives 17, 261–499 gives 16,
		// and 260 or less gives 15. A 1080 px screen uses 18.
		if (width >= 600) {
			mTxtNoRecord.setTextSize(18);
			mHeadTitle.setTextSize(18);
			mEdtSearch.setTextSize(18);
		} else if (width >= 500 && width < 600) {
			mTxtNoRecord.setTextSize(17);
			mHeadTitle.setTextSize(17);
			mEdtSearch.setTextSize(17);
		} else if (width > 260 && width < 500) {
			mTxtNoRecord.setTextSize(16);
			mHeadTitle.setTextSize(16);
			mEdtSearch.setTextSize(16);
		} else if (width <= 260) {
			mTxtNoRecord.setTextSize(15);
			mHeadTitle.setTextSize(15);
			mEdtSearch.setTextSize(15);
		}

	}

	private void init() {
		lv = (ListView) findViewById(R.id.driver_list_listview);
		groupSpinner = (Spinner) findViewById(R.id.driver_list_groupspinner);
		mTxtNoRecord = (TextView) findViewById(R.id.driver_list_no_record_txt);
		mBackArrow = (ImageView) findViewById(R.id.driver_list_view_Back);
		mHeadTitle = (TextView) findViewById(R.id.driver_list_tvTitle);
		mEdtSearch = (EditText) findViewById(R.id.driver_list_search_activity);
		mTxtNoRecord.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
		mHeadTitle.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
		mEdtSearch.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
	}

	/**
	 * Does the HTTP GET in doInBackground off the UI thread; parsing and list binding happen in
	 * onPostExecute on the UI thread.
	 */
	public class PullVehicleInformation extends AsyncTask<String, Integer, String> {

		ProgressDialog progressDialog;

		int current_group_pos;
		String current_group_name;

		@Override
		public String doInBackground(String... params) {

			HttpConfig httpConfig = new HttpConfig();
			String ipAddStr = null;
			try {
				// Any request exception becomes an empty string, which onPostExecute treats as no
				// data.
				ipAddStr = httpConfig.httpGet(params[0]);
			} catch (Exception e1) {
				e1.printStackTrace();
				ipAddStr = "";
			}
			return ipAddStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(DriverListActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setProgressDrawable(new ColorDrawable(Color.BLUE));
			// The back button can cancel the dialog, but touching outside it cannot.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			runOnUiThread(new Runnable() {
				public void run() {
					publishProgress(0);
				}
			});

		}

		@Override
		public void onPostExecute(String result) {

			try {
				// A null or empty result skips parsing, so the list on screen stays as it was and
				// only the dialog is dismissed.
				if (result != null && result.length() > 0) {

					/** Gson **/
					Gson gson = new Gson();

					/**
					 * JSON String
					 **/
					String JSONString = result;
					ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(
							JSONString.getBytes());
					InputStreamReader mInputStreamReader = new InputStreamReader(
							mByteArrayInputStream);

					// TypeToken captures the generic list type so Gson builds a
					// List<VehicleLocationsEnv> rather than raw maps.
					java.lang.reflect.Type listType = new TypeToken<List<VehicleLocationsEnv>>() {
					}.getType();

					/** Json to class object **/
					mVehicleGroupList = gson.fromJson(
							mInputStreamReader, listType);
					// Only a group whose name equals mSelectedGroup, ignoring case, updates the
					// list. If no response group matches, the displayed list is left unchanged.
					for (int i = 0; i < mVehicleGroupList.size(); i++) {
						if (mVehicleGroupList.get(i).getGroup()
								.equalsIgnoreCase(mSelectedGroup)) {
							if (mVehicleGroupList.get(i).getVehicleLocations() != null) {
								mVehicleLocationList = mVehicleGroupList.get(i)
										.getVehicleLocations();
								System.out.println("The vehicle location list is :::::"
										+ mVehicleGroupList.size());
								setData("ALL");
							} else {
								setData("No Record");
							}
						}
					}

				}
				if (progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(
						getApplicationContext(),
						"Unable to load vehicle locations",
						Toast.LENGTH_SHORT).show();
				if (progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}finally {
				// Dismisses the dialog on every path; the isShowing check stops a second dismiss
				// once the try or catch block has already closed it.
				if (progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}

		}
	}

}
