package interests2

import com.pritelor.core.model.ActionRequest
import kotlinx.coroutines.flow.Flow

/** Where interests are read from and written to. */
interface InterestsSource {
    /** The special kind of a session ("private_session", "invite_session"), or null for a plain one. */
    suspend fun getSessionType(sessionId: Long): String?

    suspend fun toInterest(request: ActionRequest): Interest?

    /** Writes the interest; false when the object is unknown. */
    suspend fun updateInterest(interest: Interest): Boolean

    fun getInterests(objectIdentifiers: List<ActionRequest>): Flow<Interest>
}
