package com.lorvitro.PizzaFactory.geofencing;

import com.google.android.gms.location.Geofence;

/**
 * Holds one geofence row, keyed by shout id, and toGeofence turns it into a Location Services
 * Geofence.
 */
public class SimpleGeofence {

	private int shoutId;
	private double mLatitude;
	private double mLongitude;
	private float mRadius;
	private long mExpirationTime;
	private int mTransitionType;
	private long lastLoaded;
	
	public SimpleGeofence(
			int shoutId, 
			double latitude, 
			double longitude, 
			float radius, 
			long expirationDuration,
			int transitionType
			){
		
		// 0 matches the lastloaded column default, so a new fence counts as loaded at or before
		// any time.
		this.lastLoaded = 0;
		
		// Copy the data
        this.shoutId = shoutId;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mRadius = radius;
        // Despite the parameter name, this is kept as a point in time. toGeofence subtracts the
        // current time in seconds from it, and deleteExpired compares it with a time.
        this.mExpirationTime = expirationDuration;
        this.mTransitionType = transitionType;
		
	}
	
	public SimpleGeofence(
			int shoutId, 
			double latitude, 
			double longitude, 
			float radius, 
			long expirationDuration,
			int transitionType,
			long lastLoaded
			){
		
		this.lastLoaded = 0;
		
		// Copy the data
        this.shoutId = shoutId;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mRadius = radius;
        this.mExpirationTime = expirationDuration;
        this.mTransitionType = transitionType;
        this.lastLoaded = lastLoaded;
		
	}
	
	/**
     * Get the shoutId in the Geofence.
     *
     * @return The Geofence shoutId.
     */
    public final int getShoutId() {
        return shoutId;
    }

    /**
     * Get the latitude of the Geofence.
     *
     * @return The Geofence latitude.
     */
    public final double getLatitude() {
        return mLatitude;
    }

    /**
     * Get the longitude of the Geofence.
     *
     * @return This Geofence's longitude.
     */
    public final double getLongitude() {
        return mLongitude;
    }

    /**
     * Get the radius of the Geofence.
     *
     * @return This Geofence's radius.
     */
    public final float getRadius() {
        return mRadius;
    }

    /**
     * Get the expiration time of the Geofence.
     * 
     * @return This Geofence's expiration time.
     */
    public final long getExpirationTime() {
        return mExpirationTime;
    }

    /**
     * Get the transition type of the Geofence.
     *
     * @return The Geofence's transition type.
     */
    public final int getTransitionType() {
        return mTransitionType;
    }
    
    public final long getLastLoaded(){
		return lastLoaded;
    }
    
    public final void setLastLoaded(long lastLoaded){
    	this.lastLoaded = lastLoaded;
    }

    /**
     * Creates a Location Services Geofence object from a SimpleGeofence.
     *
     * @return A Geofence object
     */
    public final Geofence toGeofence() {
   	
        // Build a new Geofence object
    	
    	final long now = System.currentTimeMillis() / 1000;
    	Geofence.Builder builder = new Geofence.Builder();
    	
        // Set the required fields
	     builder.setRequestId(String.valueOf(shoutId));
	     builder.setTransitionTypes(mTransitionType);
	     builder.setCircularRegion(mLatitude, mLongitude, mRadius);
	     // The difference is multiplied by 1000. For example, a stored value 5 above now gives
	     // 5000 added to elapsedRealtime by the builder.
	     long expirationDuration = (this.mExpirationTime - now)*1000;
	     // Once the stored time has passed, a duration of 0 is passed so the fence expires at once
	     // rather than being kept forever. The deadline is on the elapsedRealtime clock, so
	     // wall-clock changes do not move it.
	     builder.setExpirationDuration(Math.max(0L, expirationDuration));
         
         return builder.build();
        
    }
}
