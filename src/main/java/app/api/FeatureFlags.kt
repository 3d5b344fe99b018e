package app.api

import app.res2.ConfigReader

/** Features the event's config switches on or off (`CONFIG_feature_<name>`, on unless set). */
class FeatureFlags private constructor() {

    enum class Feature { attendee_stream, attendee_list }

    fun isEnabled(feature: Feature): Boolean = ConfigReader.getBoolean("CONFIG_feature_${feature.name}", true)

    companion object {
        private val instance = FeatureFlags()

        @JvmStatic
        fun getInstance(): FeatureFlags = instance
    }
}
