package settings

import app.R
import app.res2.ConfigReader
import org.json.JSONObject

/**
 * Switches and texts of the proxy product, read from the app config on every call.
 */
open class ProxyConfig {

    /** Invites replace the invites, session and favourite services. */
    open fun isInvitesEnabled(): Boolean = ConfigReader.getBoolean("CONFIG_proxy_invites_enabled", false)

    open fun isMockAgendaEnabled(): Boolean = ConfigReader.getBoolean("CONFIG_proxy_mock_agenda_enabled", false)

    open fun isUploadAgendaEnabled(): Boolean = ConfigReader.getBoolean("CONFIG_proxy_upload_agenda_enabled", false)

    /** Favourites are synced with the proxy. */
    open fun isFavoriteSyncEnabled(): Boolean = ConfigReader.getBoolean("CONFIG_proxy_favorite_sync_enabled", false)

    /** Meetings are managed through the proxy. */
    open fun isMeetingsEnabled(): Boolean = ConfigReader.getBoolean("CONFIG_proxy_meetings_enabled", false)

    open fun alertTitle(): String =
        ConfigReader.getStringWithResDefault("SEMANTICS_proxy_alert_title", R.string.proxy_alert_title)

    open fun alertMessage(): String =
        ConfigReader.getStringWithResDefault("SEMANTICS_proxy_alert_message", R.string.proxy_alert_message)

    /** Meeting status texts by lower-case status, for the meeting description; null: none configured. */
    open val statusMapping: JSONObject?
        get() = ConfigReader.getOptionalJsonObject("CONFIG_proxy_meeting_status_mapping")

    open val statusLabel: String
        get() = ConfigReader.getStringWithResDefault("SEMANTICS_proxy_meeting_status_label", R.string.proxy_meeting_status_label)

    open val resourceLabel: String
        get() = ConfigReader.getStringWithResDefault("SEMANTICS_proxy_meeting_resource_label", R.string.proxy_meeting_resource_label)

    open val participantsLabel: String
        get() = ConfigReader.getStringWithResDefault("SEMANTICS_proxy_meeting_participants_label", R.string.proxy_meeting_participants_label)
}
