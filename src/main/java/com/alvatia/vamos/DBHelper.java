/*
 * Manages a prebuilt SQLite file that ships in the app assets. createDataBase copies that file
 * into place when it cannot be opened. open() or openDataBase() then sets the shared db field,
 * which every query, insert, update and delete method uses, so one of them must be called before
 * any data method. The tables store text for group vehicle locations, current vehicle info and
 * history, plus a tag/value settings table. close() releases both the db field and the helper's
 * own connection.
 */
package com.alvatia.vamos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper
{
	public static final String KEY_GROUP_DETAILS = "group_details";
	public static final String KEY_VEHICLE_LOCATIONS_DETAILS = "vehicle_locations_details";
	public static final String KEY_VEHICLE_HISTORY_INFO = "vehicle_history_info";
	public static final String KEY_GROUP_ID = "group_id";
	public static final String KEY_CURRENT_VEHICLE_INFO = "current_vehicle_info";
	
	public static final String KEY_STD_TAG = "std_tag";
	public static final String KEY_STD_VALUE = "std_val";
	private static final String DATABASE_VEHICLE_LOCATIONS_TABLE = "vehicle_locations";
	private static final String DATABASE_VEHICLE_HISTORY = "vehicle_history";
	private static final String DATABASE_CURRENT_VEHICLE_INFO = "current_running_vehicle";
	private static final String DATABASE_STD_TABLE = "std_table";
	
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "db.sqlite";
	
	private DBHelper dbHelper;
	/**
	 * The shared handle for all data methods; open() and openDataBase() replace it, and it stays
	 * null until one of them runs.
	 */
	SQLiteDatabase db;
	Context helperContext;
	public DBHelper(Context context)
	{
		// Version 1 is what SQLiteOpenHelper compares against the stored version to decide whether
		// to call onCreate or onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		helperContext = context;
		dbHelper = this;
	}
	
	// Copies the bundled database from the assets when it cannot be opened yet
	public void createDataBase() {
		try{
			boolean checkDb = checkDataBase();
			if(!checkDb){
				System.out.println("Hi after database check condition");
				// Opening through the helper first creates the databases directory and an empty
				// file, which copyDataBase then overwrites with the asset.
				SQLiteDatabase db = getReadableDatabase();
				copyDataBase();
				
			}
		}
		catch(Exception e){
			// Any exception is printed and swallowed, so a failed copy only shows up later, when
			// queries run against the file.
			e.printStackTrace();
		}
		
	}
	
	
	private String getDBPath() {
		String dir = null;
        try {
            dir = "/data/data/" + helperContext.getPackageName() + "/databases/";
            dir = helperContext.getDatabasePath(DATABASE_NAME).getAbsolutePath();
            
        } catch (Exception e1) {
        }
        return dir;
	}
	
	private boolean checkDataBase() {
		boolean status = false;
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(getDBPath()
				+ DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if (checkDB != null) {
					checkDB.close();
				}
				// The status is true only if openDatabase returned a handle; a missing or
				// unreadable file throws inside the try, leaving checkDB null and the status
				// false.
				status = checkDB != null ? true : false;
			}catch(Exception e){
				e.printStackTrace();
				status = checkDB != null ? true : false;
			}
		}
		return status;
	}
	
	
	
	private void copyDataBase() throws IOException{
		try {
			
			//Open your local db as the input stream
			InputStream myInput = helperContext.getAssets().open(DATABASE_NAME);
			
			// Path to the just created empty db
			String outFileName = getDBPath() + DATABASE_NAME;
			
			//Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			
			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// Bytes are copied in 1024-byte chunks until read returns -1 at the end of the asset.
			while (( length = myInput.read(buffer)) > 0){
				myOutput.write(buffer, 0, length);
			}
			
			//Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		String myPath = getDBPath() + DATABASE_NAME;
		// OPEN_READWRITE without the create flag requires the file to exist already; otherwise an
		// SQLiteException is thrown to the caller.
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		return db;
	}
	
	@Override
	public synchronized void close() {
		// The handle in the db field is closed first, then super.close() closes the connection the
		// helper cached.
		if (db != null)
			db.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables come with the database copied from the assets
	}
	
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// onCreate is empty, so a version change leaves the copied schema untouched.
		onCreate(db);	
	}
	
	public void open() throws SQLiteException {
		try {
			// The dbHelper field refers to this helper; it is assigned in the constructor.
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// If a writable handle cannot be obtained, a read-only one is used instead, so later
			// inserts and updates fail on it.
			db = dbHelper.getReadableDatabase();
		}
	}
	public Cursor get_vehicle_details()
	{
		
		return db.query(DATABASE_VEHICLE_LOCATIONS_TABLE, new String[] {KEY_GROUP_DETAILS, KEY_VEHICLE_LOCATIONS_DETAILS, KEY_GROUP_ID}, null,
               null, null, null, null);
	}
	
	public Cursor get_current_vehicle_details()
	{
		
		return db.query(DATABASE_CURRENT_VEHICLE_INFO, new String[] {KEY_CURRENT_VEHICLE_INFO}, null,
               null, null, null, null);
	}
	
	//Get value for assigned key
	public Cursor get_std_table_info(String tag_name)
	{
		
		// The tag is bound as a parameter through whereArgs instead of being concatenated into the
		// SQL.
		String whereClause = KEY_STD_TAG+ "=?";
	
		String[] whereArgs = new String[] {
				tag_name	
	        };
		  return db.query(DATABASE_STD_TABLE, new String[] { KEY_STD_VALUE }, whereClause,whereArgs, null, null, null);
		
	}
	
	
	
	public Cursor get_table_details(String tablename, String fetchcolumn,String whereclause, String wherevalue)
	{
		
		String whereper = wherevalue;
		// Only the value is bound; the table and column names go into the SQL exactly as given, so
		// callers must pass existing names.
		String whereclause1 = whereclause+ "=?";
	
		String[] whereArgs = new String[] {
				whereper	
	        };
		  return db.query(tablename, new String[] { fetchcolumn }, whereclause1,whereArgs, null, null, null);
		
	}
	
	public void insert_vehicle_details(String groupDetails,String vehicleLocationDetails, String groupId)
	{
		ContentValues args = new ContentValues();
        args.put(KEY_GROUP_DETAILS, groupDetails);
        args.put(KEY_VEHICLE_LOCATIONS_DETAILS, vehicleLocationDetails);
        args.put(KEY_GROUP_ID, groupId);

        // insert returns the new row id, or -1 on failure; that result is ignored here.
        db.insert(DATABASE_VEHICLE_LOCATIONS_TABLE, null, args);
        
	}
	
	public void insert_current_vehicle_details(String currentDetails)
	{
		ContentValues args = new ContentValues();
        args.put(KEY_CURRENT_VEHICLE_INFO, currentDetails);
        
        db.insert(DATABASE_CURRENT_VEHICLE_INFO, null, args);
        
	}
	
	public void insert_vehicle_history_details(String HistoryDetails)
	{
		ContentValues args = new ContentValues();
        args.put(KEY_VEHICLE_HISTORY_INFO, HistoryDetails);
        db.insert(DATABASE_VEHICLE_HISTORY, null, args);
      
	}
	
	 public void update_all_vehicle_details(String vehicleLocationDetails,String groupId) {
		 
		 	ContentValues args = new ContentValues();
	        args.put(KEY_VEHICLE_LOCATIONS_DETAILS, vehicleLocationDetails);
	        args.put(KEY_GROUP_ID, groupId);

	        // A null where clause updates every row in the table; group details are left as they
	        // were.
	        db.update(DATABASE_VEHICLE_LOCATIONS_TABLE, args, null,null);
	      
	    }
	 
	 
	 
	 public void update_vehicle_details(String groupDetails,String vehicleLocationDetails,String groupId) {
		 
		 	String wherecond = groupId;
		 	
		 	String whereClause = KEY_GROUP_ID+ "=?";
			String[] whereArgs = new String[] {
					wherecond	
		        };
        
        	ContentValues args = new ContentValues();
        	args.put(KEY_GROUP_DETAILS, groupDetails);
	        args.put(KEY_VEHICLE_LOCATIONS_DETAILS, vehicleLocationDetails);
	        args.put(KEY_GROUP_ID, groupId);

	        // Only rows whose group id matches are changed; if no row matches, nothing is
	        // inserted.
	        db.update(DATABASE_VEHICLE_LOCATIONS_TABLE, args, whereClause,whereArgs);
	    }
	 
	 	
	 public void update_StdTableValues(String groupDetails,boolean flagVlaue) {
		 
		 	String wherecond = groupDetails;
		 	String whereClause = KEY_STD_TAG+ "=?";
		 	String[] whereArgs = new String[] {
				wherecond	
		        };
        
        	ContentValues args = new ContentValues();
        	// Stores a Boolean in the value column, whereas update_Settings_StdTableValues stores
        	// the given string.
        	args.put(KEY_STD_VALUE, flagVlaue);
	        
	      
	        db.update(DATABASE_STD_TABLE, args, whereClause,whereArgs);
	        
	    }
	 
	 public void update_Settings_StdTableValues(String groupDetails,String flagVlaue) {
		 
		 	String wherecond = groupDetails;
		 	String whereClause = KEY_STD_TAG+ "=?";
		 	String[] whereArgs = new String[] {
				wherecond	
		        };
        
        	ContentValues args = new ContentValues();
        	args.put(KEY_STD_VALUE, flagVlaue);
	        
	      
	        db.update(DATABASE_STD_TABLE, args, whereClause,whereArgs);
	        
	    }
	 
	 
public boolean deletevalues()
	{
		// Returns true when at least one row was removed, so an already empty table returns false.
		return db.delete(DATABASE_VEHICLE_LOCATIONS_TABLE, null, null) > 0;
	}

public boolean deletecurrent_vehicleinfo()
{
return db.delete(DATABASE_CURRENT_VEHICLE_INFO, null, null) > 0;	
}

	

}
