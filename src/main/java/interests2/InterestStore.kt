package interests2

import com.pritelor.core.model.ActionRequest
import java.util.concurrent.ConcurrentHashMap

/** The interests written in this run of the app, by object. */
interface InterestStore {
    fun get(request: ActionRequest): Interest?

    fun put(interest: Interest)
}

/** An [InterestStore] in memory. */
class DefaultInterestStore : InterestStore {
    private val interests = ConcurrentHashMap<ActionRequest, Interest>()

    override fun get(request: ActionRequest): Interest? = interests[request]

    override fun put(interest: Interest) {
        interests[interest.request] = interest
    }
}
