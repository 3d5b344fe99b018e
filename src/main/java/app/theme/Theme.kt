package app.theme

import android.content.Context
import android.graphics.drawable.Drawable
import app.R

/** Colours of the schedule list's section headers and agenda gap rows, and of the day selector's cells. */
open class Theme(private val context: Context) {
    open val sectionGradientStartColor: Int = context.getColor(R.color.schedule_section_start)
    open val sectionGradientEndColor: Int = context.getColor(R.color.schedule_section_end)
    open val sectionAccentColor: Int = context.getColor(R.color.schedule_section_accent)
    open val sectionTitleColor: Int = context.getColor(R.color.schedule_section_title)

    open val backgroundColor: Int = context.getColor(R.color.schedule_gap_background)
    open val strokeColor: Int = context.getColor(R.color.schedule_gap_stroke)
    open val timeColor: Int = context.getColor(R.color.schedule_gap_time)
    open val titleColor: Int = context.getColor(R.color.schedule_gap_title)
    open val subtitleColor: Int = context.getColor(R.color.schedule_gap_subtitle)
    open val actionColor: Int = context.getColor(R.color.schedule_gap_action)

    /** A new drawable on each read: every cell keeps its own state (today, enabled). */
    open val dayOfMonthBackground: Drawable?
        get() = context.getDrawable(R.drawable.schedule_day_of_month_background)
    open val dayOfWeekTextColor: Int = context.getColor(R.color.schedule_day_of_week_text)
    open val dayOfMonthTextColor: Int = context.getColor(R.color.schedule_day_of_month_text)
}
