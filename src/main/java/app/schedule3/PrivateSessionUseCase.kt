/*
 * Supplies private sessions from the repository as schedule results, passing each emitted list
 * through the private converter.
 */
package app.schedule3

import app.schedule.model.ActionResult
import app.schedule.repository.SessionRepository
import app.schedule.session.SessionData
import io.reactivex.rxjava3.core.Observable

internal open class PrivateSessionUseCase(
    protected open val repository: SessionRepository,
    protected open val transformer: PrivateSessionConverter
) : SessionsSource {
    override fun getSessions(): Observable<List<ActionResult>> {
        return repository.getPrivateSessions()
            .map { sessions -> convertSessions(sessions) }
            .toObservable()
    }

    private fun convertSessions(sessions: List<SessionData>): List<ActionResult> {
        // Conversion keeps the repository's order and yields one item per session; an empty list
        // stays empty.
        return sessions.map { transformer.convert(it) }
    }
}
