/*
 * Defines the "/discoverv2" screen with the default theme, a DiscoverFragment and a ViewModel
 * factory that builds DiscoverViewModel from components taken from the ServiceLocator. Every
 * dependency held as a property is lazy, so nothing is resolved until it is first read, and then
 * it is kept for this instance. The factory reads appComponent, scheduleAppComponent, stateHolder
 * and analyticsTrackUseCase when it builds a model. It also creates a DateFormatter that uses the
 * configured time zone and ResourceThemeDimensions for a given context.
 */
package app.products

import actions.ActionComponent
import analytics.AnalyticsComponent
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.discover.DiscoverFragment
import app.discover.DiscoverMapper
import app.schedule.list.DateFormatter
import app.theme2.ColorTheme
import app.theme2.ResourceThemeDimensions
import auth.action.DiscoverViewModel
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserProvider
import discover.util.DiscoverItemRenderer
import discover.util.ScheduleViewHolderRegistry
import navigation.Screen
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import theme.ScreenTheme

open class DiscoverV2Feature(open val context: Context, open val product: ServiceLocator) :
    Screen {
    open val appComponent by lazy { product.component(ProductComponent::class.java) }
    open val scheduleAppComponent by lazy { product.component(ScheduleAppComponent::class.java) }
    /**
     * This component comes from screenComponent rather than component, and stateHolder and tracker
     * both need it.
     */
    open val scheduleScreenComponent by lazy { product.screenComponent(ScheduleScreenComponent::class.java) }

    // Resolved lazily but not read anywhere in this class.
    private val componentLazy by lazy { scheduleScreenComponent.componentFactory().create() }
    /**
     * Being lazy, the same mapper is passed to every DiscoverViewModel this instance's factory
     * creates.
     */
    open val stateHolder by lazy { DiscoverMapper(scheduleScreenComponent.sessionMapper()) }
    /**
     * The registry is built on first read with exactly one renderer registered.
     */
    open val tracker by lazy {
        ScheduleViewHolderRegistry().also {
            it.register(
                DiscoverItemRenderer(
                    scheduleAppComponent.sessionConfig(),
                    scheduleScreenComponent.itemNavigator(),
                    scheduleAppComponent.itemStyle()
                )
            )
        }
    }
    open val analyticsTrackUseCase by lazy {
        product.resolve(AnalyticsComponent::class).analyticsTrackUseCase()
    }

    override val path: String
        get() = "/discoverv2"

    override val theme: ScreenTheme
        get() = ScreenTheme.DEFAULT

    override fun createFragment(): Fragment {
        return DiscoverFragment()
    }


    /**
     * Each create call returns a new DiscoverViewModel, and any other requested class throws
     * IllegalArgumentException.
     */
    open fun createViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // This compares classes for equality, so a subclass of DiscoverViewModel falls
                // into the else branch.
                when (modelClass) {
                    DiscoverViewModel::class.java -> {
                        // Unlike the lazy properties, ActionComponent and UserProvider are
                        // resolved again on every create call.
                        val actionComponent =
                            product.resolve(ActionComponent::class)
                        val userManager =
                            product.resolve(UserProvider::class)
                        // The unchecked cast to T holds because modelClass has just matched
                        // DiscoverViewModel.
                        return DiscoverViewModel(
                            appComponent.favoritesSource,
                            appComponent.metadataSource,
                            appComponent.localSource,
                            appComponent.productRepository,
                            appComponent.remoteSource,
                            stateHolder,
                            scheduleAppComponent.dispatchers(),
                            actionComponent.actionHandler(),
                            actionComponent.actionEvents(),
                            analyticsTrackUseCase,
                            userManager
                        ) as T
                    } else -> {
                        throw IllegalArgumentException("Unknown ViewModel $modelClass")
                    }
                }
            }
        }
    }

    /**
     * Uses the constructor's context and reads the time zone from config on each call.
     */
    open fun createRouter(): DateFormatter {
        return DateFormatter(this.context, scheduleAppComponent.config().timeZone())
    }


    /**
     * Uses the context passed in, not the one held by this feature.
     */
    open fun createBanner(context: Context): ColorTheme {
        return ResourceThemeDimensions(context)
    }

    companion object
}
