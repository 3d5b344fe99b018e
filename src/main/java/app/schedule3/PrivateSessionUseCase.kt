package app.schedule3

import app.schedule.model.ActionResult
import app.schedule.repository.SessionRepository
import app.schedule.session.SessionData
import lv.r_2

internal open class PrivateSessionUseCase(
    protected open val repository: SessionRepository,
    protected open val transformer: PrivateSessionConverter
) : SessionsSource {
    override fun getSessions(): r_2<List<ActionResult>> {
        return repository.getPrivateSessions()
            .e0 { sessions -> convertSessions(sessions) }
            .I0()
    }

    /**
     * Each stored session becomes one schedule item in the same order; an empty list gives an
     * empty list.
     */
    private fun convertSessions(sessions: List<SessionData>): List<ActionResult> {
        return sessions.map { transformer.convert(it) }
    }
}
