/*
 * Contract whose getHighlights returns a Flow of AuthenticationState values.
 */
package app.sessions2

import app.schedule.model.AuthenticationState
import kotlinx.coroutines.flow.Flow

interface HighlightsSource {
    fun getHighlights(): Flow<AuthenticationState>
}
