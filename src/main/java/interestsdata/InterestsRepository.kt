package interestsdata

import actions.ActionRepository
import app.interestactions.InterestAction
import com.pritelor.core.model.ActionRequest
import interests2.InterestRepository
import kotlinx.coroutines.runBlocking

/** Loads the interest button of an object from the interests. Blocking: call it off the main thread. */
class InterestsRepository(private val repository: InterestRepository) : ActionRepository<InterestAction> {
    override fun getAction(request: ActionRequest): InterestAction? =
        runBlocking { repository.get(request) }?.let { InterestAction(it) }
}
