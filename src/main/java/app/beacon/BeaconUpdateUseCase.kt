package app.beacon

import com.pritelor.core.model.AppInfoProvider
import com.selbero.azimov.model.AppStorage

open class BeaconUpdateUseCase(
	private val beaconComponent: BeaconComponent,
	private val appInfoProvider: AppInfoProvider
) : AppStorage.EventListener {

	/**
	 * Starts the beacon delegates when beacons are available, otherwise stops them.
	 */
	override fun onUpdate() {
		val delegate = beaconComponent.delegate
		if (delegate.isAvailable()) {
			delegate.start()
			// appInfo is refreshed only while beacons are available. On stop it keeps its last
			// value.
			beaconComponent.beaconManager.appInfo = appInfoProvider.createAppInfo().getAppInfo()
		} else {
			delegate.stop()
		}
	}
}
