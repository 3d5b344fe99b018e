package services

import android.content.Context
import com.selbero.azimov.model.AppPreferences
import java.util.UUID

/** The id of this installation: made once, then kept in the app preferences. */
object DeviceIds {
    private const val PREF_DEVICE_ID = "device_id"

    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context): String? {
        val prefs = AppPreferences.getInstance()
        return prefs.getString(PREF_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.putString(PREF_DEVICE_ID, it)
        }
    }
}
