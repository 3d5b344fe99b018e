package app.lazy

import java.lang.ref.WeakReference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that keeps its value only through a weak reference and
 * creates it again with [factory] once it has been collected.
 */
internal class WeakLazy<T>(private val factory: () -> T) : ReadOnlyProperty<Any, T> {
    private val lock = this
    @Volatile
    private var cached: WeakReference<T?> = WeakReference(null)

    /**
     * Locking stops concurrent readers from each running factory and ending up with different
     * instances.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T = synchronized(lock) {
        var value = cached.get()

        // A null from factory is never kept, so factory runs again on the next read.
        if (value == null) {
            value = factory()
            cached = WeakReference(value)
        }

        value as T
    }
}
