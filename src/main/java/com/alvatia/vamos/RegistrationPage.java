/*
 * Reads the server address, user id and password, saves the server (with a trailing slash) to
 * preference ip_adds and Const.API_URL, and then runs Login in the background. Login calls
 * getVehicleLocations with the credentials. A non-empty list of groups counts as success. The
 * group names go with default settings into a fresh user row through DaoHandler, the ids go into
 * Constant, login_status is set, and the vehicle list opens.
 */
package com.alvatia.vamos;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvatia.model.VehicleLocationsEnv;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.HttpConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The login screen: the server address, user id and password. A user whose groups the server
 * lists is stored as the logged-in user and the vehicle list opens.
 */
public class RegistrationPage extends AppCompatActivity {

    /**
     * Default shared preferences; this screen reads and writes ip_adds and writes login_status.
     */
    SharedPreferences sp;
    EditText mEdtServer, mEdtUserId, mEdtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_page);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEdtServer = (EditText) findViewById(R.id.registration_server);
        mEdtUserId = (EditText) findViewById(R.id.registration_user_id);
        mEdtPassword = (EditText) findViewById(R.id.registration_password);
        // Pre-fills the last saved server so a returning user only types the credentials.
        mEdtServer.setText(sp.getString("ip_adds", ""));
        Button mBtnLogin = (Button) findViewById(R.id.registration_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String server = mEdtServer.getText().toString().trim();
                String userId = mEdtUserId.getText().toString().trim();
                String password = mEdtPassword.getText().toString().trim();
                // Each field is trimmed first, so a field of only spaces counts as empty, and no
                // request is sent.
                if (server.length() == 0 || userId.length() == 0 || password.length() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Appends "/" unless present so that API_URL + "mobile/..." forms a path: text
                // ending in "8080" is stored as "8080/", while text ending in "/" is stored
                // unchanged. commit() writes synchronously, so the next line reads the new value.
                sp.edit().putString("ip_adds", server.endsWith("/") ? server : server + "/").commit();
                Const.API_URL = sp.getString("ip_adds", "");
                // The order matters: doInBackground reads the user id from index 0 and the
                // password from index 1.
                new Login().execute(userId, password);
            }
        });
    }

    /**
     * Fetches the user's groups; an empty answer means the login failed.
     */
    public class Login extends AsyncTask<String, Integer, List<VehicleLocationsEnv>> {

        /**
         * Kept on the task because onPostExecute stores them in the database and Constant.
         */
        String mUserId, mPassword;

        @Override
        protected List<VehicleLocationsEnv> doInBackground(String... params) {
            mUserId = params[0];
            mPassword = params[1];
            try {
                // Both credentials are URL-encoded so that characters such as '&', '=' or spaces
                // cannot break the query string.
                String result = new HttpConfig().httpGet(Const.API_URL + "mobile/getVehicleLocations?userId=" + URLEncoder.encode(mUserId, "UTF-8") + "&password=" + URLEncoder.encode(mPassword, "UTF-8") + "&macid=0&appid=0");
                return new Gson().fromJson(result, new TypeToken<List<VehicleLocationsEnv>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or JSON failure returns null, which onPostExecute treats the same as
                // a rejected login.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<VehicleLocationsEnv> groups) {
            // A null reply and an empty group list both mean a failed login, and nothing is
            // stored.
            if (groups == null || groups.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            List<String> groupList = new ArrayList<String>();
            for (VehicleLocationsEnv group : groups) {
                // Only the group names are kept; they are saved as a JSON array string in
                // group_list.
                groupList.add(group.getGroup());
            }
            ContentValues values = new ContentValues();
            values.put("user_id", mUserId);
            values.put("group_list", new Gson().toJson(groupList));
            // The refresh rate 10 and history interval 1 are stored as text defaults for the new
            // user.
            values.put("refresh_rate", "10");
            values.put("history_interval", "1");
            DaoHandler dh = new DaoHandler(getApplicationContext(), true);
            // The old user rows are deleted before the insert so that only this login's row
            // remains.
            dh.deleteUserDB();
            dh.insertUserData(values);
            Constant.SELECTED_USER_ID = mUserId;
            Constant.SELECTED_EMP_ID = mUserId;
            Constant.SELECTED_EMP_PWD = mPassword;
            sp.edit().putBoolean("login_status", true).commit();
            startActivity(new Intent(RegistrationPage.this, VehicleListActivity.class));
            // Finishing removes the login screen from the back stack once the vehicle list is
            // open.
            finish();
        }
    }
}
