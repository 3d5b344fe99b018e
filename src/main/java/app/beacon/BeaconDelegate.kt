package app.beacon

import io.reactivex.Observable
import visits.BeaconVisit

/** A source of beacon or location visits (a beacon SDK, geofences, ...). */
interface BeaconDelegate {
    fun isEnabled(): Boolean
    fun isRunning(): Boolean
    /** Starts the delegate on subscription; each visit is emitted. */
    fun visits(): Observable<BeaconVisit>
    fun stop()
    fun isBeaconRequired(): Boolean
    fun isLocationRequired(): Boolean
}
