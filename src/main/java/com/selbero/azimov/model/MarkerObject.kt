package com.selbero.azimov.model

// This class is used as a Marker object reference for labelling the type of marker and the object attached to it
data class MarkerObject(
    @JvmField val markerType : MarkerType,
    @JvmField val markerSerial : Long,
    @JvmField val markerIcon : String?) {
    /**
     * The two kinds of marker a MarkerObject can label.
     */
    enum class MarkerType {
        VENUE,
        USER_PIN
    }
}
