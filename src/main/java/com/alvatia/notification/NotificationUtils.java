/*
 * Builds and posts one notification per call. It makes sure the channel exists on Android O and
 * later, wraps the intent in a PendingIntent, records the message in the app's pref manager, and
 * then posts under a fixed id. Because the id never changes, each new message replaces the one
 * already shown instead of stacking.
 */
package com.alvatia.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alvatia.app.MyApplication;
import com.alvatia.vamos.R;

/**
 * Posts the push notifications; a tap opens the given screen.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "alerts";
    /**
     * One id for every post, which is why a later notification replaces an earlier one.
     */
    private static final int NOTIFICATION_ID = 100;

    private Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes only its name, so calling this for
            // every message is harmless; the channel name ends up being the latest title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and its extras are replaced by the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The message is stored before posting, so it stays recorded even if posting then throws.
        MyApplication.getInstance().getPrefManager().addNotification(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.alarm)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Removes every notification of the app from the status bar. */
    public static void clearNotifications() {
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
