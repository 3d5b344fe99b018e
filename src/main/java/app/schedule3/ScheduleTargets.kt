package app.schedule3

import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.EntityTypes

/** Target of the event's sessions on the schedule. */
fun publicSessionTarget(): ActionTarget = EntityTypes.session

/** Target of the user's own agenda items. */
fun privateSessionTarget(): ActionTarget = EntityTypes.privateSession

/** Target of the agenda's gap rows (free time between sessions of a day). */
fun dayGroupTarget(): ActionTarget = ActionTarget("day_group")
