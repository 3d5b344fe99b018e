package mapview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import map.MapHelper;

/**
 * The Google map inside a map screen. Once the map is ready it hands a MapHelper to the screen,
 * then lets the screen restore its camera.
 */
public class MapFragment extends SupportMapFragment implements OnMapReadyCallback {

    /** The screen that owns the map. */
    public interface Callback {
        void restoreCamera();

        void wireMapCallback();
    }

    public interface OnMapHelperReady {
        void onMapHelperReady(MapHelper helper);
    }

    private Callback callback;
    private OnMapHelperReady onMapHelperReady;

    public void setMapCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnMapHelperReady(OnMapHelperReady listener) {
        this.onMapHelperReady = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            callback.wireMapCallback();
        }
        getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        if (onMapHelperReady != null) {
            onMapHelperReady.onMapHelperReady(new MapHelper(googleMap));
        }
        if (callback != null) {
            callback.restoreCamera();
        }
    }
}
