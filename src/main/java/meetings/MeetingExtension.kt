package meetings

/** One extra attribute of a meeting (from the service's extensions), keyed by [attributeKey]. */
data class MeetingExtension(
    val externalProxyId: String,
    val eventbaseExtensionId: String?,
    val attributeId: String?,
    val attributeKey: String,
    val attributeType: String?,
    val value: String?
)
