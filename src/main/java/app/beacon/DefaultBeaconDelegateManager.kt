package app.beacon

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.LocationManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.selbero.azimov.Controller
import com.selbero.azimov.model.AppPreferences
import features.Features
import util.GooglePlayServices
import util.Logger
import toast.Toaster
import toast.ToastOptions
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import prompts.Prompt
import prompts.PromptManager
import java.lang.ref.WeakReference
import permissions.PermissionRequest
import kotlinx.coroutines.launch
import res.R
import visits.BeaconVisit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DefaultBeaconDelegateManager(private val beaconController: BeaconConfig) :
	BeaconDelegateManager {

	private var visitSubscription: Disposable? = null
	private val visitSet: MutableSet<BeaconDelegate> = HashSet()
	private val visitSubject = PublishSubject.create<BeaconVisit>()
	private val disposables = CompositeDisposable()

	init {
		// Without location permission, the stored preference is reset to off at construction time.
		if (!PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).isGranted()) {
			AppPreferences.get().putBoolean("com.pritelor.beacon.PREF_KEY_ENABLED", false)
		}
	}

	override fun start() {
		// True when there is no subscription yet or it was disposed. Repeated start() calls do not
		// add duplicate forwarders.
		if (visitSubscription?.isDisposed != false) {
			visitSubscription = visitSubject
				.subscribeOn(Schedulers.computation())
				.subscribe { visit ->
					forwardVisit(visit)
				}
		}

		synchronized(visitSet) {
			visitSet.forEach { visitor ->
				if (!visitor.isRunning()) {
					disposables.add(
						visitor
							.visits()
							.subscribeOn(Schedulers.single())
							.subscribe(
								{ publishVisit(it) },
								{ error ->
									logError(error)
								}
							)
					)
				}
			}
		}

		PromptManager.getInstance().prompt(Prompt.ENABLE_BLUETOOTH)
	}

	override fun stop() {
		visitSubscription?.dispose()
		synchronized(visitSet) {
			visitSet.forEach {
				it.stop()
			}
		}
		// Clears the delegate subscriptions so the next start() can subscribe again.
		disposables.clear()
	}

	/**
	 * Get whether the beacon preference has been enabled.
	 * If you need to know whether beacon runs consider using isAvailable
	 */
	override fun isBeaconPrefEnabled(): Boolean {
		return AppPreferences.get().getBoolean("com.pritelor.beacon.PREF_KEY_ENABLED", false)
	}

	/**
	 * Sets the beacon preference after checking that the requirements of the delegates are met.
	 */
	override fun setUserEnabled(activity: ComponentActivity?, enabled: Boolean, callback: BeaconDelegateManager.Callback?) {
		// Turning the preference on has no effect unless at least one delegate is enabled.
		val useEnabled = hasEnabledDelegate() && enabled

		val update: (Boolean) -> Unit = { newEnabled: Boolean ->
			AppPreferences.get().putBoolean("com.pritelor.beacon.PREF_KEY_ENABLED", newEnabled)
			callback?.onResult(newEnabled)
		}
		if (useEnabled) {
			val weakActivity = WeakReference<Activity?>(activity)
			activity?.lifecycleScope?.launch {
				// Wait for Google Play services, this returns true if no delegate requires it
				val bluetoothEnabled = awaitBeaconEnabled()
				val gpsEnabled = awaitLocationEnabled(weakActivity)
				if (bluetoothEnabled && gpsEnabled) {
					// success
					this@DefaultBeaconDelegateManager.start()
					update(true)
				} else {
					update(false)
				}
			} ?: run {
				// Error, we should always have an activity to start checks from
				update(false)
			}
		} else {
			// Perform an unconditional stop when the preference is disabled
			stop()
			update(useEnabled)
		}
	}

	override fun addDelegate(delegate: BeaconDelegate) {
		synchronized(visitSet) { visitSet.add(delegate) }
	}

	override fun hasEnabledDelegate(): Boolean {
		synchronized(visitSet) {
			var enabled = false
			// Returns false when the feature flag is off or no delegates are registered.
			if (Features.isBeaconEnabled()) {
				visitSet.forEach {
					enabled = enabled or it.isEnabled()
				}
			}
			return enabled
		}
	}

	/**
	 * The beacon is available to run when the preference is enabled, a delegate is enabled
	 * and, if a delegate requires it, Google Play services is available.
	 */
	override fun isAvailable(): Boolean {
		val requiresBluetooth = hasBeaconEnabledDelegate()

		// If we require bluetooth we need Google Play services to be available
		val playServicesAvailable = GooglePlayServices.isAvailable
		// Example: a Bluetooth delegate without Play services gives false, even with the
		// preference on.
		return (!requiresBluetooth || playServicesAvailable) && isBeaconPrefEnabled() && hasEnabledDelegate()
	}

	/**
	 * Waits for the user to enable the beacon
	 */
	private suspend fun awaitBeaconEnabled(): Boolean = suspendCoroutine { continuation ->
		val requiresBluetooth = hasBeaconEnabledDelegate()
		// If we don't need bluetooth then just resume
		if (!requiresBluetooth || GooglePlayServices.isAvailable) {
			continuation.resume(true)
		} else {
			Toaster
				.get()
				.text(R.string.beacon_play_services_required)
				.duration(ToastOptions.Duration.SHORT)
				.show()

			// resume when the user has resolved the dialog
			GooglePlayServices.showGooglePlayServicesErrorDialog {
				continuation.resume(it == true)
			}
		}
	}

	/**
	 * Waits for the user to enable location services
	 */
	private suspend fun awaitLocationEnabled(weakActivity: WeakReference<Activity?>): Boolean = suspendCoroutine { continuation ->
		val locationManager = Controller.getContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
		if (locationManager == null) {
			// Without a location manager there is nothing to check
			continuation.resume(true)
		} else {
			// Check that location services is enabled on this device
			val locationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				locationManager.isLocationEnabled
			} else {
				locationManager.isProviderEnabledSafe(
					LocationManager.GPS_PROVIDER
				) || locationManager.isProviderEnabledSafe(LocationManager.NETWORK_PROVIDER)
			}
			if (hasLocationDelegate() && !locationEnabled) {
				Toaster
					.get()
					.text(R.string.beacon_location_required)
					.duration(ToastOptions.Duration.SHORT)
					.show()

				val locationRequest = LocationRequest()
				val locationSettingsRequest =
					LocationSettingsRequest
						.Builder()
						.addLocationRequest(locationRequest)
						.build()
				val task = LocationServices
					.getSettingsClient(weakActivity.get() ?: Controller.getContext())
					.checkLocationSettings(locationSettingsRequest)
				// Every outcome of the settings task resumes the coroutine, so the caller never
				// stays suspended.
				task.addOnCanceledListener { continuation.resume(true) }
				task.addOnSuccessListener { continuation.resume(true) }
				task.addOnFailureListener { exception ->
					val activity = weakActivity.get()
					if (exception is ResolvableApiException && activity != null) {
						try {
							// Returns true once the resolution dialog is launched, without waiting
							// for the user's choice.
							exception.startResolutionForResult(activity, 0)
							continuation.resume(true)
						} catch (e: IntentSender.SendIntentException) {
							continuation.resume(false)
						}
					} else {
						Logger.error("DefaultBeaconDelegateManager", "Error enabling GPS for beacons", exception)
						continuation.resume(false)
					}
				}
			} else {
				// It's not necessary to wait for the user to turn on location services
				continuation.resume(true)
			}
		}
	}

	private fun LocationManager.isProviderEnabledSafe(provider: String): Boolean {
		return try {
			isProviderEnabled(provider)
		} catch (e: Exception) {
			false
		}
	}

	private fun hasBeaconEnabledDelegate(): Boolean {
		// Returning from inside the loop releases the lock. The set is read under the same lock
		// that start() uses.
		synchronized(visitSet) {
			visitSet.forEach {
				if (it.isBeaconRequired()) {
					return true
				}
			}
		}
		return false
	}

	private fun hasLocationDelegate(): Boolean {
		synchronized(visitSet) {
			visitSet.forEach {
				if (it.isLocationRequired()) {
					return true
				}
			}
		}
		return false
	}

	private fun forwardVisit(visit: BeaconVisit) {
		beaconController.onVisit(visit)
	}

	private fun publishVisit(visit: BeaconVisit) {
		visitSubject.onNext(visit)
	}

	private fun logError(e: Throwable) {
		Logger.warn("DefaultBeaconDelegateManager", e.message)
	}

	companion object
}
