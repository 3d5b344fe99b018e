package app.ui.scroll

import android.view.View

/**
 * Set visibility of view to `View.GONE`.
 */
fun View.setGone() {
    // GONE removes the view from layout; it takes no space.
    visibility = View.GONE
}

/**
 * Set visibility of view to `View.INVISIBLE`.
 */
fun View.setInvisible() {
    // INVISIBLE hides the view but keeps its layout space.
    visibility = View.INVISIBLE
}

/**
 * Set visibility of view to `View.VISIBLE`.
 */
fun View.setVisible() {
    visibility = View.VISIBLE
}
