package app.agenda.mapping

import app.meeting.LegacyMeetingUtils
import app.metadata.ItemWithMetadata
import app.schedule.list.DateFormatter
import app.schedule.model.ActionResult
import app.today2.TemporalCarouselCard
import app.today2.TodayItem

/**
 * Maps an ActionResult to a carousel card and looks up the meeting URI by the item's id value.
 */
class AgendaItemMapper : (DateFormatter, ActionResult) -> TodayItem {
  override fun invoke(
    dateFormatter: DateFormatter,
    item: ActionResult
  ): TodayItem {
    val timeRange =
      dateFormatter.formatRange(
        start = item.start,
        end = item.end
      )
    // Null for results that don't implement ItemWithMetadata.
    val metadata = (item as? ItemWithMetadata)?.metadata
    return TemporalCarouselCard(
      id = item.id,
      timeRange = timeRange,
      name = item.name,
      metadata = metadata,
      meetingUri = LegacyMeetingUtils.findMeetingUri(item.id.id)
    )
  }
}
