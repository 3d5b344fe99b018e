/*
 * Exposes weakLazy, which wraps a factory in a weak-reference property delegate.
 */
package app.lazy

import kotlin.properties.ReadOnlyProperty

fun <T> weakLazy(factory: () -> T): ReadOnlyProperty<Any, T> = WeakLazy(factory)
