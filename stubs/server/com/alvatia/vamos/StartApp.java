/*
 * The start command (see README): runs the app under Robolectric against the server stand-in, from its
 * launcher on, as a device would: it logs in, opens every group screen of the vehicle list's menu and
 * every screen of the menu of the vehicle "Truck 1", and prints what each screen shows.
 */
package com.alvatia.vamos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvatia.model.VehicleData;
import com.alvatia.services.MyFirebaseMessagingService;
import com.alvatia.stub.StubServer;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        String url = AppRun.server();
        Activity landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        show(landing);
        AppRun.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        Activity screen = AppRun.next(landing);
        show(screen);
        ((EditText) screen.findViewById(R.id.registration_server)).setText(url);
        ((EditText) screen.findViewById(R.id.registration_user_id)).setText("demo");
        ((EditText) screen.findViewById(R.id.registration_password)).setText("demo123");
        screen.findViewById(R.id.registration_login).performClick();
        Activity login = screen;
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        VehicleListActivity list = (VehicleListActivity) AppRun.next(login);
        AppRun.waitFor(() -> list.lv.getAdapter() != null);
        show(list);
        // As the messaging host would, hands the push service each event of the data as a push.
        for (JsonElement vehicle : StubServer.data.getAsJsonArray("vehicles")) {
            for (JsonElement event : vehicle.getAsJsonObject().getAsJsonArray("events")) {
                Bundle push = new Bundle();
                push.putString("title", "Vamos");
                push.putString("body", event.getAsJsonObject().get("text").getAsString());
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
            }
        }
        for (int i = 0; i < VehicleListActivity.GROUP_SCREENS.length; i++) {
            shadowOf(list).clickMenuItem(i);
            show(AppRun.next(list));
        }
        for (int i = 0; i < list.lv.getAdapter().getCount(); i++) {
            if (((VehicleData) list.lv.getAdapter().getItem(i)).getShortName().equals("Truck 1")) {
                list.lv.performItemClick(null, i, i);
            }
        }
        Activity menu = AppRun.next(list);
        show(menu);
        ListView entries = menu.findViewById(R.id.map_menu_list);
        for (int i = 0; i < MapMenuActivity.VEHICLE_SCREENS.length; i++) {
            entries.performItemClick(null, i, i);
            show(AppRun.next(menu));
        }
    }

    /** Lets the screen load for two seconds, then prints what it shows. */
    private static void show(Activity screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View content = screen.findViewById(android.R.id.content);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + AppRun.texts(content));
    }
}
