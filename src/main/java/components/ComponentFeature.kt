package components

import app.components.LazyInitializer

/** A feature that attaches itself to its component on the component's first lookup. */
abstract class ComponentFeature<T> : LazyInitializer<T>() {
    abstract fun attach(component: T)

    override fun initialize(component: T) = attach(component)
}
