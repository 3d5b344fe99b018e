/*
 * An open implementation of the session screens' repository interface, adding no members.
 */
package sessions.data

open class SessionRepositoryImpl : SessionRepository
