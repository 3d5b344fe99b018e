/*
 * Supplies the today feature's refresh interval, fixed at one hour, and its service base URL.
 * Subclasses may override either.
 */
package app.today

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.concurrent.TimeUnit
import app.res2.ConfigReader
import app.schedule2.DefaultValues

open class TodayConfig() {

    open fun getRefreshInterval(): Pair<Int, TimeUnit> {
        return 1 to TimeUnit.HOURS
    }

    open fun getBaseUrl(): HttpUrl {
        // A dedicated today URL wins; otherwise the sponsorship service URL is used, then a
        // built-in default. toHttpUrl throws if the chosen string is not a valid http or https
        // URL.
        val baseUrl = ConfigReader.getOptionalString("CONFIG_today_service_base_url")
            ?: ConfigReader.getString("CONFIG_sponsorship_service_base_url", DefaultValues.SERVICE_BASE_URL)

        return baseUrl.toHttpUrl()
    }

}
