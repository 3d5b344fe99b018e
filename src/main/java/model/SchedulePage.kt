package model

import app.schedule.model.ScheduleSource

/** A page of the schedule screen (a tab): its [id], its [title] and the kind of page it is. */
data class SchedulePage(
    val id: String,
    val title: String,
    val source: ScheduleSource
)
