/*
 * Service that, on each start command, reads the selected vehicle's current location from the
 * server and stores it locally. It first sets up the database helper and lets a saved server
 * address replace the API base URL. If a connection is present, a worker thread builds the request
 * from the selected user and vehicle ids plus the mac and app ids read from the local table. It
 * sends the request with sendGet and passes any non-empty reply to the helper. Failures are only
 * recorded as a preference flag, and the service asks to be restarted if killed.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VehicleTrackingService extends Service {
    public VehicleTrackingService() {
    }
    DBHelper dbhelper;
    SharedPreferences sp;
    Context context = this;
    double latitude, longitude, api_pass_lat, api_pass_lng;
    ConnectionDetector cd;
    String username;
    boolean isInternetPresent = false;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This must run first because getStdTableValue, called from the worker thread, reads
        // through dbhelper.
        dbSetup(context);

        WifiManager wm = (WifiManager) context.getSystemService(WIFI_SERVICE);
        String pass_ip_adds;
        sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Only a non-blank saved address replaces the base URL; an empty or whitespace-only value
        // keeps the current one.
        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            pass_ip_adds = sp.getString("ip_adds", "");
            Const.API_URL = pass_ip_adds;
        }
        cd = new ConnectionDetector(context);

        // Network I/O runs on a new thread; with no connection nothing is fetched and the user
        // only sees a toast.
        if (checkNetworkSettings()) {
            new Thread(){
                String response=null;
                public void run()
                {
                    try {
                        // Only userId is URL-encoded; the other values are appended as they are,
                        // so a null from getStdTableValue becomes the text "null".
                        String urll = Const.API_URL + "mobile/getSelectedVehicleLocation?userId=" + Uri.encode(Constant.SELECTED_USER_ID) + "&vehicleId=" + Constant.SELECTED_VEHICLE_ID+"&macid="+getStdTableValue(context, "macid")+"&appid="+getStdTableValue(context, "appid");

                        System.out.println("The Live track service url is ::::" + urll);
                        response = sendGet(urll, 10000);
                        System.out.println("The Live vehicle live track datas :::" + response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while building or sending the request sets this flag in the
                        // default preferences.
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putBoolean("tracking_exception", true);
                        ed.commit();
                    }
                    finally{
                        // This also runs after an exception; response is then still null, so only
                        // a non-empty reply reaches the database.
                        if(response!=null&&!response.isEmpty()){
                            dbhelper.insert_current_vehicle_details(response);
                        }
                    }
                }
            }.start();
        } else {
            Toast.makeText(context, "Internet not connected", Toast.LENGTH_LONG).show();
        }
        // START_STICKY lets the system recreate the service after killing it, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    /**
     * Reads the whole body line by line and joins the lines without separators; an error status
     * makes getInputStream throw, and the exception goes to the caller.
     */
    private String sendGet(String url, int cTimeout) throws Exception {
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        BufferedReader in = null;
        try {
        // optional default is GET
        con.setRequestMethod("GET");
        // Both the connect and read phases get the timeout.
        con.setConnectTimeout(cTimeout);
        con.setReadTimeout(cTimeout);
        int responseCode = con.getResponseCode();
        in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();
        while ((inputLine = in .readLine()) != null) {
            response.append(inputLine);
        }
        in .close();
        return response.toString();
        } finally {
            if (in != null)
                in.close();
            con.disconnect();
        }
    }
    /**
     * Returns the first column of the first row for the given type, or null if the query fails or
     * returns no row.
     */
    public String getStdTableValue(Context context, String type) {
        String value = null;
        Cursor cursor = null;
        try {
            cursor = dbhelper.get_std_table_info(type);
            cursor.moveToFirst();
            value = cursor.getString(0);
        } catch (Exception e) {
            // Called from the background thread: the toast is shown on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }
    public boolean checkNetworkSettings() {
        isInternetPresent = cd.isConnectingToInternet();
        return isInternetPresent;
    }
    /**
     * The guard makes later start commands reuse the helper; a failure to create or open the
     * database is only logged, and dbhelper stays set.
     */
    void dbSetup(Context context) {
        if (dbhelper != null)
            return;
        dbhelper = new DBHelper(context);

        try {
            dbhelper.createDataBase();
            dbhelper.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
