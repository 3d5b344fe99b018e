package schedule

import app.accessibility.ScheduleSemantics
import app.schedule.list.ListItem
import app.schedule.model.PrimarySectionItem
import app.schedule.model.ScheduleItem
import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import app.schedule2.ScheduleConfig
import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * Turns grouped schedule items into the rows of a schedule list: a header row per group, then a
 * row per item, made by the [mappers] registered for the item's class.
 */
open class ScheduleTransformer(
    protected val scheduleSemantics: ScheduleSemantics,
    protected val config: ScheduleConfig,
    private val mappers: List<SectionMapper<*, *>> = emptyList()
) {
    /** The header row of [sessionGroup], on its day in the schedule's time zone. */
    open fun createSectionViewModel(sessionGroup: SessionKey): ScheduleItem =
        PrimarySectionItem(sessionGroup.title, sessionGroup.day?.withZoneSameInstant(config.timeZone()))

    /** The row of [scheduleItem] under [sectionViewModel]; an item class with no mapper is an error. */
    open fun transformItem(scheduleItem: ScheduledItem, sectionViewModel: ScheduleItem): ListItem {
        @Suppress("UNCHECKED_CAST")
        val mapper = mappers.firstOrNull { it.itemClass.isInstance(scheduleItem) } as SectionMapper<ScheduledItem, ListItem>?
            ?: throw IllegalArgumentException("No list row mapper for ${scheduleItem::class.java.name}")
        return mapper.createSection(scheduleItem, sectionViewModel)
    }

    /** [buildSections] of each grouping that passes. */
    open fun itemsTransformer(): ObservableTransformer<Map<SessionKey, List<ScheduledItem>>, List<ListItem>> =
        ObservableTransformer { groups -> groups.map(::buildSections) }

    /** The rows of every group, in the map's order: each group's header, then its items. */
    open fun buildSections(groups: Map<SessionKey, List<ScheduledItem>>): List<ListItem> =
        groups.flatMap { (group, items) ->
            val section = createSectionViewModel(group)
            listOf<ListItem>(section) + items.map { transformItem(it, section) }
        }
}
