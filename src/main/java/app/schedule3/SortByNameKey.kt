/*
 * Sort key giving an item's name lowercased in the device's default locale, so ordering ignores
 * case.
 */
package app.schedule3

import app.schedule.model.ActionResult
import java.util.Locale

internal object SortByNameKey : (ActionResult) -> Comparable<*> {

    override fun invoke(entity: ActionResult): Comparable<*> = entity.name.lowercase(Locale.getDefault())

}
