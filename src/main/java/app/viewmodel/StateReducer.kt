/*
 * Partial state that computes the next full state from the previous one.
 */
package app.viewmodel

abstract class StateReducer<S> {
    abstract fun reduce(previousState: S): S
}
