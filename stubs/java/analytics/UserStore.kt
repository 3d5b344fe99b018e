// Stands for the analytics SDK's user store: on the first lookup of the analytics component it
// gives the user manager the analytics id stored on the device and starts its trackers.
package analytics

import android.content.Context
import app.components.LazyInitializer
import com.selbero.azimov.model.AppPreferences

class UserStore(private val context: Context) : LazyInitializer<AnalyticsComponent>() {
    override fun initialize(component: AnalyticsComponent) {
        val manager = component as? UserManager ?: return
        AppPreferences.getInstance().getString(UserManager.PREF_USER_ID, null)?.let { manager.identify(it) }
        manager.start()
    }
}
