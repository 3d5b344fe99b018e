/*
 * Maps a ScheduleEntry into a ScheduleSessionItem row for the schedule list, copying its identity,
 * times, favorite, check-in, remaining and updated values and attaching the section view model.
 */
package schedule

import actions.Action
import actions.ActionType
import entries.ScheduleEntry
import app.schedule.model.ScheduleItem
import listitems.ScheduleSessionItem
import listitems.SessionListItem
import kotlin.reflect.KClass

open class ScheduleSectionMapper : SectionMapper<ScheduleEntry, SessionListItem> {

    override val itemClass: KClass<ScheduleEntry> = ScheduleEntry::class

    /**
     * Rows are always created collapsed; a null action map or null attributes become empty maps.
     */
    override fun createSection(
            item: ScheduleEntry,
            sectionViewModel: ScheduleItem,
            map: Map<ActionType, Action>?
    ): SessionListItem = ScheduleSessionItem(
            entityId = item.entityId,
            title = item.name,
            startDateTime = item.startDateTime,
            endDateTime = item.endDateTime,
            isExtended = false,
            isFavorite = item.isFavorite,
            actionVisibilityMap = map ?: emptyMap(),
            viewModel = sectionViewModel,
            attributes = item.attributes ?: emptyMap(),
            checkedIn = item.checkedIn,
            remaining = item.remaining,
            updated = item.updated
    )
}
