/*
 * Contract for turning one kind of scheduled item, identified at runtime by itemClass, into a list
 * item.
 */
package schedule

import actions.Action
import actions.ActionType
import app.schedule.model.ScheduledItem
import app.schedule.list.ListItem
import app.schedule.model.ScheduleItem
import kotlin.reflect.KClass

interface SectionMapper<T : ScheduledItem, out R : ListItem> {
    val itemClass: KClass<T>

    fun createSection(item: T,
                      sectionViewModel: ScheduleItem,
                      map: Map<ActionType, Action>? = null): R
}
