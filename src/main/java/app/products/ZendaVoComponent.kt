/*
 * Supplies a feature screen at path "/discoverv2_more" with the default theme. It provides a fresh
 * TrackingFragment and a ViewModel factory that builds only ZendaVoViewModel, from the inherited
 * appComponent sources and an ActionComponent resolved from the service locator. It also holds one
 * lazily created URI parser.
 */
package app.products

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import actions.ActionComponent
import app.discover2.ZendaVoUriParser
import app.discover2.UriParser
import app.tracking.ui.TrackingFragment
import com.pritelor.core.model.ServiceLocator
import zendavo.ZendaVoViewModel
import theme.ScreenTheme

open class ZendaVoComponent(override val context: Context, override val product: ServiceLocator) : DiscoverV2Feature(context, product)
{
    override val path: String
        get() = "/discoverv2_more"

    override val theme: ScreenTheme
        get() = ScreenTheme.DEFAULT

    override fun createViewModelFactory() : ViewModelProvider.Factory
    {
        return object : ViewModelProvider.Factory
        {
            // when compares classes by equality, so subclasses of ZendaVoViewModel fall to
            // the exception branch. The unchecked cast relies on that exact match.
            override fun <T : ViewModel> create(modelClass: Class<T>): T
            {
                return when(modelClass)
                {
                    ZendaVoViewModel::class.java ->
                    {
                        // Resolved on each create call, so the handler and event stream come from
                        // what the locator holds at that moment.
                        val action = product.resolve(ActionComponent::class)

                        // The cache and the three appComponent sources are read here at creation
                        // time, so the ViewModel keeps the objects returned by those reads.
                        ZendaVoViewModel(
                            appComponent.cacheComponent,
                            appComponent.localSource,
                            appComponent.productRepository,
                            appComponent.remoteSource,
                            stateHolder,
                            scheduleAppComponent.dispatchers(),
                            action.actionHandler(),
                            action.actionEvents()
                        ) as T
                    }
                    else -> throw IllegalArgumentException("Unknown ViewModel $modelClass")

                }
            }
        }
    }

    override fun createFragment(): Fragment
    {
        return TrackingFragment()
    }

    /**
     * lazy keeps one parser per component, so discoverPresenter returns that same instance on
     * every access.
     */
    private val discoverPresenterProvider = lazy<UriParser> { ZendaVoUriParser() }
    open val discoverPresenter get() = discoverPresenterProvider.value
}
