package app.actions.scan

import actions.Action
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Keeps the actions of listed items current: passes the items through, and emits the latest list
 * again whenever an action it observes (an invocation subscribed to it) changes state, so the
 * items' action buttons are drawn anew.
 */
open class ActionUseCase<T> : ObservableTransformer<List<T>, List<T>>, Observer<Action> {

    private val changes = PublishSubject.create<Unit>()
    private val invocations = CompositeDisposable()

    override fun apply(upstream: Observable<List<T>>): ObservableSource<List<T>> =
        Observable.combineLatest(upstream, changes.startWithItem(Unit)) { items, _ -> items }

    override fun onSubscribe(d: Disposable) {
        invocations.add(d)
    }

    /** Stops observing the invocations subscribed to it so far. */
    fun dispose() = invocations.clear()

    override fun onNext(action: Action) {
        changes.onNext(Unit)
    }

    /** A failed action leaves the lists as they are; the action shows its own error. */
    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
