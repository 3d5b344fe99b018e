package schedule2

import androidx.lifecycle.ViewModelProvider
import app.schedule.list.ItemDelegate
import schedule.ScheduleTransformer
import schedule.SectionMapper
import theming.Theme
import ui.emptystate.EmptyViewContract

/**
 * Screen side of the schedule: the route that opens the schedule screen, and the mappers and row
 * factories that features add to its lists.
 */
interface ScheduleScreenComponent {
    /** Route of the schedule screen. */
    val path: String

    /** Mappers from schedule items to list rows, one per item class. */
    fun itemMappers(): MutableList<SectionMapper<*, *>>

    /** Creators of the view holders of the list rows. */
    fun viewHolderFactories(): MutableList<ItemDelegate>

    /** Turns grouped schedule items into list rows with [itemMappers]. */
    fun sessionMapper(): ScheduleTransformer

    /** Sets the status bar up for the schedule screens. */
    fun getStatusBarManager(): StatusBarManager

    /** Makes new, empty screen components of the schedule (own mappers and row factories). */
    fun componentFactory(): Factory

    /** Look of the session rows. */
    fun itemNavigator(): Theme

    /** Look of the schedule screen: day selector, tabs and date header. */
    val theme: styling.Theme

    /** Makes the schedule screen's view model. */
    val factory: ViewModelProvider.Factory

    /** Reads the links that open the schedule screen. */
    val navigation: ScheduleNavigation

    /** Creators of the rows of the schedule pages' lists. */
    fun listItemDependencies(): List<ItemDelegate> = viewHolderFactories()

    /** Fills the empty views of the schedule screen and its pages. */
    fun emptyViewContract(): EmptyViewContract

    fun interface Factory {
        fun create(): ScheduleScreenComponent
    }
}
