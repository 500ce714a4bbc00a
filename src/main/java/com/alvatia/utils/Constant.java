package com.alvatia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alvatia.model.NotificationFilterDto;
import com.alvatia.model.PushNotificationDto;
import com.alvatia.model.VehicleData;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.TilesOverlay;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the screens: the logged-in user, the chosen group and vehicle, and the
 * lists that one screen loads and the next one shows.
 */
public class Constant {

    public static boolean mIsFirstTime;
    public static boolean is_logged_in;
    public static int gcm_count;

    public static String SELECTED_USER_ID;
    public static String SELECTED_EMP_ID;
    public static String SELECTED_EMP_PWD;
    public static String SELECTED_EMP_NOTI_ENABLE_STATUS = "true";
    public static String SELECTED_GROUP;
    public static String SELECTED_VEHICLE_ID;
    public static String SELECTED_VEHICLE_SHORT_NAME;
    public static String SELECTED_MAIN_VEHICLE_LAT;
    public static String SELECTED_MAIN_VEHICLE_LNG;
    public static String SELECTED_USER_LAT;
    public static String SELECTED_USER_LNG;
    public static String SELECTED_TRIP_FROM_DATE;
    public static String SELECTED_TRIP_TO_DATE;
    public static List<VehicleData> SELECTED_VEHICLE_LOCATION_LIST_OBJECT = new ArrayList<VehicleData>();
    public static VehicleData SELECTED_VEHICLE_LOCATION_OBJECT;
    public static List<VehicleData> VEHILCE_LIST_DATA = new ArrayList<VehicleData>();

    public static int ScreenWidth;
    public static int ScreenHeight;

    public static String mDbUserId;
    public static List<String> mUserGroupList = new ArrayList<String>();
    public static long db_refresh_rate;
    public static long db_history_interval;
    public static List<String> mSupportDbList = new ArrayList<String>();

    public static boolean mUserLocationNearby;
    public static boolean mUserLocationNearbyActivityCalled;

    public static List<PushNotificationDto> mPushDataList = new ArrayList<PushNotificationDto>();
    public static List<PushNotificationDto> mPushDataListAdapter = new ArrayList<PushNotificationDto>();

    /** Appends an error report to the log file in the app's temporary folder. */
    public static void writeAFile(String text) {
        try {
            FileWriter writer = new FileWriter(new File(System.getProperty("java.io.tmpdir"), "error_log.txt"), true);
            writer.write(text + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Looks the position up on the server's geocoder and returns the first formatted address. */
    public static String getAddress(String lat, String lng, String appId, String addressApi) throws Exception {
        String response = new HttpConfig().httpGet(Const.API_URL + "mobile/geocode?latlng=" + lat + "," + lng + "&key=" + addressApi + "&appid=" + appId);
        JSONArray results = new JSONObject(response).getJSONArray("results");
        return results.length() > 0 ? results.getJSONObject(0).getString("formatted_address") : null;
    }

    public static List<NotificationFilterDto> mNotificationFilterList = new ArrayList<NotificationFilterDto>();

    /** The icon of a vehicle type; the icons face east. */
    static int vehicleIcon(String vehicleType) {
        String type = String.valueOf(vehicleType);
        if (type.equalsIgnoreCase("Bus")) return R.drawable.bus_east;
        if (type.equalsIgnoreCase("Truck") || type.equalsIgnoreCase("HeavyVehicle")) return R.drawable.truck_east;
        if (type.equalsIgnoreCase("Cycle")) return R.drawable.cycle_east;
        if (type.equalsIgnoreCase("Jcb")) return R.drawable.jcb_icon;
        if (type.equalsIgnoreCase("Bike")) return R.drawable.vehicle_bike;
        if (type.equalsIgnoreCase("Ambulance")) return R.drawable.ambulance;
        if (type.equalsIgnoreCase("Van")) return R.drawable.van1;
        return R.drawable.car_east;
    }

    /** The vehicle type's icon tinted for its position code: M green, P black, S and N yellow, U red. */
    public static Drawable setVehicleImage(String position, Context context, String vehicleType) {
        int color = position.equalsIgnoreCase("M") ? R.color.green : position.equalsIgnoreCase("P") ? R.color.black
                : position.equalsIgnoreCase("U") ? R.color.red : R.color.yellow;
        Drawable icon = DrawableCompat.wrap(context.getResources().getDrawable(vehicleIcon(vehicleType)).mutate());
        DrawableCompat.setTint(icon, context.getResources().getColor(color));
        return icon;
    }

    /** Shows the vehicle type's icon turned to its heading (degrees clockwise from north). */
    public static void vehicle_direction_in_map(String vehicleType, String direction, ImageView target) {
        target.setImageResource(vehicleIcon(vehicleType));
        target.setRotation(Float.parseFloat(direction) - 90);
    }

    public static int longposition;

    /** The fuel report's range and interval kept between screens; the fuel report clears them. */
    public static String mFuelStoredFromDate, mFuelStoredToDate, mFuelStoredFromTime, mFuelStoredToTime, mFuelInterval;

    /** An overlay of the app's own OSM tiles (Const.OSM_URL + z/x/y.png). */
    public static Overlay getTilesOverlay(Context context) {
        XYTileSource source = new XYTileSource(
                "osm_tiles", 1, 18, 256, ".png", new String[]{Const.OSM_URL});
        return new TilesOverlay(new MapTileProviderBasic(context, source), context);
    }

    /** Lays the view out at its own size and draws it into a drawable, e.g. a marker for osmdroid. */
    public static Drawable createDrawableFromViewNew(Context context, View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
