package app.profile

import app.api.SyncPreferences
import app.session.BaseSession

/*
 * Session that reads the external profile e-mail and the RSVP token from the stored preferences.
 */
class ExternalSession : BaseSession() {

    override val profileEmail: String
        get() = SyncPreferences.getValue("external_user_profile_email", "")

    override val rsvpToken: String
        get() = SyncPreferences.getUserData("rsvp_token")
}
