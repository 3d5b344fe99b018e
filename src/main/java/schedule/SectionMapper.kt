package schedule

import actionmodels.Action
import actionmodels.ActionType
import app.schedule.model.ScheduledItem
import listitems.ListItem
import listitems.ScheduleItem
import kotlin.reflect.KClass

interface SectionMapper<T : ScheduledItem, out R : ListItem> {
    /**
     * Exposes T at runtime, since the generic type is erased.
     */
    fun getItemClass(): KClass<T>

    fun createSection(item: T,
                      sectionViewModel: ScheduleItem,
                      map: Map<ActionType, Action>? = null): R
}
