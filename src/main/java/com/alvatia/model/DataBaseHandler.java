/*
 * Opens the SQLite database GPSVTS at schema version 1. onCreate builds four tables only when the
 * file is first created, and onUpgrade does nothing. getDatabasePath is a static helper that
 * returns the file path for any database name.
 */
package com.alvatia.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database "GPSVTS": push inbox, logged-in user, logo and stored location fixes.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    public DataBaseHandler(Context context) {
        // A null factory gives the default cursor; onUpgrade runs only after this version number
        // is raised.
        super(context, "GPSVTS", null, 1);
    }

    public static String getDatabasePath(Context context, String dbName) {
        return context.getDatabasePath(dbName).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, the ids of deleted rows are never reused, so ids keep rising.
        db.execSQL("CREATE TABLE location(id INTEGER PRIMARY KEY AUTOINCREMENT, msg_data TEXT, time_stamp TEXT)");
        db.execSQL("CREATE TABLE user(user_id TEXT, group_list TEXT, refresh_rate TEXT, history_interval TEXT, support_adds TEXT)");
        db.execSQL("CREATE TABLE app_logo(app_logo_image BLOB)");
        db.execSQL("CREATE TABLE lat_lng_data(id INTEGER PRIMARY KEY AUTOINCREMENT, latitude TEXT, longitude TEXT, date_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
