/*
 * Declares the formatter provider and the session repository that session code needs, and extends
 * Clearable.
 */
package app.sessions

import app.components.Clearable
import app.eventtime.DateTimeFormatterProvider
import sessions.data.SessionRepository

interface SessionDependencyProvider : Clearable {
    val viewModel: DateTimeFormatterProvider
    val repository: SessionRepository
}
