/*
 * Receives callbacks with a drawable for each stage of a load.
 */
package app.target

import android.graphics.drawable.Drawable

interface DrawableListener {

    fun onLoadStarted(drawable: Drawable)

    fun onLoadFailed(drawable: Drawable)

    fun onResourceReady(drawable: Drawable)

}
