package app.maploader

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions

/** Puts a layer's markers on a map, then tells the screen that the layer is loaded. */
class MapLoader(private val map: GoogleMap, private val onLoaded: () -> Unit) {

    fun load(markers: List<MarkerOptions>) {
        markers.forEach { map.addMarker(it) }
        onLoaded()
    }
}
