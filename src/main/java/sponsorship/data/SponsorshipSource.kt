/*
 * Suspending contract to load and store a single SponsorshipData value.
 */
package sponsorship.data

import sponsorship.SponsorshipData

interface SponsorshipSource {
    suspend fun get(): SponsorshipData
    suspend fun set(data: SponsorshipData)
}
