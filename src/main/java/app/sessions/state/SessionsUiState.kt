/*
 * Holds a sessions section's display state as an immutable HomeItem. Every field has a default,
 * for example sortOrder -1 and type UNKNOWN, so a blank item needs no arguments.
 */
package app.sessions.state

import android.net.Uri
import app.schedule.list.ListItem
import home.HomeItem
import home.HomeSection

data class SessionsUiState(
    override val id: String = "",
    override val title: String = "",
    override val type: HomeSection = HomeSection.UNKNOWN,
    override val sortOrder: Int = -1,
    override val loading: Boolean = false,
    override val empty: Boolean = false,
    override val error: Throwable? = null,
    val showMoreInfo: Boolean = false,
    val sessions: List<ListItem> = emptyList(),
    val deeplink: Uri = Uri.EMPTY
) : HomeItem
