/*
 * One geofence record as received from the geofence API: a shout id, centre coordinates, a radius
 * and an expiry timestamp string. It can be written to a Parcel and read back, and getExpiryTime
 * turns the stored string into epoch seconds.
 */
package com.lorvitro.PizzaFactory.geofencing;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fenbefen.android.util.ParcelReadable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GeofenceResult implements Parcelable, ParcelReadable {

    private final String TAG = "GeofenceResult";

    private int shoutid;
    private Double latitude;
    private Double longitude;
    private int radius;
    private String expiredate;

    public final int getShoutId(){
        return shoutid;
    }

    public final Double getLatitude(){
        return latitude;
    }

    public final Double getLongitude(){
        return longitude;
    }

    public final int getRadius(){
        return radius;
    }

    /**
     * Parses the text as yyyy-MM-dd'T'HH:mm:ss in the default time zone, with a fixed US English
     * locale so parsing does not depend on the device language.
     */
    public final long getExpiryTime(){
        Locale locale = new Locale("en", "US");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        Date d;
        try {
            d = dateFormatter.parse(expiredate);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "unable to parse date, using 12 minute default");
            // On a parse failure the current time is used, so the fence counts as expiring now.
            d = new Date();
        }
        // Divides milliseconds by 1000 to match the seconds compared in GeofenceResultsCallback's
        // expiry cleanup.
        return d.getTime() / 1000;
    }

    @Override
    public int describeContents() {
        return 0;  
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Fields are written in this order and readFromParcel reads them in the same order, so
        // changing one requires changing both.
        dest.writeInt(shoutid);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(radius);
        dest.writeString(expiredate);
        
    }

    @Override
    public final void readFromParcel(Parcel source) {
        shoutid = source.readInt();
        latitude = source.readDouble();
        longitude = source.readDouble();
        radius = source.readInt();
        expiredate = source.readString();
    }

}
