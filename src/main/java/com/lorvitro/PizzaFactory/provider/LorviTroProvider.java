package com.lorvitro.PizzaFactory.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.lorvitro.PizzaFactory.geofencing.sql.GeofenceDataSource;

/**
 * Provides access to the geofences stored in the local database.
 */
public class LorviTroProvider extends ContentProvider {
    public static final String TAG = "LorviTroProvider";
    // Constants to identify individual items in URIs
    public static final int ALL_GEOFENCES = 1;
    public static final int SINGLE_GEOFENCE = 2;

    // Matches content URI requests
    private static final UriMatcher sUriMatcher;

    /**
     * Created lazily by getDataSource(); stays null until the first query or delete.
     */
    protected GeofenceDataSource dataSource;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Matches the content URI for all geofences
        sUriMatcher.addURI("com.lorvitro.PizzaFactory.provider.LorviTroProvider",
                "geofences",
                ALL_GEOFENCES);
    }

    /**
     * Nothing to set up here; the data source is opened on first use.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.v(TAG, "query e");
        // Projection, selection, arguments and sort order are ignored; every stored geofence is
        // always returned.
        return getDataSource()
                .queryAll();
    }

    @Override
    public String getType(Uri uri) {
        // The same directory type is returned for every URI, registered or not.
        return "vnd.android.cursor.dir/vnd.com.lorvitro.PizzaFactory.provider.LorviTroProvider.geofences";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Every geofence is removed whatever the URI or selection; the result is always 0.
        getDataSource().deleteAll();
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // Creates the data source on first use and makes sure it is open
    private GeofenceDataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new GeofenceDataSource(getContext());
        }
        // Reopens a source closed since the last call, so callers always get an open one.
        if (!dataSource.isOpen()) {
            dataSource.open();
        }
        return dataSource;
    }
}
