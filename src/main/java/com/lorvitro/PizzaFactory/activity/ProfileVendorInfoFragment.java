/*
 * Shows a vendor's address, phone number, bio and map, and offers dial and driving-directions
 * actions. The vendor data arrives as a parcelable UserInfo in the fragment arguments. afterViews
 * reads it, wires the two buttons to onClick and calls setup, which fills or hides each section
 * and creates the map child fragment when coordinates exist. onResume later fetches the map from
 * that child fragment once, then moves the camera and adds a marker at the vendor. The location
 * field is separate from the vendor's address: it holds the Location delivered by LocationManager
 * and serves as the start point for directions.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.LocationManager;

import roboguice.inject.InjectView;

/**
 * Fragment showing a vendor's address, phone number, description and location map.
 */
public class ProfileVendorInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which the parcelable UserInfo must be stored; afterViews reads it back.
     */
    public static final String USER_INFO = "userinfo";

    // =========================================================================
    // fields - injected
    // =========================================================================
    @InjectView(R.id.activity_vendor_profile_detail_location_address)
    TextView address;
    @InjectView(R.id.vendor_profile_details_call_layout)
    RelativeLayout _phoneNumberLayout;
    @InjectView(R.id.vendor_profile_details_address_layout)
    RelativeLayout _addressLayout;
    @InjectView(R.id.activity_vendor_profile_detail_location_phone)
    TextView phone;
    @InjectView(R.id.vendor_profile_details_about)
    TextView about;
    @InjectView(R.id.vendor_profile_details_about_label)
    TextView aboutLabel;
    @InjectView(R.id.activity_vendor_profile_detail_location_directions_button)
    protected Button _getDirectionsButton;
    @InjectView(R.id.activity_vendor_profile_detail_location_call_button)
    protected Button _callButton;
    /**
     * Same view as _callButton, injected a second time as a plain View.
     */
    @InjectView(R.id.activity_vendor_profile_detail_location_call_button)
    View callButton;
    /**
     * Same view as _getDirectionsButton; the location lookup's failure callback hides it through
     * this reference.
     */
    @InjectView(R.id.activity_vendor_profile_detail_location_directions_button)
    View directionsButton;


    // =========================================================================
    // factory methods
    // =========================================================================


    public static FragmentBuilder builder() {
        return new FragmentBuilder(new ProfileVendorInfoFragment());
    }

    // =========================================================================
    // fields
    // =========================================================================

    SupportMapFragment mapFragment;
    UserInfo userInfo;
    /**
     * Set once in onResume and cleared in onDestroyView; a non-null value means the camera and
     * marker are already placed.
     */
    GoogleMap map;
    /**
     * Filled only by the LocationManager success callback in setup; while it is null, the
     * directions click does nothing.
     */
    Location location;

    // =========================================================================
    // lifecycle
    // =========================================================================


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the vendor details layout when the base class supplies no view.
        return v == null ? inflater.inflate(R.layout.fragment_vendor_profile_details, container, false) : v;
    }

    @Override
    protected void afterViews() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(USER_INFO)) {
                // Missing arguments or a missing key leave userInfo null, and setup then returns
                // without touching the views.
                userInfo = (UserInfo) args.getParcelable(USER_INFO);
            }
        }
        _getDirectionsButton.setOnClickListener(this);
        _callButton.setOnClickListener(this);
        setup();
    }

    void setup() {
        // Without a vendor or its location, every section keeps its layout defaults.
        if (vendor() == null || location() == null) {
            return;
        }
        StringBuilder addressText = new StringBuilder();
        // The separator changes as parts are added: address "12 Main St", city "Springfield" and
        // state "IL" give "12 Main St\nSpringfield, IL". With no address, the city starts the
        // text.
        String sep = "";
        if (location().getAddress() != null) {
            addressText.append(location().getAddress());
            sep = "\n";
        }
        if (location().getCity() != null) {
            addressText.append(sep + location().getCity());
            sep = ", ";
        }
        if (location().getState() != null) {
            // The Location lookup starts only when the vendor has a state. Success stores the
            // result for directionsClicked, and failure hides the directions button.
            LocationManager.getLocation(getBaseActivity(),getBaseActivity().getFutureManager(), new FutureManager$Callback<Location>() {
                @Override
                public void onSuccess(Location loc) {
                    location = loc;
                }
                @Override
                public void onFailure(Throwable e) {
                    directionsButton.setVisibility(View.INVISIBLE);
                }
            });
            addressText.append(sep + location().getState());
        }
        if (addressText.length() != 0) {
            address.setText(addressText);
        } else {
            // When no address part is present, the whole address row is removed.
            _addressLayout.setVisibility(View.GONE);
        }
        if (location().getPhoneNumber() != null) {
            phone.setText(location().getPhoneNumber());
        } else {
            _phoneNumberLayout.setVisibility(View.GONE);
        }
        String bio = userInfo.getBio();
        // A null bio and an empty bio both hide the label and the text.
        boolean aboutIsBlank = bio == null || bio.length() == 0;
        if (aboutIsBlank) {
            aboutLabel.setVisibility(View.GONE);
            about.setVisibility(View.GONE);
        } else {
            about.setText(userInfo.getBio());
        }
        // Looking up an existing map child first keeps a later run of setup from adding a second
        // map fragment.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.vendor_profile_detail_map);
        if (!location().hasCoordinates()) {
            getView().findViewById(R.id.vendor_profile_detail_map).setVisibility(View.GONE);
        } else if (mapFragment == null) {
            GoogleMapOptions options = new GoogleMapOptions();
            // Centres the camera on the vendor at zoom 14 with zero tilt and bearing, and hides
            // the zoom controls.
            options.camera(new CameraPosition(new LatLng(location().getLatitude(), location().getLongitude()), 14, 0, 0)).zoomControlsEnabled(false);
            mapFragment = SupportMapFragment.newInstance(options);
            // The transaction is committed asynchronously, so the map is fetched later in onResume
            // rather than here.
            getChildFragmentManager().beginTransaction().add(R.id.vendor_profile_detail_map, mapFragment, "GoogleMap").commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, because both buttons share this listener.
        switch(v.getId()) {
            case R.id.activity_vendor_profile_detail_location_call_button:
                callClicked();
                break;
            case R.id.activity_vendor_profile_detail_location_directions_button:
                directionsClicked();
                break;
        }
    }

    void directionsClicked() {
        if (location != null) {
            StringBuilder daddr = new StringBuilder();
            for (String part : new String[] {location().getAddress(), location().getCity(), location().getState()}) {
                if (part != null) {
                    // Joins the non-null parts with commas, for example "12 Main
                    // St,Springfield,IL"; null parts leave no empty slot.
                    daddr.append(daddr.length() == 0 ? "" : ",").append(part);
                }
            }
            // http://maps.google.com/maps?saddr=20.344,34.34&daddr=20.5666,45.345
            Uri gmapIntentUri = Uri.parse("http://maps.google.com/maps?mode=driving").buildUpon()
            .appendQueryParameter("saddr",location.getLatitude() + "," + location.getLongitude())
            .appendQueryParameter("daddr", daddr.toString())
            .build();
            // appendQueryParameter percent-encodes both values, such as the spaces in a street
            // address, before the URL is opened with ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, gmapIntentUri));
        }
    }

    void callClicked() {
        if (vendor() == null || location() == null) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + location().getPhoneNumber()));
        startActivity(callIntent);
    }

    private VendorLocation location() {
        // Requires vendor() to be non-null.
        return vendor().getLocation();
    }

    private UserInfo.Vendor vendor() {
        // Null when no UserInfo was passed in the arguments.
        return userInfo == null ? null : userInfo.getVendor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references once the view is gone. Clearing map lets the next onResume place
        // the camera and marker again on the new map.
        address = null;
        phone = null;
        about = null;
        aboutLabel = null;
        map = null;
        mapFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the setup when there is no vendor, or when the map for this view has already been
        // set up.
        if (vendor() == null || map != null) {
            return;
        }
        // getMap can return null before the map is ready. Returning with map still null lets the
        // next resume try again.
        map = mapFragment == null ? null : mapFragment.getMap();
        if (map == null) {
            return;
        }
        LatLng mapCoord = new LatLng(location().getLatitude(), location().getLongitude());
        CameraUpdate update = CameraUpdateFactory.newLatLng(mapCoord);
        map.moveCamera(update);
        map.addMarker(new MarkerOptions().position(mapCoord).title(location().getName()).snippet(location().getAddress()));
    }

}
