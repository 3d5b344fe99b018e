/*
 * Base for MVI view models: intents sent through dispatchIntent, preceded by initialIntent, are
 * each mapped by the subclass to partial states, which scan folds into full states starting from
 * initialState.
 */
package app.viewmodel

import mvi.Action
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONException

abstract class BaseViewModel<I : Action, S : ViewState, PS : StateReducer<S>> : ViewModel() {
    protected open val intents: PublishSubject<I> =
        PublishSubject.create<I>()
    protected abstract val initialIntent: I
    protected abstract val initialState: S
    private var disposable: Disposable? = null

    /** The chain starts when the first observer subscribes, so that one gets the initial state. */
    val state: Observable<S> by lazy {
        // defer turns exceptions thrown by mapIntentToResult into errors, and onErrorResumeNext
        // drops them so one failing intent does not end the state stream.
        intents.startWith(initialIntent)
            .flatMap { intent ->
                Observable.defer { mapIntentToResult(intent) }
                    .onErrorResumeNext(Observable.empty<PS>())
            }
            .scan(initialState) { previousState, currentState ->
                currentState.reduce(previousState)
            }
            .subscribeOn(Schedulers.io())
            .publish()
            .autoConnect(1) { disposable = it }
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    @Throws(JSONException::class)
    protected abstract fun mapIntentToResult(intent: I): Observable<PS>

    fun dispatchIntent(intent: I) {
        // Intents sent before anything subscribes to state are lost, as the subject does not
        // buffer.
        intents.onNext(intent)
    }
}
