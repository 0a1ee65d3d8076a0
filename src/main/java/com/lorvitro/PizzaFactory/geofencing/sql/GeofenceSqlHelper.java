package com.lorvitro.PizzaFactory.geofencing.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GeofenceSqlHelper extends SQLiteOpenHelper {

	/**
	 * Log tag
	 */
	public static final String TAG = "GeofenceSqlHelper";

	/**
	 * Database related variables
	 */
	public static final String DATABASE_NAME = "lorvitro";
	/**
	 * Raising this runs onUpgrade, which drops every stored geofence.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Table attributes
	 */
	public static final String TABLE_NAME = "geofence";
	/**
	 * As INTEGER PRIMARY KEY, the shout id is unique, and insert's conflict-ignore relies on that.
	 */
	public static final String COLUMN_SHOUT_ID = "shoutid";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_RADIUS = "radius";
    public static final String COLUMN_EXPIRATION_DATE = "expiration";
    public static final String COLUMN_TRANSITION_TYPE = "transitiontype";
    public static final String COLUMN_LAST_LOADED = "lastloaded";

	// Database creation SQL statement
	protected static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME + "("
			
	+ COLUMN_SHOUT_ID + " INTEGER PRIMARY KEY not null,"
    + COLUMN_LATITUDE + " DOUBLE not null,"
	+ COLUMN_LONGITUDE + " DOUBLE not null,"
	+ COLUMN_RADIUS + " FLOAT not null,"
	+ COLUMN_EXPIRATION_DATE + " FLOAT not null,"
	+ COLUMN_TRANSITION_TYPE + " INTEGER not null,"
	+ COLUMN_LAST_LOADED + " INTEGER not null DEFAULT 0"
	
	+ ");";
	
	/**
	 * Constructor for the DbHelper. Calls the constructor for our helper using
	 * the constants DATABASE_NAME, DATABASE_VERSION
	 * 
	 * @param context
	 */
	public GeofenceSqlHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Overridden callback that creates the table using the SQL statement
	 * defined in the TABLE_CREATE constant.
	 * 
	 * @param database
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Dropping first lets onUpgrade call this after its own drop, and leaves no stale table
		// behind.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		database.execSQL(TABLE_CREATE);
	}

	/**
	 * Method is called during an upgrade of the database. It drops the
	 * table and re-creates it, which destroys all old data.
	 * 
	 * @param database
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Every version change is handled the same way: the table is dropped and recreated empty.
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}

}
