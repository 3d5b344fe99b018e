package domain

import app.multievent.MultiEventModule
import event.Event
import io.reactivex.Single
import util.UiThread
import java.time.ZonedDateTime
import java.util.Calendar

/** The current time of the event list. */
interface Clock {
    fun now(): Long
}

class ClockImpl(private val uiThread: UiThread) : Clock {
    override fun now(): Long = System.currentTimeMillis()
}

/** Splits the catalogue into upcoming and past events. */
interface Scheduler {
    fun upcoming(events: List<Event>): List<Event>
}

/** Events whose end date (or start date) is today or later, as seen from [calendar]'s day. */
class SchedulerImpl(private val module: MultiEventModule, private val calendar: Calendar) : Scheduler {
    override fun upcoming(events: List<Event>): List<Event> {
        val today = String.format(
            java.util.Locale.US, "%04d-%02d-%02d",
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
        )
        return events.filter { (it.endDate ?: it.startDate)?.take(10)?.let { day -> day >= today } ?: true }
    }
}

/** Whether an event can be opened now. */
interface StatusProvider {
    fun isOpen(event: Event): Boolean
}

class StatusProviderImpl : StatusProvider {
    override fun isOpen(event: Event): Boolean = event.isActive()
}

/** The catalogue's events in the order the list shows them. */
interface EventListViewModel {
    fun events(): Single<List<Event>>
}

class EventListViewModelImpl(private val module: MultiEventModule) : EventListViewModel {
    override fun events(): Single<List<Event>> = module.getRepository().load()
        .map { module.getRepository().getEvents() }
        .onErrorReturn { module.getRepository().getEvents() }
        .map { list -> list.sortedWith(compareBy<Event>({ it.startDate ?: "" }, { it.name })) }
}

/** The current time in the device's zone. */
interface TimeProvider {
    fun now(): ZonedDateTime
}

class TimeProviderImpl(
    private val strings: app.multievent.StringResources,
    private val clock: () -> ZonedDateTime,
) : TimeProvider {
    override fun now(): ZonedDateTime = clock()
}
