/*
 * Two asynchronous jobs race: the map from getMapAsync and the history download in GetHistory.
 * Both finish by calling drawPath, which draws only when the map is set and the path is non-empty,
 * so whichever finishes second does the drawing. The API base URL can be overridden from pref
 * ip_adds before the request URL is built. Back goes to MapMenuActivity.
 */
package com.alvatia.vamos;

import android.net.Uri;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The selected vehicle's path over a time range: the extras "from_date" and "to_date" (epoch ms as
 * text), or today up to now when they are missing. It fetches the vehicle's history and draws the
 * path once the map is ready.
 */
public class HistoryNewGoogleMapActivity extends FragmentActivity implements OnMapReadyCallback {

    GoogleMap map;
    long mFromTime, mToTime;
    /** The fetched positions in time order; drawn when both they and the map are there. */
    List<LatLng> mPath = new ArrayList<LatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_new_google_map);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A blank or whitespace-only ip_adds keeps the built-in Const.API_URL. The override is a
        // static assignment, so other screens use it afterwards too.
        if (sp.getString("ip_adds", "").trim().length() > 0) {
            Const.API_URL = sp.getString("ip_adds", "");
        }
        // Midnight today in the device's time zone is the default start; opened at 15:40 without
        // extras, the range is 00:00 to 15:40 today.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        String from = getIntent().getStringExtra("from_date");
        String to = getIntent().getStringExtra("to_date");
        // Long.parseLong throws on an extra that isn't a plain number, and the screen then fails
        // to start.
        mFromTime = from != null ? Long.parseLong(from) : midnight.getTimeInMillis();
        mToTime = to != null ? Long.parseLong(to) : System.currentTimeMillis();
        ((TextView) findViewById(R.id.history_title)).setText(getString(R.string.history) + " (" + Constant.SELECTED_VEHICLE_SHORT_NAME + ")");
        ((TextView) findViewById(R.id.history_range)).setText(Const.getTripTimefromserver(String.valueOf(mFromTime)) + " - "
                + Const.getTripTimefromserver(String.valueOf(mToTime)));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.history_map)).getMapAsync(this);
        // Times go out as epoch ms, and of the inserted values only the user id is URL-encoded, so
        // the vehicle id is sent as it stands.
        new GetHistory().execute(Const.API_URL + "mobile/getVehicleHistory?vehicleId=" + Constant.SELECTED_VEHICLE_ID
                + "&fromDateUTC=" + mFromTime + "&toDateUTC=" + mToTime + "&userId=" + Uri.encode(Constant.SELECTED_USER_ID));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        drawPath();
    }

    private void drawPath() {
        if (map != null && !mPath.isEmpty()) {
            // Clearing first removes anything drawn before, so the path is never drawn over
            // itself.
            map.clear();
            map.addPolyline(new PolylineOptions().addAll(mPath).color(Color.BLUE).width(6));
            // The camera centres on the first fetched point, the start of the range, at zoom 12.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(mPath.get(0), 12));
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and MapMenuActivity is started in its place.
        super.onBackPressed();
        startActivity(new Intent(this, MapMenuActivity.class));
        finish();
    }

    /** Reads the positions of the history reply's vehicleLocations. */
    private class GetHistory extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Runs off the main thread; a failed request yields null.
            return new HttpConfig().httpGet(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null result makes the JSONObject constructor throw, so a failed request ends
                // in the catch and shows the toast.
                JSONArray locations = new JSONObject(result).getJSONArray("vehicleLocations");
                for (int i = 0; i < locations.length(); i++) {
                    // Points are appended in reply order; a location missing either coordinate
                    // throws and ends the loop, and the points read before it are kept.
                    mPath.add(new LatLng(locations.getJSONObject(i).getDouble("latitude"), locations.getJSONObject(i).getDouble("longitude")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(HistoryNewGoogleMapActivity.this, "Unable to load the vehicle history", Toast.LENGTH_LONG).show();
            }
            // Called after an error too, so any points already read are still drawn.
            drawPath();
        }
    }
}
