package common;

import com.google.android.gms.maps.model.Marker;

/** Told when the user starts dragging a map marker. */
public interface MarkerDragListener {
    void onMarkerDragStart(Marker marker);
}
