/*
 * An abstract map screen that hosts a child MapFragment in map_container, receives a MapHelper
 * through a callback, configures it and keeps one venue marker per venue id. Venue ids flow from a
 * cursor read on the background executor, back through a UiThread post, and into syncMarkers on
 * the executor again. There, addVenueMarker loads an icon for each valid venue and hands it to
 * addOrUpdateMarker. Marker additions, removals and the pending-selection info window all happen
 * inside UiThread.post runnables, which are the code that reads and changes the markers array.
 * mapHelper must be set before camera or marker work runs, because those paths dereference it
 * without a check.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.BackgroundExecutor;
import app.config.AppConfig;
import config.MapDefaults;
import res.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.model.AppPreferences;
import com.selbero.azimov.model.MarkerObject;
import com.selbero.azimov.model.Venue;

import util.ImageLoader;
import util.UiThread;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.CameraUpdateFactory;
import map.MapHelper;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import mapview.MapFragment;
import maputil.MapUtils;

import android.util.LongSparseArray;

import widget.LocationOverlay;

import location.MapLocation;

public abstract class BaseMapFragment extends BaseNavFragment implements MapHelper.OnMarkerSelectedListener, MapHelper.OnInfoClickListener, MapHelper.OnMarkerDragListener, MapFragment.Callback {
    /**
     * Stays null until the child MapFragment delivers a helper through setMapHelper;
     * ensureMapFragment uses it being non-null to stop adding map fragments.
     */
    protected MapHelper mapHelper;
    /**
     * Keyed by venue id, so each venue has at most one live marker.
     */
    private final LongSparseArray<Marker> markers = new LongSparseArray<>();
    /**
     * -1 means no selection is pending.
     */
    private long pendingSelectionId = -1;

    @Override
    public void restoreCamera() {
        restoreCameraZoom(mapHelper.getCameraPosition());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.base_map, container, false);
    }

    /**
     * Called from syncMarkers on the background executor. It skips the venue when the activity is
     * gone or finishing, or when the venue has no position or an empty name. An empty image URL is
     * replaced by the category default. A remote URL is loaded asynchronously; any other URL gets
     * the default_marker drawable instead.
     */
    protected void addVenueMarker(Venue venue) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LatLng pos = venue.getLatLng();
        String title = venue.name();
        if (pos == null || TextUtils.isEmpty(title)) {
            return;
        }
        long id = venue.getId();
        String iconUrl = venue.getImageUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            com.selbero.azimov.model.VenueImageFallback vi = new com.selbero.azimov.model.VenueImageFallback(venue.getCategory());
            iconUrl = vi.getDefaultUrl();
        }
        if (UiThread.isRemoteUrl(iconUrl)) {
            // onIconLoaded drops a null bitmap, so a failed download adds no marker for this
            // venue.
            ImageLoader.load(iconUrl, bitmap -> onIconLoaded(pos, title, id, bitmap));
        } else {
            Context context = getContext();
            if (context != null) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), DrawableRes.default_marker);
                addOrUpdateMarker(pos, title, id, bmp);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Only paused, not cleared, so a later onResume finds mapHelper set and does not add a
        // second map fragment.
        if (mapHelper != null) {
            mapHelper.pause();
        }
        super.onDestroyView();
    }

    protected double getDefaultLatitude() {
        return MapDefaults.latitude();
    }

    protected double getDefaultLongitude() {
        return MapDefaults.longitude();
    }

    protected void initMapFragment() {
        ensureMapFragment();
    }

    protected void restoreCameraZoom(CameraPosition cameraPosition) {
        float savedZoom = cameraPosition.zoom;
        // Keys carry getPrefSuffix so each subclass keeps its own zoom range, defaulting to the
        // helper's own limits.
        float minZoom = AppPreferences.getInstance().getFloat("PREF_SAVED_ZOOM_MIN" + getPrefSuffix(), mapHelper.getMinZoom());
        float maxZoom = AppPreferences.getInstance().getFloat("PREF_SAVED_ZOOM_MAX" + getPrefSuffix(), mapHelper.getMaxZoom());
        // Example with min 5 and max 18: saved 3 becomes 5, saved 20 becomes 18, saved 12 stays.
        // If min is 10 and max 8, the upper clamp is skipped and saved 12 stays 12.
        if (savedZoom < minZoom) {
            mapHelper.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, minZoom));
        } else if (savedZoom > maxZoom && minZoom <= maxZoom) {
            mapHelper.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, maxZoom));
        } else {
            mapHelper.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, savedZoom));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; ensureMapFragment returns at once after the helper is set or while
        // the activity is inactive.
        initMapFragment();
    }

    public void onMapReady() {
        configureMapHelper();
    }

    @Override
    public void wireMapCallback() {
        // Does nothing when the container holds no MapFragment yet.
        Fragment fragment = getChildFragmentManager().findFragmentById(ResourceIds.map_container);
        if (fragment instanceof MapFragment) {
            ((MapFragment) fragment).setOnMapHelperReady(this::setMapHelper);
        }
    }

    protected void loadIdsFromCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        // The cursor is read later on the executor, so the caller must keep it open until that
        // read finishes.
        BackgroundExecutor.instance().execute(() -> readIdsFromCursor(cursor));
    }

    protected void loadMarkersAsync(List<Long> ids) {
        if (ids == null) {
            return;
        }
        BackgroundExecutor.instance().execute(() -> syncMarkers(ids));
    }

    /**
     * The marker with this id gets its info window shown at the end of the next sync pass, if a
     * marker for it exists by then.
     */
    protected void setPendingSelection(long id) {
        pendingSelectionId = id;
    }

    protected void configureMapHelper() {
        View rootView = getView();
        ViewGroup content = null;

        if (rootView instanceof ViewGroup) {
            content = (ViewGroup) rootView;
            content.requestTransparentRegion(rootView);
        }

        int mapType = AppConfig.isSatelliteMapView() ? 2 : 1;
        mapHelper.setMapType(mapType);

        mapHelper.setOnMarkerSelectedListener(this);
        mapHelper.setOnInfoClickListener(this);
        // content is null when the root view is not a ViewGroup.
        mapHelper.setLocationOverlay(new LocationOverlay(content));
        mapHelper.setOnMarkerDragListener(this);
    }

    @Override
    public void onMarkerSelected(Marker marker) {
        // Markers without a MarkerObject are ignored, as are marker types other than the two
        // handled below.
        MarkerObject markerObject = MapUtils.getMarkerObject(marker);
        if (markerObject == null) {
            return;
        }
        MarkerObject.MarkerType type = markerObject.markerType;
        // Based on type, open the venue details or select the user pin
        if (type == MarkerObject.MarkerType.VENUE) {
            // The serial is treated as a venue id.
            long id = markerObject.markerSerial;
            Venue venue = new Venue(id);
            venue.showDetails();
        } else if (type == MarkerObject.MarkerType.USER_PIN) {
            MapUtils.selectUserPin(requireActivity(), marker,
                    markerObject.markerSerial, mapHelper);
        }
    }

    @Override
    public void onMarkerInfoClick(Marker marker) {
        // Info window click handling (no-op by default)
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // Marker drag start (no-op by default)
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Marker drag end (no-op by default)
    }

    private void onIconLoaded(
            LatLng pos, String title, long id, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        addOrUpdateMarker(pos, title, id, bitmap);
    }

    private void setMapHelper(MapHelper helper) {
        // A null helper leaves the map unconfigured; each non-null delivery runs
        // configureMapHelper again.
        this.mapHelper = helper;
        if (mapHelper != null) {
            onMapReady();
        }
    }

    protected abstract long getPrefSuffix();

    protected abstract void refreshMap();

    protected abstract void onLocationUpdate(MapLocation location);

    protected float getDefaultZoom() {
        return 15f;
    }

    private void onIdsLoaded(List<Long> ids) {
        loadMarkersAsync(ids);
    }

    private void readIdsFromCursor(Cursor cursor) {
        List<Long> ids = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // The loop still walks every row but keeps only positions below the cap; with a
                // cap of 50 and 80 rows, the first 50 ids in column 0 are kept.
                if (cursor.getPosition() < AppConfig.getMapMaxPins()) {
                    ids.add(cursor.getLong(0));
                }
            }
            // Rewinds to before the first row so the cursor can be iterated again by others.
            cursor.moveToPosition(-1);
        } catch (Exception ignored) {
            return;
        }
        // A detached fragment posts nothing, leaving existing markers as they are.
        if (getActivity() != null) {
            UiThread.post(() -> onIdsLoaded(ids));
        }
    }

    /**
     * Runs on the background executor. It queues markers for valid venues, then queues a UI pass
     * that removes every marker whose id is not in ids. Markers queued by this pass have ids in
     * ids, so they are not removed here.
     */
    private void syncMarkers(List<Long> ids) {
        // Each id builds a Venue and checks validity here on the executor; null ids are skipped.
        for (Long id : ids) {
            if (id == null) {
                continue;
            }
            Venue venue = new Venue(id);
            if (venue.isValid()) {
                addVenueMarker(venue);
            }
        }
        UiThread.post(() -> {
            ArrayList<Long> toRemove = new ArrayList<>();
            for (int i = 0; i < markers.size(); i++) {
                final long id = markers.keyAt(i);
                // contains is a linear scan of the list, so this pass costs markers times ids.
                if (!ids.contains(id)) {
                    toRemove.add(id);
                }
            }
            for (Long id : toRemove) {
                removeMarkerById(id);
            }
            // Runs after the removals are queued but before they execute, because removeMarkerById
            // posts again.
            clearPendingSelection();
        });
    }

    private void createMarkerIfAbsent(long id, MarkerOptions options) {
        // An existing marker is kept unchanged and the new options are dropped, so a new icon or
        // title only shows if the marker was removed first.
        Marker marker = markers.get(id);
        if (marker == null) {
            marker = mapHelper.addMarker(options);
            markers.put(id, marker);
        }
    }

    private void ensureMarker(long id, MarkerOptions options) {
        createMarkerIfAbsent(id, options);
    }

    private void removeMarker(Marker marker, long id) {
        marker.remove();
        // The array entry is removed only if it still holds this same marker instance.
        if (markers.get(id) == marker) {
            markers.remove(id);
        }
    }

    private String buildMarkerTag(long id) {
        // For id 42 the snippet becomes "VENUE-42- ".
        return MarkerObject.MarkerType.VENUE.name() + "-" + id + "- ";
    }

    private void addMarker(LatLng pos, String title, long id, Bitmap bitmap) {
        MarkerOptions opt = new MarkerOptions()
                .position(pos).title(title).snippet(buildMarkerTag(id));
        // A null bitmap here comes only from decodeResource and falls back to the stock marker
        // icon.
        if (bitmap != null) {
            opt.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        } else {
            opt.icon(BitmapDescriptorFactory.defaultMarker());
        }
        UiThread.post(() -> ensureMarker(id, opt));
    }

    private void removeMarkerById(long id) {
        // The marker is looked up and removed from the map and markers only when the post runs.
        UiThread.post(() -> {
            final Marker marker = markers.get(id);
            if (marker != null) {
                removeMarker(marker, id);
            }
        });
    }

    private void addOrUpdateMarker(
            LatLng pos, String title, long id,
            Bitmap bitmap) {
        boolean isBoundingBox = AppConfig.isMapEnableBoundingBox();
        if (!isBoundingBox) {
            // With bounding box off, the removal is queued before the add, so when posts run in
            // order the add finds no entry and creates a marker with the fresh icon. With it on,
            // an existing marker is kept.
            removeMarkerById(id);
        }
        addMarker(pos, title, id, bitmap);
    }

    private void ensureMapFragment() {
        if (mapHelper != null || !UiThread.isActive(getActivity())) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        Fragment f = fm.findFragmentById(ResourceIds.map_container);
        // Adds a MapFragment only when the container has none; commit is asynchronous, so the
        // fragment appears later.
        if (!(f instanceof MapFragment)) {
            MapFragment mf = new MapFragment();
            mf.setMapCallback(this);

            FragmentManager cfm = getChildFragmentManager();
            cfm.beginTransaction().add(ResourceIds.map_container, mf).commit();
        }
    }

    private void clearPendingSelection() {
        if (pendingSelectionId == -1) {
            return;
        }
        Marker marker = markers.get(pendingSelectionId);
        if (marker != null) {
            UiThread.post(marker::showInfoWindow);
        }
        // Cleared whether or not the marker existed, so each selection is tried once.
        pendingSelectionId = -1;
    }
}
