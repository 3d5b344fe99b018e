package app.components

/**
 * Work that a component bundle runs on the component the first time it is looked up.
 */
abstract class LazyInitializer<T> {
    abstract fun initialize(component: T)
}

/** Other names the modules use for [LazyInitializer]. */
typealias ActionRegistry<T> = LazyInitializer<T>
typealias ComponentLazyInitializer<T> = LazyInitializer<T>
typealias LazyInitializable<T> = LazyInitializer<T>

/** A [LazyInitializer] that installs a component into the components it extends. */
abstract class ComponentInstaller<T> : LazyInitializer<T>() {
    abstract fun install(component: T)

    override fun initialize(component: T) = install(component)
}

/** A [LazyInitializer] that attaches a component to the app's registries and listeners. */
abstract class ComponentAttacher<T> : LazyInitializer<T>() {
    abstract fun attach(component: T)

    override fun initialize(component: T) = attach(component)
}

/**
 * A [LazyInitializer] with a hook of its own name. It can also be bound to a component and run
 * on an executor, which initializes the bound component.
 */
abstract class LazyComponentInit<T> : LazyInitializer<T>(), Runnable {
    @Volatile
    private var bound: T? = null

    abstract fun onInitialize(component: T)

    override fun initialize(component: T) = onInitialize(component)

    fun bind(component: T) {
        bound = component
    }

    override fun run() {
        bound?.let { initialize(it) }
    }
}
