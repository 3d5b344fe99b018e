package app.target

import android.view.View

/**
 * A load target whose resource is bound to a View of type T.
 */
interface ViewTarget<T: View>: LoadTarget<T> {

    /**
     * Activates the loaded resource.
     */
    fun onActivate()

}
