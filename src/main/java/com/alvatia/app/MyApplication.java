/*
 * Keeps a static reference to the running Application, set in onCreate. The
 * NotificationsPreferenceManager is created on the first getPrefManager call, and that same
 * instance is returned after that.
 */
package com.alvatia.app;

import android.app.Application;

import com.alvatia.utils.NotificationsPreferenceManager;

/**
 * The application: holds the notifications preference manager.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private NotificationsPreferenceManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public NotificationsPreferenceManager getPrefManager() {
        if (pref == null) {
            pref = new NotificationsPreferenceManager(this);
        }
        return pref;
    }
}
