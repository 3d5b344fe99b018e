package app.contact.state

import app.contact.ContactState
import app.viewmodel.StateReducer

/** The results of the contact form's actions, each giving the form's next state. */
sealed class ContactReducer : StateReducer<ContactViewState>() {
    /** The form shows its content. */
    object Content : ContactReducer() {
        override fun reduce(previousState: ContactViewState) = ContactViewState(ContactState.ContentState, null)
    }

    /** A request is on its way. */
    object Loading : ContactReducer() {
        override fun reduce(previousState: ContactViewState) = ContactViewState(ContactState.LoadingState, null)
    }

    /** The server took the request ([success]) or not. */
    class Submitted(private val success: Boolean) : ContactReducer() {
        override fun reduce(previousState: ContactViewState) = ContactViewState(ContactState.ContentState, success)
    }
}
