package local

import com.pritelor.core.model.ActionRequest
import kotlinx.coroutines.flow.Flow
import registration.Registration
import status.RegistrationStatus

/** The registrations stored on the device. */
interface RegistrationLocalSource {
    /** Fills in what the stored objects know about the fetched registrations. */
    suspend fun resolveRegistrations(registrations: List<Registration>): List<Registration>

    /** Stores the registrations (only the active ones when activeOnly) and returns what was stored. */
    suspend fun saveRegistrations(registrations: List<Registration>, activeOnly: Boolean): List<Registration>

    suspend fun saveRegistration(registration: Registration): Registration

    /** Each change gives the registrations (of the given objects, or all when null) as a flow. */
    fun observeRegistrations(objectIdentifiers: Set<ActionRequest>?): Flow<Flow<Registration>>

    suspend fun getRegistration(objectIdentifier: ActionRequest): Registration

    suspend fun getObjectIdentifiers(ids: List<String>): List<ActionRequest>

    suspend fun getObjectIds(): List<String>

    suspend fun getStatuses(type: String, ids: List<String>): Map<String, RegistrationStatus>
}
