/*
 * Supplies session dependencies, creating the formatter factory and the repository on first access
 * and then reusing them.
 */
package app.sessions

import app.eventtime.DateTimeFormatterFactory
import sessions.data.SessionRepositoryImpl

open class SessionDependencies : SessionDependencyProvider {

    override val viewModel: DateTimeFormatterFactory by lazy { DateTimeFormatterFactory() }

    override val repository: SessionRepositoryImpl by lazy { SessionRepositoryImpl() }
}
