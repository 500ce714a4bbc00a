package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void loginListsTheGroupsVehicles() throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        ListView vehicles = list.lv;
        AppRun.waitFor(() -> vehicles.getAdapter().getCount() == 2);
        vehicles.getAdapter().getView(0, null, vehicles);
        String shown = AppRun.texts(vehicles.getAdapter().getView(0, null, vehicles)) + AppRun.texts(vehicles.getAdapter().getView(1, null, vehicles));
        assertTrue(shown, shown.contains("Bus 2") && shown.contains("Truck 1"));
        assertTrue(AppRun.prefs().getBoolean("login_status", false));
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
    public void landingPageOpensTheLoginWhenNotLoggedIn() throws Exception {
        Activity landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        AppRun.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        assertEquals(RegistrationPage.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }
}
