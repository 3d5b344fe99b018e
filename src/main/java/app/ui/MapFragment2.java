/*
 * An abstract map screen that shows either the base map with region overlays and user pins, or a
 * custom map fragment supplied by the first provider that supports the current region. Region data
 * is loaded off the main thread through regionSource, and the result decides whether a custom map
 * child fragment is attached. A local refresh broadcast repeats that decision and stores the
 * camera in preferences, keyed by region serial. applyCameraPosition builds the camera from those
 * saved values, the region's database row, a pending venue and defaults, then clamps it to the
 * zoom limits. User pins live in a database and appear as draggable markers whose snippet carries
 * their id, and each Rx subscription shares the one CompositeDisposable.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.MapTileDownloader;
import app.config.AppConfig;
import app.config.AppStrings;
import app.config.ConfigStrings;
import app.res2.ResourceIds;
import app.res2.StringRes;

import com.pritelor.core.model.ServiceLocator;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ortiz.touchview.TouchImageView;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.AppPreferences;
import com.selbero.azimov.model.BottomBarItem;
import com.selbero.azimov.model.MapRegion;
import com.selbero.azimov.model.MarkerObject;
import com.selbero.azimov.model.MarkerObject.MarkerType;
import com.selbero.azimov.model.ResourceLookup;
import com.selbero.azimov.model.UserPinsDb;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.view.BottomBarView;

import common.KeyValueStore;
import common.MarkerDragListener;

import custommap.CustomMapProvider;
import custommap.CustomMapService;

import drawer.DrawerEvent;

import events.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Locale;

import location.LocationClient;

import io.reactivex.Observable;

import mapmode.MapType;

import maputil.MapUtils;

import messages.BottomBarMessage;

import navigation.ActionClick;

import permissions.PermissionHelper;

import io.reactivex.disposables.CompositeDisposable;

import regions.RegionData;
import regions.RegionSource;

import util.EventLocation;
import util.Logger;
import util.MapData;
import util.MapOverlays;
import util.UiThread;
import util.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class MapFragment2 extends BaseMapFragment implements MarkerDragListener {

    /**
     * Created in onCreate with the required context and used by both location paths
     * (findMyLocation and the permission result).
     */
    private LocationClient locationClient;

    /**
     * Found in buildBottomBar. It stays null until then, which is why every visibility change
     * checks it first.
     */
    private com.selbero.azimov.view.BottomBarView bottomBar;

    private View mapOverlay;
    private TouchImageView mapImage;

    /**
     * Set in onCreate from CustomMapService. It must be set before onViewCreated or the refresh
     * receiver call load() on it.
     */
    protected RegionSource regionSource;
    protected View placeholderView;

    /**
     * True once attachCustomMapFor has replaced the container with a provider fragment, and reset
     * to false by a refresh broadcast. It survives recreation through the "custom_map_attached"
     * key in onSaveInstanceState and onCreate.
     */
    private boolean customMapAttached;
    /**
     * The attached provider fragment. After recreation it is recovered by the "tag_custom_map" tag
     * and cleared in onDestroyView.
     */
    private Fragment customMapFragment;

    /**
     * Every Rx subscription goes in here and is disposed in onDestroy().
     */
    protected final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Set to CustomMap by switchToCustomMap and to GoogleMap by a refresh or by resetToGoogleMap
     * (the latter only when unset).
     */
    private MapType mapType;

    /**
     * Checks and requests both location permissions together. Request code 5 ties findMyLocation
     * to onRequestPermissionsResult.
     */
    private final PermissionHelper locationPermission = new PermissionHelper(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    );

    /**
     * Serial of a venue to centre on at the next applyCameraPosition; -1 means none. That method
     * uses it once and then resets it to -1.
     */
    protected long pendingRegionSerial = -1;

    /**
     * Holds the base overlay that showRegionTiles adds for zip regions. clearRegionOverlays
     * removes it and sets it to null.
     */
    protected TileOverlay pinMarker = null;
    /**
     * Holds the file overlay that onRegionImageReady adds once a region's tile path is known.
     */
    protected TileOverlay searchMarker = null;
    /**
     * Region whose overlay is wanted now. Tile results for any other region, or after
     * clearRegionOverlays sets this to null, are dropped.
     */
    protected String currentRegion = null;

    /**
     * Posts a toggle for the end-side drawer on the event bus, used by the bottom bar's filter
     * button.
     */
    protected static void toggleSlideMenu() {
        EventBus.post(new DrawerEvent(Gravity.END, DrawerEvent.Action.toggle));
    }

    private static void logLocationError(Throwable t) throws Exception {
        Logger.log("MapExtended_F", t.toString());
    }

    private static void logLocationResultError(Throwable t) throws Exception {
        Logger.log("MapExtended_F", t.toString());
    }

    @Override
    protected void configureMapHelper() {
        super.configureMapHelper();

        map.MapHelper mapHelper = this.mapHelper;
        // The built-in my-location button is enabled only when the app's own find-my-location
        // feature is off, so the two do not both appear.
        mapHelper.getUiSettings().setMyLocationButtonEnabled(!AppConfig.isFindMyLocationEnabled());
    }


    /**
     * Result of the region load started in onViewCreated, delivered on the main thread. A null
     * region, an already attached custom map, or no supporting provider all lead to
     * resetToGoogleMap. Otherwise the custom map is attached, the region's serial becomes current
     * and onLocationUpdate receives the region.
     */
    private void onRegionLoaded(RegionData regionData, Throwable ignore) throws Exception {

        if (customMapAttached || regionData == null || !attachCustomMapFor(regionData)) {
            resetToGoogleMap();
        } else {
            MapRegion.setCurrentSerial(regionData.getSerial());
            onLocationUpdate(regionData);
        }
    }


    /**
     * Runs on the UI thread. The region is compared against currentRegion so that a download
     * finishing after the user moved to another region, or after overlays were cleared, adds
     * nothing.
     */
    private void onRegionImageReady(String currentRegion, String filePath) {
        if (currentRegion.equals(this.currentRegion)) {
            searchMarker = MapOverlays.addFileOverlay(mapHelper, filePath);
        }
    }

    private void onRegionImageResult(final String currentRegion, boolean isZip, String filePath, boolean updateExisting) {

        // A null path adds no overlay. This covers a missing saved flag on the cached branch of
        // showRegionTiles.
        if (filePath != null) {
            UiThread.post(() -> onRegionImageReady(currentRegion, filePath));
        }
    }

    /**
     * Only the refresh action is handled. It hides the custom map placeholder, marks no custom map
     * as attached, posts a drawer event and switches to the base map.
     */
    private void onRefreshIntent(final Intent intent) {

        if (intent.getAction().equals("com.selbero.azimov.fragments.MapExtended_F.REFRESH_DATA_INTENT")) {

            setMapVisible(false);

            customMapAttached = false;

            setSlideMenuOpen(true);

            mapType = MapType.GoogleMap;

            // With a serial extra, the camera handling depends on whether the serial matches the
            // current one. The same serial clears that region's saved position, so the camera
            // returns to the database defaults. A different serial saves the camera under the
            // current serial before switching, e.g. leaving 7 for 9 writes PREF_SAVED_LAT7 etc.
            // and sets the current serial to 9.
            if (intent.hasExtra("EXTRA_MAP_REGION_SERIAL")) {

                long newPrefSuffix = MapRegion.getCurrentSerial();
                long regionSerial = intent.getLongExtra("EXTRA_MAP_REGION_SERIAL", 0);

                if (newPrefSuffix == regionSerial) {
                    clearSavedPosition(newPrefSuffix);
                } else {

                    // Remember the current camera for the region being left.
                    CameraPosition oldPos = mapHelper.getCameraPosition();

                    float zoom = oldPos.zoom;

                    AppPreferences.getStore().putFloat("PREF_SAVED_ZOOM_LEVEL" + newPrefSuffix, zoom);

					AppPreferences.getStore().putDouble("PREF_SAVED_LAT" + newPrefSuffix, oldPos.target.latitude);
					AppPreferences.getStore()
                            .putDouble("PREF_SAVED_LON" + newPrefSuffix, oldPos.target.longitude);

                    // Marks the stored position as not a default. applyCameraPosition will then
                    // use it once and remove it.
                    AppPreferences.getStore().putBoolean("PREF_SAVE_POS_IS_DEFAULT" + newPrefSuffix, false);

                    MapRegion.setCurrentSerial(regionSerial);
                }
            }

            // The camera, map and menu are rebuilt only after the current serial has been updated
            // above.
            refreshMap2();
            refreshOptionsMenu();
        }
    }


    /**
     * Registered in onResume for the refresh action. Each broadcast reloads the region named by
     * its serial extra and tries a custom map before falling back to the full refresh in
     * onRefreshIntent.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        private void handleRegion(Intent intent, RegionData region, Throwable throwable) throws Exception {

            if (region != null && attachCustomMapFor(region)) {
                MapRegion.setCurrentSerial(region.getSerial());
                onLocationUpdate(region);
            } else {
                onRefreshIntent(intent);
            }
        }

        @Override
        public void onReceive(Context context, final Intent intent) {

            // A missing extra gives -1, which is passed to regionSource.load as is.
            long regionSerial = intent.getLongExtra("EXTRA_MAP_REGION_SERIAL", -1);

            // Loaded on the IO scheduler and handled on the main thread. The subscription is kept
            // in subscriptions so onDestroy can dispose it.
            subscriptions.add(
                    regionSource.load(regionSerial)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((region, throwable) -> handleRegion(intent, region, throwable))
            );
        }
    };

    /**
     * Hides the custom map placeholder and shows the bottom bar through setMapVisible(false). An
     * existing mapType is kept.
     */
    private void resetToGoogleMap() {

        setMapVisible(false);

        if (mapType == null) {
            mapType = MapType.GoogleMap;
        }
    }


    /**
     * For image regions the overlay view is hidden and mapImage stays hidden until Glide delivers
     * the drawable. If the load is cleared, it is hidden again. The request uses the application
     * context, so it is not bound to this fragment's lifecycle.
     */
    private void showRegionImage(final String region) {

        if (mapOverlay != null) {
            mapOverlay.setVisibility(View.GONE);
        }

        mapImage.setVisibility(View.GONE);

        Glide.with(Controller.getAppContext())
                .load(region)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        mapImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        mapImage.setVisibility(View.VISIBLE);
                        mapImage.setImageDrawable(drawable);
                    }
                });
    }


    /**
     * Zip regions get a base overlay first. Tiles download only when the region is missing locally
     * or the cache is invalid; else the tiles unpacked before show.
     */
    private void showRegionTiles(final String region, final boolean isZip) {

        if (mapImage != null) {
            mapImage.setVisibility(View.GONE);
        }

        if (mapOverlay != null) {
            mapOverlay.setVisibility(View.VISIBLE);
        }

        // The base overlay is added before any download starts, so zip regions have it even while
        // tiles are pending.
        if (isZip) {
            pinMarker = MapOverlays.addBaseOverlay(mapHelper);
        }

        final boolean alreadyDownloaded = MapRegion.isDownloaded(getActivity(), region);

        if (!alreadyDownloaded || !MapRegion.isCacheValid()) {
            MapTileDownloader.startDownload(getActivity(), region,
                    (zipped, filePath, updateExisting) ->
                            onRegionImageResult(region, zipped, filePath, updateExisting));
        } else {
            // the tiles unpacked at an earlier visit
            onRegionImageResult(region, isZip, AppPreferences.getInstance().getString(MapTileDownloader.downloadedFlagKey(region), null), false);
        }
    }


    /**
     * Adds and saves a new pin rather than moving the camera. The pin goes at the event location
     * when configured, otherwise at the current camera target. It uses the first configured pin
     * icon name, or null when there is none, and then opens its info window.
     */
    private void centerOnStart() {

        LatLng centre = AppConfig.isSharePinUseEventLocation() ? EventLocation.getLatLng() : mapHelper.getCameraPosition().target;

        BottomBarMessage.on(bottomBar).messageRes(StringRes.pinAddedMessage).show();
        String[] splitId = MapUtils.getPinIconNames(requireContext());
        String pinId = (splitId.length > 0) ? splitId[0] : null;

        addRegionPin(centre, getString(StringRes.myPinTitle), pinId, true);
    }

    private void centerOnLocation(final Location location) {

        if (location != null) {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            // Zooms to level 16 around the fix. A null location shows the app's
            // location-unavailable message in the bottom bar.
            mapHelper.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
        } else {
            String errorMsg = AppStrings.getLocationUnavailableMessage();
            BottomBarMessage.on(bottomBar).message(errorMsg).show();
        }
    }

    private String formatLabel(String label) {
        // Locale.US keeps the uppercase result the same whatever the device language is.
        return AppConfig.isMapBottomBarForceUppercase() ? label.toUpperCase(Locale.US) : label;
    }

    /**
     * May run more than once, for example after a filter change, so the bar is cleared and
     * re-initialised before items are added. It does nothing without a map helper or a bottom bar
     * view.
     */
    protected void buildBottomBar() {

        if (mapHelper == null) {
            return;
        }

        bottomBar = ViewUtils.find(getView(), ResourceIds.bottomBar);

        if (bottomBar == null) {
            return;
        }

        bottomBar.clear();
        bottomBar.initialize();

        boolean isOceanMap = MapRegion.isOceanMap();

        // && binds tighter than ||. The centre button therefore shows on a normal map when
        // centring is enabled, or on an ocean map when it is forced.
        if (AppConfig.isMapCenterLocation() && !isOceanMap ||
                isOceanMap && AppConfig.isMapForceOceanMapShowCentreButton()) {

            String text = formatLabel(getString(StringRes.centerMapLabel));
            new BottomBarItem.Builder(text, null)
                    .setOnClick(this::applyCameraPosition)
                    .attachTo(bottomBar)
                    .setTag("center_map_tag")
                    .show();
        }

        if (AppConfig.isFindMyLocationEnabled() && !isOceanMap) {

            String text = formatLabel(getString(StringRes.findMeLabel));
            new BottomBarItem.Builder(text, null)
                    .setOnClick(this::findMyLocation)
                    .attachTo(bottomBar)
                    .setTag("find_me_tag")
                    .show();
        }

        if (AppConfig.isShareMyPin() && !isOceanMap) {
            String text = formatLabel(getString(StringRes.sharePinLabel));
            new BottomBarItem.Builder(text, null)
                    .setOnClick(this::centerOnStart)
                    .attachTo(bottomBar)
                    .show();
        }

        // The filter button depends on favourites being available, which is why
        // onVenueFilterUpdated rebuilds the bar.
        if (VenueFilterFragment.isFavoritesAvailable(getContext()) && !AppConfig.isMapHidePinFilter()) {
            String text = formatLabel(getString(StringRes.filterLabel));
            new BottomBarItem.Builder(text, null)
                    .setOnClick(MapFragment2::toggleSlideMenu)
                    .attachTo(bottomBar)
                    .show();
        }

        bottomBar.setVisibility(View.VISIBLE);
    }


    @SuppressLint("MissingPermission")
    private void findMyLocation() {

        if (locationPermission.hasPermissions()) {

            boolean isOceanMap = MapRegion.isOceanMap();

            // The map's my-location layer is turned on only for non-ocean maps.
            mapHelper.setMyLocationEnabled(!isOceanMap);

            Observable locationObservable = locationClient.requestLocation(getActivity(), getResources().getString(StringRes.locationRationale));

            subscriptions.add(locationObservable
                    .subscribe((Consumer<Location>) this::centerOnLocation, (Consumer<Throwable>) MapFragment2::logLocationError)
            );

        } else {
            // Request code 5 must match the check in onRequestPermissionsResult, which repeats the
            // location request once permission is granted.
            locationPermission.request(StringRes.locationRationale, this, 5);
        }
    }

    /**
     * Cursor columns are read by position: 0 id, 1 label, 2 latitude, 3 longitude, 4 icon name.
     * Every pin becomes a draggable marker whose snippet encodes its type, id and icon, and
     * onMarkerDragEnd reads those back.
     */
    private void loadPinsFromDatabase() {

        UserPinsDb fpdbo = new UserPinsDb();
        fpdbo.open(getActivity());

        Cursor cursor = fpdbo.query();

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                String label = cursor.getString(1);
                String descId = cursor.getString(4);
                double locLat = cursor.getDouble(2);
                double locLon = cursor.getDouble(3);
                long dbId = cursor.getLong(0);

                LatLng position = new LatLng(locLat, locLon);

                String markerId = MapUtils.buildMarkerId(MarkerType.USER_PIN, dbId, descId);

                MarkerOptions mdo = new MarkerOptions()
                        .position(position)
                        .title(label)
                        .snippet(markerId)
                        .draggable(true);

                // A pin with an empty icon name keeps the default marker image.
                if (!TextUtils.isEmpty(descId)) {
                    int iconResId = ResourceLookup.getIdentifier("drawable", descId);
                    mdo.icon(BitmapDescriptorFactory.fromResource(iconResId));
                }

                mapHelper.addMarker(mdo);

            } while (cursor.moveToNext());
        }

        // The cursor is closed before its database.
        cursor.close();
        fpdbo.close();

        // Launch parameters are removed after use, so the shared pin is added only once even if
        // this runs again.
        if (getArguments() != null && getArguments().containsKey("launchParams")) {
            String params = getArguments().getString("launchParams");
            getArguments().remove("launchParams");
            showSharedPin(params);
        }
    }

    @Override
    protected void initFromBundle(Bundle bundle) {

        // Pins need the map helper, but the initial map choice runs either way.
        if (mapHelper != null) {
            loadPinsFromDatabase();
        }

        showInitialMap();
    }

    /**
     * The pin is saved first so its database id can go into the marker. With animate true, the
     * info window opens and the camera pans to the pin without changing zoom.
     */
    protected void addRegionPin(LatLng position, String name, String pinId, boolean animate) {

        long markerId = MapData.savePin(getActivity(), name, position, pinId);

        MarkerOptions options = MapUtils.createPinMarker(getActivity(), position, pinId, name, markerId);

        Marker pin = mapHelper.addMarker(options);

        if (animate) {
            pin.showInfoWindow();
            mapHelper.animateCamera(CameraUpdateFactory.newLatLng(position));
        }
    }

    private void setSlideMenuOpen(boolean visible) {
        // Posts a close action for the end drawer, passing the inverse of visible as its extra
        // flag.
        EventBus.post(new DrawerEvent(Gravity.END, DrawerEvent.Action.close, !visible));
    }

    /**
     * True shows the custom map placeholder and hides mapImage and the bottom bar. False hides the
     * placeholder and shows the bar. It does nothing before the view exists.
     */
    public void setMapVisible(boolean visible) {

        if (getView() == null) {
            return;
        }

        if (visible) {

            if (mapImage != null) {
                mapImage.setVisibility(View.GONE);
            }

            setPlaceholderVisibility(View.VISIBLE);
            setBottomBarVisible(false);

        } else {
            setPlaceholderVisibility(View.GONE);
            setBottomBarVisible(true);
        }
    }


    /**
     * The first provider that supports the region wins. Its fragment replaces the container under
     * "tag_custom_map", which onCreate looks up after recreation. commitAllowingStateLoss lets
     * this run from asynchronous callbacks after the state has been saved. The method returns
     * false when no provider matches.
     */
    private boolean attachCustomMapFor(final RegionData regionData) {

        for (CustomMapProvider option : ServiceLocator.getInstance().getService(CustomMapService.class).customMaps().getAll()) {
            if (option.supports(regionData)) {

                customMapFragment = option.createMapFragment(regionData);

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(ResourceIds.customMapContainer, customMapFragment, "tag_custom_map");
                transaction.commitAllowingStateLoss();

                switchToCustomMap();
                customMapAttached = true;

                return true;
            }
        }

        return false;
    }

    private void switchToCustomMap() {
        setSlideMenuOpen(false);
        mapType = MapType.CustomMap;
        setMapVisible(true);
    }

    /**
     * Null when there are no map regions, otherwise the first region's path.
     */
    protected String getLaunchParams() {

        if (MapRegion.getCount() <= 0) {
            return null;
        }

        return MapRegion.getFirstPath();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // These views are found before the region load is started, because its callback and later
        // visibility changes use them.
        mapImage = view.findViewById(ResourceIds.mapImage);
        mapOverlay = view.findViewById(ResourceIds.mapOverlay);
        placeholderView = view.findViewById(ResourceIds.customMapContainer);

        final long regionSerial = MapRegion.getCurrentSerial();

        subscriptions.add(
                regionSource.load(regionSerial)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRegionLoaded)
        );
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation, the flag and the child fragment are restored so an attached custom map
        // is not treated as missing.
        if (savedInstanceState != null) {
            customMapAttached = savedInstanceState.getBoolean("custom_map_attached");
            customMapFragment = getChildFragmentManager().findFragmentByTag("tag_custom_map");
        }

        regionSource = ServiceLocator.getInstance().getService(CustomMapService.class).regionSource();

        setHasOptionsMenu(true);

        locationClient = new LocationClient(requireContext());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onCreate reads back.
        outState.putBoolean("custom_map_attached", customMapAttached);
        super.onSaveInstanceState(outState);
    }

    public boolean hasCustomMapAttached() {

        // The providers are walked without being inspected, so this always reports false.
        for (CustomMapProvider option : ServiceLocator.getInstance().getService(CustomMapService.class).customMaps().getAll()) {
        }

        return false;
    }


    @Override
    public void onDestroyView() {
        // Only the fragment reference is dropped here. customMapAttached keeps its value.
        customMapFragment = null;
        super.onDestroyView();
    }


    private void setPlaceholderVisibility(int visible) {
        if (placeholderView != null) {
            placeholderView.setVisibility(visible);
        }
    }

    private void setBottomBarVisible(boolean visible) {

        int id = visible ? View.VISIBLE : View.GONE;

        if (bottomBar != null) {
            bottomBar.setVisibility(id);
        }
    }

    /**
     * Removes the saved zoom, position and default flag for one serial. The stored database
     * version and zoom limits stay.
     */
    private void clearSavedPosition(long regionSerial) {

        KeyValueStore prefs = AppPreferences.getStore();
        prefs.remove("PREF_SAVED_ZOOM_LEVEL" + regionSerial);
        prefs.remove("PREF_SAVED_LAT" + regionSerial);
        prefs.remove("PREF_SAVED_LON" + regionSerial);
        prefs.remove("PREF_SAVE_POS_IS_DEFAULT" + regionSerial);
    }


    /**
     * The camera is resolved in order. Saved preferences for the region are used if complete,
     * otherwise the region's database row, which is then stored as a default. A pending venue
     * overrides both, and the default coordinates fill in anything still missing. Finally, zoom is
     * clamped to the limits, which come from the region row plus configured offsets when it has
     * them.
     */
    protected void applyCameraPosition() {

        if (mapHelper == null) {
            return;
        }

        float defZoom = getDefaultZoom();

        float minZoom = mapHelper.getMinZoomLevel();
        float maxZoom = mapHelper.getMaxZoomLevel();

        long prefSuffix = getPrefSuffix();

        Double gps_lat = null, gps_long = null;

        // Without a region row or cursor, only the pending venue and the defaults can set the
        // position.
        Cursor cursor = MapRegion.query(prefSuffix);

        if (cursor != null) {

            if (cursor.moveToFirst()) {

                if (hasCustomMapAttached() && customMapAttached) {
                    switchToCustomMap();
                }

                // A saved default position is dropped once the database version changes.
                if (AppPreferences.getStore().getBoolean("PREF_SAVE_POS_IS_DEFAULT" + prefSuffix, false)) {

                    // A missing version reads as -1, which never matches, so a default with no
                    // stored version is cleared.
                    if (AppPreferences.getStore().getInt("PREF_SAVED_POS_DB_VERSION" + prefSuffix, -1) !=
                            com.selbero.azimov.model.DatabaseInfo.version()) {

                        clearSavedPosition(prefSuffix);
                    }
                }

                if (AppPreferences.getStore().contains("PREF_SAVED_ZOOM_LEVEL" + prefSuffix) &&
                        AppPreferences.getStore().contains("PREF_SAVED_LAT" + prefSuffix) &&
                        AppPreferences.getStore().contains("PREF_SAVED_LON" + prefSuffix)) {

                    defZoom = AppPreferences.getStore().getFloat("PREF_SAVED_ZOOM_LEVEL" + prefSuffix, getDefaultZoom());
                    gps_lat = AppPreferences.getStore().getDouble("PREF_SAVED_LAT" + prefSuffix, getDefaultLatitude());
					gps_long = AppPreferences.getStore()
                            .getDouble("PREF_SAVED_LON" + prefSuffix, getDefaultLongitude());

                    // A position saved on leaving a region is used once and removed. A default
                    // seeded below stays until the database version changes.
                    if (!AppPreferences.getStore().getBoolean("PREF_SAVE_POS_IS_DEFAULT" + prefSuffix, false)) {
                        clearSavedPosition(prefSuffix);
                    }

                } else {

                    // Example: a row zoom of 14 with a map zoom offset of 1 gives 15. That value
                    // is stored with the row's coordinates as the region's default, together with
                    // the current database version.
                    defZoom = cursor.getFloat(MapRegion.COLUMNS.indexOf("map_region.zoom_level")) +
                            AppConfig.getMapZoomOffset();

                    gps_lat = cursor.getDouble(MapRegion.COLUMNS.indexOf("map_region.gps_lat"));
                    gps_long = cursor.getDouble(MapRegion.COLUMNS.indexOf("map_region.gps_long"));

                    AppPreferences.getStore().putFloat("PREF_SAVED_ZOOM_LEVEL" + prefSuffix, defZoom);
                    AppPreferences.getStore().putDouble("PREF_SAVED_LAT" + prefSuffix, gps_lat);
                    AppPreferences.getStore().putDouble("PREF_SAVED_LON" + prefSuffix, gps_long);

                    AppPreferences.getStore().putBoolean("PREF_SAVE_POS_IS_DEFAULT" + prefSuffix, true);
					AppPreferences.getStore().putInt("PREF_SAVED_POS_DB_VERSION" + prefSuffix,
							com.selbero.azimov.model.DatabaseInfo.version());
                }

                String regionMinZoom = cursor.getString(MapRegion.COLUMNS.indexOf("map_region.min_zoom"));

                // An empty or non-numeric value keeps the map helper's own limit. The resulting
                // limit is stored per serial either way.
                if (!TextUtils.isEmpty(regionMinZoom)) {
                    try {
                        float dbValue = Float.parseFloat(regionMinZoom);
                        minZoom = dbValue + AppConfig.getMapMinZoomOffset();
                    } catch (NumberFormatException ignore) {
                    }
                }

                AppPreferences.getStore().putFloat("PREF_SAVED_ZOOM_MIN" + prefSuffix, minZoom);

                String regionMaxZoom = cursor.getString(MapRegion.COLUMNS.indexOf("map_region.max_zoom"));

                if (!TextUtils.isEmpty(regionMaxZoom)) {
                    try {
                        float dbValue = Float.parseFloat(regionMaxZoom);
                        maxZoom = dbValue + AppConfig.getMapMaxZoomOffset();
                    } catch (NumberFormatException ignore) {
                    }
                }

                AppPreferences.getStore().putFloat("PREF_SAVED_ZOOM_MAX" + prefSuffix, maxZoom);
            }

            cursor.close();
        }

        // A pending venue always overrides the position. Its zoom is capped at maxZoom, e.g. 20
        // with a max of 18 gives 18, and a venue without a zoom uses maxZoom. The serial is handed
        // to setPendingSelection and then reset so it applies only once.
        if (pendingRegionSerial != -1) {

            Venue overlay = new Venue(pendingRegionSerial);

            Float overlayZoom = overlay.getZoom();

            if (overlayZoom != null) {
                defZoom = Math.min(maxZoom, overlayZoom);
            } else {
                defZoom = maxZoom;
            }

            gps_lat = overlay.getLatitude();
            gps_long = overlay.getLongitude();

            setPendingSelection(pendingRegionSerial);
            pendingRegionSerial = -1;
        }

        if (gps_lat == null || gps_long == null) {
            gps_lat = getDefaultLatitude();
            gps_long = getDefaultLongitude();
        }

        // Clamping runs last, so saved and venue zooms obey the limits too. For example, 8 with a
        // minimum of 10 becomes 10.
        if (defZoom < minZoom) {
            defZoom = minZoom;
        }

        if (defZoom > maxZoom) {
            defZoom = maxZoom;
        }

        LatLng latLng = new LatLng(gps_lat, gps_long);
        CameraPosition pos = new CameraPosition(latLng, defZoom, 0.0F, 0.0F);

        CameraUpdate update = CameraUpdateFactory.newCameraPosition(pos);

        // The camera moves at once, with no animation, and with tilt and bearing at 0.
        mapHelper.moveCamera(update);
    }


    /**
     * The camera is applied before refreshMap and the options menu are rebuilt.
     */
    public void refreshMap2() {
        applyCameraPosition();
        refreshMap();
        refreshOptionsMenu();
    }


    /**
     * Splitting with a limit of 3 keeps any underscores in the title. For example,
     * "48.85_2.35_My%20Pin" gives latitude 48.85, longitude 2.35 and the title "My Pin". Input
     * with fewer than three parts adds nothing.
     */
    public void showSharedPin(final String launchParams) {

        // Expected form: latitude_longitude_encodedTitle
        String[] parts = launchParams.split("_", 3);

        if (parts.length == 3) {

            try {
                Double lat = Double.parseDouble(parts[0]);
                Double lng = Double.parseDouble(parts[1]);

                LatLng latLng = new LatLng(lat, lng);

                String desc = null;

                try {
                    // The title is decoded with the default charset. If decoding fails for an
                    // unsupported encoding, the generic shared-pin title is used.
                    desc = URLDecoder.decode(parts[2], Charset.defaultCharset().displayName());
                } catch (UnsupportedEncodingException ignore) {
                    // no op
                }

                if (desc == null) {
                    desc = getString(StringRes.sharedPinTitle);
                }

                // The shared pin is saved like a user pin, with the first configured icon and
                // without animating the camera.
                String[] splitId = MapUtils.getPinIconNames(requireContext());
                String pinId = (splitId.length > 0) ? splitId[0] : null;

                addRegionPin(latLng, desc, pinId, false);
            } catch (ClassCastException | IllegalArgumentException e) {
                // Unparsable numbers and malformed escapes both raise IllegalArgumentException
                // (NumberFormatException is a subclass). They are logged and no pin is added.
                Logger.logError("MapExtended_F", "displaySharedPin", e);
            }
        }
    }

    private void showInitialMap() {

        // Only a navigation action that asks for a custom map switches to it here. Otherwise the
        // current state is kept.
        ActionClick source = getNavigationAction();
        if (source != null && source.isCustomMap()) {
            switchToCustomMap();
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles the request made by findMyLocation with code 5. After a grant it runs the same
        // location request. A denial goes to the helper's onDenied handling.
        if (requestCode == 5) {

            if (mapHelper == null) {
                return;
            }

            if (locationPermission.areGranted(grantResults)) {

                boolean isOceanMap = MapRegion.isOceanMap();

                mapHelper.setMyLocationEnabled(!isOceanMap);

                Observable locationObservable = locationClient.requestLocation(getActivity(), getResources().getString(StringRes.locationRationale));

                subscriptions.add(locationObservable
                        .subscribe((Consumer<Location>) this::centerOnLocation, (Consumer<Throwable>) MapFragment2::logLocationResultError)
                );

            } else {
                locationPermission.onDenied(grantResults, getActivity());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the fragment in the custom map container, found by id, so a
        // provider fragment receives them.
        Fragment customMapFragment = getChildFragmentManager().findFragmentById(ResourceIds.customMapContainer);

        if (customMapFragment != null) {
            customMapFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Zip regions get map type 0 and all others type 1. A non-empty region replaces the current
     * overlays and becomes currentRegion, then is shown as an image or as tiles depending on
     * MapData.isImageFile. An empty region shows the overlay view and clears the overlays.
     */
    protected void showRegion(final String region, final boolean isZip) {

        if (mapHelper != null) {

            if (isZip) {
                mapHelper.setMapType(0);
            } else {
                mapHelper.setMapType(1);
            }
        }

        if (UiThread.isNotEmpty(region)) {
            clearRegionOverlays();

            currentRegion = region;

            if (MapData.isImageFile(region)) {
                showRegionImage(region);
            } else {
                showRegionTiles(region, isZip);
            }

        } else {

            if (mapOverlay != null) {
                mapOverlay.setVisibility(View.VISIBLE);
            }

            clearRegionOverlays();
        }
    }


    /**
     * The language_code argument is passed on as the region, and the zip flag comes from the
     * region serial.
     */
    protected void showRegionById(String language_code, final long regionSerial) {
        boolean isZip = MapRegion.isZip(regionSerial);
        showRegion(language_code, isZip);
    }


    /**
     * Setting currentRegion to null makes any pending tile result be ignored in
     * onRegionImageReady. requireView() throws if the view is gone, so this must only run while
     * the view exists.
     */
    protected void clearRegionOverlays() {

        if (searchMarker != null) {
            searchMarker.remove();
        }

        currentRegion = null;

        if (pinMarker != null) {
            pinMarker.remove();
        }

        pinMarker = null;

        View mapOverlay = requireView().findViewById(ResourceIds.mapImage);

        if (mapOverlay != null) {
            mapOverlay.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {

        super.onResume();

        // Registered here and unregistered in onPause(), so the two must stay paired.
        LocalBroadcastManager.getInstance(getContext())
				.registerReceiver(refreshReceiver, new IntentFilter("com.selbero.azimov.fragments.MapExtended_F.REFRESH_DATA_INTENT"));
    }


    @Override
    public void onPause() {

        super.onPause();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        // Disposes every region load and location subscription still running.
        subscriptions.dispose();
    }


    /**
     * The map's menu lists the event's map regions (the settings dialog) when it has any.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (MapRegion.getCount() > 0) {
            MenuItem regions = menu.add(ConfigStrings.getListTitle());
            regions.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            regions.setOnMenuItemClickListener(item -> {
                showSettingsDialog();
                return true;
            });
        }
    }

    /**
     * Shown through the activity's fragment manager under the tag "dialog".
     */
    protected void showSettingsDialog() {

        CursorFragment fragment = new CursorFragment();
        fragment.show(requireActivity().getSupportFragmentManager(), "dialog");
    }


    @Override
    public void restoreCameraZoom(CameraPosition p) {
        // The base restore runs unless both hasCustomMapAttached() and customMapAttached are true.
        if (!hasCustomMapAttached() || !customMapAttached) {
            super.restoreCameraZoom(p);
        }
    }

    /**
     * A dropped user pin is deleted and saved again with the marker's getTitle() and getPosition() values and its
     * icon, and the marker takes the new id. Other marker types are left alone.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {

        MarkerObject userMarker = MapUtils.fromMarker(marker);

        // The pin's id, icon and type come from the snippet that loadPinsFromDatabase or
        // addRegionPin built. The snippet is rebuilt because saving gives the pin a new id.
        if (userMarker.markerType == MarkerType.USER_PIN) {

            long pinId = userMarker.markerSerial;
            MapData.deletePin(getActivity(), pinId);
            long newId = MapData.savePin(getActivity(), marker.getTitle(), marker.getPosition(), userMarker.markerIcon);
            marker.setSnippet(MapUtils.buildMarkerId(MarkerType.USER_PIN, newId, userMarker.markerIcon));
        }
    }


    @Subscribe
    public void onVenueFilterUpdated(VenueFilterEvent event) {
        // Redraws the map and then rebuilds the bottom bar, whose filter button depends on
        // favourites.
        refreshMap();
        buildBottomBar();
    }
}
