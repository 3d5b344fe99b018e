package sponsorship.remote

import sponsorship.SponsorshipData

/** The sponsorship service of the event. */
interface SponsorshipService {
    /** The event's sponsor data; throws when the service can't be reached or answers an error. */
    suspend fun fetch(): SponsorshipData
}
