/*
 * Builds a carousel card view model from a scheduled ActionResult. It formats the item's start and
 * end with the given formatter and looks up a meeting URI from the item's id.
 */
package app.agenda.mapping

import app.meeting.LegacyMeetingUtils
import app.metadata.ItemWithMetadata
import app.schedule.list.DateFormatter
import app.schedule.model.ActionResult
import app.today2.TemporalCarouselCardVM
import app.today2.TodayItem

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
    // The as? cast gives null metadata for items without ItemWithMetadata, so those cards get null
    // actions.
    val metadata = (item as? ItemWithMetadata)?.metadata
    return TemporalCarouselCardVM(
      key = item.id,
      time = timeRange,
      body = item.name,
      actions = metadata,
      uri = LegacyMeetingUtils.findMeetingUri(item.id.id)
    )
  }
}
