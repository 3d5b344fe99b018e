package interests2

import api.FavoriteSyncApi
import app.api.AccountManager
import com.pritelor.core.model.ActionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads and writes interests through the source, keeps the written ones in the store, and sends
 * changed favourites to the server for a signed-in user.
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
        return success
    }

    /** Sends the changed favourites in the background; the server knows only signed-in users. */
    fun sync(interest: Interest) {
        scope.launch {
            if (accountManager.isLoggedIn()) FavoriteSyncApi.getInstance().sendSync(null)
        }
    }
}
