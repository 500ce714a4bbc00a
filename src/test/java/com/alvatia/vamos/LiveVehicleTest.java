package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alvatia.services.LatLngLiveTrackingService;
import com.alvatia.stub.LiveEndpoints;
import com.alvatia.stub.StubServer;
import com.alvatia.utils.Constant;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveVehicleTest {

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After
    public void forgetFixes() {
        LiveEndpoints.forgetFixes();
    }

    @Test
    public void aFixSentOverTcpShowsAsTheVehiclesPosition() throws Exception {
        // The login also starts the stub server and points the app's server setting at it.
        VehicleListActivity list = AppRun.login("demo", "demo123");
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the home screen is built, so the tracking it starts sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        JsonObject truck = StubServer.vehicle("TN01AB1234");
        // The device id is set to Truck 1's IMEI, so the fixes the service sends are checked
        // against Truck 1's entry on the stub.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(truck.get("imei").getAsString());

        // The phone in Truck 1 turns live tracking on from the home screen.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = homeScreen.get();
        ((CheckBox) home.findViewById(R.id.home_live_tracking)).setChecked(true);
        // Robolectric only records the started service's intent and does not run it, so the test
        // builds the service from that intent itself.
        Intent tracker = shadowOf(home).getNextStartedService();
        assertEquals(LatLngLiveTrackingService.class.getName(), tracker.getComponent().getClassName());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ServiceController<LatLngLiveTrackingService> service = Robolectric.buildService(LatLngLiveTrackingService.class, tracker).create().startCommand(0, 1);
        // The service's crash handler ends the process; the test JVM keeps its own.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        try {
            // The fused location provider hands the service its fixes.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(13.01);
            fix.setLongitude(77.63);
            // waitFor calls this up to 500 times, 20 ms apart. Each try delivers the fix again and
            // passes once the stub's longitude for the truck is within 0.0001 of 77.63.
            AppRun.waitFor(() -> {
                service.get().onLocationChanged(fix);
                return Math.abs(StubServer.current(truck).get("lng").getAsDouble() - 77.63) < 0.0001;
            });
        } finally {
            // Runs even when the wait times out, so the service and home screen are not left
            // running.
            service.destroy();
            homeScreen.pause().stop().destroy();
        }
        // The address the stub gives for this position, which the tracking screen must show.
        String place = StubServer.placeName(13.01, 77.63);

        // The owner follows Truck 1 live: map view, then Track in the details of its marker.
        Activity map = AppRun.openVehicleScreen(list, "Truck 1", MapViewActivity.class);
        // The tracking screen is built straight from an intent rather than by tapping the marker.
        // Like the tracker, the service it starts is only recorded, so the next line runs it.
        Activity tracking = Robolectric.buildActivity(VehicleTrackingActivity.class, new Intent(map, VehicleTrackingActivity.class)).setup().get();
        AppRun.waitFor(() -> shadowOf(tracking).peekNextStartedService() != null);
        Robolectric.buildService(VehicleTrackingService.class, shadowOf(tracking).getNextStartedService()).create().startCommand(0, 1);
        // Each try moves the main looper's clock 10 s ahead, so delayed work posted there runs
        // without real waiting.
        AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return AppRun.texts(tracking.findViewById(android.R.id.content)).contains(place);
        });
        String shown = AppRun.texts(tracking.findViewById(android.R.id.content));
        // The expected order is short name, then place, then latitude, with the longitude after a
        // comma.
        assertTrue(shown, shown.startsWith("Truck 1\n" + place + "\n13.01"));
        assertTrue(shown, shown.contains(", 77.63"));
    }

    @Test
    public void theNearbyListShowsTheGroupsVehiclesWithinTheRadius() throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        NearByVehicleListActivity nearby = (NearByVehicleListActivity) AppRun.openVehicleScreen(list, "Truck 1", NearByVehicleListActivity.class);
        JsonObject truck = StubServer.current(StubServer.vehicle("TN01AB1234"));
        JsonObject bus = StubServer.current(StubServer.vehicle("KA02CD5678"));
        double apart = LiveEndpoints.distance(truck.get("lat").getAsDouble(), truck.get("lng").getAsDouble(), bus.get("lat").getAsDouble(), bus.get("lng").getAsDouble());
        // The radii straddle the distance. With apart 3.7 km, between is 3, so 2 km leaves Bus 2
        // out and 4 km takes it in.
        int between = (int) apart;

        // A radius short of Bus 2 lists Truck 1 alone; one past it lists Bus 2 at its distance.
        searchNearby(between - 1);
        AppRun.waitFor(() -> nearby.lv.getAdapter() != null);
        assertEquals(1, nearby.lv.getAdapter().getCount());
        // The selected vehicle heads the list at 0.0 km.
        assertEquals("Selected Vehicle : \nTruck 1\n" + StubServer.placeName(truck.get("lat").getAsDouble(), truck.get("lng").getAsDouble()) + "\n0.0\n KMs away\n",
                AppRun.texts(nearby.lv.getAdapter().getView(0, null, nearby.lv)));
        // This reopens the KMs prompt that searchNearby fills in.
        nearby.findViewById(R.id.img_nearby_showalert).performClick();
        searchNearby(between + 1);
        AppRun.waitFor(() -> nearby.lv.getAdapter().getCount() == 2);
        // The distance is rounded to one decimal: 3.74 gives Math.round(37.4) = 37, shown as 3.7.
        assertEquals("Bus 2\n" + StubServer.placeName(bus.get("lat").getAsDouble(), bus.get("lng").getAsDouble()) + "\n" + Math.round(apart * 10) / 10.0 + "\n KMs away\n",
                AppRun.texts(nearby.lv.getAdapter().getView(1, null, nearby.lv)));

        // Info on Bus 2 shows its details; the map would pair it with Truck 1's position.
        nearby.lv.performItemClick(null, 1, 1);
        // Tapping a row keeps the selected vehicle's position, not the tapped one's.
        assertEquals(truck.get("lat").getAsString(), Constant.SELECTED_MAIN_VEHICLE_LAT);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity info = AppRun.next(nearby);
        String shown = AppRun.texts(info.findViewById(android.R.id.content));
        assertTrue(shown, shown.startsWith("Bus 2\n" + StubServer.placeName(bus.get("lat").getAsDouble(), bus.get("lng").getAsDouble()) + "\n"));
    }

    /** Types the radius into the nearby list's KMs prompt and presses Ok. */
    static void searchNearby(int kms) {
        // Relies on the KMs prompt being the latest dialog shown.
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.popup_edt_text)).setText(String.valueOf(kms));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theHomeScreenListsTheVehiclesItPolls() throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        TestScheduler clock = new TestScheduler();
        // Computation-scheduler work now runs only when the virtual clock is advanced. The finally
        // block resets the hooks so later tests get the real schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // Home chosen as the start screen in Settings; the launcher then opens it.
            AppRun.openGroupScreen(list, Settings.class).findViewById(R.id.settings_home).performClick();
            Activity landing = Robolectric.buildActivity(LandingPage.class).setup().get();
            AppRun.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
            HomeActivity home = (HomeActivity) AppRun.next(landing);
            // Nothing on the computation scheduler runs until the virtual clock moves; 10 ms lets
            // the first poll go.
            clock.advanceTimeBy(10, TimeUnit.MILLISECONDS);
            AppRun.waitFor(() -> home.lv.getAdapter() != null);
            // The user's first group until another is chosen.
            assertEquals("FLEET:ACME", AppRun.prefs().getString("selected_group_id", ""));
            String shown = "";
            // All rows' texts are joined, so each vehicle can be found wherever it sits.
            for (int i = 0; i < home.lv.getAdapter().getCount(); i++) {
                shown += AppRun.texts(home.lv.getAdapter().getView(i, null, home.lv));
            }
            for (String id : new String[]{"TN01AB1234", "KA02CD5678"}) {
                JsonObject vehicle = StubServer.vehicle(id);
                JsonObject now = StubServer.current(vehicle);
                assertTrue(shown, shown.contains(vehicle.get("shortName").getAsString() + "\n"));
                assertTrue(shown, shown.contains(StubServer.placeName(now.get("lat").getAsDouble(), now.get("lng").getAsDouble()) + "\n"));
            }
            assertEquals(2, home.lv.getAdapter().getCount());
            // Every 50 seconds the list is fetched again.
            android.widget.ListAdapter first = home.lv.getAdapter();
            clock.advanceTimeBy(50, TimeUnit.SECONDS);
            // The check compares by identity: only a new fetch replaces the adapter instance kept
            // before the 50 s advance.
            AppRun.waitFor(() -> home.lv.getAdapter() != first);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void vehiclesNearThePhoneAreListedNearestFirst() throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(12.99);
        phone.setLongitude(77.6);
        // The shadow LocationManager now reports this as the phone's position for the screen to
        // measure from.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
        UserLocationNearVehicleList near = (UserLocationNearVehicleList) AppRun.openGroupScreen(list, UserLocationNearVehicleList.class);
        ((EditText) near.findViewById(R.id.user_nearby_kms)).setText("50");
        near.findViewById(R.id.user_nearby_search).performClick();

        // Bus 2 is in Bengaluru with the phone; Truck 1 in Chennai is out of reach.
        JsonObject bus = StubServer.current(StubServer.vehicle("KA02CD5678"));
        float[] metres = new float[1];
        // The distance is in metres, shown as km to one decimal: 4567 m gives Math.round(45.67) =
        // 46, so 4.6.
        Location.distanceBetween(12.99, 77.6, bus.get("lat").getAsDouble(), bus.get("lng").getAsDouble(), metres);
        assertEquals(1, near.lv.getAdapter().getCount());
        assertEquals("Bus 2\n" + StubServer.placeName(bus.get("lat").getAsDouble(), bus.get("lng").getAsDouble()) + "\n" + Math.round(metres[0] / 100.0) / 10.0 + "\n KMs away\n",
                AppRun.texts(near.lv.getAdapter().getView(0, null, near.lv)));

        // Its map stays open while paused, as under the location settings prompt.
        near.lv.performItemClick(null, 0, 0);
        // The map is built from the intent that the row tap started.
        ActivityController<NearByMapViewActivity> map = Robolectric.buildActivity(NearByMapViewActivity.class, shadowOf(near).getNextStartedActivity()).setup();
        // A pause, as under a system prompt, must not finish the map.
        map.pause();
        assertFalse(map.get().isFinishing());
        map.resume();
    }
}
