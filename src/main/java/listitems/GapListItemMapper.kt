package listitems

import actions.Action
import actions.ActionType
import app.schedule.item.DayGroupHeader
import app.schedule.model.ScheduleItem
import model.GapItem
import schedule.SectionMapper

/** Makes the row of an agenda gap: its free time and the number of sessions in it. */
open class GapListItemMapper : SectionMapper<DayGroupHeader, GapItem> {

    override val itemClass = DayGroupHeader::class

    override fun createSection(item: DayGroupHeader, sectionViewModel: ScheduleItem, map: Map<ActionType, Action>?): GapItem =
        GapItem(item.start, item.end, item.day, item.sessionCount, item.tag)
}
