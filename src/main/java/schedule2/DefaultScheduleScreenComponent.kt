/*
 * Wires the schedule screen's lists. A shared list of item mappers feeds the transformer from
 * sessionMapper, and a lazily built list of view-holder factories turns the mapped rows into
 * views. Both lists are mutable and always returned as the same instances, so a feature that adds
 * to them changes what this component's later transformers and adapters use. Data-side pieces
 * (accessibility texts, settings, item style, analytics) are fetched from the service locator only
 * when needed.
 */
package schedule2

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsComponent
import app.accessibility.AccessibilityStrings
import schedule.ScheduleViewModelFactory
import ui.emptystate.EmptyViewBuilder
import ui.emptystate.EmptyViewContract
import theme.DefaultTheme
import app.schedule.list.ItemDelegate
import app.schedule.list.SectionDelegate
import app.schedule.list.SessionViewHolderFactory
import com.pritelor.core.model.ServiceLocator
import listitems.SessionListItemMapper
import listitems.GapListItemMapper
import app.schedule.list.GapViewHolderFactory
import app.schedule.list.EmptyDayViewHolderFactory
import schedule.ScheduleTransformer
import schedule.SectionMapper
import theming.Theme

/** The schedule screen's route ("/schedulev2", the route Discover's and Today's links open). */
open class DefaultScheduleScreenComponent(
    protected val context: Context,
    protected val product: ServiceLocator
) : ScheduleScreenComponent {

    override val path: String
        get() = "/schedulev2"

    /**
     * Shared by the session view holders and itemNavigator, so both use one theme instance.
     */
    private val rowTheme by lazy { Theme(context) }

    // Sessions, agenda gaps and empty days (and their section headers) have their row from the start; features add the rows of their own items.
    private val itemMappers = mutableListOf<SectionMapper<*, *>>(SessionListItemMapper(), GapListItemMapper())
    /**
     * Built on first use, so ScheduleAppComponent and AnalyticsComponent must already be in the
     * locator when the factories are first requested.
     */
    private val viewHolderFactories by lazy {
        val appComponent = product.get(ScheduleAppComponent::class)
        mutableListOf<ItemDelegate>(
            SectionDelegate(app.theme.Theme(context)),
            SessionViewHolderFactory(appComponent.sessionConfig(), rowTheme, appComponent.itemStyle()),
            GapViewHolderFactory(AccessibilityStrings(), app.theme.Theme(context), product.get(AnalyticsComponent::class).analyticsTrackUseCase),
            EmptyDayViewHolderFactory()
        )
    }

    override fun itemMappers(): MutableList<SectionMapper<*, *>> = itemMappers

    override fun viewHolderFactories(): MutableList<ItemDelegate> = viewHolderFactories

    private val statusBarManager = StatusBarManager()

    override fun getStatusBarManager(): StatusBarManager = statusBarManager

    /**
     * Each created component starts with its own mapper and factory lists, so additions to one do
     * not reach another.
     */
    override fun componentFactory(): ScheduleScreenComponent.Factory =
        ScheduleScreenComponent.Factory { DefaultScheduleScreenComponent(context, product) }


    override fun itemNavigator(): Theme = rowTheme

    override val theme: styling.Theme by lazy { styling.Theme(context) }

    override val factory: ViewModelProvider.Factory by lazy { ScheduleViewModelFactory(context, product) }

    override val navigation: ScheduleNavigation = ScheduleNavigation()

    override fun emptyViewContract(): EmptyViewContract {
        // The app component is looked up on each call, so the empty view always uses the config
        // registered at that time.
        val appComponent = product.get(ScheduleAppComponent::class)
        return EmptyViewBuilder(
            DefaultTheme(context), AccessibilityStrings(), appComponent.config(),
            product.get(AnalyticsComponent::class).analyticsTrackUseCase
        )
    }

    /**
     * A new transformer on each call, given this component's accessibility texts, settings and its
     * itemMappers list.
     */
    override fun sessionMapper(): ScheduleTransformer {
        val appComponent = product.get(ScheduleAppComponent::class)
        return ScheduleTransformer(appComponent.sessionConfig(), appComponent.scheduleConfig, itemMappers)
    }
}
