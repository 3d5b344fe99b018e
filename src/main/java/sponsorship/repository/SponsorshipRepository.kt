package sponsorship.repository

import com.pritelor.core.model.AppInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import logging.Logger
import sponsorship.SponsorshipData
import sponsorship.data.SponsorshipSource
import sponsorship.remote.SponsorshipService

interface SponsorshipRepository {
    suspend fun getSponsorshipData(): SponsorshipData
}

/**
 * The service's data, kept in [cache]; the kept data when the service can't be reached. The fetch
 * runs in [scope], so a caller that stops waiting does not cancel the cache's update.
 */
class SponsorshipRepositoryImpl(
    private val service: SponsorshipService,
    private val cache: SponsorshipSource,
    private val scope: CoroutineScope,
    private val appInfoProvider: AppInfoProvider
) : SponsorshipRepository {

    override suspend fun getSponsorshipData(): SponsorshipData = scope.async {
        try {
            service.fetch().also { cache.set(it) }
        } catch (e: Exception) {
            Logger.logException("SponsorshipRepository", "Sponsor data of ${appInfoProvider.getCurrentEvent().getEventCode()} not fetched; the kept data is used", e)
            cache.get()
        }
    }.await()
}
