package events

/** Posts an event on the app's event bus (the name the database start-up uses). */
object DiscoverIntent {
    @JvmStatic
    fun post(event: Any) = EventBus.post(event)
}
