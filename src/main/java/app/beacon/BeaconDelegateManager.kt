package app.beacon

import androidx.activity.ComponentActivity

/** Runs the beacon delegates while the user has beacons switched on and they can run. */
interface BeaconDelegateManager {
    fun start()
    fun stop()
    fun isBeaconPrefEnabled(): Boolean
    fun setUserEnabled(activity: ComponentActivity?, enabled: Boolean, callback: Callback?)
    fun hasEnabledDelegate(): Boolean
    fun isAvailable(): Boolean

    /** Adds a source of visits. */
    fun addDelegate(delegate: BeaconDelegate)

    /** Whether the user switched beacons on. */
    fun isEnabled(): Boolean = isBeaconPrefEnabled()

    /** Whether location alerts (beacon visits) can reach the user now. */
    fun isLocationAlertEnabled(): Boolean = isAvailable()

    /** Switches beacons on or off for the user ([setUserEnabled]). */
    fun apply(activity: ComponentActivity?, enabled: Boolean, callback: Callback?) = setUserEnabled(activity, enabled, callback)

    fun interface Callback {
        fun onResult(enabled: Boolean)
    }
}
