package navigation

import android.app.Activity
import android.content.Intent
import app.multievent.MultiEventModule
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Loader
import event.Event
import presentation.Navigator

/**
 * Makes the picked event the app's event (its database name), then starts the app again from the
 * Loader, which downloads that event's database.
 */
class NavigatorImpl(private val module: MultiEventModule) : Navigator {
    override fun openEvent(activity: Activity, event: Event) {
        module.createTracker().eventSelected(event)
        Thread {
            // Registration for the event runs on the server, so not on the main thread.
            ServiceLocator.getInstance().get(AppInfoProvider::class.java).setCurrentDbName(event.getEventCode())
            activity.runOnUiThread {
                val intent = Intent(activity, Loader.getMainActivityClass())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
                activity.finish()
            }
        }.start()
    }
}
