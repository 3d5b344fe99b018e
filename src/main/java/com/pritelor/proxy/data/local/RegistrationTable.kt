package com.pritelor.proxy.data.local

/**
 * The user's registrations in the per-user database, one row per object: its id, the kind of
 * object (for example "invite_session") and the registration status (the name of an
 * [invitations.InviteStatus], for example "Invited").
 */
object RegistrationTable {
    const val tableName = "registration"

    /** The columns in the order readers take them; the object id comes first. */
    val columns: Array<String> get() = arrayOf("id", "type", "status")
}
