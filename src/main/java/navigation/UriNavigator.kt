package navigation

import android.app.Activity
import android.net.Uri
import events.EventBus

/** Opens an app link in the app: the host activity shows the screen registered for its path. */
open class UriNavigator protected constructor() {

    open fun navigate(activity: Activity, uri: Uri) {
        if (!activity.isFinishing) EventBus.post(ActionClick(uri))
    }

    class Builder {
        fun build(): UriNavigator = UriNavigator()
    }
}
