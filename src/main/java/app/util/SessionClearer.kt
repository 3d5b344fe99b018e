package app.util

import android.app.Activity
import android.content.Intent
import app.api.SyncPreferences
import com.selbero.azimov.Loader

/** Clears what the app keeps of the user's session and starts the app again from its start screen. */
object SessionClearer {

    @JvmStatic
    fun clear(activity: Activity?) {
        SyncPreferences.reset()
        if (activity != null) {
            activity.startActivity(Intent(activity, Loader::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }
    }
}
