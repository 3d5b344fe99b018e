// Stands for the analytics SDK's user manager: the analytics identity of the app's user. The
// stand-in keeps the id (stored through the app's preferences) and the tracked events; it sends
// nothing anywhere.
package analytics

import android.content.Context
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.ServiceLocator

class UserManager(
    private val context: Context,
    private val product: ServiceLocator,
    private val preferenceHelper: PreferenceHelper,
) : AnalyticsComponent {

    override val analyticsTrackUseCase = AnalyticsTrackUseCase()

    @Volatile
    var userId: String? = null
        private set

    fun identify(userId: String?) {
        this.userId = userId
        if (userId == null) preferenceHelper.getPreferences().remove(PREF_USER_ID)
        else preferenceHelper.getPreferences().putString(PREF_USER_ID, userId)
    }

    companion object {
        const val PREF_USER_ID = "analytics_user_id"
    }
}
