package styling

import android.content.Context
import app.R

/** Look of the schedule screen: day selector, tabs and the date header above the pages. */
open class Theme(context: Context) {
    open val daySelectorBackgroundColor: Int = context.getColor(R.color.schedule_day_selector_background)
    open val tabTextColor: Int = context.getColor(R.color.schedule_tab_text)
    open val tabSelectedTextColor: Int = context.getColor(R.color.schedule_tab_selected_text)
    open val tabIndicatorColor: Int = context.getColor(R.color.schedule_section_accent)
    open val tabBackgroundColor: Int = context.getColor(R.color.schedule_day_selector_background)
    open val dividerColor: Int = context.getColor(R.color.session_row_divider)
    open val tabContainerColor: Int = context.getColor(R.color.schedule_day_selector_background)
    open val sectionHeaderTextColor: Int = context.getColor(R.color.schedule_section_title)
    open val sectionHeaderStartColor: Int = context.getColor(R.color.schedule_section_start)
    open val sectionHeaderEndColor: Int = context.getColor(R.color.schedule_section_end)
    open val sectionHeaderCornerRadius: Float = context.resources.getDimension(R.dimen.schedule_section_header_corner_radius)

    /** Puts the schedule screen's style on [context]'s theme, so the views inflated next use it. */
    open fun createStyle(context: Context) {
        context.theme.applyStyle(R.style.ScheduleScreen, true)
    }
}
