/*
 * Base activity that registers geofences with Google Play location services. startGeofencing
 * checks that Play services are available, then connects a LocationClient whose callbacks all
 * point back at this activity. onConnected fetches the advertising id and runs the step chosen by
 * mRequestType. Each add or remove result clears the in-progress flag and disconnects the client,
 * after which onDisconnected drops it; a failed connection clears the flag too. Subclasses must
 * call setListOfGeofences before startGeofencing, since the add step passes that list on
 * unchanged.
 */
package com.lorvitro.PizzaFactory.geofencing;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;

import java.util.List;

public abstract class GeofenceActivity extends BaseActivity implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationClient.OnAddGeofencesResultListener,
        LocationClient.OnRemoveGeofencesResultListener {

    /**
     * Authenticated gateway injected for subclasses; GeofenceLaunch passes it to the setup task.
     */
    @Inject
    protected @TokenProvider.Authenticated WebGateway webGateway;

    private final String TAG = "GeofenceActivity";

    public static enum REQUEST_TYPE {ADD, REMOVE_INTENT, REMOVE_LIST, PRINT_LOCATION}
    /**
     * Chooses what onConnected does once the device id fetch ends. startGeofencing always sets ADD, so the
     * other types must be set some other way.
     */
    protected REQUEST_TYPE mRequestType;

    /**
     * Request code used both for the Play services error dialogs and for starting a connection
     * resolution.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * True from connect() until a result, failure or disconnect; while it is set, startGeofencing
     * will not create another client.
     */
    private boolean mInProgress;
    protected LocationClient mLocationClient;
    private ConnectionResult connectionResult;
    /**
     * Geofences handed to addGeofences in the ADD step, set through setListOfGeofences.
     */
    List<Geofence> listOfGeofences;
    /**
     * Request ids removed in the REMOVE_LIST step.
     */
    List<String> mGeofencesToRemove;
    /**
     * Intent whose geofences are removed in the REMOVE_INTENT step.
     */
    PendingIntent mGeofenceRequestIntent;
    /**
     * Holds the intent from the latest ADD step, built with that step's device id.
     */
    PendingIntent mTransitionPendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no connection pending.
        mInProgress = false;
    }

    public final void setListOfGeofences(List<Geofence> listOfGeofences) {
        this.listOfGeofences = listOfGeofences;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }

    /**
     * Hosts a prebuilt error Dialog in a DialogFragment so it can be shown through the support
     * fragment manager; onCreateDialog returns whatever setDialog stored.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        private Dialog mDialog;

        public ErrorDialogFragment() {
            super();
            mDialog = null;
        }

        public final void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }
    }



    public final void startGeofencing(){
        boolean servicesConnected = false;
        // The request type is reset to ADD on every call, before the availability check.
        mRequestType = REQUEST_TYPE.ADD;
        int resultCode =
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(
                        this);
        // 0 is ConnectionResult.SUCCESS; any other code means services are missing, disabled or
        // out of date, and an error dialog is offered instead of connecting.
        if (resultCode
                == 0) {
            Log.d("Geofence Detection", "Google Play services is available.");
            servicesConnected = true;
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            // getErrorDialog can return null for codes it cannot help with; then nothing is shown
            // and no connect happens.
            if (errorDialog != null) {
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                errorFragment.setDialog(errorDialog);
                errorFragment.show(getSupportFragmentManager(), "Geofence Detection");
            }
        }
        if(servicesConnected) {
            // A new client replaces the earlier one only when no connect is pending.
            if (!mInProgress) {
                // Passing this three times makes the activity the context, the connection callback
                // and the failure listener.
                mLocationClient = new LocationClient(this, this, this);
                mInProgress = true;
                mLocationClient.connect();
            }
        }
    }

    @Override
    public final void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds) {
        // Status 0 is logged as success. Any status still clears the progress flag and disconnects
        // the client.
        if (statusCode == 0){
            Log.v(TAG, "Successful addition of geofences");
        }else {
            Log.e(TAG, "Unable to add geofenes");
        }
        mInProgress = false;
        mLocationClient.disconnect();
    }
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Cleared first so a later startGeofencing can try again, whichever way the failure is
        // handled.
        mInProgress = false;
        // With a resolution it is started for a result. Otherwise a dialog is built from the error
        // code.
        if (connectionResult.hasResolution()) {
            try {
                // The resolution activity returns with CONNECTION_FAILURE_RESOLUTION_REQUEST, but
                // onActivityResult only hands it to the superclass, so no reconnect follows here.
                connectionResult.startResolutionForResult(
                        this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                    connectionResult.getErrorCode(), this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            if (errorDialog != null) {
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                errorFragment.setDialog(errorDialog);
                errorFragment.show(
                        getSupportFragmentManager(),
                        "Geofence Detection");
            }
        }
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // The device id comes from an async advertising-id fetch; the client stays connected until
        // its callback runs the chosen step.
        AndroidUtil.fetchAdId(this, new ISOAsyncAndWait$Callback() {
            @Override
            public void onSuccess(Object result) {
                String deviceId = (String) result;
                switch (mRequestType) {
                    case ADD :
                        // The intent is built for each ADD so it carries this fetch's device id;
                        // the add result comes back to onAddGeofencesResult.
                        mTransitionPendingIntent = GeoIntentFactory.createPendingIntent(GeofenceActivity.this, deviceId);
                        mLocationClient.addGeofences(listOfGeofences, mTransitionPendingIntent, GeofenceActivity.this);
                        break;
                    case REMOVE_INTENT :
                        mLocationClient.removeGeofences(mGeofenceRequestIntent, GeofenceActivity.this);
                        break;
                    case REMOVE_LIST :
                        mLocationClient.removeGeofences(mGeofencesToRemove, GeofenceActivity.this);
                        break;
                    // Logs the last known location and disconnects directly, since this step has
                    // no result callback.
                    case PRINT_LOCATION :
                        Location location = mLocationClient.getLastLocation();
                        Log.v(TAG, location.getLatitude() + " " + location.getLongitude());
                        mLocationClient.disconnect();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                String deviceId = "";
                switch (mRequestType) {
                    case ADD :
                        mTransitionPendingIntent = GeoIntentFactory.createPendingIntent(GeofenceActivity.this, deviceId);
                        mLocationClient.addGeofences(listOfGeofences, mTransitionPendingIntent, GeofenceActivity.this);
                        break;
                    case REMOVE_INTENT :
                        mLocationClient.removeGeofences(mGeofenceRequestIntent, GeofenceActivity.this);
                        break;
                    case REMOVE_LIST :
                        mLocationClient.removeGeofences(mGeofencesToRemove, GeofenceActivity.this);
                        break;
                    case PRINT_LOCATION :
                        Location location = mLocationClient.getLastLocation();
                        Log.v(TAG, location.getLatitude() + " " + location.getLongitude());
                        mLocationClient.disconnect();
                }
            }
        });
    }

    /**
     * Like the add result, both removal results only clear the flag and disconnect, whatever the
     * status.
     */
    @Override
    public final void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds) {
        mInProgress = false;
        mLocationClient.disconnect();
    }

    @Override
    public final void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent) {
        mInProgress = false;
        mLocationClient.disconnect();
    }

    @Override
    public final void onDisconnected() {
        // Dropping the client means the next startGeofencing builds a fresh one.
        mInProgress = false;
        mLocationClient = null;
    }
}
