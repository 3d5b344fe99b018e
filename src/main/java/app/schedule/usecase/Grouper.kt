package app.schedule.usecase

import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import io.reactivex.rxjava3.core.ObservableTransformer

/** Groups the items of a schedule page (by time slot). */
interface Grouper : ObservableTransformer<List<ScheduledItem>, Map<SessionKey, List<ScheduledItem>>>

/** Adds items to a schedule page (the agenda's gap rows). */
interface Augmenter : ObservableTransformer<List<ScheduledItem>, List<ScheduledItem>>
