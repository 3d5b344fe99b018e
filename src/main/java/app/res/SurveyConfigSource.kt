/*
 * Reads the surveys base URL and sync switch from remote config, falling back to the bundled URL
 * resource.
 */
package app.res

import android.content.Context
import app.R
import app.res2.RemoteConfig

internal open class SurveyConfigSource(private val context: Context) : SurveyConfig {

    override fun getBaseUrl(): String {
        return RemoteConfig.getString("CONFIG_surveys_base_url")
            ?: context.getString(R.string.surveys_base_url)
    }

    override fun isSyncEnabled(): Boolean {
        // Sync counts as on unless remote config turns it off.
        return RemoteConfig.getBoolean("CONFIG_surveys_sync_enabled", true)
    }

}
