/*
 * A scheduled item that also has a time window and a name.
 */
package app.schedule.model

import discover.schedule.TimeWindow

interface ActionResult : ScheduledItem, TimeWindow {
  val name: String
}
