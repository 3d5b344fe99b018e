/*
 * Sort key giving an item's start time, the primary ordering for filtered sessions.
 */
package app.schedule3

import app.schedule.model.ActionResult

internal object SortByTimeKey : (ActionResult) -> Comparable<*> {

    override fun invoke(entity: ActionResult): Comparable<*> = entity.startTime

}
