package listitems

import actions.Action
import actions.ActionType
import app.schedule.model.ScheduleItem
import extras.ExtraDataSession
import schedule.SectionMapper
import sessionitems.Session

/** Makes the row of a session: its name, subtitle, times and picture, its actions and its extra data. */
open class SessionListItemMapper : SectionMapper<Session, SessionListItem> {

    override val itemClass = Session::class

    override fun createSection(
        item: Session,
        sectionViewModel: ScheduleItem,
        map: Map<ActionType, Action>?
    ): SessionListItem = SessionListItem(
        event = item,
        title = item.name,
        subtitle = item.subtitle,
        startDate = item.start,
        endDate = item.end,
        time = null,
        thumbnailUrl = item.imageUrl,
        actions = map ?: emptyMap(),
        // Extra data without a value adds nothing to the row.
        rowData = (item as? ExtraDataSession)?.extraData?.let { extras ->
            extras.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
        },
        section = sectionViewModel,
    )
}
