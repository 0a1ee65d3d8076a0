/*
 * Shows a map of markers passed in by intent and, when a map token is given, loads more markers
 * from a web service as the user pans. init picks a center point from the intent or the device
 * location, then fitMapToMarkers sets up the info-window dialog, adds each intent marker through
 * addMarkerToMap and moves the camera. addMarkerToMap loads an optional icon on the future manager
 * and adds the map marker in its callback, recording it in two maps keyed by item key that the
 * click handler and onMapMoved read. mRequestedMarkerKeys stops the same key from being loaded
 * twice while its icon is pending, and mBitmaps holds the icons so onDestroy can recycle them.
 * Static builders create the launch intent.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.feeds.dto.MapItem;
import com.lorvitro.PizzaFactory.feeds.dto.MapLocation;
import com.lorvitro.PizzaFactory.feeds.dto.MapMarker;
import com.lorvitro.PizzaFactory.feeds.dto.MapSettings;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.LocationManager;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;
import com.lorvitro.PizzaFactory.widget_v3.MapLayoutWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.util.Ln;

@ContentView(R.layout.activity_map)
public class MapActivity extends BaseActivity implements MapLayoutWrapper.MapUpdateListener {

    public static final String MAP_NAME_ITENT_STRING = "mapName";
    public static final String CENTER_LOCATION_INTENT_STRING = "centerLocation";
    public static final String MAP_TOKEN_INTENT_STRING = "mapToken";
    public static final String SHOULD_SHOW_CURRENT_POSITION_INTENT_STRING = "shouldShowCurrentPosition";
    /**
     * The markers and settings extras are not injected; getMarkers and getMapSettings read them by
     * hand on first use.
     */
    public static final String MARKERS_INTENT_STRING = "locations";
    public static final String MAP_SETTINGS_INTENT_STRING = "mapSettings";

    /**
     * All injected extras are optional, so a caller may leave any of them out of the intent.
     */
    @InjectExtra(value = MAP_NAME_ITENT_STRING, optional = true)
    private String mapName;
    @InjectExtra(value = CENTER_LOCATION_INTENT_STRING, optional = true)
    private MapLocation centerLocation;
    @InjectExtra(value = MAP_TOKEN_INTENT_STRING, optional = true)
    private String mapToken;
    /**
     * Stays null until getMapSettings first runs; read it through that method, never directly.
     */
    private MapSettings mapSettings;
    private ArrayList<MapMarker> markers;
    /**
     * Keeps its initial true when the intent has no such extra.
     */
    @InjectExtra(value = SHOULD_SHOW_CURRENT_POSITION_INTENT_STRING, optional = true)
    private boolean shouldShowCurrentPosition = true;

    SupportMapFragment mapFragment;
    /**
     * The point the camera fits around, taken from centerLocation or from the device location;
     * fitMapToMarkers skips all camera moves while it is null.
     */
    MapMarker centerMarker;
    private GoogleMap googleMap;
    /**
     * Both maps use the marker's item key, so a key present here means a marker for that item is
     * already on the map.
     */
    private HashMap<String, Marker>  googleMapMarkersMap;
    private HashMap<String, MapMarker> itemISOMapMarkerMap;
    /**
     * Every icon bitmap handed to the map is kept here so onDestroy can recycle it.
     */
    ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();
    /**
     * Raised before each web marker request and lowered in both its success and failure callbacks,
     * so it counts requests in flight.
     */
    int mNumberConcurrentMarkerRequests = 0;
    /**
     * Keys whose icon load has started; cleared in onPause and a key is removed again when its
     * load fails.
     */
    private final HashSet<String> mRequestedMarkerKeys = new HashSet<String>();
    private MapLayoutWrapper mMapWrapper;
    private static final int MAX_NUMBER_CONCURRENT_MARKER_REQUESTS = 3;

    @Override
    public String screenName() {
        return "Map";
    }

    @Override
    protected void init() {
        super.init();
        // A missing or empty mapName gives a blank title rather than null.
        navigationTitleBar = new NavigationTitleBar(this, AndroidUtil.isEmpty(mapName) ? "" : mapName, false);

        // With a center from the intent the map is fitted at once; otherwise fitting waits until
        // the location lookup succeeds.
        if (centerLocation != null) {
            centerMarker = new MapMarker("Current Location", centerLocation);
            fitMapToMarkers();
        } else {
            // Only onSuccess is handled, so if no location arrives centerMarker stays null and
            // fitMapToMarkers is never called from this path.
            LocationManager.getLocation(this, getFutureManager(), new FutureManager$Callback() {
                @Override
                public void onSuccess(Object result) {
                    Location location = (Location) result;
                    centerMarker = new MapMarker("Current Location", new MapLocation(
                            location.getLatitude(), location.getLongitude()));

                    fitMapToMarkers();
                }
            });
        }
    }

    /**
     * Does nothing while getGoogleMap returns null, so markers are not added and the camera does
     * not move until the map is ready.
     */
    final void fitMapToMarkers(){

        if (getGoogleMap() != null) {

            //setting up the listener for customized dialog
            GoogleMap map = getGoogleMap();
            GoogleMap.OnInfoWindowClickListener markerClickListener = new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public final void onInfoWindowClick(final Marker marker) {
                    //retrive what was clicked on from HashMap
                    String clickedKey = null;
                    // Finds the item key of the clicked marker by scanning every added marker,
                    // since the map gives back only the Marker object.
                    for (Iterator<Map.Entry<String, Marker>> it = getGoogleMapMarkersMap().entrySet().iterator();
                         it.hasNext(); ) {
                        Map.Entry<String, Marker> entry = it.next();
                        Marker mkr = entry.getValue();
                        // Falls back to comparing titles. Two markers with equal titles resolve
                        // to whichever HashMap entry comes first, and that order is unspecified.
                        if (mkr.equals(marker) || mkr.getTitle().equals(marker.getTitle())) {
                            clickedKey = entry.getKey();
                            break;
                        }
                    }
                    // A marker whose key cannot be found gets no dialog at all.
                    if (AndroidUtil.isEmpty(clickedKey) == false) {
                        //check if MapMarker is present
                        final MapMarker mapMarker = getItemISOMapMarkerMap().get(clickedKey);

                        //build what options the dialog is displaying base on what is null
                        final ArrayList<String> list = new ArrayList<String>();

                        // View is offered only for a known marker with a real item id, where -1
                        // means none, and only when AppConfigurations.hasNoMainApp is true.
                        if (mapMarker != null && mapMarker.getItemId() != -1 && AppConfigurations.hasNoMainApp()) {
                            list.add("View");
                        }
                        // Navigator is always offered, so the dialog has one or two rows.
                        list.add("Navigator");

                        //build the dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(mapFragment.getActivity());
                        builder.setTitle(marker.getTitle());
                        builder.setItems(list.toArray(new String[list.size()]),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int index) {
                                        // The tapped row is matched by its label, so the labels
                                        // here must stay the same as the ones added to the list
                                        // above.
                                        if (list.get(index).equals("View")) {
                                            switch (mapMarker.getItemFeatureCode()) {
                                                // Only feature code 131 opens an applet by item id;
                                                // any other code is just logged and nothing opens.
                                                case 131:
                                                    AppletSwitchActivity.startWithAppletId(mapFragment.getActivity(), mapMarker.getItemId());
                                                    break;
                                                default:
                                                    Ln.e("currently not able to support itemFeatureCode: " + mapMarker.getItemFeatureCode());
                                                    break;
                                            }
                                        } else if (list.get(index).equals("Navigator")) {
                                            // Hands the marker's position to an outside map app
                                            // through the intent built by
                                            // AndroidUtil.createMapIntent.
                                            Intent intent = AndroidUtil.createMapIntent(marker.getPosition());
                                            mapFragment.getActivity().startActivity(intent);
                                        }
                                    }
                                });
                        // create alert dialog
                        AlertDialog alertDialog = builder.create();

                        // show it
                        alertDialog.show();
                    }
                }
            };
            map.setOnInfoWindowClickListener(markerClickListener);
            // Markers without a location or coordinates are skipped here and again when the bounds
            // are built.
            for (MapMarker marker : getMarkers()){
                if (marker.getLocation() != null && marker.getLocation().getLatLng() != null) {
                    addMarkerToMap(marker);
                }
            }

            //zoom into a good area
            if (centerMarker != null) {
                // With markers, the camera fits a box around them and the center, with 50 pixels
                // of padding; for example, one marker and the center give a box with those two
                // points at opposite corners.
                if (getMarkers().size() > 0) {
                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    for (MapMarker marker : getMarkers()) {
                        if (marker.getLocation() != null && marker.getLocation().getLatLng() != null) {
                            bounds.include(marker.getLocation().getLatLng());
                        }
                    }
                    bounds.include(centerMarker.getLocation().getLatLng());
                    GoogleMap boundsMap = getGoogleMap();
                    boundsMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
                } else {
                    GoogleMap centerMap = getGoogleMap();
                    LatLng center = centerMarker.getLocation().getLatLng();
                    centerMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, getMapSettings().getZoom()));
                }
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Icon loads still running are dropped with their callbacks, so their keys may be requested again.
        mRequestedMarkerKeys.clear();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Recycling happens after super.onDestroy, and already recycled bitmaps are skipped.
        for(Bitmap bm : mBitmaps)
        {
            if (!bm.isRecycled())
            {
                bm.recycle();
            }
        }
        mBitmaps.clear();
    }

    /**
     * Runs in two stages: the icon download on the future manager, then the marker add in the
     * callback, so the marker appears only after the icon step ends.
     */
    final void addMarkerToMap(final MapMarker marker) {
        final boolean isUser = false;

        getFutureManager().submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws IOException {
                Bitmap bitmap = null;

                // With no icon URL the result is null and the callback uses a default marker in
                // the item color.
                if (!AndroidUtil.isEmpty(marker.getIconUrl())) {
                    InputStream in = new URL(marker.getIconUrl()).openConnection().getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }

                    // The icon is scaled to a square whose side is 45 converted by
                    // AndroidUtil.toDp, ignoring its aspect ratio.
                    int size = (int) AndroidUtil.toDp(45);
                    Bitmap saveBitmap = bitmap;
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
                    // The full-size decoded bitmap is recycled right after scaling, so only the
                    // scaled copy is passed on.
                    saveBitmap.recycle();
                }
                return bitmap;
            }
        }, new FutureManager$Callback() {
            @Override
            public void onSuccess(Object result) {

                // The result may be null when the marker had no icon URL.
                Bitmap bitmap = (Bitmap) result;
                MarkerOptions options = new MarkerOptions()
                        .position(marker.getLocation().getLatLng())
                        .title(marker.getName())
                        .snippet(marker.getDescription());

                //set up the marker
                if (isUser) {
                    BitmapDescriptor desc
                            = BitmapDescriptorFactory.defaultMarker(
                            getMapSettings().getUserMarkerColor());

                    options.icon(desc);
                } else {
                    // The bitmap is kept so onDestroy can recycle it.
                    if (bitmap != null) {
                        mBitmaps.add(bitmap);
                        BitmapDescriptor desc
                                = BitmapDescriptorFactory.fromBitmap(bitmap);

                        options.icon(desc);
                    } else {
                        BitmapDescriptor desc
                                = BitmapDescriptorFactory.defaultMarker(
                                getMapSettings().getItemMarkerColor());

                        options.icon(desc);
                    }
                }

                //add to ui
                Marker mapMarker = getGoogleMap().addMarker(options);

                //add to maps so we can retriev on click
                getGoogleMapMarkersMap().put(marker.getItemKey(), mapMarker);
                getItemISOMapMarkerMap().put(marker.getItemKey(), marker);
            }

            @Override
            public void onFailure(Throwable e) {
                // Removing the key lets a later map move try this marker again.
                mRequestedMarkerKeys.remove(marker.getItemKey());
                Ln.e("Problem getting icon", e);
            }
        });
    }

    /**
     * Created lazily. The first successful call finds the fragment, applies
     * shouldShowCurrentPosition and registers this activity for map-move updates. If
     * mapFragment.getMap() gives null, the next call tries again.
     */
    protected final GoogleMap getGoogleMap() {
        // Each call tries again until getMap returns a map, and only then sets up the location
        // layer and the map-move listener.
        if (googleMap == null) {
            if (mapFragment == null) {
                mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            }
            // getMap can return null while the map is not ready, which leaves googleMap null for
            // the next call.
            googleMap = mapFragment.getMap();
            if (googleMap != null) {
                // show the current position only if requested
                googleMap.setMyLocationEnabled(shouldShowCurrentPosition);

                if (mMapWrapper == null) {
                    mMapWrapper = (MapLayoutWrapper) findViewById(R.id.mapParent);
                }
                // From here on each map move goes to onMapMoved.
                mMapWrapper.setMapUpdateListener(this);
            }
        }
        return googleMap;
    }

    protected final MapSettings getMapSettings() {
        // Read once from the intent; without that extra a default MapSettings supplies the zoom
        // and marker colors.
        if (mapSettings == null) {
            //retriev mapSettings
            mapSettings = (MapSettings) getIntent().getSerializableExtra(MAP_SETTINGS_INTENT_STRING);

            //fall back to default settings
            if (mapSettings == null) {
                mapSettings = new MapSettings();
            }
        }
        return mapSettings;
    }

    private ArrayList<MapMarker> getMarkers() {
        if (markers == null) {
            // Read once from the intent, falling back to an empty list so callers can loop over it
            // without a null check.
            markers = (ArrayList<MapMarker>) getIntent().getSerializableExtra(MARKERS_INTENT_STRING);
            if (markers == null) {
                markers = new ArrayList<MapMarker>();
            }
        }
        return markers;
    }

    /**
     * Created on first use so the click handler and the marker callbacks share one map.
     */
    protected final HashMap<String, Marker> getGoogleMapMarkersMap(){
        if (googleMapMarkersMap == null){
            googleMapMarkersMap = new HashMap<String, Marker>();
        }
        return googleMapMarkersMap;
    }

    /**
     * Holds the marker data for each item key, used by the click dialog to decide whether View is
     * offered.
     */
    protected final HashMap<String, MapMarker> getItemISOMapMarkerMap(){
        if (itemISOMapMarkerMap == null){
            itemISOMapMarkerMap = new HashMap<String, MapMarker>();
        }
        return itemISOMapMarkerMap;
    }

    /**
     * Returns null when context is null; an empty name or token and null markers or settings are
     * left out, and no center location is set.
     */
    private static Intent buildIntent(Context context, String mapName, ArrayList<MapMarker> markers, String mapToken, boolean shouldShowCurrentPosition, MapSettings mapSettings){
        Intent retVal = null;
        if (context != null){
            retVal = new Intent(context, MapActivity.class);
            if (!AndroidUtil.isEmpty(mapName)) {
                retVal.putExtra(MAP_NAME_ITENT_STRING, mapName);
            }
            if (!AndroidUtil.isEmpty(mapToken)){
                retVal.putExtra(MAP_TOKEN_INTENT_STRING, mapToken);
            }
            retVal.putExtra(SHOULD_SHOW_CURRENT_POSITION_INTENT_STRING, shouldShowCurrentPosition);
            if (markers != null) {
                retVal.putExtra(MARKERS_INTENT_STRING, markers);
            }
            if (mapSettings != null) {
                retVal.putExtra(MAP_SETTINGS_INTENT_STRING, mapSettings);
            }
        }
        return retVal;
    }

    /**
     * Wraps the single marker in a list, shows the current position and passes default settings;
     * returns null if context or marker is null.
     */
    public static Intent buildMarkerIntent(Context context, String mapName, MapMarker marker){
        Intent retVal = null;
        if (context != null && marker != null){
            retVal = buildIntent(context, mapName, new ArrayList<MapMarker>(Arrays.asList(marker))
                    , null/*mapToken*/, true/*shouldShowCurrentPosition*/, new MapSettings());
        }
        return retVal;
    }

    /**
     * Copies name, markers, token, position flag and settings from the MapItem; returns null if
     * context or the item is null.
     */
    public static Intent buildItemIntent(Context context, MapItem mapItem){
        Intent retVal = null;
        if (context != null && mapItem != null){
            retVal = buildIntent(context, mapItem.getName(), mapItem.getMapMarkers(), mapItem.getMapToken(),
                    mapItem.isShowCurrentPosition(), mapItem.getMapSettings());
        }
        return retVal;
    }

    /**
     * Returns half the straight-line distance in meters between two points, or null if either is
     * null; for example, points 2000 m apart give 1000f.
     */
    private static Float measureHalfDistance(LatLng location1, LatLng location2){

        Float retVal = null;
        if (location1 != null && location2 != null){
            retVal = AndroidUtil.toLocation(location1).distanceTo(AndroidUtil.toLocation(location2)) / 2;
        }
        return retVal;
    }

    @Override
    public final void onMapMoved() {
        // Runs on every map move reported by MapLayoutWrapper, so each condition below limits how
        // often the web service is called.
        CameraPosition position = googleMap.getCameraPosition();

        // Requests more markers only with a map token, fewer than three requests in flight, a
        // target with nonzero latitude and longitude, and a target different from the center
        // location.
        if (!AndroidUtil.isEmpty(mapToken) &&
                mNumberConcurrentMarkerRequests < MAX_NUMBER_CONCURRENT_MARKER_REQUESTS &&
                position != null &&
                position.target != null &&
                position.target.latitude != 0.0d &&
                position.target.longitude != 0.0d &&
                (centerMarker == null || centerMarker.getLocation() == null ||
                        centerMarker.getLocation().equals(position.target) == false)){

            //get the bounds of what is displayed
            VisibleRegion region = googleMap.getProjection().getVisibleRegion();

            //calculate meaures for north and south
            Float latMeaures = measureHalfDistance(region.farRight, region.nearRight);
            Float lngMeaures = measureHalfDistance(region.farRight, region.farLeft);

            if (latMeaures != null && lngMeaures != null) {
                //get the current center of map
                LatLng currentCenter = googleMap.getCameraPosition().target;

                //add markers tomap
                final float finalLatMeaures = latMeaures;
                final float finalLngMeaures = lngMeaures;
                // Raised before the call so a quick second move counts this request against the
                // limit.
                mNumberConcurrentMarkerRequests++;
                getWebManagerV2().getMapMarkers(
                        Double.toString(currentCenter.latitude),
                        Double.toString(currentCenter.longitude),
                        finalLatMeaures, finalLngMeaures, mapToken,
                        new Callback<List<MapMarker>>() {
                            @Override
                            public void success(List<MapMarker> t, Response response) {
                                mNumberConcurrentMarkerRequests--;
                                // A null list is accepted and adds nothing.
                                if (t != null) {
                                    for (MapMarker marker : t) {
                                        // Skips keys already on the map, and keys already
                                        // requested whose icon is still loading.
                                        if (getGoogleMapMarkersMap().get(marker.getItemKey()) == null &&
                                                mRequestedMarkerKeys.add(marker.getItemKey())) {
                                            addMarkerToMap(marker);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                mNumberConcurrentMarkerRequests--;
                                Ln.e("Error getting markers", retrofitError);
                            }
                        });
            }
        }
    }
}
