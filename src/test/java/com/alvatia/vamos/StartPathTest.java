/*
 * Drives the app's entry screens against the stub server. The launcher screen hands off to login.
 * The login screen either refuses input with a toast or stores login_status and opens the vehicle
 * list, whose rows are read back as text. The tests share the app's preferences through
 * AppRun.prefs, so login_status is the signal checked for both success and refusal. A second
 * launcher start after a login shows that the stored status, not fresh input, picks the next
 * screen.
 */
package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alvatia.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void theLauncherLogsInAndListsTheGroupsVehicles() throws Exception {
        Activity landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        // The launcher moves on only once it has started another activity, so this waits for that
        // start before asserting that the launcher is closing itself.
        AppRun.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        assertTrue(landing.isFinishing());
        // AppRun.next takes the activity the launcher started, and logging in as demo leads to a
        // list of exactly two vehicles.
        VehicleListActivity list = AppRun.login(AppRun.next(landing), "demo", "demo123");
        ListView vehicles = list.lv;
        AppRun.waitFor(() -> vehicles.getAdapter().getCount() == 2);
        // Both rows are joined so the check below does not depend on their order.
        String shown = AppRun.texts(vehicles.getAdapter().getView(0, null, vehicles)) + AppRun.texts(vehicles.getAdapter().getView(1, null, vehicles));
        // The text shown is passed as the assertion message, so a failure reports what the rows
        // held.
        assertTrue(shown, shown.contains("Bus 2") && shown.contains("Truck 1") && !shown.contains("Tanker 3"));
        assertTrue(AppRun.prefs().getBoolean("login_status", false));

        // Once logged in, the launcher opens the vehicle list.
        Activity again = Robolectric.buildActivity(LandingPage.class).setup().get();
        AppRun.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(VehicleListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(RegistrationPage.class).setup().get();
        login.findViewById(R.id.registration_login).performClick();
        assertEquals(login.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.prefs().getBoolean("login_status", false));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aUserTheServerDoesNotKnowIsRefused() throws Exception {
        String url = AppRun.server();
        // An unknown user; a known user with the right password and more after an "&", which only the
        // URL-encoded request carries whole.
        for (String[] user : new String[][]{{"nobody", "secret"}, {"demo", "demo123&x"}}) {
            // Clearing the toast matters on the second pass; otherwise the first user's
            // login_failed toast would satisfy the wait at once.
            ShadowToast.reset();
            Activity login = Robolectric.buildActivity(RegistrationPage.class).setup().get();
            ((EditText) login.findViewById(R.id.registration_server)).setText(url);
            ((EditText) login.findViewById(R.id.registration_user_id)).setText(user[0]);
            ((EditText) login.findViewById(R.id.registration_password)).setText(user[1]);
            login.findViewById(R.id.registration_login).performClick();
            AppRun.waitFor(() -> login.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(AppRun.prefs().getBoolean("login_status", false));
            // A refused login starts no screen and leaves login_status false.
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void anExpiredVehicleShowsItsLicenceInPlaceOfItsAddress() throws Exception {
        ListView vehicles = AppRun.login("solo", "solo123").lv;
        AppRun.waitFor(() -> vehicles.getAdapter().getCount() == 2);
        JsonObject van = StubServer.vehicle("MH04GH3456");
        JsonObject now = StubServer.current(van);
        // licenceExpiry counts days from today, so it is scaled by 1440 to the minutes
        // StubServer.time takes; for example, -2 gives the date two days back.
        String expired = "Licence expired on " + new SimpleDateFormat("yyyy-MM-dd").format(StubServer.time(van.get("licenceExpiry").getAsInt() * 1440));
        String row = AppRun.texts(vehicles.getAdapter().getView(0, null, vehicles));
        // The two rows come in no fixed order, so the second row is read when the first is not the
        // van's.
        if (!row.startsWith("Van 4\n")) {
            row = AppRun.texts(vehicles.getAdapter().getView(1, null, vehicles));
        }
        assertTrue(row, row.startsWith("Van 4\n") && row.contains("\n" + expired + "\n"));
        // The place name for the van's current position must be absent, showing that the expiry
        // line took the address's place.
        assertFalse(row, row.contains(StubServer.placeName(now.get("lat").getAsDouble(), now.get("lng").getAsDouble())));
    }
}
