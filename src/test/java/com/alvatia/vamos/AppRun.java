package com.alvatia.vamos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatia.model.VehicleData;
import com.alvatia.utils.Constant;
import com.alvatia.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** Drives the app as a device would: the server stand-in, the login, the screens it opens. */
public class AppRun {

    /** Starts the server stand-in and points the app's server setting at it. */
    public static String server() throws Exception {
        String url = StubServer.start();
        prefs().edit().putString("ip_adds", url).commit();
        return url;
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the login screen, logs in and returns the vehicle list it opens, loaded. */
    public static VehicleListActivity login(String userId, String password) throws Exception {
        return login(Robolectric.buildActivity(RegistrationPage.class).setup().get(), userId, password);
    }

    /** Fills in the login screen, presses Login and returns the vehicle list it opens, loaded. */
    public static VehicleListActivity login(Activity login, String userId, String password) throws Exception {
        // A login is a new start of the app: no group or vehicle chosen yet.
        Constant.SELECTED_GROUP = null;
        Constant.SELECTED_VEHICLE_ID = null;
        Constant.SELECTED_VEHICLE_SHORT_NAME = null;
        String url = server();
        ((EditText) login.findViewById(R.id.registration_server)).setText(url);
        ((EditText) login.findViewById(R.id.registration_user_id)).setText(userId);
        ((EditText) login.findViewById(R.id.registration_password)).setText(password);
        login.findViewById(R.id.registration_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        VehicleListActivity list = (VehicleListActivity) next(login);
        waitFor(() -> list.lv.getAdapter() != null);
        return list;
    }

    /** Builds and starts the screen that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the vehicle with that short name once the list shows it and opens the screen's entry of its menu. */
    public static Activity openVehicleScreen(VehicleListActivity list, String shortName, Class<?> screen) throws Exception {
        int entry = entry(MapMenuActivity.VEHICLE_SCREENS, screen);
        waitFor(() -> vehicle(list, shortName) >= 0);
        int i = vehicle(list, shortName);
        list.lv.performItemClick(null, i, i);
        Activity menu = next(list);
        ((ListView) menu.findViewById(R.id.map_menu_list)).performItemClick(null, entry, entry);
        return next(menu);
    }

    /** Opens the screen's entry of the vehicle list's options menu. */
    public static Activity openGroupScreen(VehicleListActivity list, Class<?> screen) throws Exception {
        RoboMenu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        list.onOptionsItemSelected(menu.findItem(entry(VehicleListActivity.GROUP_SCREENS, screen)));
        return next(list);
    }

    /** The row of the menu's {label, class} table that opens the screen. */
    private static int entry(Object[][] menu, Class<?> screen) {
        for (int i = 0; i < menu.length; i++) {
            if (menu[i][1] == screen) {
                return i;
            }
        }
        throw new AssertionError(screen.getName() + " is in no menu");
    }

    /** The position of the vehicle with that short name in the list's adapter, -1 while it holds none. */
    private static int vehicle(VehicleListActivity list, String shortName) {
        Adapter adapter = list.lv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (((VehicleData) adapter.getItem(i)).getShortName().equals(shortName)) {
                return i;
            }
        }
        return -1;
    }

    /** Points the app's server setting at a port where nothing listens, as when the network is down. */
    public static void serverOutOfReach() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            Const.API_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        prefs().edit().putString("ip_adds", Const.API_URL).commit();
    }

    /** Waits for the toast that a report screen shows when its load fails. */
    public static void waitForLoadFailure() throws Exception {
        waitFor(() -> "Unable to load report, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the condition holds, while background tasks do their work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The text of every shown TextView below the view, one a line. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                text.append(texts(adapter.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    static {
        // Retrofit hands a call's result to the main thread only on Android, which it tells by the VM's
        // name when its Platform class loads: load it under Android's name, as a device would.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
