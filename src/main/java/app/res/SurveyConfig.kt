package app.res

/**
 * Supplies the surveys endpoint and the sync switch; SurveyConfigSource defines the lookup order.
 */
interface SurveyConfig {

    /**
     * Returns the base URL for the surveys module.
     *
     * The value comes from the remote config and falls back to the
     * surveys_base_url string resource when the remote config has none.
     */
    fun getBaseUrl(): String

    /**
     * Returns true if the surveys should be synchronized.
     */
    fun isSyncEnabled(): Boolean
}
