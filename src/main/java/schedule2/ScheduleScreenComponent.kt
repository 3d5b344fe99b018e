package schedule2

import app.schedule.list.ItemDelegate
import schedule.ScheduleTransformer
import schedule.SectionMapper
import theming.Theme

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

    fun interface Factory {
        fun create(): ScheduleScreenComponent
    }
}
