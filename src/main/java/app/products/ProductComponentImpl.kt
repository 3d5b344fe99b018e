/*
 * Assembles the product's data sources lazily from the schedule component, a theme-backed config,
 * a database component and a discover repository. Three product lists feed SessionExtrasSource.
 * The full list is the registered providers, the pending list puts a recommended-sessions source
 * first, and the catalog puts a featured-recommendation source first. Config, database, discover
 * repository, metadata and favorites sources are each built once on first use. productRepository,
 * remoteSource and localSource build a new use case on every read.
 */
package app.products

import android.content.Context
import app.discover.local.DefaultDiscoverLocalDataSource
import app.schedule3.AuthStateProvider
import app.schedule3.AuthUseCase
import app.schedule3.ScheduleInfoSource
import app.schedule3.SessionExtrasSource
import app.schedule3.SessionTransformer
import usecase.UpNextFilter
import app.sessions2.DefaultGetDiscoverAuthUseCase
import app.sessions2.DefaultGetDiscoverFeaturedSessionsUseCase
import app.sessions2.DefaultGetDiscoverRecommendationUseCase
import app.sessions2.DefaultGetDiscoverUseCase
import app.sessions2.DiscoverSource
import app.sessions2.HighlightsSource
import app.sessions2.RecommendedSessionsSource
import app.sessions2.ScheduleSource
import app.sessions2.SearchSource
import app.sessions2.UpNextSessionsUseCase
import app.sessions2.UpNextSource
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import db.DbComponent
import db.DiscoverSemantics
import db.SemanticsSource
import db.DbComponentImpl
import discover.builder.DiscoverSectionMapper
import discover.remote.DefaultDiscoverRemoteDataSource
import extradata.ExtraDataSource
import extradata.ExtraDataSourceProvider
import recommendations2.FeaturedRecommendationSource
import repository.DiscoverRepository
import schedule2.ScheduleAppComponent
import scheduledata.ScheduleDataSource
import themeconfig.ThemeConfig
import welcome.config.ConfigSource
import welcome.config.WelcomeConfig

open class ProductComponentImpl(
    protected val context : Context,
    protected val product : ServiceLocator) : ProductComponent
{
    // Kotlin's default lazy is synchronized, so each of these values is computed once, even when
    // first read from several threads, unless its initializer throws.
    private val scheduleComponent = lazy { product.getComponent(ScheduleAppComponent::class.java) }
    private val cacheProvider = lazy { WelcomeConfig(ThemeConfig(context)) }
    private val dbProvider = lazy { DbComponentImpl() }
    // Reads cacheComponent and dbComponent, so building the repository also triggers those two
    // lazies.
    private val scheduleDataProvider = lazy { ScheduleDataSource(DefaultDiscoverLocalDataSource(cacheComponent, dbComponent.database()), DefaultDiscoverRemoteDataSource(cacheComponent, product.resolve(AppInfoProvider::class))) }
    private val remoteSourceLazy = lazy { DefaultGetDiscoverUseCase(cacheComponent, scheduleData, DiscoverSectionMapper()) }

    // Starts with one ScheduleInfoSource factory, and addProvider appends to it. Entries are
    // factories, so every read of the product lists below calls them and creates fresh sources.
    private val providers = mutableListOf<() -> ExtraDataSource>({ ScheduleInfoSource(scheduleAppComponent.config(), scheduleAppComponent.sessionRepository())})

    // The + copies providers when this lazy first runs. A provider added after the first read of
    // pendingProducts is therefore missing here, though it still appears in products. The catalog
    // list below follows the same rule, so providers must be registered before either list is
    // read.
    private val pendingProvidersLazy = lazy { listOf<() -> ExtraDataSource>({RecommendedSessionsSource(scheduleAppComponent.recommendationRepository())}) + providers }
    private val pendingProviders by pendingProvidersLazy

    private val visibleProvidersLazy = lazy { listOf<() -> ExtraDataSource>({FeaturedRecommendationSource(scheduleAppComponent.recommendationRepository(), scheduleAppComponent.featuredRepository())}) + providers }
    private val visibleProviders by visibleProvidersLazy

    // Reads modelSource, which is declared below; this works because the lambda runs on first
    // access, not during construction.
    private val favoritesSourceLazy = lazy{ DefaultGetDiscoverAuthUseCase(modelSource) }
    private val modelSourceLazy = lazy<AuthUseCase> { AuthStateProvider() }
    private val modelSource by modelSourceLazy

    open val scheduleAppComponent : ScheduleAppComponent get() = scheduleComponent.value

    open val scheduleData : DiscoverRepository get() = scheduleDataProvider.value

    // Each read calls every factory, so two reads give two separate sets of sources.
    open val products get() = providers.map { it() }
    open val visibleProducts get() = visibleProviders.map { it() }
    open val pendingProducts get() = pendingProviders.map { it() }

    open fun createAllProducts() : ExtraDataSourceProvider
    {
        return SessionExtrasSource(products)
    }

    open fun createCatalog() : ExtraDataSourceProvider
    {
        return SessionExtrasSource(visibleProducts)
    }

    open fun createPendingProducts() : ExtraDataSourceProvider
    {
        return SessionExtrasSource(pendingProducts)
    }

    override val cacheComponent : ConfigSource get() = cacheProvider.value

    override val dbComponent : DbComponent get() = dbProvider.value

    override val favoritesSource : HighlightsSource get() = favoritesSourceLazy.value

    // Not cached: each read creates a new use case and, through createPendingProducts, new pending
    // sources.
    override val productRepository : SearchSource
        get()
        {
            return scheduleAppComponent.let {
                DefaultGetDiscoverRecommendationUseCase(
                    it.recommendationRepository(),
                    it.sessionRepository(),
                    SessionTransformer(it.scheduleStore()),
                    createPendingProducts(),
                    it.dispatchers()
                )
            }
        }

    override val remoteSource : UpNextSource
        get()
        {
            return scheduleAppComponent.let {
                // filterIdsProvider() returns a function that is called at once, so the filter IDs
                // are fixed when this property is read. This source uses the full product list,
                // with no recommended or featured source added.
                UpNextSessionsUseCase(
                it.scheduleStore(),
                it.upNextRepository(),
                UpNextFilter(it.filterIdsProvider()()),
                createAllProducts(),
                it.dispatchers())
            }
        }

    override val localSource : ScheduleSource
        get()
        {
            return scheduleAppComponent.let {
                // Uses the catalog list, which puts the featured-recommendation source before the
                // registered providers.
                DefaultGetDiscoverFeaturedSessionsUseCase(
                    it.sessionRepository(),
                    SessionTransformer(it.scheduleStore()),
                    createCatalog(),
                    it.dispatchers()
                )
            }
        }

    override val metadataSource : DiscoverSource
        get()
        {
            // Backed by remoteSourceLazy, so every read returns the same
            // DefaultGetDiscoverUseCase, built over scheduleData.
            return remoteSourceLazy.value
        }

    // Returns a new DiscoverSemantics on each call.
    override fun upNextConfigSource() : SemanticsSource = DiscoverSemantics()

    override fun addProvider(productProvider: () -> ExtraDataSource)
    {
        // The new provider shows up in products at once, but in the pending and catalog lists only
        // if they have not yet been read.
        providers.add(productProvider)
    }

}
