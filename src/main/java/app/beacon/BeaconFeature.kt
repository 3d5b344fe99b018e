/*
 * Attaches beacon behaviour to a BeaconComponent: it runs the caller's init block on the
 * component's delegate manager and sends reported visits to location tracking. It then runs one
 * update and registers the update use case, so later storage events repeat that update.
 */
package app.beacon

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.AppStorage
import app.location.events.LocationEvent
import components.ComponentFeature

open class BeaconFeature(
	private val product: ServiceLocator,
	private val init: BeaconDelegateManager.() -> Unit = {}
) : ComponentFeature<BeaconComponent>() {
	// Set only in attach; reading it earlier throws.
	lateinit var updateUseCase: BeaconUpdateUseCase

	open fun setDelegateManager(beaconDelegateManager: BeaconDelegateManager) {
		init(beaconDelegateManager)
	}

	override fun attach(component: BeaconComponent) {
		setDelegateManager(
			component.delegate
		)

		// Each reported visit (beacons on) is tracked as a location event.
		(component.config as? BeaconSession)?.addReportListener { LocationEvent.track(it) }

		val appInfoProvider = product.get(AppInfoProvider::class.java)
		updateUseCase = BeaconUpdateUseCase(component, appInfoProvider)
		updateUseCase.onUpdate()
		AppStorage.register(updateUseCase)
	}
}
