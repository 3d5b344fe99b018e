package app.schedule3

import app.schedule.item.DayItem
import app.schedule.model.ActionResult
import io.reactivex.rxjava3.core.ObservableTransformer

/** Turns the schedule's items into the days of its day selector. */
interface DayMapper : ObservableTransformer<List<ActionResult>, List<DayItem>>
