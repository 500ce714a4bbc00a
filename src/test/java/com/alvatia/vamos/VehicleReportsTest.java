/*
 * Checks each vehicle report screen end to end. open logs in as demo, picks the vehicle and its
 * menu entry, then waits for the first load. Each test then sets the range, presses done, waits
 * again and compares the list's texts to rows built from StubServer.time offsets. The report
 * screens keep their dates in static fields, which the tests write directly, while the times are
 * per instance and in the format that screen reads. Most tests end by cutting the server off and
 * repeating the request to reach the failure path, with loaded as the gate after every fetch.
 */
package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alvatia.stub.StubServer;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The vehicle reports, each opened from the vehicle's menu and shown for a range set on the screen,
 * against the figures the stand-in computes from its track samples and events.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleReportsTest {

    /** Logs in, taps the vehicle, picks the screen in its menu and returns the screen, first load done. */
    private static Activity open(String vehicle, Class<?> screen) throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        AppRun.waitFor(() -> list.lv.getAdapter().getCount() == 2);
        Activity opened = AppRun.openVehicleScreen(list, vehicle, screen);
        loaded();
        return opened;
    }

    /** Picks the screen in the vehicle's menu, shown again, and returns the screen, first load done. */
    private static Activity entry(Activity menu, Class<?> screen) throws Exception {
        int i = 0;
        // This is a linear search for the menu row whose second column is the screen class, and
        // its index is the list position to click. A class missing from VEHICLE_SCREENS runs past
        // the array and throws.
        while (MapMenuActivity.VEHICLE_SCREENS[i][1] != screen) {
            i++;
        }
        ((ListView) menu.findViewById(R.id.map_menu_list)).performItemClick(null, i, i);
        Activity opened = AppRun.next(menu);
        loaded();
        return opened;
    }

    /** Waits until the screen's progress dialog has closed, that is its fetch has shown its result. */
    private static void loaded() throws Exception {
        AppRun.waitFor(() -> {
            // Each check first runs a second of main-looper time, so queued posts and delayed work
            // from the fetch run before the dialog is looked at.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Having no dialog at all counts as loaded, as does the latest dialog being closed.
            return dialog == null || !dialog.isShowing();
        });
    }

    /** The date of the data's day (0 today, -1 yesterday) in the pattern given. */
    private static String day(int days, String pattern) {
        // Multiplying days by 1440 minutes gives midnight of that day; -1 gives yesterday's date.
        return new SimpleDateFormat(pattern).format(new Date(StubServer.time(days * 1440)));
    }

    /** A time of the data (minutes from today's midnight) in the pattern given. */
    private static String at(int minutes, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(StubServer.time(minutes)));
    }

    private static String lines(String... cells) {
        // Each cell is followed by a newline, the form AppRun.texts produces, as the single-text
        // comparisons such as the history title show.
        return String.join("\n", cells) + "\n";
    }

    @Test
    public void stoppageReportListsTheStopsOfTheRange() throws Exception {
        StoppageReport screen = (StoppageReport) open("Truck 1", StoppageReport.class);
        // The dates are static, so they are set on the class; the times are instance fields in the
        // 12-hour form this screen reads.
        StoppageReport.mStartDate = day(-1, "yyyy-MM-dd");
        StoppageReport.mEndDate = day(-1, "yyyy-MM-dd");
        screen.mStartTime = "12:00:00 AM";
        screen.mEndTime = "11:59:00 PM";
        screen.findViewById(R.id.btn_done).performClick();
        loaded();
        String when = "yyyy-MM-dd \n HH:mm:ss";
        // Yesterday's stops run from -1020 to -960 minutes, 07:00 to 08:00, one hour, and from
        // -840 to -540, 10:00 to 15:00, five hours. The last stop starts at -480, 16:00, and runs
        // to 23:59, which is 7:59.
        assertEquals(lines("Start", "End", "G-Map", "GSM", "Location", "Duration",
                at(-1020, when), at(-960, when), "G-Map", "4", "Harbour Depot, Chennai", "01:00:00",
                at(-840, when), at(-540, when), "G-Map", "4", "Harbour Depot, Chennai", "05:00:00",
                // The stop at the range's last sample lasts until the range's end.
                at(-480, when), day(-1, "yyyy-MM-dd") + " \n 23:59:00", "G-Map", "4", "Harbour Depot, Chennai", "07:59:00"),
                AppRun.texts(screen.findViewById(R.id.tstoppage_report_listView1)));

        // With the server cut off, the same request must end in the load-failure handling.
        AppRun.serverOutOfReach();
        screen.findViewById(R.id.btn_done).performClick();
        AppRun.waitForLoadFailure();
    }

    @Test
    public void aRangeWithoutStopsShowsNoRecord() throws Exception {
        StoppageReport screen = (StoppageReport) open("Truck 1", StoppageReport.class);
        // Two days back the truck has no stops, so the list is hidden and the no-record text
        // shows.
        StoppageReport.mStartDate = day(-2, "yyyy-MM-dd");
        StoppageReport.mEndDate = day(-2, "yyyy-MM-dd");
        screen.mStartTime = "12:00:00 AM";
        screen.mEndTime = "11:59:00 PM";
        screen.findViewById(R.id.btn_done).performClick();
        loaded();
        assertEquals(View.GONE, screen.findViewById(R.id.tstoppage_report_listView1).getVisibility());
        assertEquals(lines(screen.getString(R.string.no_record)), AppRun.texts(screen.findViewById(R.id.temperature_report_no_record_txt)));
    }

    @Test
    public void tripSummaryListsTheTripsNewestFirstAndOpensOneOnTheHistoryMap() throws Exception {
        TripSummaryActivity screen = (TripSummaryActivity) open("Truck 1", TripSummaryActivity.class);
        TripSummaryActivity.mStartDate = day(0, "yyyy-MM-dd");
        TripSummaryActivity.mEndDate = day(0, "yyyy-MM-dd");
        // This screen takes 24-hour times, unlike the 12-hour ones of the stoppage and engine
        // reports.
        screen.mStartTime = "00:00:00";
        screen.mEndTime = "23:59:00";
        screen.findViewById(R.id.btn_done).performClick();
        loaded();
        String when = "yyyy-MM-dd HH:mm:ss";
        ListView trips = screen.findViewById(R.id.trip_summ_list_view);
        // Newest comes first: the 840 to 900 trip (14:00 to 15:00) comes before the 480 to 600 one
        // (08:00 to 10:00), and the start and end places swap between them.
        assertEquals(lines(at(840, when) + " Start", "Ennore Terminal, Chennai", at(900, when) + " End", "Harbour Depot, Chennai", "25.0 Km",
                at(480, when) + " Start", "Harbour Depot, Chennai", at(600, when) + " End", "Ennore Terminal, Chennai", "50.0 Km"),
                AppRun.texts(trips));

        // Row 0 is the newer trip, and its start and end reach the history screen as epoch
        // milliseconds in string extras.
        trips.performItemClick(null, 0, 0);
        Intent history = shadowOf(screen).peekNextStartedActivity();
        assertEquals(String.valueOf(StubServer.time(840)), history.getStringExtra("from_date"));
        assertEquals(String.valueOf(StubServer.time(900)), history.getStringExtra("to_date"));
        HistoryNewGoogleMapActivity map = (HistoryNewGoogleMapActivity) AppRun.next(screen);
        // The history map for that trip holds two path points once its fetch has come back.
        AppRun.waitFor(() -> map.mPath.size() == 2);
        assertEquals(lines("History (Truck 1)"), AppRun.texts(map.findViewById(R.id.history_title)));
        assertEquals(lines(at(840, when) + " - " + at(900, when)), AppRun.texts(map.findViewById(R.id.history_range)));
    }

    @Test
    public void primaryEngineReportShowsASinglePeriod() throws Exception {
        PrimaryEngineOnReportActivity screen = (PrimaryEngineOnReportActivity) open("Truck 1", PrimaryEngineOnReportActivity.class);
        PrimaryEngineOnReportActivity.mStartDate = day(0, "yyyy-MM-dd");
        PrimaryEngineOnReportActivity.mEndDate = day(0, "yyyy-MM-dd");
        screen.mStartTime = "07:00:00 AM";
        screen.mEndTime = "12:00:00 PM";
        screen.findViewById(R.id.btn_done).performClick();
        loaded();
        String when = "yyyy-MM-dd HH:mm:ss";
        // Between 07:00 and 12:00 one engine period shows: on at 480 (08:00), off at 660 (11:00),
        // three hours.
        assertEquals(lines(at(480, when), at(660, when), "ON", "OFF", "03:00:00", "Harbour Depot, Chennai", "Ennore Terminal, Chennai", "G-Map", "G-Map"),
                AppRun.texts(screen.findViewById(R.id.tstoppage_report_listView1)));
        assertEquals(View.GONE, screen.findViewById(R.id.temperature_report_no_record_txt).getVisibility());

        AppRun.serverOutOfReach();
        screen.findViewById(R.id.btn_done).performClick();
        AppRun.waitForLoadFailure();
    }

    @Test
    public void secondaryEngineReportShowsTheAcPeriods() throws Exception {
        SecondaryEngineOnReportActivity screen = (SecondaryEngineOnReportActivity) open("Bus 2", SecondaryEngineOnReportActivity.class);
        SecondaryEngineOnReportActivity.mStartDate = day(0, "yyyy-MM-dd");
        SecondaryEngineOnReportActivity.mEndDate = day(0, "yyyy-MM-dd");
        screen.mStartTime = "05:00:00 AM";
        screen.mEndTime = "10:00:00 AM";
        screen.findViewById(R.id.btn_done).performClick();
        loaded();
        String when = "yyyy-MM-dd HH:mm:ss";
        // For Bus 2 between 05:00 and 10:00, one AC period shows, from 360 to 540, that is 06:00
        // to 09:00.
        assertEquals(lines(at(360, when), at(540, when), "ON", "OFF", "03:00:00", "Majestic Bus Stand, Bengaluru", "Hebbal Junction, Bengaluru", "G-Map", "G-Map"),
                AppRun.texts(screen.findViewById(R.id.tstoppage_report_listView1)));
    }

    @Test
    public void temperatureReportListsTheReadingsOfTheDialogsRange() throws Exception {
        TemperatureReportActivity screen = (TemperatureReportActivity) open("Truck 1", TemperatureReportActivity.class);
        // The change-date button opens the dialog that owns the from and to fields and the done
        // button.
        screen.findViewById(R.id.temperature_report_change_date).performClick();
        screen.id_from_date.setText(day(0, "yyyy-MM-dd"));
        screen.id_to_date.setText(day(0, "yyyy-MM-dd"));
        screen.id_from_time.setText("06:00:00");
        screen.id_to_time.setText("08:59:00");
        screen.marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done).performClick();
        loaded();
        String when = "yyyy-MM-dd \n HH:mm:ss";
        // Hourly readings at 06:00, 07:00 and 08:00 fall inside 06:00 to 08:59, and the header row
        // comes first.
        assertEquals(lines("Date / Time", "Temperature \u00b0C", "Address", "Map",
                at(360, when), "4", "Harbour Depot, Chennai", "Location",
                at(420, when), "4", "Harbour Depot, Chennai", "Location",
                at(480, when), "5", "Harbour Depot, Chennai", "Location"),
                AppRun.texts(screen.findViewById(R.id.temperature_report_listView1)));

        // A row's Location swaps the table for the map, and the toggle icon swaps them back.
        ListView rows = screen.findViewById(R.id.temperature_report_listView1);
        View map = screen.findViewById(R.id.temperature_data_map_view_layout);
        // Adapter position getHeaderViewsCount() is the first data row, since header views take
        // the leading positions.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.temperature_location_link_textView).performClick();
        assertEquals(View.VISIBLE, map.getVisibility());
        screen.findViewById(R.id.temperature_report_change_to_table_view).performClick();
        assertEquals(View.GONE, map.getVisibility());
        assertEquals(View.VISIBLE, rows.getVisibility());

        AppRun.serverOutOfReach();
        // The dialog is reopened and confirmed with its earlier values, so only the failing server
        // changes.
        screen.findViewById(R.id.temperature_report_change_date).performClick();
        screen.marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done).performClick();
        AppRun.waitForLoadFailure();
    }

    @Test
    public void alarmReportListsTheEventsOfTheDialogsRange() throws Exception {
        AlarmActivity screen = (AlarmActivity) open("Truck 1", AlarmActivity.class);
        screen.findViewById(R.id.temperature_report_change_date).performClick();
        screen.id_from_date.setText(day(0, "yyyy-MM-dd"));
        screen.id_to_date.setText(day(0, "yyyy-MM-dd"));
        screen.id_from_time.setText("00:00:00");
        screen.id_to_time.setText("23:59:00");
        screen.marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done).performClick();
        loaded();
        String when = "yyyy-MM-dd \n HH:mm:ss";
        // The events at 420 and 540 minutes, 07:00 and 09:00, are today's alarms.
        assertEquals(lines("Date / Time", "Alarm", "Address", "Map",
                at(420, when), "FuelFill", "Harbour Depot, Chennai", "Location",
                at(540, when), "OverSpeed", "Ennore Terminal, Chennai", "Location"),
                AppRun.texts(screen.findViewById(R.id.temperature_report_listView1)));

        AppRun.serverOutOfReach();
        screen.findViewById(R.id.temperature_report_change_date).performClick();
        screen.marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done).performClick();
        AppRun.waitForLoadFailure();
    }

    @Test
    public void aReopenedAlarmReportShowsOnlyItsOwnRows() throws Exception {
        AlarmActivity first = (AlarmActivity) open("Truck 1", AlarmActivity.class);
        first.findViewById(R.id.temperature_report_change_date).performClick();
        // Only the times are set; the dates stay at the dialog's defaults.
        first.id_from_time.setText("00:00:00");
        first.id_to_time.setText("23:59:00");
        first.marker_info_dialog.findViewById(R.id.id_popup_trip_summ_selection_done).performClick();
        loaded();
        // Back leads to the vehicle's menu, from which entry opens the alarm report afresh.
        first.findViewById(R.id.temperature_report_view_Back).performClick();
        AlarmActivity again = (AlarmActivity) entry(AppRun.next(first), AlarmActivity.class);
        // The default range runs from a week ago up to the time the screen opened.
        long to = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(again.mStrToDate + " " + again.mStrToTime).getTime();
        int events = 0;
        for (JsonElement event : StubServer.vehicle("TN01AB1234").getAsJsonArray("events")) {
            // An event counts when it falls at or before that bound; t is in minutes from today's
            // midnight, as StubServer.time takes.
            events += StubServer.time(event.getAsJsonObject().get("t").getAsInt()) <= to ? 1 : 0;
        }
        ListView rows = again.findViewById(R.id.temperature_report_listView1);
        assertTrue(rows.getAdapter() != null);
        // The data rows must equal that count; rows carried over from the first screen would push
        // the count higher.
        assertEquals(events, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
    }
}
