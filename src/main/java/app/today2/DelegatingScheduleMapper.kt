/*
 * Adds the Today screen's own types to a schedule transformer. A DaySessionGroup becomes a
 * TodayListSection, and an EmptySessionItem becomes a TodayListEmptyVM, each built from its title
 * and day. Every other section key or item goes to the wrapped delegate, so this class only adds
 * cases on top of the delegate's behaviour.
 */
package app.today2

import app.accessibility.ScheduleSemantics
import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import app.schedule2.ScheduleConfig
import app.schedule.list.ListItem
import app.schedule.model.ScheduleItem
import schedule.ScheduleTransformer
import todaycards.DaySessionGroup
import todaycards.EmptySessionItem

class DelegatingScheduleMapper(
    private val delegate: ScheduleTransformer,
    scheduleSemantics: ScheduleSemantics,
    config: ScheduleConfig
) : ScheduleTransformer(scheduleSemantics, config) {
    override fun createSectionViewModel(sessionGroup: SessionKey): ScheduleItem {
        return if (sessionGroup is DaySessionGroup) {
            TodayListSection(sessionGroup.title, sessionGroup.day)
        } else delegate.createSectionViewModel(sessionGroup)
    }

    override fun transformItem(
        scheduleItem: ScheduledItem,
        sectionViewModel: ScheduleItem
    ): ListItem {
        return if (scheduleItem is EmptySessionItem) {
            TodayListEmptyVM(scheduleItem.title, scheduleItem.day)
        } else {
            delegate.transformItem(scheduleItem, sectionViewModel)
        }
    }
}
