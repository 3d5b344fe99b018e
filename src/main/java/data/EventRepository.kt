package data

import event.ClusterGuide
import event.Event
import io.reactivex.Maybe
import io.reactivex.Single

/** The event catalogue, kept on the device between starts. */
interface EventRepository {
    /** The stored catalogue; empty until it was loaded once. */
    fun getEvents(): List<Event>

    /** The stored event with this code. */
    fun getEvent(eventCode: String): Event?

    /** Loads the catalogue from the server (or the stored one while it is fresh) and keeps it. */
    fun load(): Single<ClusterGuide>

    /** The event with this code: stored, else asked of the server; empty when it doesn't exist. */
    fun findEvent(eventCode: String): Maybe<Event>

    /** Stores a newer copy of one event. */
    fun update(event: Event)
}
