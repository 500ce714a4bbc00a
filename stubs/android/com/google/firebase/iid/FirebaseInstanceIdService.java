/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which no firebase-iid served here
 * still has (it was removed in firebase-messaging 18). It keeps only what MyFirebaseInstanceService
 * uses: a started service whose onTokenRefresh runs off the main thread, as the library's did for
 * each INSTANCE_ID_EVENT.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the instance id token is created or refreshed. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread() {
            public void run() {
                onTokenRefresh();
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
