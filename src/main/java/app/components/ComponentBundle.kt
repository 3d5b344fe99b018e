/*
 * Pairs a component with its class key and an optional lazy initializer.
 */
package app.components

import kotlin.reflect.KClass

data class ComponentBundle<T : Any>(
    val kClass: KClass<T>,
    val component: T,
    val lazyInitializer: LazyInitializer<T>? = null
)
