package invitesdata

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.user.UserProvider
import sessions.SessionsInteractor

/** The user's invites to sessions of the current event. */
open class InvitesRepository(
    protected val appInfoProvider: AppInfoProvider,
    protected val userProvider: UserProvider,
    protected val sessions: SessionsInteractor
)
