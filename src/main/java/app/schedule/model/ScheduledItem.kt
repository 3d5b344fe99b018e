/*
 * A model item that also carries a zoned start date-time.
 */
package app.schedule.model

import com.pritelor.core.model.ModelItem
import java.time.ZonedDateTime

interface ScheduledItem : ModelItem {
  val startTime: ZonedDateTime
}
