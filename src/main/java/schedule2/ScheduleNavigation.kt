package schedule2

import android.net.Uri

/** Reads a link to the schedule screen (for example "/schedulev2?page=my_agenda"). */
open class ScheduleNavigation {

    /** The url type of the page the link opens ("schedule", "my_agenda"); null: the link names none. */
    open fun resolve(uri: Uri): String? = uri.getQueryParameter("page")
}
