/*
 * Turns epoch-millisecond strings and numbers into formatted dates, times and durations. It also
 * parses a JSON array of vehicles, performs a blocking HTTP GET, and builds yyyy-MM-dd date
 * strings relative to today or to a given date. Every formatting method creates its own
 * SimpleDateFormat on each call, so the output uses the device's default time zone. The date-range
 * helpers produce and accept the same yyyy-MM-dd text, so the output of one can be passed to
 * another. The only state kept between calls is the vehicleStructarr field, which getVehiclesInfo
 * fills.
 */
package com.alvatia.vamos;

import android.location.Location;
import android.util.Log;

import com.alvatia.model.VehicleStructure;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Const {



    /**
     * These URL fields are static but not final, so other code can reassign them at runtime.
     */
    public static String API_URL = "http://tracking.example/";
    public static String NEW_API_URL = "http://api.example/mobile/";
    public static String OSM_URL = "http://maps.example/osm_tiles/";

    /**
     * Concatenated once when the class initialises, so reassigning NEW_API_URL later does not
     * change this value.
     */
    public static String SAVE_ADDRESS_API = NEW_API_URL + "saveAddressFromFrontend?address=";
    public static String CAMERA_IMAGE_IP = "http://203.0.113.10/";

    public static String getReportTimefromserver(String time){
        // The text must be a base-10 epoch millisecond count; empty or non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        long value = Long.parseLong(time);
        Date date = new Date(value);
        // The newline inside the pattern puts the date and the time on two lines, with a space on
        // each side of the break.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd \n HH:mm:ss");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static String getReport24HourTimefromserver(String time){
        long value = Long.parseLong(time);
        Date date = new Date(value);
        // Same pattern as getReportTimefromserver, so both methods produce identical text for the
        // same input.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd \n HH:mm:ss");

        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static String getTripTimefromserver(String time){
        long value = Long.parseLong(time);
        Date date = new Date(value);
        // No time zone is set on the formatter, so the device's default zone decides the printed
        // hour.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * Pattern "HH" gives hours 0-23, so midnight prints as 00 as in the String overload.
     */
    public static String getTripTimefromserver(Long time){

        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static String getAcReportTime(Long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }
    /**
     * Holds the result of the latest getVehiclesInfo call and is overwritten by each call on the
     * same instance.
     */
    VehicleStructure vehicleStructarr[];
    /**
     * On a JSON error an empty array is returned.
     */
    public VehicleStructure[] getVehiclesInfo(String fromresult){

        JSONArray ja = null;
        JSONObject jsonObj;
        try {
            ja = new JSONArray(fromresult);

            // The array is sized from the JSON array length before any element is read, so each
            // index is filled in order.
            vehicleStructarr = new VehicleStructure[ja.length()];
            for(int i=0;i<ja.length();i++)
            {
                jsonObj = ja.getJSONObject(i);
                vehicleStructarr[i] = new VehicleStructure();
                // getString throws when a key is missing; the catch then replaces the whole array
                // with an empty one, discarding any entries already parsed.
                vehicleStructarr[i].setlatitude(jsonObj.getString("latitude"));
                vehicleStructarr[i].setlongitude(jsonObj.getString("longitude"));
                vehicleStructarr[i].setvehicleid(jsonObj.getString("vehicleId"));
                vehicleStructarr[i].setshortname(jsonObj.getString("shortName"));
            }
        } catch (JSONException e) {
            vehicleStructarr = new VehicleStructure[0];
            e.printStackTrace();
        }
        return vehicleStructarr;
    }

    public String getVehicleInfo(int passIndex){

        String passIndexInfo = "";
        return passIndexInfo;
    }

    public String getGroupInfo(String passgrpName){

        String passgrpNameInfo = "";
        return passgrpNameInfo;
    }

    //Get Request
    public String sendGet(String requestUrl,int connectTimeOut) throws Exception
    {
        System.out.println("The get url is :::"+requestUrl);
        URL obj = new URL(requestUrl);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        con.setRequestMethod("GET");
        // Only the connect timeout, in milliseconds, is set here; no read timeout is set.
        con.setConnectTimeout(connectTimeOut);

        int responseCode=con.getResponseCode();

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            // readLine strips line terminators, so a multi-line body comes back as one string with
            // no separators between the lines.
            response.append(inputLine);
        }
        in.close();
        return response.toString();

    }

    /* date time set code here */

    public String getDateFormat(Calendar date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String startDate = sdf.format(date.getTime());
        return startDate;
    }

    public Calendar getCalendarDate(int year, int m, int date, int h, int min){
        Calendar current = Calendar.getInstance();
        // Cloning the current instance keeps its time zone and calendar type; the date and time
        // fields are then overwritten one by one.
        Calendar cal = (Calendar) current.clone();
        cal.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so callers must pass 0 for January.
        cal.set(Calendar.MONTH, m);
        cal.set(Calendar.DATE, date);
        cal.set(Calendar.HOUR_OF_DAY, h);
        cal.set(Calendar.MINUTE, min);
        // Clearing seconds and milliseconds makes the result the exact start of the given minute.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        int i = cal.compareTo(current);

        return cal;
    }

    public String getDateandTime(String date){
        Calendar date_c = Calendar.getInstance();
        String ref_date = null;

        // Only "yesterday", "daybeforeyesterday" and "today" are handled; any other string leaves
        // ref_date null and returns null.
        if(date.equals("yesterday")){
            date_c.add(Calendar.DAY_OF_MONTH, -1);
            String date_ymd = GetCurrentDate(date_c);
            List<String> loge_log = Arrays.asList(date_ymd.split("-"));
            int year = Integer.parseInt(loge_log.get(0));
            // Subtracting one converts the printed month to Calendar's zero-based month, e.g. the
            // text 03 becomes 2.
            int month = Integer.parseInt(loge_log.get(1)) - 1;
            int day = Integer.parseInt(loge_log.get(2));
            // The calendar is rebuilt at midnight and formatted again as yyyy-MM-dd, so the result
            // has the same text as date_ymd.
            ref_date = getDateFormat(getCalendarDate(year, month, day, 0, 0));

        }else if(date.equals("daybeforeyesterday")){
            date_c.add(Calendar.DAY_OF_MONTH, -2);
            String date_ymd = GetCurrentDate(date_c);
            List<String> loge_log = Arrays.asList(date_ymd.split("-"));
            int year = Integer.parseInt(loge_log.get(0));
            int month = Integer.parseInt(loge_log.get(1)) - 1;
            int day = Integer.parseInt(loge_log.get(2));
            ref_date = getDateFormat(getCalendarDate(year, month, day, 0, 0));

        }else if(date.equals("today")){
            String date_ymd = GetCurrentDate(date_c);
            List<String> loge_log = Arrays.asList(date_ymd.split("-"));
            int year = Integer.parseInt(loge_log.get(0));
            int month = Integer.parseInt(loge_log.get(1)) - 1;
            int day = Integer.parseInt(loge_log.get(2));
            ref_date = getDateFormat(getCalendarDate(year, month, day, 0, 0));
        }

        return ref_date;
    }

    public String GetCurrentDate(Calendar val){
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault());
        String date = sdf.format(val.getTime());
        return date;
    }

    // Today shifted back by (cursor + 1) months

    public String GetFromCurrentDate(int cursor){
        Date todayDate = new Date();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(todayDate);
        // With cursor 0 this goes back one month, while GetToCurrentDate(0) gives today, so equal
        // cursors form one-month windows; cursor 2 spans three months back to two months back.
        cal.add(Calendar.MONTH, -(cursor+1));
        Date prevDateOneMonthBack = cal.getTime();
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault());
        String date = sdf.format(prevDateOneMonthBack.getTime());
        return date;
    }

    // Today shifted back by cursor months


    public String GetToCurrentDate(int cursor){
        Date todayDate = new Date();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(todayDate);
        // No cursor+1 here, so this value is the end of the window whose start GetFromCurrentDate
        // gives for the same cursor.
        cal.add(Calendar.MONTH, -cursor);
        Date prevDateOneMonthBack = cal.getTime();
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault());
        String date = sdf.format(prevDateOneMonthBack.getTime());
        return date;
    }

    // One month before the given date


    public String GetFromDateFromGiven(String fromDate){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf1.parse(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Month arithmetic clamps the day to the target month's length, so the 31st becomes the
        // 30th, or earlier, when that month is shorter.
        cal.add(Calendar.MONTH, -1);
        Date prevDateOneMonthBack = cal.getTime();
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault());
        String strCurrentDate = sdf.format(prevDateOneMonthBack.getTime());
        return strCurrentDate;
    }

    // One month after the given date

    public String GetToDateFromGivenDate(String toDate){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf1.parse(toDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Adding a month uses the same clamping, so the 31st can map to a 30th or earlier.
        cal.add(Calendar.MONTH, +1);
        Date prevDateOneMonthBack = cal.getTime();
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault());
        String strCurrentDate = sdf.format(prevDateOneMonthBack.getTime());
        return strCurrentDate;
    }


    public static String gettimevalue(long duration){

        StringBuffer buf = new StringBuffer("");

        String mNoOfDays = "0", mMinsValue = "0", mHourValue = "0", mSecsValue = "0";

        long mDays = 24 * 60 * 60 * 1000;
        // Inclusive comparison: exactly 86400000 ms counts as one day, giving 1d 0H. The same
        // holds at each later unit boundary.
        if (duration >= mDays) {
            // Trace for 90061000 ms: 1 day, leaving 3661000; then 1 hour, leaving 61000; then 1
            // minute, leaving 1000; then 1 second, leaving 0.
            mNoOfDays = String.valueOf(duration / mDays);
            Log.d("mNoOfDays", "" + mNoOfDays);
            duration = duration % (mDays);
        }

        long mHours = 60 * 60 * 1000;
        if (duration >= mHours) {
            mHourValue = String.valueOf(duration / mHours);
            Log.d("mHourValue", "" + mHourValue);
            duration = duration % (mHours);
        }
        long mMin = 60 * 1000;
        if (duration >= mMin) {
            mMinsValue = String.valueOf(duration / mMin);
            Log.d("mMinsValue", "" + mMinsValue);
            duration = duration % (mMin);
        }
        long mSec = 1000;
        if (duration >= mSec) {
            mSecsValue = String.valueOf(duration / mSec);
            Log.d("mSecsValue", "" + mSecsValue);
            duration = duration % (mSec);
        }
        // The leftover milliseconds are only logged and printed; they are not part of the returned
        // text.
        buf.append(duration + " ms");

        Log.d("millisoval", "" + duration);
        System.out.println(buf.toString());

        // No unit is zero-padded, e.g. 61000 ms gives "0d 0H:1M:1S", and 90061000 gives "1d
        // 1H:1M:1S".
        return mNoOfDays + "d " + mHourValue + "H:" + mMinsValue + "M:" + mSecsValue + "S";

    }

    public static String getreportTimeValue(long durationInMilis) {

        // Hours are not wrapped at 24, e.g. 3723000 gives "01:02:03".
        long x = durationInMilis;
        long hours = x / (60 * 60 * 1000);
        x -= hours * (60 * 60 * 1000);
        long minutes = x / (60 * 1000);

        // Integer division truncates any leftover milliseconds, so 1999 ms gives "00:00:01".
        long seconds = (x - minutes * (60 * 1000)) / 1000;


        long hh = hours;
        long mm = minutes;
        long ss = seconds;

        String timeString = "";
        if (hh < 10) {
            timeString = timeString + "0" + String.valueOf(hh);
        } else {
            timeString = timeString + String.valueOf(hh);
        }
        timeString = timeString + ":";
        if (mm < 10) {
            timeString = timeString + "0" + String.valueOf(mm);
        } else {
            timeString = timeString + String.valueOf(mm);
        }
        timeString = timeString + ":";
        if (ss < 10) {
            timeString = timeString + "0" + String.valueOf(ss);
        } else {
            timeString = timeString + String.valueOf(ss);
        }

        return timeString;
    }

    public String getHistoryTimefromserver(String time){
        long value = Long.parseLong(time);
        Date date = new Date(value);
        // No locale is passed, so the day and month names follow the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static String getTimefromserver(String time){
        long value = Long.parseLong(time);
        Date date = new Date(value);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static String getVehicleTime(String timevalue){
        // Minutes and seconds are taken as totals minus the larger units, e.g. "3723000" gives 1
        // h, 62-60=2 min and 3723-3720=3 s, printed as "01:02:03"; hours are not wrapped at 24.
        return  String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(Long.parseLong(timevalue)),
                TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(timevalue)) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Long.parseLong(timevalue))),
                TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(timevalue)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(timevalue))));
    }

    public static String getTripDate(String date){

        long value = Long.parseLong(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = new Date(value);
        return sdf.format(date1);
    }

    public static String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    public static String getTripYesterdayDate2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = yesterday();
        String yesterday = sdf.format(date);
        return yesterday;
    }
    private static Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so the first day of a month yields
        // the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    public static String getTripTime(String timestamp){

        long value = Long.parseLong(timestamp);
        // HH gives a 24-hour clock with a zero-padded hour.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

        Date date = new Date(value);
        System.out.println("Date :::"+date+" :: "+timestamp);
        return sdf1.format(date);
    }

    public static String getCurrentTime(){
        long yourSelectedTimeInMilliseconds = System.currentTimeMillis();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(new Date(yourSelectedTimeInMilliseconds));
    }

    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        float distanceInMeters = results[0];
        // distanceBetween writes metres into results[0]; multiplying by 0.001 gives kilometres,
        // e.g. 1500 m becomes 1.5.
        return (distanceInMeters * 0.001);
    }

    public static long daysDiff(String date){

        long dayCount = 0;
        // Null or text of two characters or fewer returns 0 without parsing; a parse failure also
        // leaves the result at 0.
        if(date != null &&  date.length()>2){
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Today is formatted and then parsed back, so both dates are local midnights and the
            // time of day does not count.
            String today = dateFormat.format(new Date());

            try {
                Date date1 = dateFormat.parse(date.trim());
                Date date2 = dateFormat.parse(today);
                // Across a daylight-saving change, one calendar day can differ by 23 or 25 hours;
                // the rounding below absorbs this.
                long diff = date2.getTime() - date1.getTime();
                // The all-zero placeholder date maps to 0 days. Rounds to the nearest whole day,
                // so a date in the future gives a negative count.
                dayCount = date.trim().equalsIgnoreCase("0000-00-00") ? 0 : Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return dayCount;
    }

    /**
     * "[Nd ]HH:MM:SS"; days appear from one full day on, e.g. 3600000 gives "01:00:00".
     */
    public static String getVehicleTimeNew(String milliSeconds) {
        long timeInMilliSeconds = Long.parseLong(milliSeconds);
        long diff = timeInMilliSeconds;
        StringBuffer buf = new StringBuffer("");

        long mDays = 24 * 60 * 60 * 1000;
        long mHours = 60 * 60 * 1000;
        long mMin = 60 * 1000;
        long mSec = 1000;
        // The day count is not padded, e.g. 90061000 gives "1d 01:01:01".
        if (diff >= mDays) {
            long nodays = diff / mDays;
            buf.append(nodays);
            //we want to display it as 1d..
            buf.append("d ");
            diff = diff % (mDays);
        }

        if (diff >= mHours) {
            long mHourValue = diff / mHours;
            //display  it in 01: format
            if (mHourValue < 10) {
                buf.append("0");
                buf.append(mHourValue);
                buf.append(":");
            } else {
                buf.append(mHourValue);
                buf.append(":");
            }

            diff = diff % (mHours);


        } else {
            // A missing unit still writes "00:", so the output always has three colon-separated
            // fields.
            buf.append("00:");

        }

        if (diff >= mMin) {
            long mMinsValue = diff / mMin;
            if (mMinsValue < 10) {
                buf.append("0");
                buf.append(mMinsValue);
                buf.append(":");
            } else {
                buf.append(mMinsValue);
                buf.append(":");
            }

            diff = diff % (mMin);
        } else {
            buf.append("00:");
        }

        if (diff >= mSec) {
            long mSecsValue = diff / mSec;
            if (mSecsValue < 10) {
                buf.append("0");
                buf.append(mSecsValue);

            } else {
                buf.append(mSecsValue);
            }
            // Milliseconds left after whole seconds are dropped from the result.
            diff = diff % (mSec);
        } else {
            buf.append("00");

        }
        return buf.toString();
    }








    /*:: This function converts decimal degrees to radians :*/
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /*:: This function converts radians to decimal degrees :*/
    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
