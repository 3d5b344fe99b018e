package analytics

import common.KeyValueStore

/**
 * Represents the analytics settings.
 */
interface AnalyticsSettings {

    fun getStorage(): KeyValueStore

    /**
     * When false, start() never requests a wrapper, so the tracker sends nothing.
     */
    fun isEnabled(): Boolean
}
