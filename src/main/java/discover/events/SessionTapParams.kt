package discover.events

/** Analytics parameters shared by the session tap events of the Discover sections. */
internal fun sessionTapParams(discoverId: String, discoverName: String, session: SessionTrack): Map<String, Any?> =
    mapOf(
        "discover_id" to discoverId,
        "discover_name" to discoverName,
        "session_id" to session.id,
        "res_id" to session.resId,
        "session_title" to session.title,
        "session_type" to session.type,
        "session_action" to session.action,
        "session_state" to session.sessionState,
    )
