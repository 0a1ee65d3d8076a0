/*
 * A LinearLayout that inflates the map_info_window layout into itself and shows a map Marker's
 * title and snippet next to a directions icon. setMarker fills the views and works only after
 * inflation, which every constructor does first. The three getters look each child up by ID once
 * and cache it in a field.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;

public class ISOMapInfoWindow extends LinearLayout {
    protected Context context;
    protected Marker marker;

    protected LayoutInflater inflater;
    protected LinearLayout layout;
    protected TextView itemNameTextView;
    protected ImageView directionsImageView;
    protected TextView descriptionTextView;

    public ISOMapInfoWindow(Context context) {
        this(context, null);
    }

    public ISOMapInfoWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflates with this view as parent and attaches the children directly, which the getters'
        // findViewById lookups depend on.
        LayoutInflater.from(this.context).inflate(R.layout.map_info_window, this);
    }

    public ISOMapInfoWindow(Context context, AttributeSet attributeSet, Marker marker) {
        this(context, attributeSet);
        this.setMarker(marker);
    }

    /**
     * marker must be non-null, since its title and snippet are read at once. The icon URL comes
     * from AppConfigurations.getFeature(150). The icon is then tinted black with MULTIPLY, which
     * blackens its colours while keeping its transparency.
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
        this.getItemNameTextView().setText(marker.getTitle());
        this.getDescriptionTextView().setText(marker.getSnippet());
        ImageProcessor.displayImage(AppConfigurations.getFeature(150).getIconUrl(), this.getDirectionsImageView());

        this.getDirectionsImageView().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    protected ImageView getDirectionsImageView() {
        if (directionsImageView == null) {
            directionsImageView = (ImageView) this.findViewById(R.id.map_info_window_directions_icon);
        }

        return directionsImageView;
    }

    protected TextView getItemNameTextView() {
        if (itemNameTextView == null) {
            itemNameTextView = (TextView) this.findViewById(R.id.map_info_window_item_name_text_view);
        }

        return itemNameTextView;
    }

    protected TextView getDescriptionTextView() {
        if (descriptionTextView == null) {
            descriptionTextView = (TextView) this.findViewById(R.id.map_info_window_item_description_text_view);
        }

        return descriptionTextView;
    }
}
