package registration

import com.pritelor.core.model.ActionRequest
import status.RegistrationStatus

/** The user's registration for one object (a session, ...): its id, the object and its status. */
data class Registration(
    val id: String,
    val objectIdentifier: ActionRequest,
    val status: RegistrationStatus,
)
