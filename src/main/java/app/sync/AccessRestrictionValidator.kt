package app.sync

import app.api.AccountManager

/**
 * Tells whether the user may see recommended objects of a type.
 */
fun interface AccessRestrictionValidator {
    fun isAccessible(objectType: ObjectTypeDto): Boolean

    companion object {
        /** Attendee objects ("a") need attendee access on the account; other types are open. */
        @JvmField
        val ATTENDEE_ACCESS = AccessRestrictionValidator { objectType ->
            objectType.type != "a" || AccountManager.getInstance().hasAttendeeAccess()
        }
    }
}
