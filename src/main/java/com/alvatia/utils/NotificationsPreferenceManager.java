package com.alvatia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationsPreferenceManager {
    private String TAG = NotificationsPreferenceManager.class.getSimpleName();
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "Notifications";

    // All Shared Preferences Keys
    private static final String KEY_NOTIFICATIONS = "notifications";

    // Constructor
    public NotificationsPreferenceManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * AddNotifications in sharedPref
     */
    public void addNotification(String notification) {
        // Notifications are kept as one string joined by "|", so a notification containing "|"
        // will split into two when read back.
        String notificationsCount = getNotifications();
        if (notificationsCount != null && !notificationsCount.isEmpty()) {
            // Append the Notifications
            notificationsCount += "|" + notification;
        } else {
            // The stored value is null before the first write and "" after a clear; either way the
            // new notification starts the list.
            notificationsCount = notification;
        }
        editor.putString(KEY_NOTIFICATIONS, notificationsCount);
        editor.commit();
    }

    public void updateNotificationsNull() {
        // Stores an empty string rather than removing the key, so getNotifications then returns ""
        // not null.
        editor.putString(KEY_NOTIFICATIONS, "");
        editor.commit();
    }

    /**
     * get Notifications from shared preferences
     */
    public String getNotifications(){
        // Returns null only when nothing has ever been stored.
        return pref.getString(KEY_NOTIFICATIONS, null);
    }
}
