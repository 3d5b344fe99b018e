package app.sponsorship

import app.components.Clearable
import sponsorship.api.SponsorshipProvider

/**
 * Access to the ability to get sponsorship services
 */
interface SponsorshipComponent : Clearable {

    /**
     * Get the sponsorship provider
     */
    val sponsorshipProvider: SponsorshipProvider
}
