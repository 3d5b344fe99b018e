package app.events

import org.greenrobot.eventbus.EventBus

/** The app's events service: posts app events on the app's bus. */
class EventService {

    fun getEvents(): Events = Events

    object Events {
        /** Posts the event as [map] maps it; nothing when it maps it to null. */
        fun <T> post(event: T, map: (T) -> Any?) {
            map(event)?.let { EventBus.getDefault().post(it) }
        }
    }
}
