package interests2

import api.FavoriteSyncApi
import app.api.AccountManager
import com.pritelor.core.model.ActionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.pritelor.core.model.EntityTypes
import com.pritelor.core.model.ServiceLocator
import schedule2.ScheduleAppComponent
import sessiondata.SessionFilter
import ui.ReminderService

/**
 * Reads and writes interests through the source, keeps the written ones in the store (with a
 * session's reminder), and sends changed favourites to the server for a signed-in user.
 */
class InterestRepository(
    private val store: InterestStore,
    private val source: InterestsSource,
    private val scope: CoroutineScope,
    private val accountManager: AccountManager,
) {

    /** The interest as the source has it; the last written one when the source can't tell. */
    suspend fun get(request: ActionRequest): Interest? = source.toInterest(request) ?: store.get(request)

    suspend fun update(interest: Interest): Boolean {
        val success = source.updateInterest(interest)
        if (success) store.put(interest)
        if (success) remind(interest)
        return success
    }

    /** A session the user is interested in gets a reminder before it starts; one no longer of interest loses it. */
    private suspend fun remind(interest: Interest) {
        if (interest.request.target != EntityTypes.session) return
        val reminders = ServiceLocator.getInstance().get(ReminderService::class.java)
        when (interest.state) {
            InterestState.Interested -> ServiceLocator.getInstance().get(ScheduleAppComponent::class.java).sessionRepository()
                .getSessionsByIds(SessionFilter(), setOf(interest.request)).first().firstOrNull()
                ?.let { reminders.remind(ReminderService.Reminder(it.id, it.title, it.startTime)) }
            InterestState.NotInterested -> reminders.forget(interest.request.id)
            else -> {}
        }
    }

    /** Sends the changed favourites in the background; the server knows only signed-in users. */
    fun sync(interest: Interest) {
        scope.launch {
            if (accountManager.isLoggedIn()) FavoriteSyncApi.getInstance().sendSync(null)
        }
    }
}
