// Stand-in for Play Services' BitmapDescriptor: a marker's icon, either a bitmap or the default pin in a hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** Shows the icon on a marker's row: the bitmap beside the text, or the text in the pin's hue. */
    void applyTo(TextView row) {
        if (bitmap != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(row.getResources(), bitmap), null, null, null);
        } else {
            row.setTextColor(Color.HSVToColor(new float[] {hue, 1, 1}));
        }
    }
}
