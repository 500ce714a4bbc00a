/*
 * Drives the app's push-notification paths end to end under Robolectric: a push is handed straight
 * to the messaging service, and the tests then inspect what it leaves behind, namely a posted
 * notification, rows in the notification list, or a scheduled alarm that opens a dialog. Each test
 * logs in first through the shared AppRun helper, which also reads view text and waits for
 * asynchronous work. The helpers push, rows, ticked and alarmDialog are shared by the tests, and
 * alarmDialog expects a push to have scheduled an alarm beforehand.
 */
package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.alvatia.services.FuelFillBroadcast;
import com.alvatia.services.MyBroadcastReceiver;
import com.alvatia.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** Hands the messaging service a push, as the messaging host does, with the body as its data. */
    static void push(String body) {
        // The service reads title and body from the message data, so the bundle carries both keys
        // rather than a notification payload.
        Bundle data = new Bundle();
        data.putString("title", "Vamos");
        data.putString("body", body);
        // A fresh service is built and created for every push, so no service state carries over
        // between pushes within a test.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Joins the text of every adapter row into one string, so a test can check for phrases without
     * caring about row order or layout.
     */
    static String rows(ListView lv) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            text.append(AppRun.texts(lv.getAdapter().getView(i, null, lv)));
        }
        return text.toString();
    }

    @Test
    public void aPushIsNotifiedAndListed() throws Exception {
        AppRun.login("demo", "demo123");
        push("Over Speed alert for Truck 1 at 72 km/h GeoCode:13.09,80.28");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The intent saved in the notification's tap action is the one the list screen is opened
        // with, so the test follows the same path as a user tapping the notification.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity screen = Robolectric.buildActivity(NotificationListActivity.class, tap).setup().get();
        ListView lv = screen.findViewById(R.id.push_list_details);
        assertEquals(1, lv.getAdapter().getCount());
        String shown = rows(lv);
        assertTrue(shown, shown.contains("Over Speed alert for Truck 1 at 72 km/h") && shown.contains("GeoCode:13.09,80.28"));
        // Opening the list from the notification is expected to clear the posted notification, so
        // the count drops from one to zero.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aShortPushAndOneWithoutItsLocationAreListed() throws Exception {
        AppRun.login("demo", "demo123");
        push("Ignition ON");
        // The body ends in an empty location after its marker, and the row is still expected to
        // show the text before it.
        push("Over Speed alert for Truck 1 GeoCode:");
        // Here the list is opened with no intent, so the rows come from the stored pushes rather
        // than from a notification tap.
        Activity screen = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        ListView lv = screen.findViewById(R.id.push_list_details);
        assertEquals(2, lv.getAdapter().getCount());
        String shown = rows(lv);
        assertTrue(shown, shown.contains("Ignition ON") && shown.contains("Over Speed alert for Truck 1"));
    }

    @Test
    public void aSearchedAndTickedPushIsDeleted() throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        push("Ignition ON: vehicle Truck 1 at Harbour Depot, Chennai");
        push("Fuel Filled Alarm 40 litres for vehicle Truck 1");
        Activity screen = AppRun.openGroupScreen(list, NotificationListActivity.class);
        ListView lv = screen.findViewById(R.id.push_list_details);
        assertEquals(2, lv.getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.notification_list_search_edt)).setText("fuel");
        // The search is expected to match regardless of case, since "fuel" narrows the list to the
        // "Fuel Filled" row.
        assertEquals(1, lv.getAdapter().getCount());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ad_adap_checkbox).performClick();
        screen.findViewById(R.id.noti_img_delete).performClick();
        // After deletion one row remains, and it is the untouched "Ignition ON" push, not the
        // ticked one.
        assertEquals(1, lv.getAdapter().getCount());
        String shown = rows(lv);
        assertTrue(shown, shown.contains("Ignition ON") && !shown.contains("Fuel Filled"));
    }

    @Test
    public void aTickedTypeIsStoredByTheServer() throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        Activity settings = AppRun.openGroupScreen(list, Settings.class);
        settings.findViewById(R.id.settings_notification_filter).performClick();
        Activity filter = AppRun.next(settings);
        ListView lv = filter.findViewById(R.id.noti_filter_listView1);
        // The filter list is filled asynchronously, so the test waits until its adapter is set
        // before counting rows.
        AppRun.waitFor(() -> lv.getAdapter() != null);
        assertEquals(9, lv.getAdapter().getCount());
        // Before any change, two of the nine types come back ticked.
        assertEquals("[Over Speed, Power Cut Off]", ticked(lv));
        // Ticking row 0 adds "Ignition On", which the later assertion expects alongside the two
        // already ticked.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.adap_noti_filter_checkBox).performClick();
        filter.findViewById(R.id.btn_noti_filter_update).performClick();
        // Pressing update starts the next screen only after the save completes, so the test waits
        // for that start before moving on.
        AppRun.waitFor(() -> shadowOf(filter).peekNextStartedActivity() != null);
        Activity back = AppRun.next(filter);
        back.findViewById(R.id.settings_notification_filter).performClick();
        Activity again = AppRun.next(back);
        ListView lv2 = again.findViewById(R.id.noti_filter_listView1);
        AppRun.waitFor(() -> lv2.getAdapter() != null);
        // Reopening the filter screen reloads the ticks, so seeing three here shows the earlier
        // tick was saved and read back.
        assertEquals("[Ignition On, Over Speed, Power Cut Off]", ticked(lv2));
    }

    /**
     * Lists the labels of the ticked rows in adapter order; List.toString gives the "[a, b]" form
     * that the assertions compare against.
     */
    static String ticked(ListView lv) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            android.view.View row = lv.getAdapter().getView(i, null, lv);
            if (((android.widget.CheckBox) row.findViewById(R.id.adap_noti_filter_checkBox)).isChecked()) {
                names.add(((android.widget.TextView) row.findViewById(R.id.adap_noti_filter_txtview)).getText().toString());
            }
        }
        return names.toString();
    }

    @Test
    public void aSafetyParkingPushOpensTheAlarmDialog() throws Exception {
        // The device plays the warning sound; Robolectric needs to be told it is a 200 ms sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AppRun.login("demo", "demo123");
        push("SAFETY PARKING: vehicle Truck 1 is moved from its parking place");
        String shown = alarmDialog(MyBroadcastReceiver.class);
        assertTrue(shown, shown.contains("Safety Parking Alarm") && shown.contains("Truck 1"));
        assertFalse(shown, shown.contains("Fuel"));
    }

    /** Fires the next alarm, which the receiver must take, and returns what the alarm dialog it opens shows. */
    static String alarmDialog(Class<?> receiver) throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Checks that the alarm's pending intent targets the expected receiver class before firing
        // it, so a push routed to the wrong receiver fails here.
        assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        shadowOf(alarms).fireAlarm(alarm);
        AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, unlike the peek above, so a
        // later call waits for a new dialog rather than finding this one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(ShowDialog.class, started).setup().get();
        return AppRun.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void twoFuelFillAlarmsEachNameTheirOwnVehicle() throws Exception {
        // Same 200 ms sound setup as in the safety-parking test, since the fuel alarm also plays
        // the warning sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AppRun.login("demo", "demo123");
        for (String vehicle : new String[] {"TN01AB1234", "KA02CD5678"}) {
            push("Fuel Filled Alarm 40 litres for vehicle " + vehicle);
            // The dialog's texts are expected as title, vehicle and button label, each followed by
            // a newline, and each round must show its own vehicle.
            assertEquals("Fuel Filled Alarm\n" + vehicle + "\nOK\n", alarmDialog(FuelFillBroadcast.class));
        }
    }
}
