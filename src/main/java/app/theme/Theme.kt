package app.theme

import android.content.Context
import app.R

/** Colours of the schedule list's section headers and agenda gap rows. */
open class Theme(context: Context) {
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
}
