package util

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.selbero.azimov.Controller
import tracking.ActivityTracker

/** Whether Google Play services can be used, and the dialog that helps the user fix it. */
object GooglePlayServices {
    @JvmStatic
    val isAvailable: Boolean
        get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Controller.getContext()) == ConnectionResult.SUCCESS

    /**
     * Shows Play services' error dialog over the current activity (when there is one); [onResult]
     * hears whether Play services are usable once it is closed.
     */
    @JvmStatic
    fun showGooglePlayServicesErrorDialog(onResult: (Boolean?) -> Unit) {
        val availability = GoogleApiAvailability.getInstance()
        val code = availability.isGooglePlayServicesAvailable(Controller.getContext())
        val activity = ActivityTracker.getCurrentActivity()
        if (code == ConnectionResult.SUCCESS || activity == null || !availability.isUserResolvableError(code)) {
            onResult(code == ConnectionResult.SUCCESS)
            return
        }
        activity.runOnUiThread {
            val dialog = availability.getErrorDialog(activity, code, 0)
            if (dialog == null) onResult(false) else {
                // Cancelling also dismisses, so the result is given once, on dismiss.
                dialog.setOnDismissListener { onResult(isAvailable) }
                dialog.show()
            }
        }
    }
}
