package app.today

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import coil.ImageLoader
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserComponent
import app.lazy.WeakLazies
import app.lib.shell.Screen
import app.schedule.list.DateFormatter
import app.schedule.model.ActionResult
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import app.today2.BindingViewHolder
import app.today2.DelegatingScheduleMapper
import app.today2.TodayCardMapper
import app.today2.TodayFragment
import app.today2.TodayItem
import app.today2.TodayListAdapter
import app.today2.TodayViewModel
import action.view.ActionView
import action.view.ActionViewRecycler
import schedule.ScheduleTransformer
import com.pritelor.library.feature.today.domain.CarouselUseCase
import com.pritelor.library.feature.today.domain.CurrentTimeFlow
import com.pritelor.library.feature.today.domain.GreetingUseCase
import com.pritelor.library.feature.today.domain.ListUseCase
import com.pritelor.library.feature.today.domain.ScheduleSettings
import com.pritelor.library.feature.today.domain.TimeTracker
import com.pritelor.library.feature.today.data.DefaultTodayImageStore
import com.pritelor.library.feature.today.data.ImageLoaderBuilder
import com.pritelor.library.feature.today.data.TodayImageStore
import app.actions.scan.ActionComponent
import com.pritelor.library.feature.today.view.TodayIntent
import di.Components
import theme.ScreenTheme
import theme.ScreenThemes

/**
 * Today screen at "/today". It builds the use cases, card mapper and adapter the fragment needs,
 * getting dependencies from product or from the global locator.
 */
open class TodayModule(
    protected val context: Context,
    protected val product: ServiceLocator
) : Screen {

    /**
     * Maps each action target to a builder that turns a schedule entry into a Today item. It is
     * filled by registerObjectTransformer and passed to the card mapper.
     */
    private val objectFactories = mutableMapOf<ActionTarget, (DateFormatter, ActionResult) -> TodayItem>()
    /**
     * Maps each item class to the builder of its view holder. The map is passed to the list
     * adapter.
     */
    private val viewFactories =
        mutableMapOf<Class<TodayItem>, (
            parent: ViewGroup,
            actionView: ActionView,
            itemRecycler: ActionViewRecycler,
            cardClick: (intent: TodayIntent) -> Unit,
            ) -> BindingViewHolder<*, *>>()

    /**
     * The greeting, list and schedule settings use cases all read the time flow through this
     * property.
     */
    protected val currentTimeFlow: CurrentTimeFlow by WeakLazies.weakLazy { CurrentTimeFlow(context) }
    open val imageLoader: ImageLoader by WeakLazies.weakLazy {
        ImageLoaderBuilder(
            context, Components.get(product, AppInfoProvider::class)
        ).build()
    }
    /**
     * The store gets its config from createDataSourceFactory, so overriding that method changes
     * what the store receives.
     */
    open val todayImageStore: TodayImageStore by WeakLazies.weakLazy {
        DefaultTodayImageStore(
            context, createDataSourceFactory(), Components.get(product, AppInfoProvider::class)
        )
    }

    override val path: String
        get() = "/today"

    override val theme: ScreenTheme
        get() = ScreenThemes.TODAY

    override fun onLoad() {}

    override fun createFragment(): Fragment {
        return TodayFragment()
    }

    open fun createCardItem(
        onClick: (intent: TodayIntent) -> Unit
    ): TodayListAdapter {
        // Both adapter dependencies come from the global locator, not from product.
        val actionRecycler = Components.get(
            Components.global(),
            ActionComponent::class
        ).actionRecycler()

        val layoutConfig = Components.get(
            Components.global(),
            ScheduleAppComponent::class
        ).actionLayout().build()

        return TodayListAdapter(
            actionView = ActionView(actionRecycler),
            layoutConfig = layoutConfig,
            cardClick = onClick,
            viewHolders = viewFactories
        )
    }

    /**
     * createTimeTracker returns a new instance on each call, so every use case gets its own
     * tracker.
     */
    open fun createDataSource(): CarouselUseCase {
        return CarouselUseCase(
            timeTracker = createTimeTracker(),
            repository = Components.get(
                product,
                ScheduleAppComponent::class
            ).repository,
            scheduleSettings = createScheduleSettings()
        )
    }

    /**
     * Override to supply a different refresh interval or base URL.
     */
    open fun createDataSourceFactory(): TodayConfig {
        return TodayConfig()
    }

    open fun createDisplayState(): GreetingUseCase {
        return GreetingUseCase(
            userComponent = Components.get(
                product,
                UserComponent::class
            ),
            timeTracker = createTimeTracker(),
            todayImageStore = todayImageStore,
            todayDomain = currentTimeFlow
        )
    }

    open fun createPresenter(): TodayCardMapper {
        val path = Components.getOrNull(
            product,
            ScheduleScreenComponent::class
        ).path

        return TodayCardMapper(
            scheduleMapper = DateFormatter(
                context,
                Components.get(
                    product,
                    ScheduleAppComponent::class
                ).actionMapper().formatPattern
            ),
            actionPath = path,
            objectFactories = objectFactories
        )
    }

    open fun createRepository(): ListUseCase {
        val appComponent = Components.get(
            product,
            ScheduleAppComponent::class
        )

        return ListUseCase(
            timeTracker = createTimeTracker(),
            repository = appComponent.repository,
            filteredSessions = appComponent.sessionsSource,
            extraSource = appComponent.extraSource,
            scheduleConfig = appComponent.scheduleConfig,
            todayDomain = currentTimeFlow
        )
    }

    open fun createScheduleSettings(): ScheduleSettings {
        val appComponent = Components.get(
            product,
            ScheduleAppComponent::class
        )

        return ScheduleSettings(
            repository = appComponent.sessionsSource,
            filteredSessions = appComponent.extraSource,
            scheduleConfig = appComponent.scheduleConfig,
            todayDomain = currentTimeFlow
        )
    }

    open fun createSessionCache(): ScheduleTransformer {
        val appComponent = Components.get(
            product,
            ScheduleAppComponent::class
        )

        return DelegatingScheduleMapper(
            recognizers = Components.getOrNull(
                product, ScheduleScreenComponent::class
            ).sessionMapper(),
            scheduleConfig = appComponent.sessionConfig(),
            extraSource = appComponent.actionMapper()
        )
    }

    open fun createTimeTracker(): TimeTracker {
        return TimeTracker()
    }

    open fun createViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {

            /**
             * Only TodayViewModel is supported. Any other class throws before the unchecked cast,
             * so the cast to T holds.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass != TodayViewModel::class.java) {
                    throw IllegalArgumentException("Unknown ViewModel $modelClass")
                }

                val appComponent = Components.get(
                    product,
                    ScheduleAppComponent::class
                )

                val actionComponent = Components.get(
                    product,
                    ActionComponent::class
                )

                // Each view model gets freshly created use cases, mapper and session cache from
                // the create methods.
                return TodayViewModel(
                    scheduleRepository = appComponent.repository,
                    displayState = createDisplayState(),
                    dataSource = createDataSource(),
                    presenter = createPresenter(),
                    repository = createRepository(),
                    sessionCache = createSessionCache(),
                    actionRecycler = actionComponent.actionRecycler(),
                    actionUseCase = actionComponent.actionUseCase(),
                    sessionsDataSourceFactory = {
                        appComponent.getSessions()
                    }
                ) as T
            }

        }
    }

    /**
     * Registering the same target again replaces its earlier builder.
     */
    fun registerObjectTransformer(
        objectType: ActionTarget,
        transformer: (DateFormatter, ActionResult) -> TodayItem
    ) {
        objectFactories[objectType] = transformer
    }

}
