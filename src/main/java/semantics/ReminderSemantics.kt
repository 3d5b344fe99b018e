package semantics

import android.content.Context
import reminders.R

/** The texts of a reminder notification, from the app's resources. */
open class ReminderSemantics(private val context: Context) {
    open fun reminderTitle(minutes: String): String = context.getString(R.string.reminder_title, minutes)

    open fun reminderSubtitle(title: String): String = context.getString(R.string.reminder_subtitle, title)
}
