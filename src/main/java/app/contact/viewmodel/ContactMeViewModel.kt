/*
 * Turns contact form actions into reducers. Start yields Content at once. Submit first emits
 * Loading, then runs the blocking repository call on subscription and wraps its Boolean in
 * Submitted, turning any thrown error into Submitted(false).
 */
package app.contact.viewmodel

import app.contact.action.ContactAction
import app.contact.state.ContactReducer
import app.contact.state.ContactViewState
import app.contact.ContactState
import app.contactme.ContactMeRepository
import app.viewmodel.BaseViewModel
import io.reactivex.Observable

/** Sends the contact form's request through [repository]; a failed call is an unsuccessful result. */
class ContactMeViewModel(private val repository: ContactMeRepository) :
    BaseViewModel<ContactAction, ContactViewState, ContactReducer>(), ContactMeViewContract {

    override val initialIntent: ContactAction = ContactAction.Start
    override val initialState = ContactViewState(ContactState.ContentState, null)

    /**
     * startWith puts Loading ahead of the callable's result, so the form shows loading before the
     * repository call returns.
     */
    override fun mapIntentToResult(intent: ContactAction): Observable<ContactReducer> = when (intent) {
        is ContactAction.Start -> Observable.just(ContactReducer.Content)
        is ContactAction.Submit -> Observable
            .fromCallable<ContactReducer> { ContactReducer.Submitted(repository.submit(intent.serverId, intent.table, intent.text)) }
            .onErrorReturn { ContactReducer.Submitted(false) }
            .startWith(ContactReducer.Loading)
    }
}
