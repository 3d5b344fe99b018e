/*
 * A screen with a switch that starts and stops location tracking through the BeaconComponent
 * delegate, asking for location permissions when they are missing. Its content lists the venues
 * known to the beacon manager, opens a chosen venue by posting an ActionClick on the event bus,
 * and refreshes whenever in-range beacon actions change. Request code 5 ties the permission
 * request made from the switch handler to the result handler. On Android Q and later, the
 * permission set includes background location.
 */
package app.ui;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.model.Venue;

import app.beacon.BeaconComponent;
import app.config.AppConfig;
import config.LocationStrings;
import res.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import util.EventBusUtil;
import util.EventsSource;

import notice.Notice;
import notice.NoticeBuilder;

import org.greenrobot.eventbus.Subscribe;

import proximity.InRangeBeaconActionsEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import permissions.PermissionHelper;

import navigation.ActionClick;

public class LocationPermissionFragment extends BaseToggleFragment {
    private CompoundButton locationToggle;
    /**
     * Resolved from ServiceLocator when the fragment is constructed.
     */
    private final BeaconComponent locationSettings =
            ServiceLocator.getInstance().get(BeaconComponent.class);
    private final PermissionHelper permissions;

    public LocationPermissionFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new PermissionHelper(
                ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION
            );
        } else {
            permissions = new PermissionHelper(ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public Drawable getIcon() {
        // requireActivity throws if the fragment is not attached.
        return ContextCompat.getDrawable(requireActivity(), DrawableRes.location_icon);
    }

    @Override
    public String getTitle() {
        return LocationStrings.title();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected void addMenuItems(Menu m) {
        // No menu items
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        locationToggle = rootView.findViewById(ResourceIds.location_toggle);
        locationToggle.setText(LocationStrings.toggleLabel());
        // Checked only when permissions are granted and the delegate is already enabled.
        locationToggle.setChecked(
            permissions.isGranted() && locationSettings.getDelegate().isEnabled()
        );
        // Set after setChecked, so restoring the initial state does not start or stop tracking.
        locationToggle.setOnCheckedChangeListener(
            (button, checked) -> onLocationToggled(button, checked)
        );
        // Starts hidden; updateToggleVisibility decides when it appears.
        locationToggle.setVisibility(View.GONE);
    }

    @Override
    protected void updateToggleVisibility(boolean show) {
        super.updateToggleVisibility(show);
        if (locationToggle != null) {
            boolean locationEnabled = locationSettings.getDelegate().isEnabled();
            // Visible only when tracking is enabled and show is false; tracking on with show true
            // hides it.
            locationToggle.setVisibility(locationEnabled && !show ?
                View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                LayoutRes.location_permission, container, false);
        bindViews(view);
        return view;
    }

    @Override
    protected EventsSource getEventsSource() {
        List<Venue> venues = locationSettings
            .getBeaconManager()
            .getVenues();
        // The HashSet removes duplicate venue ids before the query.
        Set<Long> ids = new HashSet<>();
        for (Venue v : venues) {
            ids.add(v.getId());
        }
        return Venue.queryByIds(getContext(), ids);
    }

    @Override
    protected void openEvent(long serial) {
        Venue venue = new Venue(serial);
        ActionClick actionClick = new ActionClick(venue);
        actionClick.setDefaultTab(AppConfig.getAroundMeVenueDefaultTab());
        EventBusUtil.post(actionClick);
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 5 matches the request code passed from onLocationToggled.
        if (requestCode == 5) {
            // Only the fine and coarse results are checked here, not background location.
            switch (this.permissions.checkGrantResults(
                grantResults, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION
            )) {
                case ALL_GRANTED:
                case PARTIAL_GRANTED:
                    // Checking the switch fires onLocationToggled(true), which checks permissions
                    // again and starts the delegate when they are granted.
                    locationToggle.setChecked(true);
                    break;
                case DENIED:
                    this.permissions.handleDenied(
                        grantResults, getActivity()
                    );
                    break;
             }
        }
    }

    @Subscribe
    public void onInRangeBeaconActionsChanged(InRangeBeaconActionsEvent event) {
        refreshContent();
    }

    private void onLocationToggled(CompoundButton b, boolean checked) {
        if (checked) {
            switch (permissions.checkPermissions(
                ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION
            )) {
                case ALL_GRANTED:
                    break;
                case PARTIAL_GRANTED:
                    // Partial grant shows a notice and then falls out of the switch to start
                    // tracking.
                    Notice.builder()
                        .message(StringRes.location_partial_granted)
                        .duration(NoticeBuilder.Duration.LONG)
                        .show();
                    break;
                case DENIED:
                    // Unchecking fires the listener with false, which stops the delegate before
                    // the request is made. The rationale text differs on Q and later.
                    b.setChecked(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissions.requestWithRationale(
                            StringRes.location_background_denied,
                            this,
                            5
                        );
                    } else {
                        permissions.requestWithRationale(
                            StringRes.location_denied,
                            this,
                            5
                        );
                    }
                    return;
                default:
                    // Any other result leaves tracking unstarted.
                    return;
            }
            locationSettings.getDelegate().start();
        } else {
            locationSettings.getDelegate().stop();
        }
    }

    @Override
    protected void onBeaconsHidden() {
        // Nothing to do on beacons hidden for location
    }
}
