/*
 * Gives the sponsorship service URL: the configured base URL, or a default base, with one path
 * segment added.
 */
package sponsorship.policy

import app.res2.ConfigReader
import app.schedule2.DefaultValues
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** Where the sponsorship service answers. */
interface SponsorshipPolicy {
    fun serviceUrl(): HttpUrl
}

/** `<CONFIG_sponsorship_service_base_url>/sponsorships`. */
open class SponsorshipPolicyImpl : SponsorshipPolicy {
    /**
     * toHttpUrl throws on a malformed base. addPathSegment adds the segment after the base's
     * existing path.
     */
    override fun serviceUrl(): HttpUrl =
        ConfigReader.getString("CONFIG_sponsorship_service_base_url", DefaultValues.SERVICE_BASE_URL)
            .toHttpUrl().newBuilder().addPathSegment("sponsorships").build()
}
