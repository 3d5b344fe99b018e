package datasources

import io.reactivex.Flowable
import models.SessionData

/** Sessions the user is invited to, registered for or wait-listed on, as they change. */
interface InviteSessionsDataSource {
    fun observeInviteSessions(): Flowable<List<SessionData?>?>
}
