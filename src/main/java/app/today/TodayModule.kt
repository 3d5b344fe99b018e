/*
 * Builds the today screen and wires its parts from services found in the service locator. The view
 * model factory is the main entry. It calls open create methods for the greeting use case, the
 * carousel use case and mapper, the list use case and schedule mapper, and takes action handling
 * from the action component. Registered item builders and view holder builders live in maps that
 * are handed to the card mapper and the list adapter. The image loader, image store and time flow
 * are created on first use through weakLazy.
 */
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
import com.pritelor.core.user.UserProvider
import app.lazy.weakLazy
import navigation.Screen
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
import action.view.ActionViewRecycler
import id.ActionLayoutConfig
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
import actions.ActionComponent
import com.pritelor.library.feature.today.view.TodayIntent
import theme.ScreenTheme

open class TodayModule(
    protected val context: Context,
    protected val product: ServiceLocator
) : Screen {

    /**
     * Maps each action target to the function that builds a today item from it.
     * registerObjectTransformer fills it, and createPresenter hands it to each card mapper.
     */
    private val objectFactories = mutableMapOf<ActionTarget, (DateFormatter, ActionResult) -> TodayItem>()
    /**
     * View holder builders keyed by item class, each taking the parent, the recycler, the layout
     * config and the click callback. The map is handed to every list adapter that createCardItem
     * makes.
     */
    private val viewFactories =
        mutableMapOf<Class<TodayItem>, (
            parent: ViewGroup,
            actionViewRecycler: ActionViewRecycler,
            actionLayoutConfig: ActionLayoutConfig,
            cardClick: (intent: TodayIntent) -> Unit,
            ) -> BindingViewHolder<*, *>>()

    /**
     * Given to the greeting, list and schedule settings use cases, so all three read the same time
     * source.
     */
    protected val currentTimeFlow: CurrentTimeFlow by weakLazy { CurrentTimeFlow(context) }
    open val imageLoader: ImageLoader by weakLazy {
        ImageLoaderBuilder(
            context, product.get(AppInfoProvider::class)
        ).build()
    }
    /**
     * Built with the config from createDataSourceFactory, so an overriding config reaches the
     * image store.
     */
    open val todayImageStore: TodayImageStore by weakLazy {
        DefaultTodayImageStore(
            context, createDataSourceFactory(), product.get(AppInfoProvider::class)
        )
    }

    /**
     * Route and theme are fixed for this screen.
     */
    override val path: String
        get() = "/today"

    override val theme: ScreenTheme
        get() = ScreenTheme.TODAY

    override fun onAttach() {}

    override fun createFragment(): Fragment {
        return TodayFragment()
    }

    /**
     * Builds the list adapter. The action handler is wrapped in a fresh recycler and the action
     * layout is built again on every call. These lookups go through the global ServiceLocator
     * instance, not product.
     */
    open fun createCardItem(
        onClick: (intent: TodayIntent) -> Unit
    ): TodayListAdapter {
        val actionRecycler = ServiceLocator.getInstance().get(
            ActionComponent::class
        ).actionHandler()

        val layoutConfig = ServiceLocator.getInstance().get(
            ScheduleAppComponent::class
        ).actionLayout().build()

        return TodayListAdapter(
            actionViewRecycler = ActionViewRecycler(actionRecycler),
            actionLayoutConfig = layoutConfig,
            onClick = onClick,
            transformerMap = viewFactories
        )
    }

    /**
     * With the default createTimeTracker, each call makes a new tracker and settings object, so
     * the carousel shares no tracker with the greeting or list use cases.
     */
    open fun createDataSource(): CarouselUseCase {
        return CarouselUseCase(
            timeTracker = createTimeTracker(),
            repository = product.get(
                ScheduleAppComponent::class
            ).repository,
            scheduleSettings = createScheduleSettings()
        )
    }

    /**
     * Returns the config that supplies the refresh interval and base URL; override it to use
     * another one.
     */
    open fun createDataSourceFactory(): TodayConfig {
        return TodayConfig()
    }

    /**
     * Greeting state draws on the current user, a fresh time tracker, the image store and the
     * shared time flow.
     */
    open fun createDisplayState(): GreetingUseCase {
        return GreetingUseCase(
            userComponent = product.get(
                UserProvider::class
            ),
            timeTracker = createTimeTracker(),
            todayImageStore = todayImageStore,
            todayDomain = currentTimeFlow
        )
    }

    /**
     * The date formatter uses the schedule config's time zone, so card dates line up with session
     * times. The schedule screen's path is passed as schedulePath.
     */
    open fun createPresenter(): TodayCardMapper {
        val path = product.get(
            ScheduleScreenComponent::class
        ).path

        return TodayCardMapper(
            dateFormatter = DateFormatter(
                context,
                product.get(
                    ScheduleAppComponent::class
                ).scheduleConfig.timeZone()
            ),
            schedulePath = path,
            transformerMap = objectFactories
        )
    }

    /**
     * The list use case takes the session source, extra-data source, repository and schedule
     * config from the app component, plus a fresh time tracker.
     */
    open fun createRepository(): ListUseCase {
        val appComponent = product.get(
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
        val appComponent = product.get(
            ScheduleAppComponent::class
        )

        return ScheduleSettings(
            repository = appComponent.sessionsSource,
            filteredSessions = appComponent.extraSource,
            scheduleConfig = appComponent.scheduleConfig,
            todayDomain = currentTimeFlow
        )
    }

    /**
     * Wraps the schedule screen's session mapper together with the app's session config and
     * schedule config.
     */
    open fun createSessionCache(): ScheduleTransformer {
        val appComponent = product.get(
            ScheduleAppComponent::class
        )

        return DelegatingScheduleMapper(
            delegate = product.get(ScheduleScreenComponent::class
            ).sessionMapper(),
            scheduleSemantics = appComponent.sessionConfig(),
            config = appComponent.scheduleConfig
        )
    }

    open fun createTimeTracker(): TimeTracker {
        return TimeTracker()
    }

    /**
     * The factory builds only TodayViewModel; any other class throws IllegalArgumentException.
     * Each create call builds a new set of use cases and mappers through the open create methods.
     */
    open fun createViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass != TodayViewModel::class.java) {
                    throw IllegalArgumentException("Unknown ViewModel $modelClass")
                }

                val appComponent = product.get(
                    ScheduleAppComponent::class
                )

                val actionComponent = product.get(
                    ActionComponent::class
                )

                // The cast to T holds because modelClass was just checked to equal TodayViewModel.
                // Dispatchers are passed as a function, so they are fetched from the app component
                // only when it is invoked.
                return TodayViewModel(
                    authUseCase = appComponent.repository,
                    greetingUseCase = createDisplayState(),
                    carouselUseCase = createDataSource(),
                    carouselTransformer = createPresenter(),
                    listUseCase = createRepository(),
                    listTransformer = createSessionCache(),
                    actionRegistry = actionComponent.actionHandler(),
                    actionInvocationUseCase = actionComponent.actionEvents(),
                    actionUseCaseProvider = {
                        appComponent.dispatchers()
                    }
                ) as T
            }

        }
    }

    /**
     * Registering the same target again replaces its earlier transformer.
     */
    fun registerObjectTransformer(
        objectType: ActionTarget,
        transformer: (DateFormatter, ActionResult) -> TodayItem
    ) {
        objectFactories[objectType] = transformer
    }

}
