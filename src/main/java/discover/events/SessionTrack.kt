package discover.events

/**
 * What a tap on a session row reports to analytics: the session's [id], its [resId] and [title],
 * the row [type], the [action] taken on it (null for a plain tap) and the row's [sessionState].
 */
data class SessionTrack(
    val id: String,
    val resId: String?,
    val title: String,
    val type: String,
    val action: String? = null,
    val sessionState: String,
)
