package navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.selbero.azimov.ScreenActivity

/**
 * Opens an app link in the app, on a screen of its own over the current one (the caller sets the
 * transition): the screen registered for its path.
 */
open class UriNavigator protected constructor() {

    open fun navigate(activity: Activity, uri: Uri) {
        if (!activity.isFinishing) {
            activity.startActivity(Intent(activity, ScreenActivity::class.java).putExtra("navigation", uri))
        }
    }

    class Builder {
        fun build(): UriNavigator = UriNavigator()
    }
}
