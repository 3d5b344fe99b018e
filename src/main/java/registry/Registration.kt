package registry

/**
 * This device's registration with the event server for one event.
 */
data class Registration(
    val id: String,
    val appCode: String,
    val eventCode: String,
    val profileId: String?
)
