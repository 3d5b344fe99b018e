package app.beacon

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import io.reactivex.Observable
import visits.BeaconVisit

/**
 * Beacons seen by the device's Bluetooth LE scanner: the first sighting of a beacon (by its
 * address) in a scan is an arrival. It runs while subscribed; it needs Bluetooth and location
 * (not Play services).
 */
class BluetoothBeaconDelegate(private val context: Context) : BeaconDelegate {

    @Volatile
    private var callback: ScanCallback? = null

    private val adapter get() = context.getSystemService(BluetoothManager::class.java)?.adapter

    override fun isEnabled(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && adapter != null

    override fun isRunning(): Boolean = callback != null

    @SuppressLint("MissingPermission")
    override fun visits(): Observable<BeaconVisit> = Observable.create { emitter ->
        val seen = HashSet<String>()
        val scan = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                if (seen.add(result.device.address)) emitter.onNext(BeaconVisit(result.device.address, TriggerType.ARRIVAL))
            }

            override fun onScanFailed(errorCode: Int) {
                emitter.tryOnError(IllegalStateException("Bluetooth LE scan failed: $errorCode"))
            }
        }
        val scanner = adapter?.bluetoothLeScanner
        if (scanner == null) {
            emitter.tryOnError(IllegalStateException("Bluetooth is off"))
        } else {
            callback = scan
            scanner.startScan(scan)
            emitter.setCancellable { stop() }
        }
    }

    @SuppressLint("MissingPermission")
    override fun stop() {
        val scan = callback ?: return
        callback = null
        adapter?.bluetoothLeScanner?.stopScan(scan)
    }

    // It scans with Android's own Bluetooth LE API, not with Play services.
    override fun isBeaconRequired(): Boolean = false

    override fun isLocationRequired(): Boolean = true
}
