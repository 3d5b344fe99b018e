/*
 * Map screen for the inherited venue. Once the activity is created, it sets a location provider
 * for the venue and asks for the map asynchronously. When the map arrives, it installs a venue
 * layer whose loader calls completeLoad to move to the venue, then attaches the location source to
 * the activity and the map. When opened as the "slave" side, a back press pops the back stack
 * instead of being passed on.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.maploader.MapLoader;
import app.venue.VenueLayer;

import location.LocationProvider;

import kotlin.Unit;

public class MapFragment extends BaseMapFragment2 {

    private final GoogleMap.OnMapClickListener lngListener = MapFragment::onLocationSelected;

    /**
     * True only when the arguments carry "side" equal to "slave"; missing arguments or a missing
     * key give false.
     */
    protected final boolean isSlave() {
        Bundle args = getArguments();
        return args != null && "slave".equals(args
                .getString("side"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map shows the venue of the arguments.
        setLocationSource(new LocationProvider(venue));
        // The location source is set before the map is requested, so setupMap can attach it.
        getMapAsync(this::setupMap);
    }

    @Override
    public boolean onBackPressed() {

        // On the "slave" side the back press is consumed even when no activity is attached.
        if (isSlave()) {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
            return true;
        }
        return super.onBackPressed();
    }

    private void setupMap(GoogleMap helper) {
        final FragmentActivity activity = getActivity();
        // A map that arrives after the fragment has left its activity is not set up.
        if (activity != null) {
            helper.setOnMapClickListener(lngListener);
            setVenueLayer(new VenueLayer(
                    venue,
                    new MapLoader(
                            helper,
                            this::completeLoad)));
            locationSource.attach(activity);
            locationSource.setMap(helper);
        }
    }

    private static void onLocationSelected(LatLng latLng) {
        // do nothing
    }

    /**
     * Called by the map loader when loading completes; it returns Kotlin's Unit as the callback
     * result.
     */
    private Unit completeLoad() {
        moveToVenue();
        return Unit.INSTANCE;
    }

}
