package app.contact.action

import mvi.Action

/** What the contact form asks of its view model. */
sealed class ContactAction : Action {
    /** The form opened. */
    object Start : ContactAction()

    /** Send [text] as a contact request about the object [serverId] of [table]. */
    data class Submit(val serverId: String?, val table: String?, val text: String) : ContactAction()
}
