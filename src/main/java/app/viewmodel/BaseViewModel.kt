package app.viewmodel

import mvi.Action
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONException

abstract class BaseViewModel<I : Action, S : ViewState, PS : StateReducer<S>> : ViewModel() {
    protected open val intents: PublishSubject<I> =
        PublishSubject.create<I>()
    protected abstract val initialIntent: I
    protected abstract val initialState: S

    val state: PublishSubject<S> by lazy {
        val subject = PublishSubject.create<S>()
        intents.startWith(initialIntent)
            .flatMap { intent -> mapIntentToResult(intent) }
            .scan(initialState) { previousState, currentState ->
                currentState.reduce(previousState)
            }
            .subscribeOn(Schedulers.io())
            .subscribe(subject)
        subject
    }

    @Throws(JSONException::class)
    protected abstract fun mapIntentToResult(intent: I): Observable<PS>

    fun dispatchIntent(intent: I) {
        intents.onNext(intent)
    }
}
