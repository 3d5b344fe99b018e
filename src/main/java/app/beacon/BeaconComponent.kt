/*
 * Builds the beacon objects on demand from a ServiceLocator: each getter returns a lazily created
 * instance that lives as long as the component. Reading delegate creates the session first, which
 * in turn creates the state, manager, provider and tracker, and reads the user and session id from
 * the locator.
 */
package app.beacon

import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.AppPreferences
import app.components.Clearable
import session.SessionProvider
import com.pritelor.core.user.UserProvider

open class BeaconComponent(private val product: ServiceLocator) : Clearable {
	open val config: BeaconConfig
		get() = session

	/** The beacon settings; the same object as [config]. */
	open fun getSettings(): BeaconConfig = config

	open val beaconState: BeaconState
		get() = state

	open val delegate: BeaconDelegateManager
		get() = useCase

	open val beaconManager: BeaconManager
		get() = manager

	open val provider: BeaconProvider
		get() = loadProvider

	private val tracker by lazy { TriggerTracker() }

	open fun getTriggerTracker(): TriggerTracker = tracker

	private val session by lazy {
		BeaconSession(
			beaconState = beaconState,
			beaconManager = beaconManager,
			beaconProvider = provider,
			user = product.get(UserProvider::class.java).user,
			sessionId = product.get(SessionProvider::class.java).sessionId,
			triggerTracker = getTriggerTracker()
		)
	}

	private val state by lazy { BeaconState() }

	private val manager by lazy { BeaconManager(AppPreferences.get()) }

	/**
	 * Takes config, so the session exists before the delegate manager does.
	 */
	private val useCase by lazy { DefaultBeaconDelegateManager(config) }

	private val loadProvider by lazy { BeaconProvider(beaconManager) }

	/**
	 * Nothing is released here; the lazily built objects stay with the component.
	 */
	override fun clear() {
	}
}
