/*
 * Each test logs in as demo through AppRun and opens a fuel screen from a vehicle's menu or from
 * the vehicle list's options menu. Most tests then move the range's end to 23:59 with the screen's
 * time picker, press Done and wait for the reload. They compare the flattened row and summary text
 * with fixed figures. The rows helpers turn a ListView or RecyclerView into newline-joined text
 * through AppRun.texts, and at() formats sample times the way each screen does. Several tests
 * finish by pointing the server setting at a closed port and expecting the screen's failure toast.
 */
package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvatia.stub.StubServer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The fuel screens from the app's menus against the server stand-in, checked with figures worked
 * out by hand from stubs/data.json: fills are rises of `fuel`, drops falls while standing,
 * consumption start + fills - drops - end. The Google map never becomes ready here.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelReportsTest {

    /**
     * Runs after every test, whether it passed or failed, because Robolectric keeps AsyncTask's
     * serial queue between tests in the same process.
     */
    @After
    public void finishTasks() throws Exception {
        // Lets the screens' background tasks end within this test, not in the next one.
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order. The latch therefore counts down
        // only once every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Waits at most 30 seconds and does not fail on timeout. A task still stuck after that can
        // still spill into the next test.
        done.await(30, TimeUnit.SECONDS);
        // Delivers the results that the finished tasks posted to the main thread, such as
        // onPostExecute, while this test's screens still exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fuelReportTablesTodaysSamplesAndChartsTheTrip() throws Exception {
        FuelFillReportsActivity report = (FuelFillReportsActivity) vehicleScreen(0, "Truck 1", FuelFillReportsActivity.class);
        // The first load, for the default range, must finish before the range is changed.
        // Otherwise its result could land after Done's reload and be taken for it.
        AppRun.waitFor(() -> report.lv.getAdapter() != null || report.findViewById(R.id.fuel_report_no_record_txt).isShown());
        endOfDay(report, R.id.txt_end_time);
        report.done.performClick();
        // A plain adapter != null check would pass at once: the header wrapper stays while the
        // report is gone.
        AppRun.waitFor(() -> reloaded(report.lv));
        String table = rows(report.lv);
        // The count is the ListView's own, through the header wrapper, so header rows are
        // included.
        assertEquals(table, 9, report.lv.getAdapter().getCount());
        // The 07:00 sample. Its fuel figure 164.0 is also the Fuel data set's entry 1 checked on
        // the chart below.
        assertTrue(table, table.contains(at(420, "yyyy-MM-dd HH:mm:ss") + "\n164.0\nLink\n0\n1062.0\n"));
        assertTrue(table, table.contains(at(540, "yyyy-MM-dd HH:mm:ss") + "\n152.0\nLink\n72\n1110.0\n"));

        // Switches from the table to the chart view, which fills the summary fields with its own
        // load. That load is why the total-consumption text is awaited before reading.
        report.Linechart.performClick();
        TextView consumed = report.findViewById(R.id.txt_total_fuel_consume);
        AppRun.waitFor(() -> consumed.getText().length() > 0);
        String summary = AppRun.texts(report.findViewById(R.id.chart_layout));
        // The distance follows from the odometers: 1165.0 - 1062.0 = 103.0 kms. Each figure must
        // end a TextView, which is why a "\n" is appended to it in the check.
        for (String figure : new String[]{"Odo Start : 1062.0", "Odo End : 1165.0", "23.0 ltrs", "103.0 kms", "60.0 ltrs", "104.0 ltrs", "121.0 ltrs"}) {
            assertTrue(summary, summary.contains(figure + "\n"));
        }
        LineData chart = ((LineChart) report.findViewById(R.id.chart)).getData();
        assertEquals("Fuel", chart.getDataSetByIndex(0).getLabel());
        assertEquals(9, chart.getDataSetByIndex(0).getEntryCount());
        assertEquals(164f, chart.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);
        // Entry 3 of the second data set is 72, the same figure the 09:00 table row shows.
        assertEquals(72f, chart.getDataSetByIndex(1).getEntryForIndex(3).getY(), 0);
    }

    @Test
    public void withOsmChosenALinkMarksTheSampleOnTheOsmMap() throws Exception {
        VehicleListActivity list = AppRun.login("demo", "demo123");
        // Choosing OSM in Settings before opening the report makes the report use the OSM map view
        // rather than the Google map, which never becomes ready here.
        AppRun.openGroupScreen(list, Settings.class).findViewById(R.id.settings_osm).performClick();
        FuelFillReportsActivity report = (FuelFillReportsActivity) vehicleScreen(list, 0, "Truck 1", FuelFillReportsActivity.class);
        AppRun.waitFor(() -> report.lv.getAdapter() != null || report.findViewById(R.id.fuel_report_no_record_txt).isShown());
        endOfDay(report, R.id.txt_end_time);
        report.done.performClick();
        AppRun.waitFor(() -> reloaded(report.lv));
        // A new view for adapter position 2 is built and its address Link clicked. The click acts
        // on the report's map even though this row view is never attached to the list.
        report.lv.getAdapter().getView(2, null, report.lv).findViewById(R.id.fuelfill_adds_textView).performClick();
        assertTrue(report.findViewById(R.id.temperature_data_map_view_layout).isShown());
        // The marker the Link adds is read from overlay index 1 of the OSM map view.
        Marker marker = (Marker) report.mapview.getOverlays().get(1);
        assertEquals(13.1, marker.getPosition().getLatitude(), 1e-9);
        assertEquals(80.29, marker.getPosition().getLongitude(), 1e-9);
    }

    @Test
    public void aVehicleWithoutFuelDataShowsNoRecord() throws Exception {
        Activity report = vehicleScreen(0, "Bus 2", FuelFillReportsActivity.class);
        AppRun.waitFor(() -> report.findViewById(R.id.fuel_report_no_record_txt).isShown());
        assertFalse(report.findViewById(R.id.fuel_report_listView1).isShown());
    }

    @Test
    public void theftReportListsTheDropWhileParked() throws Exception {
        // The theft report uses its own view ids: txt_end_time_value and btn_done instead of the
        // fill report's fields.
        FuelTheftReportActivity report = (FuelTheftReportActivity) vehicleScreen(0, "Truck 1", FuelTheftReportActivity.class);
        View noRecord = report.findViewById(R.id.temperature_report_no_record_txt);
        AppRun.waitFor(() -> report.lv.getAdapter() != null || noRecord.isShown());
        endOfDay(report, R.id.txt_end_time_value);
        report.findViewById(R.id.btn_done).performClick();
        AppRun.waitFor(() -> reloaded(report.lv));
        String table = rows(report.lv);
        assertEquals(table, 2, report.lv.getAdapter().getCount());
        // One drop while parked, from 11:00 to 13:00: 150.0 - 130.0 = 20.0 litres at odometer
        // 1122.0. The count of 2 is the header plus this row.
        assertTrue(table, table.contains(at(660, "yyyy-MM-dd HH:mm:ss") + "\n" + at(780, "yyyy-MM-dd HH:mm:ss") + "\n150.0\n130.0\n20.0\n1122.0\nG-Map\n"));

        // With the server unreachable, pressing Done again must end in the failure toast rather
        // than leaving the old rows silently.
        AppRun.serverOutOfReach();
        report.findViewById(R.id.btn_done).performClick();
        AppRun.waitForLoadFailure();
    }

    @Test
    public void aVehicleWithTwoSensorsGetsOnePagePerSensor() throws Exception {
        // Tanker 3 is in the second group, so the vehicle list's group spinner is set to 1 first.
        FuelFillReportsActivity report = (FuelFillReportsActivity) vehicleScreen(1, "Tanker 3", FuelFillReportsActivity.class);
        endOfDay(report, R.id.txt_end_time);
        report.done.performClick();
        ViewPager pager = report.findViewById(R.id.sensor_pager);
        // Done rebuilds the screen as a pager with one page per fuel sensor. Here that is two.
        assertEquals(2, pager.getAdapter().getCount());
        SensorFuelFillFragment first = page(report, "1");
        SensorFuelFillFragment second = page(report, "2");
        // Each page has a samples list and a drops list, each loaded on its own, so all four
        // adapters are awaited.
        AppRun.waitFor(() -> first.lv.getAdapter() != null && second.lv.getAdapter() != null
                && first.mTheftList.getAdapter() != null && second.mTheftList.getAdapter() != null);
        String samples1 = rows(first.lv);
        String samples2 = rows(second.lv);
        assertTrue(samples1, samples1.contains(at(300, "yyyy-MM-dd HH:mm:ss") + "\n140.0\nLink\n0\n840.0\n"));
        assertTrue(samples1, samples1.contains(at(540, "yyyy-MM-dd HH:mm:ss") + "\n131.0\n"));
        assertTrue(samples2, samples2.contains(at(300, "yyyy-MM-dd HH:mm:ss") + "\n82.0\n"));
        assertTrue(samples2, samples2.contains(at(540, "yyyy-MM-dd HH:mm:ss") + "\n45.0\nLink\n0\n880.0\n"));
        // Sensor 1 had no drops. Its drops adapter still holds one item, the header row.
        assertEquals("header only", 1, first.mTheftList.getAdapter().getItemCount());
        String drops = rows(second.mTheftList);
        // Sensor 2 drops from 75.0 to 45.0 between 08:00 and 09:00, which is 30.0 litres.
        assertTrue(drops, drops.contains(at(480, "yyyy-MM-dd HH:mm:ss") + "\n" + at(540, "yyyy-MM-dd HH:mm:ss") + "\n75.0\n45.0\n30.0\n880.0\nG-Map\n"));

        // With no map chosen the pages show OSM: a sample's Link centres it there and marks it.
        RecyclerView.Adapter samples = first.lv.getAdapter();
        // A detached holder is made with the type of position 1, since position 0 is the header.
        RecyclerView.ViewHolder row = samples.createViewHolder(first.lv, samples.getItemViewType(1));
        // Binds positions from 1 onward into the same holder until it shows the 06:00 sample. The
        // first check runs on the holder still unbound. If no row matches, the loop runs past the
        // adapter's end.
        for (int i = 1; !AppRun.texts(row.itemView).startsWith(at(360, "yyyy-MM-dd HH:mm:ss")); i++) {
            samples.bindViewHolder(row, i);
        }
        row.itemView.findViewById(R.id.fuelfill_adds_textView).performClick();
        // Runs the main looper so the map's centring, posted by the click, takes effect before the
        // centre is read.
        shadowOf(Looper.getMainLooper()).idle();
        Marker marker = (Marker) first.mapview.getOverlays().get(1);
        assertEquals(19.12, marker.getPosition().getLatitude(), 1e-9);
        assertEquals(72.91, marker.getPosition().getLongitude(), 1e-9);
        // The centre is checked with a 0.01 tolerance, looser than the marker's, since it comes
        // from the map's own projection.
        assertEquals(19.12, first.mapview.getMapCenter().getLatitude(), 0.01);
        assertEquals(72.91, first.mapview.getMapCenter().getLongitude(), 0.01);
    }

    @Test
    public void aSensorsTotalFillOpensThatSensorsFillReport() throws Exception {
        FuelFillReportsActivity report = (FuelFillReportsActivity) vehicleScreen(1, "Tanker 3", FuelFillReportsActivity.class);
        endOfDay(report, R.id.txt_end_time);
        report.done.performClick();
        // The fill report's chart mode shows each sensor page's summary and chart, awaited
        // together below.
        report.Linechart.performClick();
        SensorFuelFillFragment first = page(report, "1");
        TextView filled = first.getView().findViewById(R.id.txt_total_fuel_fill);
        LineChart chart = first.getView().findViewById(R.id.chart);
        AppRun.waitFor(() -> filled.getText().length() > 0 && chart.getData() != null);
        String summary = AppRun.texts(first.getView().findViewById(R.id.chart_layout));
        // Sensor 1 runs from odometer 840.0 to 910.0, which is 70.0 kms.
        for (String figure : new String[]{"Odo Start : 840.0", "Odo End : 910.0", "16.0 ltrs", "70.0 kms", "50.0 ltrs", "90.0 ltrs", "124.0 ltrs"}) {
            assertTrue(summary, summary.contains(figure + "\n"));
        }
        assertEquals(7, chart.getData().getDataSetByIndex(0).getEntryCount());

        // Clicking the total fill on a sensor's page starts the FuelFillReport screen for that
        // sensor. AppRun.next then builds it from the intent.
        filled.performClick();
        FuelFillReport fills = (FuelFillReport) AppRun.next(report);
        AppRun.waitFor(() -> fills.lv.getAdapter() != null);
        String table = rows(fills.lv);
        // A single fill from 90.0 to 140.0 litres, between 04:00 and 05:00: 140.0 - 90.0 = 50.0.
        // It is also the cumulative total. The date cell's format holds a line break of its own.
        assertTrue(table, table.contains(at(240, "yyyy-MM-dd \n HH:mm:ss") + "\n" + at(300, "yyyy-MM-dd \n HH:mm:ss") + "\n90.0\n140.0\n50.0\n840.0\nLocation\n"));
        assertEquals("50.0 ltrs", ((TextView) fills.findViewById(R.id.fuelFill_cumulative_fuel_value_txt)).getText().toString());

        AppRun.serverOutOfReach();
        // The same click after the server is cut off starts a new FuelFillReport. Building it runs
        // its load, which must end in the failure toast.
        filled.performClick();
        AppRun.next(report);
        AppRun.waitForLoadFailure();
    }

    @Test
    public void fuelSummaryTotalsTheGroupsVehiclesForYesterday() throws Exception {
        Activity summary = groupScreen(FuelSummary.class);
        ListView table = summary.findViewById(R.id.tstoppage_report_listView1);
        AppRun.waitFor(() -> table.getAdapter() != null);
        String card = AppRun.texts(summary.findViewById(R.id.card_layout));
        // mStartDate is static on FuelSummary and read after the load. The card starts with it,
        // then the group totals for that day.
        assertEquals(FuelSummary.mStartDate + "\nConsumption\n16 ltrs\nFuel fill\n0 ltrs\nFuel theft\n0 ltrs\nDistance\n62 Kms\n", card);
        String rows = rows(table);
        // Truck 1's row: 120.0 + 0.0 fill - 16.0 consumed = 104.0 left, and 62.0 km / 16.0 litres
        // = 3.875, shown as 3.88.
        assertTrue(rows, rows.contains("Truck 1\n120.0\n0.0\n16.0\n104.0\n0.0\n62.0\n3.88\n"));
    }

    @Test
    public void fuelSummaryNewShowsEachSensorOfTheChosenGroup() throws Exception {
        Activity summary = groupScreen(FuelSummaryNew.class);
        RecyclerView table = summary.findViewById(R.id.tstoppage_report_listView1);
        AppRun.waitFor(() -> table.getAdapter() != null);
        ((Spinner) summary.findViewById(R.id.spinner)).setSelection(1);
        AppRun.waitFor(() -> rows(table).contains("Tanker 3"));
        assertEquals(((FuelSummaryNew) summary).mStartDate + "\nConsumption\n18 ltrs\nFuel fill\n0 ltrs\nFuel theft\n0 ltrs\nDistance\n40 Kms\n",
                AppRun.texts(summary.findViewById(R.id.card_layout)));
        String rows = rows(table);
        // The vehicle row followed by its two sensors' nested rows: 100.0 - 10.0 = 90.0 with 40.0
        // / 10.0 = 4.0, and 90.0 - 8.0 = 82.0 with 40.0 / 8.0 = 5.0. Their 10 + 8 = 18 is the
        // card's consumption.
        assertTrue(rows, rows.contains("Tanker 3\n40.0\n1\n100.0\n0.0\n10.0\n90.0\n0.0\n4.0\n2\n90.0\n0.0\n8.0\n82.0\n0.0\n5.0\n"));
    }

    @Test
    public void tankReportShowsEachTankOfTheGroupsVehicles() throws Exception {
        Activity summary = groupScreen(TankBasedReport.class);
        RecyclerView table = summary.findViewById(R.id.tstoppage_report_listView1);
        AppRun.waitFor(() -> table.getAdapter() != null);
        assertEquals(((TankBasedReport) summary).mStartDate + "\nConsumption\n16 ltrs\nFuel fill\n0 ltrs\nFuel theft\n0 ltrs\nDistance\n62 Kms\n",
                AppRun.texts(summary.findViewById(R.id.card_layout)));
        String rows = rows(table);
        assertTrue(rows, rows.contains("Tank\n"));
        // One tank for Truck 1: 120.0 - 16.0 = 104.0, and 62.0 / 16.0 = 3.875, shown as 3.88.
        assertTrue(rows, rows.contains("Truck 1\n62.0\n1\n120.0\n0.0\n16.0\n104.0\n0.0\n3.88\n"));
    }

    /** Logs in, picks the vehicle list's group, taps the vehicle and opens the screen's menu entry. */
    private static Activity vehicleScreen(int group, String vehicle, Class<?> screen) throws Exception {
        // A new login per call, which also clears the chosen group and vehicle.
        return vehicleScreen(AppRun.login("demo", "demo123"), group, vehicle, screen);
    }

    private static Activity vehicleScreen(VehicleListActivity list, int group, String vehicle, Class<?> screen) throws Exception {
        // The group must be chosen first, because the list shows only that group's vehicles and
        // openVehicleScreen waits for the short name to appear.
        list.groupSpinner.setSelection(group);
        return AppRun.openVehicleScreen(list, vehicle, screen);
    }

    /** Logs in and opens the screen's entry of the vehicle list's menu. */
    private static Activity groupScreen(Class<?> screen) throws Exception {
        return AppRun.openGroupScreen(AppRun.login("demo", "demo123"), screen);
    }

    /** Sets the range's end to 23:59 through the screen's time picker. */
    private static void endOfDay(Activity screen, int timeView) {
        screen.findViewById(timeView).performClick();
        // Assumes the click opened a TimePickerDialog synchronously. Any other latest dialog makes
        // the cast fail.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 59);
        // Only the positive button applies the time. Calling updateTime alone leaves the screen's
        // range unchanged.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The report page of the fuel sensor ("1" or "2"), once the pager has made it. */
    private static SensorFuelFillFragment page(FuelFillReportsActivity report, String sensor) throws Exception {
        // A one-element array lets the lambda hand the fragment out. The scan does not stop at a
        // match, so the last match in the manager's list wins.
        SensorFuelFillFragment[] page = new SensorFuelFillFragment[1];
        AppRun.waitFor(() -> {
            for (Fragment fragment : report.getSupportFragmentManager().getFragments()) {
                // A page is identified by its post field, the sensor's number as a string.
                if (fragment instanceof SensorFuelFillFragment && ((SensorFuelFillFragment) fragment).post.equals(sensor)) {
                    page[0] = (SensorFuelFillFragment) fragment;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Whether the list holds a report again: detaching the adapter from a list with a header leaves the header. */
    private static boolean reloaded(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with a header wraps its adapter, so the wrapped adapter tells whether a report is
        // loaded. For a list without a header, the adapter itself does.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() != null : adapter != null;
    }

    /** The text of every row of the list, header included. */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row view is built anew from the adapter with the list as parent, so rows off
            // screen count too.
            text.append(AppRun.texts(adapter.getView(i, null, list)));
        }
        return text.toString();
    }

    /** The text of every row of the list, each followed by the rows of its nested list. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder per position, never attached, so nothing depends on what the
            // RecyclerView has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            text.append(AppRun.texts(holder.itemView));
            // Rows with a nested rv_tank list, such as a vehicle's sensors or tanks, append that
            // list's rows right after their own.
            View nested = holder.itemView.findViewById(R.id.rv_tank);
            if (nested != null) {
                text.append(rows((RecyclerView) nested));
            }
        }
        return text.toString();
    }

    /** A data time (minutes from today's midnight) in the screen's format. */
    private static String at(int minutes, String format) {
        // For example, at(420, "yyyy-MM-dd HH:mm:ss") gives today's date with 07:00:00 in the
        // default time zone, the same zone the screens format in.
        return new SimpleDateFormat(format).format(StubServer.time(minutes));
    }
}
