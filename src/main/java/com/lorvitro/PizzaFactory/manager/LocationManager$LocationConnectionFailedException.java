package com.lorvitro.PizzaFactory.manager;

import com.google.android.gms.common.a;
import com.lorvitro.PizzaFactory.misc.LorviTroException;

/**
 * Carries the result passed to a(), so callers can inspect it from the failed future.
 */
public class LocationManager$LocationConnectionFailedException extends LorviTroException {

    public final a result;

    LocationManager$LocationConnectionFailedException(a result) {
        this.result = result;
    }

}
