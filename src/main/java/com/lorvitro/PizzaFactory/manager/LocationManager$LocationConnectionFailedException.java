package com.lorvitro.PizzaFactory.manager;

import com.google.android.gms.common.ConnectionResult;
import com.lorvitro.PizzaFactory.misc.LorviTroException;

/**
 * Carries the result passed to onConnectionFailed, so callers can inspect it from the failed future.
 */
public class LocationManager$LocationConnectionFailedException extends LorviTroException {

    public final ConnectionResult result;

    LocationManager$LocationConnectionFailedException(ConnectionResult result) {
        this.result = result;
    }

}
