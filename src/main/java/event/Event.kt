package event

import org.json.JSONObject

/**
 * One event of the catalogue. Its event code is also the name of its database.
 */
class Event(
    private val id: String,
    private val eventCode: String,
    val name: String,
    private val active: Boolean,
    private val loginRequired: Boolean,
    val startDate: String?,
    val endDate: String?,
    val supportEmail: String?,
) {
    fun getId(): String = id
    fun getEventCode(): String = eventCode
    fun isActive(): Boolean = active
    fun isLoginRequired(): Boolean = loginRequired
    fun requiresLogin(): Boolean = loginRequired

    fun toJson(): JSONObject = JSONObject()
        .put("id", id)
        .put("eventCode", eventCode)
        .put("name", name)
        .put("active", active)
        .put("loginRequired", loginRequired)
        .put("startDate", startDate)
        .put("endDate", endDate)
        .put("supportEmail", supportEmail)

    override fun toString(): String = "Event($eventCode)"

    companion object {
        /** Reads an event of the server's catalogue; the code stands in for a missing id. */
        @JvmStatic
        fun fromJson(json: JSONObject): Event {
            val code = json.getString("eventCode")
            return Event(
                id = json.optString("id").ifEmpty { code },
                eventCode = code,
                name = json.optString("name").ifEmpty { code },
                active = json.optBoolean("active", true),
                loginRequired = json.optBoolean("loginRequired", false),
                startDate = json.optStringOrNull("startDate"),
                endDate = json.optStringOrNull("endDate"),
                supportEmail = json.optStringOrNull("supportEmail"),
            )
        }
    }
}

/** The string under the key; null when it is missing, JSON null or empty. */
fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else optString(key).ifEmpty { null }
