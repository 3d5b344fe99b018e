package com.pritelor.core.user

import app.api.AccountManager
import app.components.ComponentLifecycle
import com.selbero.azimov.model.Attendee

/** The signed-in user: the attendee of the account, null while nobody is signed in. */
open class UserProvider : ComponentLifecycle {
    open val user: Attendee?
        get() = AccountManager.getInstance().let { if (it.isLoggedIn()) it.getAttendee() else null }
}
