package app.schedule.repository

import app.schedule.session.SessionData
import io.reactivex.rxjava3.core.Flowable

/** The user's private sessions (personal agenda items), followed as they change. */
interface SessionRepository {
    fun getPrivateSessions(): Flowable<List<SessionData>>
}
