/*
 * An Android Service that collects fused location fixes and sends each one as a fixed 42-byte
 * frame over a TCP connection, storing the fix on the device when it is offline or a send fails.
 * onCreate builds the GoogleApiClient, takes the host from the saved "ip_adds" preference or
 * Const.API_URL, opens the TCP link on a background ConnectTask and starts a Timer that keeps
 * re-registering location updates. Each fix reaches onLocationChanged, which copies it into the
 * shared latitude and longitude fields and calls formData. formData chooses between sending,
 * storing and then flushing, or storing only, and formByteData builds the frame and writes it
 * through the shared mTcpClient. sendExistingData sends stored rows in list order and stops at the
 * first failed send.
 */
package com.alvatia.services;

import android.Manifest;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.alvatia.model.LatLngDto;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.UnCaughtException;
import com.alvatia.vamos.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class LatLngLiveTrackingService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private static final String LOGSERVICE = "Maps";
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Interval in seconds, replaced in onCreate from the "live_tracking_interval" preference. It
     * sets both the timer period and the location request intervals.
     */
    long timeInterval = 10;
    Timer timer;
    double latitude, longitude;
    Context contextinfo;
    /**
     * Replaced on a ConnectTask executor thread and read from the timer, the main thread and the
     * location callback; volatile makes each new client reference visible to those threads.
     */
    private volatile TcpClient mTcpClient;
    /**
     * Holds the bare host name, with no scheme, path or port, and is passed to TcpClient.run on
     * every connect.
     */
    String mDomainName = null;
    ConnectionDetector cd;
    SharedPreferences sp;
    /**
     * mImeiNoValue is set in onCreate and refreshed on every frame build; while it is null,
     * formByteData stores fixes instead of sending them.
     */
    String mImeiNoValue,mLatValue,mLongValue,mDateTimeValue;
    List<LatLngDto> mExistingLatLngList;
    /**
     * Limits the offline toast to once per offline stretch; formData clears it whenever the
     * connectivity check passes again.
     */
    boolean mIsInternetErrroToastShown = false;
    @Override
    public void onCreate() {
        super.onCreate();
        contextinfo = getApplicationContext();
        // This handler applies to every thread in the process, not just this service.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException
                (contextinfo));

        cd = new ConnectionDetector(getApplicationContext());
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        buildGoogleApiClient();
        // connect is asynchronous; location updates start only later, in onConnected.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }


        if (sp.getString("ip_adds", "") != null && sp.getString("ip_adds", "").trim().length() > 0) {
            if (sp.getString("ip_adds", "").trim().length() > 0) {
                String url = sp.getString("ip_adds", "");
                int indexProtocol = url.indexOf("://");
                int startindex = Integer.valueOf(indexProtocol) + 3;
                mDomainName = url.substring(startindex).replace("/", "").split(":")[0];

            }
        } else {
            String url = Const.API_URL;
            int indexProtocol = url.indexOf("://");
            int startindex = Integer.valueOf(indexProtocol) + 3;
            mDomainName = url.substring(startindex).replace("/", "").split(":")[0];
        }
        // The first TCP connect is tried only if the device is online now; otherwise formData
        // later reconnects through its not-connected branch once connectivity returns.
        if (cd.isConnectingToInternet()) {
            if (Build.VERSION.SDK_INT >= 11) {
                new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ConnectTask().execute();
            }
        }

        // This must run before startTimer, because the timer period is read once when the timer is
        // scheduled. A non-numeric preference throws here. A value of 0 gives Timer.schedule a
        // zero period, which it rejects.
        timeInterval = Long.parseLong(sp.getString("live_tracking_interval", "3"));

        startTimer();
        // Without READ_PHONE_STATE the IMEI stays null until formByteData fetches it. A null IMEI
        // means the fix is stored instead of sent.
        if (checkPhonePermission(contextinfo)) {
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                mImeiNoValue = tManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        }



    }
    /**
     * True only when READ_PHONE_STATE is granted; both IMEI lookups check this first.
     */
    public static boolean checkPhonePermission(final Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a toast, then stops the timer so no tick re-registers updates, then removes location
     * updates and closes the TCP client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        showErrorText("Live Tracking is disabled");
        if (timer != null) {
            timer.cancel();
        }
        stopLocationUpdate();
        if (mTcpClient != null) {
            mTcpClient.stopClient();
        }
    }

    /**
     * Cancelling any earlier timer keeps a single schedule running. With the default interval of
     * 3, ticks fire at 1000 ms and then every 3000 ms.
     */
    private void startTimer() {
        //set a new Timer
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        //schedule the timer, after the first 1000ms the TimerTask will run, and then every timeInterval seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println("Hi timer running" + timeInterval);

                // Once the client is connected (onConnected registers first), each tick re-registers
                // this listener with a freshly built LocationRequest, on the main thread: the fused
                // location API needs a Looper thread.
                if (checkPermission(contextinfo) && mGoogleApiClient.isConnected()) {

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            startLocationUpdate();
                        }
                    });

                }


            }
        }, 1000, timeInterval * 1000);
    }

    /**
     * Builds a UTC second-resolution timestamp for the current fix and routes the fix: it is sent
     * directly, added to a non-empty backlog and flushed, or stored when there is no connection.
     */
    private void formData() {
        try {
            long milliSeconds = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String currentDateandTime = sdf.format(new Date());
            try {
                // Formatting and parsing back in UTC drops the milliseconds, so 12:00:00.750
                // becomes 12:00:00.000. If parsing fails, the raw millisecond value is kept.
                milliSeconds = sdf.parse(currentDateandTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (cd.isConnectingToInternet()) {
                mIsInternetErrroToastShown = false;
                // TcpClient is only shown as a call here; this branch runs when mTcpClient exists
                // and isConnectedWithTCP() returns true. Otherwise the else branch reconnects and
                // stores the fix.
                if (mTcpClient != null && mTcpClient.isConnectedWithTCP()) {
                    DaoHandler daoHandler = new DaoHandler(contextinfo, false);
                    System.out.println("Hi existing database data is 000:::::" + daoHandler.getOfflineStoredLatLng().size());

                    // When stored rows exist, the new fix is added to the store first and then
                    // sent along with the backlog by sendExistingData, rather than ahead of it.
                    if (daoHandler.getOfflineStoredLatLng().size() > 0) {

                        daoHandler.insertLiveTrackingData(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(milliSeconds));
                        sendExistingData();
                        System.out.println("Hii ");

                    } else {
                        formByteData(latitude, longitude, milliSeconds, false);
                    }

                } else {
                    showErrorText("Live tracking Failure");
                    if (mTcpClient != null) {
                        mTcpClient.stopClient();
                    }
                    if (Build.VERSION.SDK_INT >= 11) {
                        new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new ConnectTask().execute();
                    }
                    DaoHandler daoHandler = new DaoHandler(contextinfo, false);
                    daoHandler.insertLiveTrackingData(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(milliSeconds));
                }

            } else {
                // No connection at all: every fix goes to the store, and the toast appears only on
                // the first offline fix.
                DaoHandler daoHandler = new DaoHandler(contextinfo, true);
                daoHandler.insertLiveTrackingData(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(milliSeconds));
                if (!mIsInternetErrroToastShown) {
                    showErrorText("Offline tracking mode enabled.Due to bad internet connection");
                    mIsInternetErrroToastShown = true;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main looper because callers run on timer, executor and callback threads, and a
     * Toast needs a Looper thread.
     */
    private void showErrorText(final String mText) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), mText, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Re-reads the store and sends each row. A row is deleted only after its frame is sent, and
     * the loop stops at the first failure so the remaining rows stay stored.
     */
    private void sendExistingData() {
        boolean isDataSend = false;
        DaoHandler daoHandler = new DaoHandler(contextinfo, false);
        List<LatLngDto> selectLocationList = new ArrayList<>();
        selectLocationList = daoHandler.getOfflineStoredLatLng();
        for (int i = 0; i < selectLocationList.size(); i++) {
            // isFromOffline is true, so a failed send here does not store the row a second time.
            isDataSend = formByteData(selectLocationList.get(i).getLat(), selectLocationList.get(i).getLng(), selectLocationList.get(i).getmDateTime(), true);
            if (isDataSend) {
                daoHandler.deleteLocationData(selectLocationList.get(i).getId());
            } else {
                break;
            }
        }
        System.out.println("Hi offline sent success " + isDataSend);
        // After a fully successful pass, the method recurses if rows remain, for example rows
        // stored while the pass ran. An empty store leaves isDataSend false and ends the method.
        if (isDataSend && daoHandler.getOfflineStoredLatLng().size() > 0) {
            System.out.println("Hi offline sent success next data called ");
            sendExistingData();
        }
    }


    /**
     * Returns true only when mTcpClient.sendMessage reports success. The frame holds a fixed
     * header in bytes 0–4, the IMEI in 5–12, fixed bytes in 13–15, the date and time in 16–21,
     * latitude in 22–25, longitude in 26–29 and a fixed trailer in 30–41.
     */
    private boolean formByteData(double latitude, double longitude, long milliSeconds,boolean isFromOffline) {
        byte[] starttag = new byte[42];
        // The IMEI is read again for each frame, so a permission granted after onCreate takes
        // effect here.
        if (checkPhonePermission(contextinfo)) {
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                mImeiNoValue = tManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        }
        System.out.println("Hi the imei number is ::: " + mImeiNoValue);

        // When the IMEI is null no frame is sent; a live point is stored and false is returned.
        if (mImeiNoValue == null) {
            if (!isFromOffline) {
                DaoHandler daoHandler = new DaoHandler(contextinfo, true);
                daoHandler.insertLiveTrackingData(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(milliSeconds));
            }
            return false;
        }
        if (mImeiNoValue != null) {


            starttag[0] = (byte) (0x68);
            starttag[1] = (byte) (0x68);
            starttag[2] = (byte) (0x25);

            starttag[3] = (byte) (0x26);
            starttag[4] = (byte) (0x6A);

            // If convertImei returns fewer than 8 bytes, bytes 5–12 stay zero.
            byte[] imeiData = convertImei(mImeiNoValue);
            for (int i = 0; i < imeiData.length; i++) {
                if (imeiData.length >= 8) {
                    starttag[5] = imeiData[0];
                    starttag[6] = imeiData[1];
                    starttag[7] = imeiData[2];
                    starttag[8] = imeiData[3];
                    starttag[9] = imeiData[4];
                    starttag[10] = imeiData[5];
                    starttag[11] = imeiData[6];
                    starttag[12] = imeiData[7];
                }
            }
            starttag[13] = ((byte) 0x00);

            starttag[14] = ((byte) 0x01);
            starttag[15] = ((byte) 0x10);

            byte[] currentDateandTime = convertDateTime(milliSeconds);
            for (int i = 0; i < currentDateandTime.length; i++) {
                if (currentDateandTime.length >= 6) {
                    starttag[16] = currentDateandTime[0];
                    starttag[17] = currentDateandTime[1];
                    starttag[18] = currentDateandTime[2];
                    starttag[19] = currentDateandTime[3];
                    starttag[20] = currentDateandTime[4];
                    starttag[21] = currentDateandTime[5];
                }
            }

            // The latitude and longitude bytes carry magnitude only, because convertLatLng
            // discards the sign.
            byte[] LatData = convertLatLng(latitude, true);
            for (int i = 0; i < LatData.length; i++) {
                if (LatData.length >= 4) {
                    starttag[22] = LatData[0];
                    starttag[23] = LatData[1];
                    starttag[24] = LatData[2];
                    starttag[25] = LatData[3];
                }
            }

            byte[] LongData = convertLatLng(longitude, false);
            for (int i = 0; i < LongData.length; i++) {
                if (LongData.length >= 4) {
                    starttag[26] = LongData[0];
                    starttag[27] = LongData[1];
                    starttag[28] = LongData[2];
                    starttag[29] = LongData[3];
                }
            }
            starttag[30] = (byte) (0x00);
            starttag[31] = (byte) (0x01);
            starttag[32] = (byte) (0x56);
            starttag[33] = 0x00;
            starttag[34] = 0x1D;
            starttag[35] = (byte) (0xF1);
            starttag[36] = (byte) (0x00);
            starttag[37] = (byte) (0x00);
            starttag[38] = (byte) (0x00);
            starttag[39] = (byte) (0x06);
            starttag[40] = (byte) (0x0D);
            starttag[41] = (byte) (0x0A);

        }

        boolean  isDataSendSuccess = mTcpClient.sendMessage(starttag);
        // Only a live fix is stored on failure. A stored row is already in the store and
        // sendExistingData keeps it.
        if (!isDataSendSuccess && !isFromOffline) {
            DaoHandler daoHandler = new DaoHandler(contextinfo, true);
            daoHandler.insertLiveTrackingData(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(milliSeconds));
            showErrorText("Live tracking failure.Data stored in device");
        }
        // Any failed send closes the current client and starts a fresh ConnectTask, so the next
        // fix can go through the new client.
        if (!isDataSendSuccess) {
            showErrorText("Live tracking connection got failure");
            if (mTcpClient!=null) {
                mTcpClient.stopClient();
            }
            if (Build.VERSION.SDK_INT >= 11) {
                new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ConnectTask().execute();
            }
        }
        System.out.println("Hi data sent suc " + isDataSendSuccess);
        return isDataSendSuccess;
    }

    /**
     * Builds a readable position such as "N 12°30 E 77°15" from Location.convert's
     * "degrees:minutes" output. The hemisphere letter comes from the sign, and the magnitude comes
     * from the absolute value.
     */
    private String convert(double latitude, double longitude) {
        String hexVal = Integer.toHexString(23306055);

        StringBuilder sb = new StringBuilder();

        if (latitude < 0) {
            sb.append("S ");
        } else {
            sb.append("N ");
        }

        String latitudeDegrees = Location.convert(Math.abs(latitude), Location.FORMAT_MINUTES);
        String[] latitudeSplit = latitudeDegrees.split(":");

        sb.append(latitudeSplit[0]);
        sb.append("°");
        sb.append(latitudeSplit[1]);
        int intDegVal = Integer.valueOf(latitudeSplit[0]);
        double degMin = Double.parseDouble(latitudeSplit[1]);


        sb.append(" ");

        if (longitude < 0) {
            sb.append("W ");
        } else {
            sb.append("E ");
        }

        String longitudeDegrees = Location.convert(Math.abs(longitude), Location.FORMAT_MINUTES);
        String[] longitudeSplit = longitudeDegrees.split(":");
        sb.append(longitudeSplit[0]);
        sb.append("°");
        sb.append(longitudeSplit[1]);
        int intDegValLng = Integer.valueOf(longitudeSplit[0]);
        double degMinLng = Double.parseDouble(longitudeSplit[1]);

        return sb.toString();
    }

    /**
     * Converts degrees to total arc-minutes times 30000, truncates the result to an int and
     * returns it as 4 big-endian bytes. For example, 12.5 gives "12:30", then 720 + 30 = 750
     * minutes, then 22,500,000, which is hex "15752a0". Padded, that is "015752a0", giving bytes
     * 01 57 52 A0.
     */
    private byte[] convertLatLng(double latiLongitudeValue, boolean isLat) {
        byte[] byteArray = null;
        double calculatetion = 0;
        double degMinLng = 0;
        if (isLat) {
            String latitudeDegrees = Location.convert(Math.abs(latiLongitudeValue), Location.FORMAT_MINUTES);
            String[] latitudeSplit = latitudeDegrees.split(":");

            int intDegVal = Integer.valueOf(latitudeSplit[0]);
            int intmin = intDegVal * 60;
            // Location.convert may use a comma as the decimal separator in some locales; it is
            // replaced so parseDouble accepts it.
            degMinLng = Double.parseDouble(latitudeSplit[1].replace(',', '.'));
            calculatetion = intmin + degMinLng;
        } else {
            String longitudeDegrees = Location.convert(Math.abs(latiLongitudeValue), Location.FORMAT_MINUTES);
            String[] longitudeSplit = longitudeDegrees.split(":");

            int intDegValLng = Integer.valueOf(longitudeSplit[0]);
            int intminLng = intDegValLng * 60;
            degMinLng = Double.parseDouble(longitudeSplit[1].replace(',', '.'));
            calculatetion = intminLng + degMinLng;
        }

        // total minutes scaled by 30000, sent as 4 big-endian bytes
        double valuehex = calculatetion * 30000;
        int nVal = (int) (valuehex);
        String hexVal = Integer.toHexString(nVal);

        // The hex text is left-padded with zeros to 8 digits so the loop below always yields 4
        // bytes. Even 180° is only 324,000,000, which fits in 8 hex digits.
        if (hexVal.length() < 8 && hexVal.length() > 6) {
            hexVal = "0" + hexVal;
        } else if (hexVal.length() < 7 && hexVal.length() > 5) {
            hexVal = "00" + hexVal;
        } else if (hexVal.length() < 6 && hexVal.length() > 4) {
            hexVal = "000" + hexVal;
        } else if (hexVal.length() < 5 && hexVal.length() > 3) {
            hexVal = "0000" + hexVal;
        } else if (hexVal.length() < 4 && hexVal.length() > 2) {
            hexVal = "00000" + hexVal;
        } else if (hexVal.length() < 3 && hexVal.length() > 1) {
            hexVal = "000000" + hexVal;
        } else if (hexVal.length() == 1) {
            hexVal = "0000000" + hexVal;
        } else if (hexVal.length() < 1) {
            hexVal = "00000000" + hexVal;
        }

        int len = hexVal.length();
        byteArray = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            byteArray[i / 2] = (byte) convertLatLngtoHexInteger(hexVal.substring(i, i + 2));
        }
        return byteArray;
    }

    /**
     * This method to convert imei number into
     * byte array
     **/
    private byte[] convertImei(String Str) {
        // Strings of 8 to 15 characters are left-padded with zeros to 16. Each two-character pair
        // is then parsed as base 16, so the decimal digits are packed two per byte. For example,
        // "123456789012345" becomes "0123456789012345" and then the 8 bytes 01 23 45 67 89 01 23
        // 45.
        byte[] byteArrays = null;
        String imeiStr = Str;

        if (imeiStr.length() > 5) {

            if (imeiStr.length() < 16 && imeiStr.length() > 14) {
                imeiStr = "0" + imeiStr;
            } else if (imeiStr.length() < 15 && imeiStr.length() > 13) {
                imeiStr = "00" + imeiStr;
            } else if (imeiStr.length() < 14 && imeiStr.length() > 12) {
                imeiStr = "000" + imeiStr;
            } else if (imeiStr.length() < 13 && imeiStr.length() > 11) {
                imeiStr = "0000" + imeiStr;
            } else if (imeiStr.length() < 12 && imeiStr.length() > 10) {
                imeiStr = "00000" + imeiStr;
            } else if (imeiStr.length() < 11 && imeiStr.length() > 9) {
                imeiStr = "000000" + imeiStr;
            } else if (imeiStr.length() < 10 && imeiStr.length() > 8) {
                imeiStr = "0000000" + imeiStr;
            } else if (imeiStr.length() < 9 && imeiStr.length() > 7) {
                imeiStr = "00000000" + imeiStr;
            }
        }
        int len = imeiStr.length();
        byteArrays = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String splitHexPart = imeiStr.substring(i, i + 2);
            byteArrays[i / 2] = (byte) convertToInteger(imeiStr.substring(i, i + 2));
        }
        return byteArrays;
    }

    /**
     * Reads the epoch time in the device's default time zone. It returns six plain binary bytes:
     * the two-digit year, the month (1–12), the day, the hour, the minute and the second.
     */
    private byte[] convertDateTime(long milliSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        int mm = calendar.get(Calendar.MINUTE);
        int ss = calendar.get(Calendar.SECOND);
        int mmmm = calendar.get(Calendar.MILLISECOND);

        System.out.printf("%d-%02d-%02d %02d:%02d:%02d.%03d", year, month, day, hh, mm, ss, mmmm);
        // The last two digits of a four-digit year are kept. Each field then goes to hex text and
        // is decoded back, so the byte equals the number itself; for example, minute 45 becomes
        // "2d" and then 0x2D. The zero padding does not change the value.
        String yearInstr = String.valueOf(year).substring(2);
        int yearIntval = Integer.valueOf(yearInstr);
        String hexyearIntval = Integer.toHexString(yearIntval);
        if (hexyearIntval.length() == 1){
            hexyearIntval = "0" +hexyearIntval;
        }

        String monthIntval = String.valueOf(month);
        String hexmonthIntval = Integer.toHexString(month);
        if (monthIntval.length() == 1){
            hexmonthIntval = "0" +hexmonthIntval;
        }

        String dayIntval = String.valueOf(day);
        String hexdayIntval = Integer.toHexString(day);
        if (dayIntval.length() == 1){
            hexdayIntval = "0" +hexdayIntval;
        }

        String hhIntval = String.valueOf(hh);
        String hexhhIntval = Integer.toHexString(hh);
        if (hhIntval.length() == 1){
            hexhhIntval = "0" +hexhhIntval;
        }

        String mmIntval = String.valueOf(mm);
        String hexmmIntval = Integer.toHexString(mm);
        if (mmIntval.length() == 1){
            hexmmIntval = "0" +hexmmIntval;
        }

        String ssIntval = String.valueOf(ss);
        String hexssIntval = Integer.toHexString(ss);
        if (ssIntval.length() == 1){
            hexssIntval = "0" +hexssIntval;
        }

        int yDec = convertDateTimetoHexInteger(hexyearIntval);
        int moofsDec = convertDateTimetoHexInteger(hexmonthIntval);
        int dayOffset = convertDateTimetoHexInteger(hexdayIntval);
        int hhOffset = convertDateTimetoHexInteger(hexhhIntval);
        int mmOffset = convertDateTimetoHexInteger(hexmmIntval);
        int ssOffset = convertDateTimetoHexInteger(hexssIntval);



 byte[] edgeReportperiod = {
                (byte) (yDec),
                (byte) (moofsDec),
                (byte) (dayOffset),
                (byte) (hhOffset),
                (byte) (mmOffset),
                (byte) (ssOffset)};
        return edgeReportperiod;
    }


    /**
     * Decodes a hex string back to its int value, so "2d" returns 45.
     */
    private int convertDateTimetoHexInteger (String byteValue){
        return Integer.decode("0x"+byteValue);
    }

    /**
     * Same hex decode as convertDateTimetoHexInteger, used for the latitude and longitude byte
     * pairs.
     */
    private int convertLatLngtoHexInteger (String byteValue){
        return Integer.decode("0x"+byteValue);
    }

    /**
     * Parses the string as base 16, so an IMEI pair such as "45" becomes 0x45, not 45.
     */
    static public int convertToInteger(String hex) {
        int result = Integer.valueOf(hex, 16);
        return result;
    }

    /**
     * Requires both fine and coarse location. onConnected and startLocationUpdate, by contrast, go
     * ahead when either one is granted.
     */
    public static boolean checkPermission(final Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Registers location updates once the client connects. From then on, timer ticks re-register
     * them with a fresh request.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        startLocationUpdate();

    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * A fix with a latitude or longitude of exactly 0 is dropped. The ContentValues are only
     * printed, and the fix is passed to formData through the shared fields.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.i(LOGSERVICE, "" + location.getLatitude());
        Log.i(LOGSERVICE, "" + location.getLongitude());

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            ContentValues values = new ContentValues();
            values.put("laa", location.getLatitude());
            values.put("loo", location.getLongitude());

            try {
                System.out.println("Hi inserting location values are 000000:: " + values);

                latitude = location.getLatitude();
                longitude = location.getLongitude();
                formData();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Both the interval and the fastest interval equal timeInterval, so an interval of 3 requests
     * fixes every 3000 ms at balanced power accuracy.
     */
    private void initLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(timeInterval * 1000);
        mLocationRequest.setFastestInterval(timeInterval * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * A new request is built on every call, so a changed timeInterval applies. Requesting again
     * with the same listener replaces its earlier request rather than adding a second one.
     */
    private void startLocationUpdate() {
        initLocationRequest();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Removing updates needs a connected client. The method also calls stopService on this
     * service, including when onDestroy is the caller.
     */
    private void stopLocationUpdate() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        Intent intentStopService = new Intent(getApplicationContext(), LatLngLiveTrackingService.class);
        stopService(intentStopService);

    }

    /**
     * The service itself receives both the connection callbacks and the failure callback.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * The service is only started, never bound, so no binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creates a client whose received messages are only logged, and calls run on the caller's
     * thread.
     */
    private void connectTcp() {
        System.out.println("Hi tcp client connect called ::: ");
        //creates the object OnMessageReceived asked by the TCPClient constructor
        mTcpClient = new TcpClient(new TcpClient.OnMessageReceived() {
            @Override
            //here the messageReceived method is implemented
            public void messageReceived(String message) {
                Log.i("TCP", "Msg received " + message);
            }
        });
        mTcpClient.run(mDomainName);
    }

    /**
     * Creates the TCP client off the main thread and stores it in the shared mTcpClient field
     * before calling run with the host.
     */
    public class ConnectTask extends AsyncTask<String, String, TcpClient> {

        @Override
        protected TcpClient doInBackground(String... message) {
            //we create a TCPClient object and connect it
            mTcpClient = new TcpClient(new TcpClient.OnMessageReceived() {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message) {
                    //this method calls the onProgressUpdate
                    Log.i("TCP", "Msg received " + message);
                    // Passes each received message on to onProgressUpdate, which does nothing
                    // beyond the base call.
                    publishProgress(message);
                }
            });
            if (mTcpClient != null) {
                mTcpClient.run(mDomainName);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(TcpClient result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

}
