package bus

import events.EventBus

/** The app's event bus under the name some components use; see events.EventBus. */
object BusProvider {
    @JvmStatic fun register(subscriber: Any) = EventBus.register(subscriber)
    @JvmStatic fun unregister(subscriber: Any) = EventBus.unregister(subscriber)
    @JvmStatic fun post(event: Any) = EventBus.post(event)
}
