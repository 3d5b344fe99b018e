/*
 * Exposes the sponsorship repository's data through the provider interface, passing each call
 * straight through.
 */
package sponsorship.provider

import sponsorship.SponsorshipData
import sponsorship.api.SponsorshipProvider
import sponsorship.repository.SponsorshipRepository

class SponsorshipProviderImpl(private val repository: SponsorshipRepository) : SponsorshipProvider {
    override suspend fun getSponsorshipData(): SponsorshipData = repository.getSponsorshipData()
}
