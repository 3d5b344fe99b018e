/*
 * Robolectric tests of beacon scanning. switchedOn grants the scan and location permissions, marks
 * the device as having Bluetooth LE, enables the adapter, opens a route and switches beacons on
 * through the delegate. seeBeacon feeds one scan result to the only registered scan callback and
 * waits for a recorded visit. The tests cover the location permission screen, the around-me list,
 * the Firebase event and settings switch, and the debug screen's test trigger.
 */
package app.beacon

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.widget.CompoundButton
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import app.beacon.debug.BeaconDebugFragment
import app.res2.ResourceIds
import app.ui.LocationPermissionFragment
import app.ui.Screens
import com.google.firebase.analytics.FirebaseAnalytics
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.view.ToggleRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BeaconTest {

    @get:Rule
    val server = EventServerRule()

    /**
     * Getters, so each use reads the current application, adapter and delegate instead of values
     * captured when the test class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Granted, denied and compared against the permissions the screen requests, as one group.
     */
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    private val adapter get() = app.getSystemService(BluetoothManager::class.java).adapter
    private val beacons get() = ServiceLocator.getInstance().get(BeaconComponent::class.java).delegate

    /** Starts the app on [route] on a device with Bluetooth LE and location granted, then switches beacons on. */
    private fun switchedOn(route: String): FragmentActivity {
        shadowOf(app).grantPermissions(*location, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        adapter.enable()
        val activity = Screens.open(route)
        // Beacons must report unavailable before they are switched on.
        assertFalse(beacons.isAvailable())
        var result: Boolean? = null
        // The callback reports whether switching on worked; result stays null until it runs.
        beacons.setUserEnabled(activity as ComponentActivity, true) { result = it }
        Screens.waitFor { result != null }
        assertEquals(true, result)
        return activity
    }

    private fun seeBeacon() {
        // Waits until scanning has registered a callback; single then requires exactly one.
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        Screens.waitFor { scanner.scanCallbacks.isNotEmpty() }
        // Delivers one result for a fixed device address with RSSI -60; the same address is the id
        // later looked for in Firebase.
        scanner.scanCallbacks.single().onScanResult(0, ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), null, -60, 0))
        val component = ServiceLocator.getInstance().get(BeaconComponent::class.java)
        Screens.waitFor { component.beaconState.visits().isNotEmpty() }
    }

    @Test
    fun theLocationScreenAsksForLocationBeforeItLooksForBeacons() {
        val activity = switchedOn("/settings")
        // Location is taken away after beacons are on, so the around-me screen must show the
        // permission fragment with its toggle off.
        shadowOf(app).denyPermissions(*location)
        Screens.go("/around_me")
        val screen = Screens.screen(activity) as LocationPermissionFragment
        val toggle = screen.requireView().findViewById<CompoundButton>(ResourceIds.location_toggle)
        assertTrue(toggle.isShown)
        assertFalse(toggle.isChecked)

        // The tap only requests the permissions; the toggle must stay off until a result grants
        // them.
        toggle.performClick()
        Screens.settle()
        assertFalse(toggle.isChecked)
        assertEquals(location.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(*location)
        // The grants are applied first; the result is then delivered by hand, with one granted
        // entry for each of the three permissions.
        @Suppress("DEPRECATION")
        screen.onRequestPermissionsResult(5, location, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        assertTrue(toggle.isChecked)
        // With location granted, scanning must pick up the beacon again.
        seeBeacon()
    }

    @Test
    fun aroundMeListsTheVenueOfABeaconInRangeAndATapOpensIt() {
        val activity = switchedOn("/around_me")
        seeBeacon()
        Screens.settle()
        // Taps the venue row, which must open a page offering to add the venue to interests.
        Screens.tap(activity, "Expo Floor")
        Screens.waitFor { AppStart.showing(Screens.screen(activity).requireView(), "Add this venue to your interests") != null }
    }

    @Test
    fun beaconsSwitchedOnReportVisitsUntilTheSettingsSwitchThemOff() {
        val activity = switchedOn("/settings")
        seeBeacon()
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val firebase = FirebaseAnalytics.getInstance(activity)
        // The visit must reach Firebase as location_entered_v1 with the device address as its id.
        Screens.waitFor { firebase.loggedEvents().any { it.name == "location_entered_v1" && it.params["id"] == "00:11:22:33:44:55" } }

        // the settings now show the beacon switch, on; switching it off stops the scan
        Screens.go("/settings")
        val row = row(activity.window.decorView)!!
        assertTrue(row.isChecked)
        row.performClick()
        Screens.settle()
        // Switching off clears the stored preference and removes the scan callback.
        assertFalse(beacons.isBeaconPrefEnabled())
        assertTrue(scanner.scanCallbacks.isEmpty())
    }

    @Test
    fun theDebugScreenSwitchesBeaconsAndShowsATestTrigger() {
        val activity = Screens.open("/beacon_debug")
        val view = (Screens.screen(activity) as BeaconDebugFragment).requireView()
        // The debug switch acts on the manager, which is checked directly after the click.
        val manager = ServiceLocator.getInstance().get(BeaconComponent::class.java).beaconManager
        Screens.find(view, SwitchCompat::class.java)!!.performClick()
        assertTrue(manager.isEnabled())

        // The major id typed here becomes the test trigger's beacon id; the screen shows it joined
        // with the trigger type.
        view.findViewById<EditText>(ResourceIds.tv_beacon_major_id).setText("7")
        view.findViewById<Button>(ResourceIds.btn_send_test_trigger).performClick()
        Screens.settle()
        assertTrue(AppStart.showing(view, "7|ARRIVAL") != null)
        assertEquals(listOf("7"), ServiceLocator.getInstance().get(BeaconComponent::class.java).beaconState.visits().map { it.beaconId })

        // The status button must lead to the location permission screen.
        Screens.tap(activity, "Check Beacon Status")
        assertTrue(Screens.screen(activity) is LocationPermissionFragment)
    }

    /**
     * Depth-first search for the ToggleRow whose first TextView reads "Beacons"; the first match
     * in child order wins.
     */
    private fun row(view: android.view.View): ToggleRow? = when {
        view is ToggleRow && Screens.find(view, android.widget.TextView::class.java)?.text == "Beacons" -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it)) }
        else -> null
    }
}
