/*
 * Reads and writes the app's local SQLite data: pushed messages in the location table, a logo
 * image in app_logo, user settings in user, and queued coordinates in lat_lng_data. Each data
 * method follows one pattern. It reopens the shared db handle if an earlier call closed it, does
 * one read or write, catches the database error, and closes the handle in finally. One DaoHandler
 * can therefore serve many calls in turn, but each call ends with the database closed, and later
 * calls get a read-write handle whatever the constructor was told. queryUserDB copies user
 * settings into static fields of Constant instead of returning them.
 */
package com.alvatia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatia.model.DataBaseHandler;
import com.alvatia.model.LatLngDto;
import com.alvatia.model.PushNotificationDto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DaoHandler {

	/**
	 * The one handle every method uses. It is closed in each method's finally block and reopened
	 * at the start of the next call, so it is open only while a call runs.
	 */
	private SQLiteDatabase db;

	private DataBaseHandler dbHandler;

    private Context mContext;

    String TAG = "App";

	/**
	 * writable picks the handle for the first call only. Once that call closes it, later calls
	 * reopen by path in read-write mode.
	 */
	public DaoHandler(Context context, boolean writable) {

        mContext = context;

        dbHandler = new DataBaseHandler(mContext);
		
		if (writable) {

			db = dbHandler.getWritableDatabase();
		} else {
			
			db = dbHandler.getReadableDatabase();
		}
		
	}

    public void insertPushMsg(String MsgString) {

        // The previous call closed db in its finally block, so this reopens the same file
        // read-write by path. Without it the next db call would fail on a closed database.
        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getWritableDatabase();

        }

        try {

            Date Present_Date = new Date();

            int Date_Int = Present_Date.getDate();
            int Month_Int = Present_Date.getMonth();
            int Year_Int = Present_Date.getYear();
            int Hour_Int = Present_Date.getHours();
            int Min_Int = Present_Date.getMinutes();
            int Sec_Int = Present_Date.getSeconds();

            // Fields run year first with zero padding, so time_stamp text sorts in time order.
            // Hours are 24-hour, and milliseconds follow a colon rather than a dot.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

            String currentDateandTime = sdf.format(Present_Date);

            ContentValues Msg_values = new ContentValues();

            Msg_values.put("msg_data", MsgString);

            Msg_values.put("time_stamp", currentDateandTime);

            // insert reports a failed row by returning -1 rather than throwing, so this catch sees
            // few failures, and insertId is not read.
            long insertId = db.insert("location", null, Msg_values);

        }catch(SQLException e) {

        }finally {

            db.close();

        }

    }

    /**
     * Each call adds a new app_logo row rather than replacing one; getBitmap ends up returning the
     * image from the last row it reads.
     */
    public void insertBitmap(Bitmap bitmap_value) {

        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getWritableDatabase();

        }

        try {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // PNG is lossless, so the quality of 100 has no effect; the encoded bytes are stored
            // as a blob.
            bitmap_value.compress(Bitmap.CompressFormat.PNG, 100, stream);

            byte[] b = stream.toByteArray();

            ContentValues Msg_values = new ContentValues();

            Msg_values.put("app_logo_image", b);

            long insertId = db.insert("app_logo", null, Msg_values);

        }catch(SQLException e) {

        }finally {

            db.close();

        }

    }

    /**
     * Loads the user table into static fields of Constant and returns nothing. With several rows
     * the last row's values win; with no rows every field keeps what it held before.
     */
    public void queryUserDB() {

        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getReadableDatabase();

        }

        Cursor userdbcursor = null;

        try {

            userdbcursor = db.rawQuery("SELECT * FROM user", null);

            int user_id_index = userdbcursor.getColumnIndex("user_id");

            int group_list_json_index = userdbcursor.getColumnIndex("group_list");

            int refresh_rate_index = userdbcursor.getColumnIndex("refresh_rate");

            int history_interval_index = userdbcursor.getColumnIndex("history_interval");

            int user_support_adds = userdbcursor.getColumnIndex("support_adds");

            if (userdbcursor.getCount() > 0) {

                while (userdbcursor.moveToNext()) {

                    Constant.mDbUserId = userdbcursor.getString(user_id_index);

                    if (userdbcursor.getString(group_list_json_index) != null) {

                        Gson group_gson = new Gson();

                        ByteArrayInputStream bais = new ByteArrayInputStream(userdbcursor.getString(group_list_json_index).getBytes());

                        // group_list holds a JSON array of strings, parsed by Gson into a
                        // List<String>, so ["a","b"] gives two groups. A null column leaves
                        // mUserGroupList unchanged.
                        Constant.mUserGroupList = group_gson.fromJson(new InputStreamReader(bais), new TypeToken<List<String>>() {
                        }.getType());

                    }

                    if(userdbcursor.getString(refresh_rate_index) != null) {

                        // parseLong throws NumberFormatException for text such as "10s". Only
                        // SQLException is caught, so that error leaves the method after finally
                        // has closed the cursor and db.
                        Constant.db_refresh_rate = Long.parseLong(userdbcursor.getString(refresh_rate_index));

                    }else {

                        Constant.db_refresh_rate = 10;

                    }

                    if(userdbcursor.getString(history_interval_index) != null) {

                        Constant.db_history_interval = Long.parseLong(userdbcursor.getString(history_interval_index));

                    }else {

                        Constant.db_history_interval = 1;

                    }

                    if(userdbcursor.getString(user_support_adds) != null) {

                        String sa_string = userdbcursor.getString(user_support_adds);

                        // split drops trailing empty strings, so "a,b," gives [a, b].
                        // Arrays.asList returns a fixed-size list, and add or remove on
                        // mSupportDbList throws UnsupportedOperationException.
                        String[] elements = sa_string.split(",");

                        Constant.mSupportDbList = Arrays.asList(elements);

                    }

                }

            }


        }catch(SQLException e) {

        }finally {

            // If rawQuery throws, userdbcursor is still null here, so it is closed only when set.
            if (userdbcursor != null) {

                userdbcursor.close();

            }

            db.close();

        }


    }

    /**
     * Runs the caller's SQL and returns the refresh_rate text of the last row. It returns "10"
     * when the result has no rows or that value is null, so the query must select a refresh_rate
     * column.
     */
    public String queryUserDB2(String Sql) {

        String refresh_rate_value = "10";

        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getReadableDatabase();

        }

        Cursor userdbcursor = null;

        try {

            userdbcursor = db.rawQuery(Sql, null);

            int refresh_rate_index = userdbcursor.getColumnIndex("refresh_rate");


            if (userdbcursor.getCount() > 0) {

                while (userdbcursor.moveToNext()) {


                    if(userdbcursor.getString(refresh_rate_index) != null) {

                        refresh_rate_value = userdbcursor.getString(refresh_rate_index);


                    }else {

                        refresh_rate_value = "10";

                    }

                }

            }


        }catch(SQLException e) {

        }finally {

            if (userdbcursor != null) {

                userdbcursor.close();

            }

            db.close();

        }

        return refresh_rate_value;

    }



    /**
     * Trims location to its newest 1000 rows by id, then returns them as PushNotificationDto
     * items, none marked selected. On a SQLException it returns whatever rows were read before the
     * error, possibly none.
     */
    public List<PushNotificationDto> getPushList() {

        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getWritableDatabase();

        }

        List<PushNotificationDto> pushMessageList = new ArrayList<PushNotificationDto>();

        Cursor cursor = null;

        try {

            // keep only the newest 1000 messages; getCount() runs the statement
            Cursor deleteCursor = db.rawQuery("DELETE FROM location WHERE id NOT IN (SELECT id FROM location ORDER BY id DESC LIMIT 1000 ) ", null);

            deleteCursor.getCount();

            deleteCursor.close();


            // ORDER BY id DESC puts the newest message at index 0, e.g. ids 7, 6, 5 come back in
            // that order.
            cursor = db.rawQuery("SELECT * FROM location ORDER BY id DESC LIMIT 1000", null);

            int msg_id_data_index = cursor.getColumnIndex("msg_data");

            int auto_row_id_data_index = cursor.getColumnIndex("id");

            int time_stamp_id_data_index = cursor.getColumnIndex("time_stamp");


            while (cursor.moveToNext()) {

                PushNotificationDto pushNotificationDto = new PushNotificationDto();

                pushNotificationDto.setAlreadySelected(false);

                // The id column is read as text and trimmed before it becomes the DTO's id.
                String unique_push_id = cursor.getString(auto_row_id_data_index).trim();

                pushNotificationDto.setId(unique_push_id);

                pushNotificationDto.setMsgContent(cursor.getString(msg_id_data_index));

                pushNotificationDto.setTimeStamp(cursor.getString(time_stamp_id_data_index));

                pushMessageList.add(pushNotificationDto);

            }



        }catch(SQLException e) {

        }finally {

            // cursor stays null if the trim or the select throws, so it is closed only when set.
            if (cursor != null) {

                cursor.close();

            }

            db.close();

        }

        System.out.println("Msg count is 0000::::::" + pushMessageList.size());

        return pushMessageList;

    }


    /**
     * Runs any caller-built statement. rawQuery only prepares it and getCount steps it, which is
     * why getCount is called and its value ignored. Any exception is printed, not thrown.
     */
    public void deleteSelectedNotificationFromDB(String deleteQry){


        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getWritableDatabase();

        }

        Cursor cursor_insert = null;

        try {

            cursor_insert = db.rawQuery(deleteQry, null);

            cursor_insert.getCount();


        }catch(Exception e) {

            e.printStackTrace();

        }finally {

            if (cursor_insert != null) {

                cursor_insert.close();

            }

            db.close();

        }


    }



    /**
     * Adds one user row from the caller's ContentValues. Repeated calls add more rows, and
     * queryUserDB keeps the last of them.
     */
    public void insertUserData(ContentValues insertValues) {

        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getWritableDatabase();

        }


        try {

            // A constraint failure makes insert return -1 instead of throwing, and the returned id
            // is discarded.
            long insertId = db.insert("user", null, insertValues);

        }catch(Exception e) {

            e.printStackTrace();

        }finally {

            db.close();

        }

    }

    /**
     * Uses the same rawQuery-plus-getCount path as deleteSelectedNotificationFromDB for a
     * caller-built update. The cursor is closed inside try, so an exception leaves it to the
     * finally that closes only db.
     */
    public void updateDB(String updateQry) {

        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getWritableDatabase();

        }

        Cursor cursor_insert = null;

        try {

            cursor_insert = db.rawQuery(updateQry, null);

            cursor_insert.getCount();

            cursor_insert.close();


        }catch(Exception e) {

            e.printStackTrace();

        }finally {

            db.close();

        }

    }

    /**
     * Empties the user table. A later queryUserDB finds no rows and leaves Constant's fields as
     * they were.
     */
    public void deleteUserDB() {

        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getWritableDatabase();

        }

        try {

            Cursor cursor_delete = db.rawQuery("DELETE FROM user", null);

            cursor_delete.getCount();

            cursor_delete.close();

        }catch(Exception e) {

            e.printStackTrace();

        }finally {

            db.close();

        }

    }

    /**
     * Decodes each app_logo row in turn and returns the last one, or null when the table is empty.
     * decodeByteArray returns null for bytes it cannot decode. A null blob throws on length, is
     * printed, and leaves the bitmap from any earlier row.
     */
    public android.graphics.Bitmap getBitmap() {

        if(!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if(db == null) {

            db = dbHandler.getReadableDatabase();

        }

        byte[] byte_img = null;

        Cursor img_cursor = null;

        android.graphics.Bitmap bitmap = null;

        try {

            img_cursor = db.rawQuery("SELECT * FROM app_logo", null);

            if (img_cursor.getCount() > 0) {

                while (img_cursor.moveToNext()) {

                    int clg_index = img_cursor.getColumnIndex("app_logo_image");

                    byte_img = img_cursor.getBlob(clg_index);

                   bitmap = BitmapFactory.decodeByteArray(byte_img, 0, byte_img.length);

                }

            }


        }catch(Exception e) {

            e.printStackTrace();

        }finally {

            if (img_cursor != null) {

                img_cursor.close();


            }

            db.close();

        }

        return bitmap;

    }

    /**
     * Returns a list with at most one point: the first row SQLite yields from lat_lng_data. No
     * ORDER BY fixes which row that is. Its id lets deleteLocationData remove that row after use.
     */
    public List<LatLngDto> getOfflineStoredLatLng() {

        List<LatLngDto> latlngStoredDataArray = new ArrayList<LatLngDto>();

        LatLngDto latlngStoredDto = null;

        if (!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if (db == null) {

            db = dbHandler.getReadableDatabase();

        }

        Cursor cursor = null;

        try {

            cursor = db.rawQuery("SELECT * FROM lat_lng_data", null);

            System.out.println("Hi stored data list size is " + cursor.getCount());

            int lat_data_index = cursor.getColumnIndex("latitude");

            int id_data_index = cursor.getColumnIndex("id");

            int lng_data_index = cursor.getColumnIndex("longitude");

            int dateTime_index = cursor.getColumnIndex("date_time");

            if (cursor.getCount() > 0) {

                // only the first stored row is returned
                if(cursor.moveToFirst()) {

					latlngStoredDto = new LatLngDto();
					int rowId = cursor.getInt(id_data_index);
					latlngStoredDto.setId(cursor.getString(id_data_index));

					// insertLiveTrackingData stores coordinates and date_time as text, and they
					// are parsed here. A value that fails to parse, e.g. date_time "12:30", throws
					// before the add, so the list comes back empty.
					latlngStoredDto.setLat(Double.parseDouble(cursor.getString(lat_data_index)));
					latlngStoredDto.setLng(Double.parseDouble(cursor.getString(lng_data_index)));
					latlngStoredDto.setmDateTime(Long.parseLong(cursor.getString(dateTime_index)));

					latlngStoredDataArray.add(latlngStoredDto);

				}


			}

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // The cursor is closed here, also after an exception.
            if (cursor != null) {

                cursor.close();

            }

            db.close();

        }

        return latlngStoredDataArray;

    }


    /**
     * Deletes the lat_lng_data row whose id equals rowID. The id is bound as a ? argument rather
     * than spliced into the SQL; an id that matches no row deletes nothing.
     */
    public void deleteLocationData(String rowID) {

        if (!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if (db == null) {

            db = dbHandler.getReadableDatabase();

        }

        Cursor Delete_cursor = null;

        try {

            String Delete_Query = "DELETE FROM lat_lng_data WHERE id=?";

            System.out.println("Hi latlng delete qry " + Delete_Query + " " + rowID);

            Delete_cursor = db.rawQuery(Delete_Query, new String[]{rowID});

            // getCount() runs the statement
            Delete_cursor.getCount();

            Delete_cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();

        }

    }

    /**
     * Queues one point as text. date_time must be a whole-number string, or getOfflineStoredLatLng
     * fails in Long.parseLong and returns an empty list.
     */
    public void insertLiveTrackingData(String latitude, String longitude, String dateTime) {

        if (!db.isOpen()) {

            db = mContext.openOrCreateDatabase(DataBaseHandler.getDatabasePath(mContext, "GPSVTS"), SQLiteDatabase.OPEN_READWRITE, null);

        }

        if (db == null) {

            db = dbHandler.getWritableDatabase();

        }

        try {

            ContentValues insertValues = new ContentValues();

            insertValues.put("latitude", latitude);

            insertValues.put("longitude", longitude);

            insertValues.put("date_time", dateTime);

            System.out.println("Hi the inserted values are " + insertValues);

            db.insert("lat_lng_data", null, insertValues);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();

        }

    }


}
