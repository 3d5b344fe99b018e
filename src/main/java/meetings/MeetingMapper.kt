/*
 * Turns a schedule meeting item into a MeetingViewModel for the list. It copies the id, name as
 * title, start and end, and location, and keeps the section view model alongside them.
 */
package meetings

import actions.Action
import actions.ActionType
import app.schedule.model.ScheduleItem
import schedule.SectionMapper
import schedule3.ScheduleMeetingItem
import viewmodels.MeetingViewModel

open class MeetingMapper : SectionMapper<ScheduleMeetingItem, MeetingViewModel> {

    override val itemClass = ScheduleMeetingItem::class

    /**
     * The view model always receives an empty action map, whatever viewModels holds.
     */
    override fun createSection(
        item: ScheduleMeetingItem,
        sectionViewModel: ScheduleItem,
        viewModels: Map<ActionType, Action>?,
    ): MeetingViewModel =
        MeetingViewModel(
            item.id,
            item.name,
            item.start,
            item.end,
            item.location,
            sectionViewModel,
            mapOf(),
        )
}
