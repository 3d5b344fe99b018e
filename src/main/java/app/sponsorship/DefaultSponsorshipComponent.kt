/*
 * Builds the sponsorship objects from a ServiceLocator. A prefs-backed cache and a policy are
 * created with the component, while the service and repository are built on first use through
 * weakLazy. The repository combines the service, the cache, an IO coroutine scope and the app info
 * provider, and the provider handed to callers wraps that repository.
 */
package app.sponsorship

import app.lazy.weakLazy
import app.schedule.ScheduleItemMapper
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import sponsorship.data.PrefsLocalSponsorshipSource
import sponsorship.network.SponsorshipServiceImpl
import sponsorship.policy.SponsorshipPolicy
import sponsorship.policy.SponsorshipPolicyImpl
import sponsorship.provider.SponsorshipProviderImpl
import sponsorship.remote.SponsorshipService
import sponsorship.repository.SponsorshipRepository
import sponsorship.repository.SponsorshipRepositoryImpl

/**
 * Default component for sponsorship
 */
open class DefaultSponsorshipComponent(val product: ServiceLocator)
    : SponsorshipComponent {

    /**
     * The location to store local sponsor data
     */
    open val sponsorshipCache = PrefsLocalSponsorshipSource();

    open val sponsorshipPolicy: SponsorshipPolicy =
            SponsorshipPolicyImpl()

    /**
     * The service used to get sponsorship details
     */
    open val sponsorshipService: SponsorshipService by weakLazy {
        // The service reads the sponsorshipPolicy property, so a subclass that overrides
        // sponsorshipPolicy changes which policy the service gets.
        SponsorshipServiceImpl(this.product.getOfType(AppInfoProvider::class), this.sponsorshipPolicy)
    };

    open val sponsorshipRepository: SponsorshipRepository by weakLazy {
        // Each repository instance gets a new coroutine scope on the IO dispatcher with its own
        // Job. Its coroutines are therefore not children of any other scope. The app info provider
        // here is fetched with getAppComponent and a cast, unlike the service's getOfType lookup.
        SponsorshipRepositoryImpl(
                this.sponsorshipService,
                this.sponsorshipCache,
                CoroutineScope(Dispatchers.IO.plus(Job())),
                this.product.getAppComponent(AppInfoProvider::class.java) as AppInfoProvider
        );
    }

    /**
     * Get the sponsorship provider
     */
    override val sponsorshipProvider: SponsorshipProviderImpl
        get() = SponsorshipProviderImpl(this.sponsorshipRepository)

    init {
        // The mapper is created here without being kept or registered
        ScheduleItemMapper()
    }

    override fun clear() {
        //nothing to do here.
    }
}
