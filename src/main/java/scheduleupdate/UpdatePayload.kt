package scheduleupdate

import scheduleselection.ScheduleEvent
import scheduleselection.ScheduleUpdate

/** A move a schedule page makes once its new rows are in (for example to the row of a day). */
data class UpdatePayload(val update: ScheduleUpdate<ScheduleEvent>)
