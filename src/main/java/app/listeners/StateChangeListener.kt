package app.listeners

/** Told when a component it listens to changes its state. */
interface StateChangeListener {
    fun onStateChanged(state: Int)
}
