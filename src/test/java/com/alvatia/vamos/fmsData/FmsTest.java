/*
 * Exercises the fleet document and service screens against FmsEndpoints and StubServer data.
 * openFms logs in and opens the menu entry, loaded waits for an adapter on the given list, and row
 * binds one row off screen to read its texts. Adding goes through the floating button's form,
 * whose save starts a fresh list screen that AppRun.next returns, so the checks run on that new
 * activity. Saved services change the shared server data, so that test puts Truck 1's array back
 * in a finally block.
 */
package com.alvatia.vamos.fmsData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.stub.FmsEndpoints;
import com.alvatia.stub.StubServer;
import com.alvatia.vamos.AppRun;
import com.alvatia.vamos.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FmsTest {

    @Test
    public void theDocumentListShowsTheVehiclesDocuments() throws Exception {
        Activity fms = openFms("Truck 1");
        assertEquals("Truck 1", ((TextView) fms.findViewById(R.id.selected_vehicle_txt)).getText().toString());
        RecyclerView list = loaded(fms, R.id.card_recycler_view);
        // The expected documents come from the endpoint's own data for the plate, in the list's
        // order.
        List<Map<String, String>> documents = (List<Map<String, String>>) FmsEndpoints.details("TN01AB1234").get("getFmsData");
        assertEquals(3, documents.size());
        assertEquals(documents.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < documents.size(); i++) {
            String row = row(list, i);
            // Each row must show its type, its due date formatted through fms_due_date, and its
            // company.
            assertTrue(row, row.contains(documents.get(i).get("documentType")) && row.contains(fms.getString(R.string.fms_due_date, documents.get(i).get("dueDate")))
                    && row.contains(documents.get(i).get("companyName")));
        }
    }

    @Test
    public void theReminderTabListsTheDocumentsDueWithinTheirNotice() throws Exception {
        Activity fms = openFms("Truck 1");
        loaded(fms, R.id.card_recycler_view);
        fms.findViewById(R.id.remainder_layout).performClick();
        // The remainder layout starts the reminder screen, and its list is read from that new
        // activity.
        RecyclerView reminders = (RecyclerView) AppRun.next(fms).findViewById(R.id.remainder_recycler_view);
        // Insurance falls due in 12 days (notice 15), pollution fell due 3 days ago, road tax is 140 days off.
        assertEquals(2, reminders.getAdapter().getItemCount());
        String shown = row(reminders, 0) + row(reminders, 1);
        assertTrue(shown, shown.contains("INSURANCE") && shown.contains("POLLUTION"));
    }

    @Test
    public void aDocumentAddedShowsInTheListAndGoesWhenDeleted() throws Exception {
        Activity fms = openFms("Truck 1");
        loaded(fms, R.id.card_recycler_view);
        fms.findViewById(R.id.fab).performClick();
        Activity add = AppRun.next(fms);
        // The type spinner starts on this entry.
        assertEquals("FITNESS CERTIFICATE", ((Spinner) add.findViewById(R.id.fms_type_spinner)).getSelectedItem());
        // Thirty days in milliseconds: 30 * 86400000 is 2,592,000,000, past int range, hence the
        // long literal.
        String due = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        ((EditText) add.findViewById(R.id.fms_due_date)).setText(due);
        ((EditText) add.findViewById(R.id.fms_amount)).setText("1200");
        ((EditText) add.findViewById(R.id.fms_company)).setText("Kavya Motors");
        ((EditText) add.findViewById(R.id.fms_notify_interval)).setText("10");
        add.findViewById(R.id.fms_save).performClick();
        // Save starts the next screen only after the server has answered; until then nothing has
        // been started.
        AppRun.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);

        Activity after = AppRun.next(add);
        RecyclerView list = loaded(after, R.id.card_recycler_view);
        // That is three documents plus the one saved, and the new one is last, at position 3.
        assertEquals(4, list.getAdapter().getItemCount());
        String added = row(list, 3);
        assertTrue(added, added.contains("FITNESS CERTIFICATE") && added.contains("Kavya Motors") && added.contains(after.getString(R.string.fms_due_date, due)));

        // A long press on the new row brings up the delete bar.
        longPress(list, 3);
        assertEquals(View.VISIBLE, after.findViewById(R.id.delete_layout).getVisibility());
        after.findViewById(R.id.delete).performClick();
        // The same screen loads the list again once the delete has returned.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Delete reloads this screen's list and starts no other screen.
        assertNull(shadowOf(after).peekNextStartedActivity());
        for (int i = 0; i < 3; i++) {
            assertFalse(row(list, i).contains("FITNESS CERTIFICATE"));
        }
    }

    @Test
    public void theServiceTabListsTheVehiclesServices() throws Exception {
        Activity services = openServices("Truck 1");
        RecyclerView list = loaded(services, R.id.service_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        String oil = row(list, 0);
        assertTrue(oil, oil.contains("ENGINE OIL") && oil.contains(services.getString(R.string.service_odometer_due, "6000")));
        // An "OTHERS:<name>" entry is shown by its own name.
        String other = row(list, 1);
        assertTrue(other, other.startsWith("Wheel Alignment\n") && other.contains(services.getString(R.string.service_odometer_due, "8000")));
    }

    @Test
    public void aServiceAddedFromTheServiceTabShowsInItsList() throws Exception {
        Activity services = openServices("Truck 1");
        // The stand-in keeps what is saved for the whole run: the next tests get Truck 1's services back.
        JsonObject truck = StubServer.data.getAsJsonObject("fms").getAsJsonObject("vehicles").getAsJsonObject("TN01AB1234");
        // A deep copy keeps edits to the live array out of the snapshot that is put back below.
        JsonArray stored = truck.getAsJsonArray("services").deepCopy();
        try {
            // An OTHERS service is saved under the name typed for it; the service added after it is listed too.
            String due = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 60 * 86400000L));
            // The second save runs from the list screen the first save opened.
            Activity named = addService(services, "OTHERS", "Battery Check", "9000", due);
            Activity after = addService(named, "TYRE ROTATION", "", "12000", due);
            RecyclerView list = loaded(after, R.id.service_recycler_view);
            // That is two stored services plus the two saved, in save order at positions 2 and 3.
            assertEquals(4, list.getAdapter().getItemCount());
            String other = row(list, 2);
            assertTrue(other, other.startsWith("Battery Check\n") && other.contains(after.getString(R.string.service_odometer_due, "9000")));
            String added = row(list, 3);
            assertTrue(added, added.startsWith("TYRE ROTATION\n") && added.contains(after.getString(R.string.service_odometer_due, "12000"))
                    && added.contains(after.getString(R.string.fms_due_date, due)) && added.contains(after.getString(R.string.fms_amount, "2400")));
        } finally {
            // Replaces the services member with the snapshot even when an assertion has failed.
            truck.add("services", stored);
        }
    }

    /** Waits for the service list, fills the add form from its button and saves; gives the screen the save opens. */
    static Activity addService(Activity services, String type, String name, String odometerDue, String due) throws Exception {
        loaded(services, R.id.service_recycler_view);
        services.findViewById(R.id.fab_service).performClick();
        Activity add = AppRun.next(services);
        Spinner types = (Spinner) add.findViewById(R.id.fms_type_spinner);
        // Selects the entry equal to type. With duplicates the last one wins, and with no match
        // the assertion below fails.
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i).equals(type)) {
                types.setSelection(i);
            }
        }
        assertEquals(type, types.getSelectedItem());
        ((EditText) add.findViewById(R.id.service_other_name)).setText(name);
        ((EditText) add.findViewById(R.id.service_odometer_due)).setText(odometerDue);
        ((EditText) add.findViewById(R.id.fms_due_date)).setText(due);
        ((EditText) add.findViewById(R.id.fms_amount)).setText("2400");
        ((EditText) add.findViewById(R.id.fms_company)).setText("Speed Motors");
        add.findViewById(R.id.fms_save).performClick();
        AppRun.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        return AppRun.next(add);
    }

    /** Logs in, taps the vehicle and opens the FMS entry of its menu. */
    static Activity openFms(String shortName) throws Exception {
        return AppRun.openVehicleScreen(AppRun.login("demo", "demo123"), shortName, FmsActivity.class);
    }

    /** Opens the vehicle's FMS screen, once loaded, and its service tab. */
    static Activity openServices(String shortName) throws Exception {
        Activity fms = openFms(shortName);
        loaded(fms, R.id.card_recycler_view);
        fms.findViewById(R.id.service_layout).performClick();
        return AppRun.next(fms);
    }

    /** The screen's list once its load has filled it. */
    static RecyclerView loaded(Activity screen, int id) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // An adapter set on the list marks that its load has returned; the list itself is returned
        // as it is.
        AppRun.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The texts of one row of the list, bound as the list binds it. */
    static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder is made and bound directly, so the row's texts come out without layout or
        // scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return AppRun.texts(holder.itemView);
    }

    /** Presses a shown row of the list for as long as a long press takes. */
    static void longPress(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lets the list lay out the row, so the row has
        // a view at that position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // A point one pixel inside the row's top-left corner falls on the row.
        float x = row.getLeft() + 1;
        float y = row.getTop() + 1;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Main-looper time advances 100 ms past the long-press timeout, so the pending long-press
        // callback fires before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the down time of its gesture, so both events belong to one touch.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
