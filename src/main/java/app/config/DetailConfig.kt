package app.config

/**
 * Settings of a detail screen: the key its config values are stored under.
 */
interface DetailConfig {
    val key: String
}

/** The detail screens' settings. */
enum class DetailConfigs(override val key: String) : DetailConfig {
    DETAIL("detail")
}
