/*
 * Supplies sponsorship data through a single suspending call that must be awaited from a
 * coroutine.
 */
package app.profile2

import sponsorship.SponsorshipData

interface ProfileProvider {

    suspend fun getSponsorshipData(): SponsorshipData

}
