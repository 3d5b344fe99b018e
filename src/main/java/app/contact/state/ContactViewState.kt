package app.contact.state

import app.contact.ContactState
import app.viewmodel.ViewState

/** The contact form: its [state], and [result] once a request was answered (null before). */
data class ContactViewState(val state: ContactState, val result: Boolean?) : ViewState
