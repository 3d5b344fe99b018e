package pages

import app.schedule.model.ScheduleSource

/** A schedule page that the schedule config can name (by [pageUrlTypeUseCase]'s url type). */
interface PageUseCase {
    val pageUrlTypeUseCase: ScheduleSource
}
