/*
 * Four authentication states, reported through ScheduleAgenda's kind property.
 */
package app.schedule.model

enum class AuthenticationState {
  NOT_AUTHENTICATED,
  REQUESTED,
  AUTHENTICATING,
  AUTHENTICATED
}
