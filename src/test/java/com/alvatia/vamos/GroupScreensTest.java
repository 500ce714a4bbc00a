/*
 * Each test logs in, opens one screen of the vehicle list's options menu and waits for its load.
 * It then compares what the screen shows with fixed text or with the stub server's own reply.
 * stand() fetches that reply for the same query, so expected rows follow the data without copying
 * it. The rows, item and siteRows helpers flatten list rows into newline-joined text through
 * AppRun.texts. The site tests change the server's site list and then restore it.
 */
package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** The group screens of the vehicle list's menu against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    /** Logs in and opens the screen's entry of the vehicle list's menu. */
    static Activity open(Class<?> screen) throws Exception {
        // A new login each time, so the chosen group and vehicle start unset.
        return AppRun.openGroupScreen(AppRun.login("demo", "demo123"), screen);
    }

    /** What the stand-in replies to a request. */
    static String stand(String request) throws Exception {
        // Goes through AppRun.server(), which also writes the app's server setting, and asks under
        // the mobile/ path directly, outside the app.
        try (InputStream in = new URL(AppRun.server() + "mobile/" + request).openStream()) {
            // The \A delimiter makes the whole stream one token. An empty reply makes next() throw
            // instead of returning "".
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A duration as "[Nd ]HH:MM:SS". */
    static String hms(long ms) {
        // For example, 90061000 ms is 1 day and 3661000 ms, shown as "1d 01:01:01". 3661000 alone
        // is "01:01:01" with no day part.
        long days = ms / 86400000, rest = ms % 86400000;
        return (days > 0 ? days + "d " : "") + String.format("%02d:%02d:%02d", rest / 3600000, rest / 60000 % 60, rest / 1000 % 60);
    }

    /** The texts of each row of a list, one entry a row. */
    static String[] rows(ListView list) {
        // The list must already have an adapter, or this throws, which is why callers wait for it
        // first.
        ListAdapter adapter = list.getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = AppRun.texts(adapter.getView(i, null, list));
        }
        return rows;
    }

    @Test
    public void geoFencesListsTheFirstOrganisationsSitesAndSearches() throws Exception {
        GeoFencesActivity fences = (GeoFencesActivity) open(GeoFencesActivity.class);
        AppRun.waitFor(() -> fences.lv.getAdapter() != null);
        // With no group chosen, the screen selects the first organisation.
        assertEquals("CHENNAI", fences.groupSpinner.getSelectedItem());
        String[] rows = rows(fences.lv);
        assertEquals(2, rows.length);
        assertTrue(rows[0], rows[0].contains("Harbour Depot") && rows[0].contains("Home Site"));
        assertTrue(rows[1], rows[1].contains("Ennore Terminal") && rows[1].contains("Client Site"));
        // Setting the search text filters at once, and ignores case: "client" keeps only the row
        // whose site type is "Client Site".
        fences.mEdtSearch.setText("client");
        rows = rows(fences.lv);
        assertEquals(1, rows.length);
        assertTrue(rows[0], rows[0].contains("Ennore Terminal"));
    }

    @Test
    public void geoFenceReportShowsEachFenceWithTheVehiclesInItNow() throws Exception {
        GeoFenceReportActivity report = (GeoFenceReportActivity) open(GeoFenceReportActivity.class);
        AppRun.waitFor(() -> report.expListView.getExpandableListAdapter() != null);
        // Expected rows come from the same request the screen makes for this user and group.
        JSONArray fences = new JSONObject(stand("getSitewiseVehicleCount?userId=demo&groupId=FLEET:ACME")).getJSONArray("siteDetails");
        assertEquals(6, fences.length());
        assertEquals(fences.length(), report.listAdapter.getGroupCount());
        for (int i = 0; i < fences.length(); i++) {
            JSONArray vehicles = fences.getJSONObject(i).getJSONArray("getVehicles");
            String group = AppRun.texts(report.listAdapter.getGroupView(i, true, null, report.expListView));
            // The group header counts vehicles. More than one gives " Vehicles", while one or zero
            // gives " Vehicle", so an empty fence reads "0 Vehicle".
            assertEquals(fences.getJSONObject(i).getString("geoFence") + "\n" + vehicles.length() + (vehicles.length() > 1 ? " Vehicles\n" : " Vehicle\n"), group);
            for (int j = 0; j < vehicles.length(); j++) {
                // Each vehicle is a colon-separated string. Its first two fields follow the
                // child's 1-based number in the row.
                String[] fields = vehicles.getString(j).split(":");
                String child = AppRun.texts(report.listAdapter.getChildView(i, j, false, null, report.expListView));
                assertTrue(child, child.startsWith((j + 1) + "\n" + fields[0] + "\n" + fields[1] + "\n"));
            }
        }
    }

    /** Picks a date (and a time) in the date or time dialog the click opens, as a user would. */
    static void pick(View field, Calendar when, boolean time) throws Exception {
        field.performClick();
        // The click may open its dialog through posted work, so the wait idles the main looper
        // until one of either kind is showing.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog || ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        if (time) {
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Forgetting the dialog keeps the next pick's wait from seeing this one and acting on it.
        ShadowDialog.reset();
    }

    @Test
    public void tollgateReportListsTheGroupsTollgatePassesOfTheChosenDay() throws Exception {
        TollgateReport tolls = (TollgateReport) open(TollgateReport.class);
        // The group arrives with the screen's first load. Submitting before that would ask for no
        // group.
        AppRun.waitFor(() -> tolls.mSelectedGroup != null);
        // All of yesterday, chosen through the screen's date panel.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        // Opens the screen's date panel, whose from-date, end-date and end-time fields are picked
        // next.
        tolls.mImgChangeDate.performClick();
        pick(tolls.mTxtFromDate, day, false);
        pick(tolls.mTxtEndDate, day, false);
        pick(tolls.mTxtEndTime, day, true);
        tolls.mBtnSubmit.performClick();
        // The pickers set only hour and minute, so seconds and milliseconds are cleared to match
        // the screen's range.
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // The range the screen is expected to send: the end, yesterday at 23:59, minus 1439
        // minutes, which is yesterday at 00:00.
        JSONArray vehicles = new JSONArray(stand("getTollgateReport?group=FLEET:ACME&fromTimeUtc=" + (day.getTimeInMillis() - 1439 * 60000L)
                + "&toTimeUtc=" + day.getTimeInMillis() + "&userId=demo"));
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < vehicles.length(); i++) {
            JSONArray passes = vehicles.getJSONObject(i).getJSONArray("history");
            for (int j = 0; j < passes.length(); j++) {
                JSONObject pass = passes.getJSONObject(j);
                expected.add(vehicles.getJSONObject(i).getString("shortName") + "\n" + pass.getString("date") + "\n" + pass.getString("tollgateName") + "\n" + pass.getString("address") + "\nLink\n");
            }
        }
        assertEquals(2, expected.size());
        // Waiting also for the first row's text keeps a list still showing the default range from
        // passing when it happens to have the same count.
        AppRun.waitFor(() -> tolls.lv.getAdapter() != null && tolls.adapter.getCount() == expected.size()
                && AppRun.texts(tolls.adapter.getView(0, null, tolls.lv)).equals(expected.get(0)));
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), AppRun.texts(tolls.adapter.getView(i, null, tolls.lv)));
        }
        assertEquals(View.VISIBLE, tolls.lv.getVisibility());

        AppRun.serverOutOfReach();
        // Reopening the panel and submitting again repeats the request. With nothing listening, it
        // must end in the failure toast.
        tolls.mImgChangeDate.performClick();
        tolls.mBtnSubmit.performClick();
        AppRun.waitForLoadFailure();
    }

    @Test
    public void executiveReportTablesEachVehiclesDaysAndChartsTheirDistance() throws Exception {
        ExecutiveReportActivity report = (ExecutiveReportActivity) open(ExecutiveReportActivity.class);
        AppRun.waitFor(() -> report.lv.getAdapter() != null);
        // The dates are taken from the screen after its load, so the check follows whatever range
        // it defaults to.
        String to = report.mStrToDate;
        String from = report.mStrFromDate;
        JSONArray days = new JSONObject(stand("getExecutiveReport?groupId=FLEET:ACME&fromDate=" + from + "&toDate=" + to + "&userId=demo")).getJSONArray("execReportData");
        assertTrue(days.length() >= 2);
        assertEquals(days.length(), report.adapter.getCount());
        Map<String, Double> distances = new LinkedHashMap<>();
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            assertEquals(day.getString("shortName") + "\n" + day.getString("date") + "\n" + day.getDouble("distanceToday") + " Kms\n"
                    + day.getInt("parkingCount") + "\n" + day.getInt("overSpeedInstances") + "\n" + day.getDouble("odoOpeningReading") + "\n"
                    + day.getDouble("odoClosingReading") + "\n" + hms(day.getLong("totalRunningTime")) + "\n"
                    + hms(day.getLong("totalIdleTime")) + "\n", AppRun.texts(report.adapter.getView(i, null, report.lv)));
            // Sums each vehicle's days in first-seen order, the order the chart's bars are
            // expected in.
            distances.merge(day.getString("shortName"), day.getDouble("distanceToday"), Double::sum);
        }
        // The toggle swaps the table for the bar chart, one bar per vehicle.
        report.mImgDataViewChange.performClick();
        assertEquals(View.VISIBLE, report.chart.getVisibility());
        assertEquals(View.GONE, report.lv.getVisibility());
        IDataSet bars = report.chart.getData().getDataSetByIndex(0);
        assertEquals(distances.size(), bars.getEntryCount());
        int i = 0;
        for (double distance : distances.values()) {
            assertEquals(distance, bars.getEntryForIndex(i++).getY(), 0.001);
        }
    }

    /** The texts of a RecyclerView adapter's item, bound into a new holder. */
    static String item(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return AppRun.texts(holder.itemView);
    }

    @Test
    public void performanceReportShowsEachVehiclesTotalsAndItsDays() throws Exception {
        ExecutiveReportNew report = (ExecutiveReportNew) open(ExecutiveReportNew.class);
        AppRun.waitFor(() -> report.lv.getAdapter() != null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String to = report.mStrToDate;
        String from = report.mStrFromDate;
        JSONArray vehicles = new JSONArray(stand("getPerformanceReport?groupId=FLEET:ACME&fromDate=" + from + "&toDate=" + to + "&userId=demo"));
        assertEquals(2, vehicles.length());
        RecyclerView.Adapter adapter = report.lv.getAdapter();
        // Position 0 is a header, so vehicle i sits at position i + 1.
        assertEquals(vehicles.length() + 1, adapter.getItemCount());
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject vehicle = vehicles.getJSONObject(i);
            JSONArray days = vehicle.getJSONArray("excutiveData");
            // kms is parsed as a float, so "62" is shown as "62.0".
            assertEquals(days.getJSONObject(0).getString("shortName") + "\n" + from + "\n" + to + "\n" + Float.parseFloat(vehicle.getString("kms")) + "\n"
                    + vehicle.getString("totalParkCount") + "\n" + vehicle.getString("overSpeedCount") + "\n"
                    + hms(vehicle.getLong("totalMoveTime")) + "\n" + hms(vehicle.getLong("totalIdleTime")) + "\n",
                    item(report.lv, adapter, i + 1));
        }
        // The first vehicle's days, yesterday's in full.
        RecyclerView.ViewHolder row = adapter.createViewHolder(report.lv, 1);
        adapter.bindViewHolder(row, 1);
        // The arrow expands the row's nested list of days.
        row.itemView.findViewById(R.id.lay_arrow).performClick();
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.lay_rv).getVisibility());
        RecyclerView daysList = row.itemView.findViewById(R.id.rv_sub);
        JSONArray days = vehicles.getJSONObject(0).getJSONArray("excutiveData");
        assertEquals(days.length() + 1, daysList.getAdapter().getItemCount());
        JSONObject yesterday = days.getJSONObject(0);
        // The first day in the reply must be the day before toDate.
        assertEquals(format.format(new Date(format.parse(to).getTime() - 86400000L)), yesterday.getString("date"));
        // Unlike the totals, the day row shows the odometer readings rounded to whole numbers.
        assertEquals(yesterday.getString("date") + "\n" + yesterday.getDouble("distanceToday") + "\n" + yesterday.getInt("parkingCount") + "\n"
                + yesterday.getInt("overSpeedInstances") + "\n" + Math.round(yesterday.getDouble("odoOpeningReading")) + "\n"
                + Math.round(yesterday.getDouble("odoClosingReading")) + "\n" + hms(yesterday.getLong("totalRunningTime")) + "\n"
                + hms(yesterday.getLong("totalIdleTime")) + "\n" + hms(yesterday.getLong("totalParkedTime")) + "\n"
                + hms(yesterday.getLong("totalNoDataTime")) + "\n", item(daysList, daysList.getAdapter(), 1));
    }

    @Test
    public void aGroupWithNoFiguresAfterOneWithFiguresShowsNoRows() throws Exception {
        // The spare user's first group has figures, and its second has none.
        ExecutiveReportNew report = (ExecutiveReportNew) AppRun.openGroupScreen(AppRun.login("spare", "spare123"), ExecutiveReportNew.class);
        // Three laid-out children mean the first group's rows are showing before the switch.
        AppRun.waitFor(() -> report.lv.getChildCount() == 3);
        report.groupSpinner.setSelection(1);
        // The group must have changed and the progress dialog closed. An empty text could
        // otherwise be read before the old rows are cleared.
        AppRun.waitFor(() -> "SPARE:ACME".equals(report.mSelectedGroup) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", AppRun.texts(report.lv));
    }

    /** The sites the screen's list shows, one entry each. */
    static List<String> siteRows(AddSitesActivity sites) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < sites.siteListAdapter.getItemCount(); i++) {
            rows.add(item(sites.mRVSiteList, sites.siteListAdapter, i));
        }
        return rows;
    }

    /** The row the site list shows at that position, once laid out. */
    static View siteRow(AddSitesActivity sites, int position) throws Exception {
        // A holder for the position exists only once the list has laid it out, which can take
        // looper turns.
        AppRun.waitFor(() -> sites.mRVSiteList.findViewHolderForAdapterPosition(position) != null);
        return sites.mRVSiteList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fills the site form and presses the button, add or update. */
    static void saveSite(AddSitesActivity sites, String name, int type, int org, int button) throws Exception {
        sites.mEdtSiteName.setText(name);
        sites.mSpinnerSiteType.setSelection(type);
        sites.mSpinnerOrgId.setSelection(org);
        // The spinners' listeners set mSiteType and mOrgType. Pressing the button before they run
        // would save the previous choices.
        AppRun.waitFor(() -> sites.mSiteTypeArray[type].equals(sites.mSiteType) && sites.mOrgList.get(org).equals(sites.mOrgType));
        sites.findViewById(button).performClick();
    }

    @Test
    public void aSiteAddedThenDeletedShowsInTheListAndLeavesIt() throws Exception {
        AddSitesActivity sites = (AddSitesActivity) open(AddSitesActivity.class);
        // The organisation list includes its "Select Organisation" prompt, so three organisations
        // give 4 entries.
        AppRun.waitFor(() -> sites.mOrgList.size() == 4 && sites.siteListAdapter.getItemCount() == 6);
        assertEquals(Arrays.asList("Select Organisation", "CHENNAI", "BENGALURU", "MUMBAI"), sites.mOrgList);
        saveSite(sites, "Adyar Yard", 2, 1, R.id.btn_add_sites);
        // An emptied name field shows the add has finished and reset the form.
        AppRun.waitFor(() -> sites.siteListAdapter.getItemCount() == 7 && sites.mEdtSiteName.getText().length() == 0);
        sites.onOptionsItemSelected(sites.menu.findItem(R.id.action_site_list));
        assertEquals(View.VISIBLE, sites.mRVSiteList.getVisibility());
        List<String> rows = siteRows(sites);
        // The new site is listed first and the existing ones follow, so Wadala Yard moves to the
        // last position, 6.
        assertEquals("Adyar Yard\nClient Site\n", rows.get(0));
        assertEquals("Wadala Yard\nHome Site\n", rows.get(6));
        // "YARD" keeps both yards, so the search ignores case.
        sites.searchView.setQuery("YARD", false);
        assertEquals(Arrays.asList("Adyar Yard\nClient Site\n", "Wadala Yard\nHome Site\n"), siteRows(sites));
        // Clearing the query brings back all rows, so later positions refer to the full list.
        sites.searchView.setQuery("", false);

        siteRow(sites, 0).findViewById(R.id.img_site_close).performClick();
        // Deleting goes through a confirmation dialog, and only its positive button sends the
        // delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> sites.siteListAdapter.getItemCount() == 6);
        rows = siteRows(sites);
        assertEquals("Ennore Terminal\nClient Site\n", rows.get(0));
        assertFalse(String.valueOf(rows), String.valueOf(rows).contains("Adyar Yard"));
    }

    @Test
    public void aSiteUpdatedWithoutTheMapKeepsItsOutline() throws Exception {
        AddSitesActivity sites = (AddSitesActivity) open(AddSitesActivity.class);
        AppRun.waitFor(() -> sites.siteListAdapter.getItemCount() == 6);
        // The outline is saved before the update. Updating without opening the map must send it
        // back unchanged.
        String outline = sites.mSiteListAdapter.get(1).getLatLng();
        sites.onOptionsItemSelected(sites.menu.findItem(R.id.action_site_list));
        // Clicking a row loads that site into the form and shows the update button instead of add.
        siteRow(sites, 1).performClick();
        assertEquals("Harbour Depot", sites.mEdtSiteName.getText().toString());
        assertEquals(View.VISIBLE, sites.mBtnUpdate.getVisibility());
        // Only the type changes, to position 4, which the check below expects to read "Other".
        saveSite(sites, "Harbour Depot", 4, 1, R.id.btn_update_sites);
        AppRun.waitFor(() -> sites.mBtnAdd.getVisibility() == View.VISIBLE && "Other".equals(sites.mSiteListAdapter.get(1).getSiteType()));
        assertEquals(outline, sites.mSiteListAdapter.get(1).getLatLng());
        // Back as it was, for the other tests.
        sites.onOptionsItemSelected(sites.menu.findItem(R.id.action_site_list));
        siteRow(sites, 1).performClick();
        // Position 1 is "Home Site", the type the site had before.
        saveSite(sites, "Harbour Depot", 1, 1, R.id.btn_update_sites);
        AppRun.waitFor(() -> sites.mBtnAdd.getVisibility() == View.VISIBLE && "Home Site".equals(sites.mSiteListAdapter.get(1).getSiteType()));
    }

    @Test
    public void driverListShowsEachVehiclesDriverAndSearches() throws Exception {
        DriverListActivity drivers = (DriverListActivity) open(DriverListActivity.class);
        AppRun.waitFor(() -> drivers.lv.getAdapter() != null && drivers.lv.getAdapter().getCount() > 0);
        String[] rows = rows(drivers.lv);
        assertEquals(2, rows.length);
        assertEquals("Truck 1\nRavi\n9876500001\n", rows[0]);
        assertEquals("Bus 2\nSuresh\n9876500002\n", rows[1]);
        // The search is on the driver's name and ignores case: "sur" keeps only Suresh's row.
        drivers.mEdtSearch.setText("sur");
        rows = rows(drivers.lv);
        assertEquals(1, rows.length);
        assertEquals("Bus 2\nSuresh\n9876500002\n", rows[0]);
    }
}
