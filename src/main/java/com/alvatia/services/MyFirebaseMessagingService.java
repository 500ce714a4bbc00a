/*
 * Handles Firebase messaging callbacks: a new token is only stored in the default shared
 * preferences under gcmToken. For a logged-in user, onMessageReceived passes each data message's
 * body to DaoHandler.insertPushMsg. For fuel-filled, fuel-dropped or safety-parking texts it also
 * schedules a broadcast one second later, carrying the vehicle name parsed from the body. It then
 * shows a notification that targets NotificationListActivity. Steps hand state to each other
 * through instance fields such as message, data and sp rather than parameters.
 */
package com.alvatia.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvatia.notification.NotificationUtils;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.UnCaughtException;
import com.alvatia.vamos.DBHelper;
import com.alvatia.vamos.NotificationListActivity;
import com.alvatia.vamos.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "GCM";
    private NotificationUtils notificationUtils;
    String message;
    /**
     * A 15-character prefix marker; a body counts as safety parking only when its first 15
     * characters equal it, ignoring case.
     */
    String safemsg ="SAFETY PARKING:";
    /**
     * Markers of 17 and 18 characters. Unlike safemsg they match anywhere in the body, so one
     * message can trigger both fuel branches.
     */
    String fuelfilledmsg ="Fuel Filled Alarm";
    String fueldroppedmsg ="Fuel Dropped Alarm";

    Map<String,String> data;
    String fuelmsg,fueldropmsg;
    String safetymessage;
    String parkingdata,fueldroppeddata;
    DBHelper dbhelper;
    String fuelfilldata;
    SharedPreferences sp;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d("firebasenew", "" + s);

        FirebaseInstanceId.getInstance().getToken();

        // Only stores the token; unlike the instance-ID service, this path sends nothing to the
        // server, and the is_logged_in check below just logs.
        MyFirebaseMessagingService.this.saveGcmToken(getApplicationContext(), s);
    }

    private void saveGcmToken(Context context, String token) {
        Log.d("gsmfirebase", "savetoken");
        try {


            // Shares Constant.gcm_count with the retries in MyFirebaseInstanceService, though
            // nothing here reads it back.
            Constant.gcm_count++;
            if (token != null) {
                if (token.length() > 0 && !token.equalsIgnoreCase("SERVICE_NOT_AVAILABLE")) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("gcmToken", token);
                    editor.commit();
                    if(Constant.is_logged_in) {
                        Log.d("gsmfirebase", "success");
                    }

                } else {
                    Log.d("gsmfirebase", "failure");
                }
            } else {
                Log.d("gsmfirebase", "failure1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("exceptionhand", "" + e);
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Replaces the process-wide default handler on every message, so uncaught exceptions on
        // any thread go to UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getApplicationContext()));

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            data=remoteMessage.getData();
            String title=data.get("title");
            // A data payload must carry a body key, since toString is called on its value without
            // a null check.
            message=data.get("body").toString();
            // sp is set only in this branch; while it is null, the login check below skips all
            // processing.
            sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            Log.d("messagedata",""+data.get("body").toString());
            Log.d("notificationtitle",""+data.get("title"));
            // Math.min keeps substring in range for short bodies. The lengths 15, 17 and 18 match
            // the three markers; a 10-character body, for example, yields the whole body for all
            // three.
            parkingdata=message.substring(0,Math.min(15,message.length()));
            fuelfilldata=message.substring(0,Math.min(17,message.length()));
            fueldroppeddata=message.substring(0,Math.min(18,message.length()));
            Log.d("parkingdata",""+parkingdata);
            Log.d("fueldatadata",""+fuelfilldata);
            Log.d("fueldroppeddata",""+fueldroppeddata);

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        Log.d("fcmisLoggedIn1",""+Constant.is_logged_in);

        if(sp != null && sp.getBoolean("login_status", false) ){
            try {
                DaoHandler dao=new DaoHandler(getApplicationContext(),true);
                // Every logged-in message is handed over before the type checks, whatever kind it
                // turns out to be.
                dao.insertPushMsg(message);

                Log.d("fueldata1",""+fuelfilldata);
                Log.d("fueldata2",""+fuelfilledmsg);



//              Notification for Fuel Filled Alarm
                if (message.contains(fuelfilledmsg)) {
                    fuelmsg = data.get("message");
                    Log.d("fuelfillmessage", "" + fuelmsg);

                    // Takes the text after the last space, so 'Fuel Filled Alarm TN01' gives TN01.
                    // With no space, lastIndexOf returns -1 and the whole body is used.
                    String vehicle = message.substring(message.lastIndexOf(" ") + 1);
                    Log.d("fuelvehicle", "" + vehicle);
                    Intent intent = new Intent(getApplicationContext(), FuelFillBroadcast.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("vehiclename", vehicle);
                    // All three alarms share request code 234324243 but target different receiver
                    // classes, so their PendingIntents stay distinct. A second fuel-filled alarm
                    // arriving before the first fires matches it: FLAG_UPDATE_CURRENT swaps in the
                    // new vehicle name and set replaces the pending alarm, so only one broadcast
                    // goes out.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // RTC_WAKEUP fires about one second from now and wakes the device if it is
                    // asleep.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendingIntent);
                }

//              Notification for Fuel Dropped Alarm
                if (message.contains(fueldroppedmsg)) {
                    fueldropmsg = data.get("message");
                    Log.d("fueldropmessage", "" + fueldropmsg);

                    String vehicle = message.substring(message.lastIndexOf(" ") + 1);
                    Log.d("fueldroppedvehicle", "" + vehicle);
                    Intent intent = new Intent(getApplicationContext(), FuelDropBroadcast.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("vehiclename", vehicle);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendingIntent);
                }



                if(parkingdata.equalsIgnoreCase(safemsg)) {
                    safetymessage = data.get("message");
                    Log.d("safetymessage", "" + safetymessage);

                    // Both splits are regular expressions. The first 'vehicle' and the next 'is'
                    // bound the name, so 'SAFETY PARKING: vehicle KA05 is moved' gives ' KA05 '
                    // with its spaces. Without 'vehicle', index 1 is out of bounds; the catch
                    // below swallows it and no notification is shown.
                    String vehicle = message.split("vehicle")[1];
                    String vehicle_arr[] = vehicle.split("is");
                    String vehicleName = vehicle_arr[0];
                    Intent intent = new Intent(getApplicationContext(), MyBroadcastReceiver.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("vehiclename", vehicleName);
                    intent.putExtra("safetyname","safetyparking");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendingIntent);
                }


                Intent intent = new Intent(getApplicationContext(), NotificationListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_ONE_SHOT);
                showNotificationMessage(getApplicationContext(), getApplicationContext().getResources().getString(R.string.app_name), message,  intent);                }catch (Exception e){
                    e.printStackTrace();
                }
        }


    }

    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // setFlags replaces every earlier flag, including CLEAR_TOP added by the caller, so the
        // list activity opens in a new, cleared task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent);
    }

}
