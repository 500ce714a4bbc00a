/*
 * Fetches the refreshed Firebase registration token and stores it in the default shared
 * preferences under gcmToken. When the login_status preference is true, it also passes an upload
 * URL to HttpConfig.httpGet. Refetches and upload retries both recurse and share one static
 * counter, Constant.gcm_count, so they draw on the same budget. onTokenRefresh must run first
 * because it creates the connection detector that sendGcmData reads.
 */
package com.alvatia.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.vamos.Const;

public class MyFirebaseInstanceService extends FirebaseInstanceIdService {

    private static final String REG_TOKEN = "REG_TOKEN";
    /**
     * Keeps the token so that recursive upload retries resend the same value.
     */
    String mGcmToken;
    ConnectionDetector cd;

    @Override
    public void onTokenRefresh() {

        cd = new ConnectionDetector(getApplicationContext());

        String recent_token = FirebaseInstanceId.getInstance().getToken();

        Log.d(REG_TOKEN, "" + recent_token);
        Log.d("firebasetoken", "" + recent_token);
        MyFirebaseInstanceService.this.saveGcmToken(getApplicationContext(), recent_token);

    }

    private void saveGcmToken(Context context, String token) {
        Log.d("gsmfirebase", "savetoken");
        try {


            // The counter is bumped before the token is checked, so each fetch attempt uses one
            // unit of the shared budget. An unusable token is refetched only while the count is
            // below 6.
            Constant.gcm_count++;
            if (token != null) {
                if (token.length() > 0 && !token.equalsIgnoreCase("SERVICE_NOT_AVAILABLE")) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("gcmToken", token);
                    editor.commit();
                    // Constant.is_logged_in is never set; the login writes pref login_status.
                    if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("login_status", false)) {
                        sendGcmData(token);
                        Log.d("gsmfirebase", "success");
                    }

                } else {
                    Log.d("gsmfirebase", "failure");
                    if (Constant.gcm_count < 6)
                        onTokenRefresh();
                    else
                        stopService(new Intent(MyFirebaseInstanceService.this, MyFirebaseInstanceService.class));
                }
            } else {
                Log.d("gsmfirebase", "failure1");
                if (Constant.gcm_count < 6)
                    onTokenRefresh();
                else
                    stopService(new Intent(MyFirebaseInstanceService.this, MyFirebaseInstanceService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("exceptionhand", "" + e);
        } finally {
            // Runs after every attempt, nested retries included, so stopService is requested at
            // least once per call whatever the outcome.
            stopService(new Intent(MyFirebaseInstanceService.this, MyFirebaseInstanceService.class));
        }

    }


    public String sendGcmData(final String gcmToken) {

        mGcmToken = gcmToken;

        String serverResult = "";

        try {
            // Check if Internet present
            if (cd.isConnectingToInternet()) {
                String url = "";
                Log.d("gsmfirebase", "success1");
                // Id and password pass through Uri.encode; the token and the notify status are
                // appended unencoded.
                url = Const.API_URL + "mobile/pushGcm?userId=" + Uri.encode(Constant.SELECTED_EMP_ID)
                        + "&password=" + Uri.encode(Constant.SELECTED_EMP_PWD) + "&gcmId=" + mGcmToken + "&notifyEnable=" + Constant.SELECTED_EMP_NOTI_ENABLE_STATUS + "&type=android";
                HttpConfig httpConfig = new HttpConfig();
                serverResult = httpConfig.httpGet(url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retry a limited number of times until the server accepts the token
        if (serverResult != null) {
            // The post-increment compares before counting. Entering at 1 and failing each time,
            // retries run at counts 1 to 5 and the check at 6 fails, giving six requests in all.
            // Without a connection serverResult stays empty, which counts as a failure and retries
            // at once.
            if (!serverResult.equalsIgnoreCase("Success") && Constant.gcm_count++ < 6) {
                sendGcmData(mGcmToken);
            }

        } else if (Constant.gcm_count++ < 6) {
            sendGcmData(mGcmToken);
        }
        // Returns this call's own response, not the response of any nested retry.
        return serverResult;
    }

}
