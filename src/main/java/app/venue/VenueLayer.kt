package app.venue

import app.maploader.MapLoader
import com.google.android.gms.maps.model.MarkerOptions
import com.selbero.azimov.model.MarkerObject
import com.selbero.azimov.model.Venue
import maputil.MapUtils

/** A venue's layer of a map: the venue's marker (none when the venue or its position is unknown). */
class VenueLayer(private val venue: Venue?, private val loader: MapLoader) {

    fun load() {
        val position = venue?.latLng
        loader.load(if (venue == null || position == null) emptyList() else listOf(
            MarkerOptions().position(position).title(venue.name())
                .snippet(MapUtils.buildMarkerId(MarkerObject.MarkerType.VENUE, venue.id, null))))
    }
}
