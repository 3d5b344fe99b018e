package events

import org.greenrobot.eventbus.Subscribe

/**
 * The app's event bus (greenrobot EventBus, default instance). Objects without any @Subscribe
 * method may register too; they simply receive nothing.
 */
object EventBus {
    private val bus get() = org.greenrobot.eventbus.EventBus.getDefault()

    @JvmStatic
    fun register(subscriber: Any) {
        if (hasSubscriberMethods(subscriber.javaClass) && !bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    @JvmStatic
    fun post(event: Any) = bus.post(event)

    private fun hasSubscriberMethods(type: Class<*>): Boolean {
        var c: Class<*>? = type
        while (c != null && c != Any::class.java) {
            if (c.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
            c = c.superclass
        }
        return false
    }
}
