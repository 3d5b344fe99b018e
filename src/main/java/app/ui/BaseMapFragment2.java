/*
 * Base for map screens built on the Maps SDK map fragment: once the activity is created, it reads
 * a venue id from the navigation arguments and configures the map. Every map change goes through
 * getMapAsync, so each setting is applied when the GoogleMap is ready, not at call time.
 * Subclasses supply a location source through setLocationSource, and moveToVenue reads its
 * coordinates and zoom level. The navigation data is parsed on first use from the "navigation" URI
 * argument and cached.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import location.LocationProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.model.Venue;

import util.Logger;

import app.venue.VenueLayer;

import permissions.PermissionRequest;

import ui.ContentPane;
import ui.MapLocation;

import navigation.ActionClick;

import panes.PaneType;

abstract public class BaseMapFragment2 extends SupportMapFragment implements ContentPane {

    /**
     * Set by subclasses through setLocationSource; getVenueLatLng reads it with no null check, so
     * it must be set before moveToVenue is called.
     */
    protected MapLocation locationSource;

    /**
     * Stays null unless the navigation data carries a positive numeric venue id.
     */
    protected Venue venue;

    /**
     * Cache for getNavigationData, filled by the first call that finds a navigation URI.
     */
    private ActionClick navigation;

    /**
     * Lists both the fine and the coarse location permission; setupMap turns on the my-location
     * layer only when isGranted reports true.
     */
    private final PermissionRequest locationPermission = new PermissionRequest(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    /**
     * The missing-permission lint warning is suppressed because setMyLocationEnabled is only
     * reached after the isGranted check below.
     */
    @SuppressLint("MissingPermission")
    private void setupMap(){
        applyCompassSetting();
        applyZoomSetting();

        if(locationPermission.isGranted()){
            getMapAsync(BaseMapFragment2::enableMyLocation);
        }
    }

    private void parseVenueArgs() {
        try {
            // A venue id that is not a number makes parseLong throw, which is logged and leaves
            // venue unset. "42" gives Venue(42), while "0" or a negative id is ignored.
            long id = Long.parseLong(getNavigationData().getVenueId());
            if (id > 0) {
                venue = new Venue(id);
            }
        } catch (NumberFormatException e) {
            Logger.log("BasicMapFragment", "getVenueFromArgs");
        }
    }

    /**
     * Static because it uses only the map it is given; it serves as a getMapAsync callback.
     */
    private static void enableMyLocation(GoogleMap map) {
        map.setMyLocationEnabled(true);
    }

    private void moveCamera(GoogleMap map){
        // The camera does not move when the location source has no coordinates.
        LatLng venueLatLng = getVenueLatLng();
        if(venueLatLng != null){
            // Centres on the venue and sets the zoom in one step, using the zoom level from the
            // location source.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(venueLatLng, locationSource.getZoom()));
        }
    }

    private void enableCompass(GoogleMap map){
        map.getUiSettings().setCompassEnabled(true);
    }

    private void enableZoomControls(GoogleMap map){
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    private void applyCompassSetting(){
        getMapAsync(this::enableCompass);
    }

    private void applyZoomSetting(){
        getMapAsync(this::enableZoomControls);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The venue is parsed and the map configured on each activity creation.
        parseVenueArgs();
        setupMap();
    }


    @Override
    public ActionClick getNavigation() {
        return getNavigationData();
    }

    @Override
    public CharSequence getTitle() {
        return getNavigationData().getTitle();
    }

    public void moveToVenue(){
        // The move waits until the map is ready.
        getMapAsync(this::moveCamera);
    }

    /**
     * Protected so subclasses can return other coordinates; by default it reads the location
     * source.
     */
    protected LatLng getVenueLatLng(){
        return locationSource.getLatLng();
    }

    @Override
    public Context getHostContext() {
        return null;
    }

    @Override
    public boolean isFiltered() {
        return false;
    }

    /**
     * Returns null when there are no arguments or no "navigation" URI. Nothing is cached in that
     * case, so later calls check the arguments again.
     */
    protected ActionClick getNavigationData() {
        if (navigation == null) {
            Bundle args = getArguments();
            if (args == null) {
                return null;
            }
            Uri uri = args.getParcelable("navigation");
            if (uri == null) {
                return null;
            }
            navigation = new ActionClick(uri);
        }
        return navigation;
    }

    @Override
    public PaneType getMode() {
        // Map panes always report SLAVE, and setMode below ignores any request to change it.
        return PaneType.SLAVE;
    }

    @Override
    public void setMode(PaneType mode) {

    }

    /**
     * Takes a LocationProvider and stores it in the MapLocation field that moveCamera and
     * getVenueLatLng read.
     */
    protected void setLocationSource(LocationProvider source){
        locationSource = source;
    }

    /** Shows the layer on the map: its loader tells when it is loaded. */
    protected void setVenueLayer(VenueLayer layer) {
        layer.load();
    }
}
