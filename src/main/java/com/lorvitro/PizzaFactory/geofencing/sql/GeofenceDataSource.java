package com.lorvitro.PizzaFactory.geofencing.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvitro.PizzaFactory.geofencing.SimpleGeofence;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes geofence rows for SimpleGeofence. Every query method uses the database obtained
 * by open(), so open() must be called first.
 */
public class GeofenceDataSource {
    
    /**
     * Log tag
     */
    public static final String TAG = "GeofenceDataSource";
    
    /**
     * Single instance of the data source
     */
    protected static GeofenceDataSource instance = null;
    
    /**
     * Database helper
     */
    protected GeofenceSqlHelper dbHelper;
    protected boolean isOpen = false;
    
    /**
     * Database object
     */
    protected SQLiteDatabase database;
    
    protected String[] allColumns = { 
            GeofenceSqlHelper.COLUMN_SHOUT_ID, GeofenceSqlHelper.COLUMN_LATITUDE, 
            GeofenceSqlHelper.COLUMN_LONGITUDE, GeofenceSqlHelper.COLUMN_RADIUS,
            GeofenceSqlHelper.COLUMN_EXPIRATION_DATE, GeofenceSqlHelper.COLUMN_TRANSITION_TYPE,
            GeofenceSqlHelper.COLUMN_LAST_LOADED
    };
   
    /**
     * Constructor for the data source. Creates the database helper for the
     * given context.
     * 
     * @param context - the application context
     */
    public GeofenceDataSource(Context context) {
        dbHelper = new GeofenceSqlHelper(context);
    }

    /**
     * True only after open() got a non-null database, and false again after close().
     */
    public final boolean isOpen(){
    	return this.isOpen;
    }
    
    /**
     * Opens the database for reading and writing. Must be called before
     * querying the database.
     */
    public final void open() {
        /* getWritableDatabase will get the writable version. If there is a problem
         * getting a writable database do not execute any statements.
         */
        database = dbHelper.getWritableDatabase();
        if (database != null) {
            this.isOpen = true;
        }
    }
    
    /**
     * Closes the database
     */
    public final void close() {
        this.isOpen = false;
        dbHelper.close();
    }

    public final int deleteAll(){
    	return database.delete(GeofenceSqlHelper.TABLE_NAME, null, null);
    }
    /**
     * Removes rows whose expiration is at or before fromTime and returns how many were deleted.
     */
    public final int deleteExpired(long fromTime){
		return database.delete(GeofenceSqlHelper.TABLE_NAME, GeofenceSqlHelper.COLUMN_EXPIRATION_DATE+" <= ?", new String[]{String.valueOf(fromTime)});
    }
    
    /**
     * If the shout id is already present, the stored row is left untouched. Use update() to change
     * it.
     */
    public final void insert(SimpleGeofence geofence){

    	ContentValues values = toContentValues(geofence);
        
        /* 
         * Inserts the values into the database, ignoring rows whose shout id
         * already exists.
         */
        database.insertWithOnConflict(GeofenceSqlHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	
    }

    /**
     * Matches on shout id and overwrites every column, lastLoaded included. A missing row is not
     * created.
     */
    public final void update(SimpleGeofence geofence){
    	
    	ContentValues values = toContentValues(geofence);

    	database.update(GeofenceSqlHelper.TABLE_NAME, values, GeofenceSqlHelper.COLUMN_SHOUT_ID+" = ?", new String[] {String.valueOf(geofence.getShoutId())});
    	
    }

    private static List<SimpleGeofence> cursorToGeofences (Cursor cursor) {
        /* Initialize the geofences collection */
        List<SimpleGeofence> messages = new ArrayList<SimpleGeofence>();
        // On an empty cursor, isAfterLast is already true after moveToFirst, so an empty list is
        // returned.
        cursor.moveToFirst();
        /* Pull out each geofence from the cursor and then add them to the collection */
        while (!cursor.isAfterLast()) {
        	// The cursor must include every column in allColumns, because getColumnIndex returns
        	// -1 for a missing one.
        	SimpleGeofence message = new SimpleGeofence(
        			cursor.getInt(cursor.getColumnIndex(GeofenceSqlHelper.COLUMN_SHOUT_ID)), 
        			cursor.getDouble(cursor.getColumnIndex(GeofenceSqlHelper.COLUMN_LATITUDE)), 
        			cursor.getDouble(cursor.getColumnIndex(GeofenceSqlHelper.COLUMN_LONGITUDE)), 
        			cursor.getFloat(cursor.getColumnIndex(GeofenceSqlHelper.COLUMN_RADIUS)), 
        			cursor.getLong(cursor.getColumnIndex(GeofenceSqlHelper.COLUMN_EXPIRATION_DATE)), 
        			cursor.getInt(cursor.getColumnIndex(GeofenceSqlHelper.COLUMN_TRANSITION_TYPE)),
        			cursor.getLong(cursor.getColumnIndex(GeofenceSqlHelper.COLUMN_LAST_LOADED))
        			);
            messages.add(message);
            cursor.moveToNext();
        }
        return messages;
    }
    // Geofences with the given shout ids that were last loaded at or before the given time
    public final List<SimpleGeofence> getGeofencesForIds(String[] ids, long time){
    	
    	// ids must not be null.
    	Log.v(TAG, "recieved "+ids.length+" fenceIds, and time="+time);
    	StringBuilder whereClause = new StringBuilder();
    	List<String> args = new ArrayList<String>();
    	
    	whereClause.append(GeofenceSqlHelper.COLUMN_SHOUT_ID);
    	whereClause.append(" IN (");
    	
        // Bind each id as a parameter instead of concatenating it into the SQL
        for (String id : ids) {
            if (id == null) {
                continue;
            }
            // A comma goes only between placeholders, so there is one '?' per bound id even when
            // null ids are skipped.
            if (!args.isEmpty()) {
                whereClause.append(",");
            }
            whereClause.append("?");
            args.add(id);
        }
        
    	whereClause.append(") AND ");
    	
    	whereClause.append(GeofenceSqlHelper.COLUMN_LAST_LOADED +" <= ?");
    	// Bound last because the lastLoaded placeholder comes last. args must stay in placeholder
    	// order.
    	args.add(String.valueOf(time));
	
        Cursor cursor = database.query(GeofenceSqlHelper.TABLE_NAME,
                allColumns, whereClause.toString(), args.toArray(new String[args.size()]), null, null, null);
        
        try {
            Log.v(TAG, cursor.getCount()+" results in cursor");
            return cursorToGeofences(cursor);
        } finally {
            cursor.close();
        }

    }

    /**
     * The caller owns the returned cursor and has to close it.
     */
    public final Cursor queryAll(){
        return database.query(GeofenceSqlHelper.TABLE_NAME,
                allColumns, null, null, null, null, null);
    }

    private static ContentValues toContentValues(SimpleGeofence geofence){
    	Log.v(TAG, geofence.toString());
    	ContentValues values = new ContentValues();
    	values.put(GeofenceSqlHelper.COLUMN_SHOUT_ID, geofence.getShoutId());
    	values.put(GeofenceSqlHelper.COLUMN_LATITUDE, geofence.getLatitude());
    	values.put(GeofenceSqlHelper.COLUMN_LONGITUDE, geofence.getLongitude());
    	values.put(GeofenceSqlHelper.COLUMN_RADIUS, geofence.getRadius());
    	values.put(GeofenceSqlHelper.COLUMN_EXPIRATION_DATE, geofence.getExpirationTime());
    	values.put(GeofenceSqlHelper.COLUMN_TRANSITION_TYPE, geofence.getTransitionType());
    	values.put(GeofenceSqlHelper.COLUMN_LAST_LOADED, geofence.getLastLoaded());
        return values;
    }

}
