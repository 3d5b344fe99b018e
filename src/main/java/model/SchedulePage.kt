package model

import app.schedule.model.ScheduleSource
import schedulemodel.GetAuthUseCase

/**
 * A page of the schedule screen (a tab): its [id], its [title] and the kind of page it is, with
 * the rows it shows ([content]; null: none built).
 */
data class SchedulePage(
    val id: String,
    val title: String,
    val source: ScheduleSource,
    val content: GetAuthUseCase? = null
)
