package com.lorvitro.PizzaFactory.geofencing;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.google.android.gms.common.a;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.common.e;
import com.google.android.gms.internal.gx;
import com.google.android.gms.internal.hd;
import com.google.android.gms.location.f;
import com.google.android.gms.location.g;
import com.google.android.gms.location.h;
import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for screens that register fences. Callers set the fence list, then call startGeofencing;
 * the callbacks below do the work.
 */
public abstract class GeofenceActivity extends BaseActivity implements
        c,
        d,
        g,
        h {

    @Inject
    protected @TokenProvider.Authenticated WebGateway webGateway;

    private final String TAG = "GeofenceActivity";

    public static enum REQUEST_TYPE {ADD, REMOVE_INTENT, REMOVE_LIST, PRINT_LOCATION}
    /**
     * Chooses what a_ does once the device id fetch ends. startGeofencing always sets ADD, so the
     * other types must be set some other way.
     */
    protected REQUEST_TYPE mRequestType;

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Blocks a second connect while one is pending. Every callback below clears it.
     */
    private boolean mInProgress;
    protected f mLocationClient;
    private a connectionResult;
    List<com.google.android.gms.location.d> listOfGeofences;
    List<String> mGeofencesToRemove;
    PendingIntent mGeofenceRequestIntent;
    PendingIntent mTransitionPendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInProgress = false;
    }

    public final void setListOfGeofences(List<com.google.android.gms.location.d> listOfGeofences) {
        this.listOfGeofences = listOfGeofences;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }

    /**
     * setDialog must be called before show, because onCreateDialog returns whatever dialog is
     * held, even null.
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
        mRequestType = REQUEST_TYPE.ADD;
        int resultCode =
                e.a(
                        this);
        // Only a result code of 0 goes on to connect. Any other code shows a dialog when one is
        // returned and creates no client.
        if (resultCode
                == 0) {
            Log.d("Geofence Detection", "Google Play services is available.");
            servicesConnected = true;
        } else {
            Dialog errorDialog = e.a(resultCode, this);
            if (errorDialog != null) {
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                errorFragment.setDialog(errorDialog);
                errorFragment.show(getSupportFragmentManager(), "Geofence Detection");
            }
        }
        if(servicesConnected) {
            // A new client replaces any earlier one on every call.
            mLocationClient = new f(this, this, this);
            if (!mInProgress) {
                mInProgress = true;
                mLocationClient.a.d();
            }
        }
    }

    @Override
    public final void a(int statusCode) {
        // Status 0 is logged as success. Any status still clears the progress flag and calls g on
        // the client.
        if (statusCode == 0){
            Log.v(TAG, "Successful addition of geofences");
        }else {
            Log.e(TAG, "Unable to add geofenes");
        }
        mInProgress = false;
        mLocationClient.a.g();
    }
    @Override
    public final void a(a connectionResult) {
        mInProgress = false;
        // When a() is true the result is handed a(this). Otherwise a dialog is built from the code
        // b() returns.
        if (connectionResult.a()) {
            try {
                connectionResult.a(
                        this);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Dialog errorDialog = e.a(
                    connectionResult.b(), this);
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
    public final void a_() {
        // The requested operation runs whether or not the id fetch succeeds. Only the device id
        // placed in the pending intent differs.
        AndroidUtil.fetchAdId(this, new ISOAsyncAndWait.Callback() {
            @Override
            public void onSuccess(Object result) {
                String deviceId = (String) result;
                switch (mRequestType) {
                    case ADD :
                        mTransitionPendingIntent = GeoIntentFactory.createPendingIntent(GeofenceActivity.this, deviceId);
                        // Only geofences built through the builder are accepted
                        List<hd> fences = null;
                        if (listOfGeofences != null) {
                            fences = new ArrayList<hd>();
                            for (com.google.android.gms.location.d geofence : listOfGeofences) {
                                gx.b(geofence instanceof hd, "Geofence must be created using Geofence.Builder.");
                                fences.add((hd) geofence);
                            }
                        }
                        mLocationClient.a.a(fences, mTransitionPendingIntent, GeofenceActivity.this);
                        break;
                    case REMOVE_INTENT :
                        mLocationClient.a.a(mGeofenceRequestIntent, GeofenceActivity.this);
                        break;
                    case REMOVE_LIST :
                        mLocationClient.a.a(mGeofencesToRemove, GeofenceActivity.this);
                        break;
                    case PRINT_LOCATION :
                        Location location = mLocationClient.a.c();
                        Log.v(TAG, location.getLatitude() + " " + location.getLongitude());
                        mLocationClient.a.g();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failure still runs the request, with an empty device id.
                String deviceId = "";
                switch (mRequestType) {
                    case ADD :
                        mTransitionPendingIntent = GeoIntentFactory.createPendingIntent(GeofenceActivity.this, deviceId);
                        // Only geofences built through the builder are accepted
                        List<hd> fences = null;
                        if (listOfGeofences != null) {
                            fences = new ArrayList<hd>();
                            for (com.google.android.gms.location.d geofence : listOfGeofences) {
                                gx.b(geofence instanceof hd, "Geofence must be created using Geofence.Builder.");
                                fences.add((hd) geofence);
                            }
                        }
                        mLocationClient.a.a(fences, mTransitionPendingIntent, GeofenceActivity.this);
                        break;
                    case REMOVE_INTENT :
                        mLocationClient.a.a(mGeofenceRequestIntent, GeofenceActivity.this);
                        break;
                    case REMOVE_LIST :
                        mLocationClient.a.a(mGeofencesToRemove, GeofenceActivity.this);
                        break;
                    case PRINT_LOCATION :
                        Location location = mLocationClient.a.c();
                        Log.v(TAG, location.getLatitude() + " " + location.getLongitude());
                        mLocationClient.a.g();
                }
            }
        });
    }

    @Override
    public final void d() {
        mInProgress = false;
        mLocationClient.a.g();
    }

    @Override
    public final void c() {
        mInProgress = false;
        mLocationClient.a.g();
    }

    @Override
    public final void b() {
        mInProgress = false;
        // After this, startGeofencing must run again before any callback can use the client.
        mLocationClient = null;
    }
}
