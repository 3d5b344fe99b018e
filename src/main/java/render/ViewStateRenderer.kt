package render

/** Draws the states of an MVI screen; an error state is drawn by [renderError]. */
interface ViewStateRenderer {
    fun renderError(error: Throwable?)
}
