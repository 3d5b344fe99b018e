/*
 * Wires the recommendations screen: it routes to /recommendations, creates MatchesFragment, and
 * hands out strings, a renderer, cell settings and a view model factory, most of them built anew
 * on each access. Only the app component is created once, and lazily.
 */
package app.recommendations

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.BackgroundExecutor
import app.detail2.MatchesFragment
import app.detail2.MatchesViewModel
import app.detail2.SectionRenderer
import app.listing.ListingMapper
import app.recommendations2.DefaultRecommendationsAppComponent
import app.recommendations2.RecommendAppLazyInit
import app.recommendations2.RecommendationsAppComponent
import com.pritelor.core.model.ServiceLocator
import tracking.Tracker
import tracking.TrackerSingletons

/**
 * the entry point for the Recommendations component
 */
open class RecommendationsModule(private val product: ServiceLocator) : RecommendationsFeature {
    override val path: String?
        get() {
            return "/recommendations"
        }

    override fun onAttach() {
    }

    override val semanticsStrings: SemanticsStringSource
        get() = SemanticsStrings()

    override fun createFragment(): Fragment = MatchesFragment()

    /**
     * Open so that subclasses can supply another mapping; presenter reads it on every access.
     */
    open val headerMapping: HeaderMapping
        get() = RecommendationHeaderMapper()

    override val viewModelFactory: ViewModelProvider.Factory
        get() = object  : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // Only MatchesViewModel is built; it gets the RecommendationsFeature registered in the
            // service locator, which need not be this instance. Any other class throws.
            return when (modelClass) {
                MatchesViewModel::class.java -> {
                    val feature = product.get(RecommendationsFeature::class)
                    MatchesViewModel(feature, ListingMapper())
                }
                else -> throw IllegalArgumentException("Unknown ViewModel $modelClass")
            } as T
        }

    }

    override val presenter: SectionRenderer
        get() =  SectionRenderer( headerMapping)

    override val appComponent: RecommendationsAppComponent by lazy {
        // Reuses a component the service locator already holds; an IllegalArgumentException from
        // the lookup means there is none, so a default one is made.
        try {
            //already initialized
            product.getComponent(RecommendationsAppComponent::class.java)
        }catch (c: IllegalArgumentException){
            // The new component is initialized synchronously, then bound to a lazy-init task run
            // on the background executor, so that work may finish after this property returns.
            DefaultRecommendationsAppComponent(product).also { instance ->
                instance.initialize()

                val lazyInit = RecommendAppLazyInit().also{
                    it.bind(instance)
                }

                BackgroundExecutor.getInstance().execute(lazyInit)
            }
        }
    }


    open val tracker: Tracker
        get() = TrackerSingletons.RECOMMENDATIONS

    override val cellSettings: CellSettings
        get() =  RecommendationCellSettings()

    companion object
}
