package com.pritelor.proxy.data.local

/**
 * The user's registrations in the per-user database (the table that the registration repository
 * keeps, local.RegistrationTable), one row per object: its id, the kind of object (for example
 * "invite_session") and the registration status (an [invitations.InviteStatus] name, case aside).
 */
object RegistrationTable {
    const val tableName = "registration"

    /** The columns in the order readers take them; the object id comes first. */
    val columns: Array<String> get() = arrayOf("object_id", "type", "status")
}
