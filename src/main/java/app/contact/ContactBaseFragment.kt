package app.contact

import mvi.Action
import app.ui.BaseFragment
import app.viewmodel.BaseViewModel
import app.viewmodel.StateReducer
import app.viewmodel.ViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

/**
 * Base Fragment that subscribes to the states of its View Model and renders them.
 * I  --> Actions dispatched to the View Model
 * S  --> States rendered by [renderState]
 * PS --> Reducer of the states S
 */
abstract class ContactBaseFragment<VM, I : Action, S : ViewState, PS: StateReducer<S>>: BaseFragment() {

    private val disposables = CompositeDisposable()

    private var stateDisposable: Disposable? = null

    abstract val viewModel: BaseViewModel<I, S, PS>

    abstract fun renderState(state: S)

    override fun onStart() {
        super.onStart()

        // State is subscribed on io and delivered on the main thread, so renderState runs on main.
        // The disposable goes through getDisposables.
        val subscription = viewModel.state
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::observeState)
        stateDisposable = subscription
        getDisposables() += subscription

    }

    override fun onStop() {
        stateDisposable?.let { getDisposables().remove(it) }
        stateDisposable = null
        super.onStop()
    }

    /**
     * Open so subclasses can supply the container that holds subscriptions.
     */
    protected open fun getDisposables() = disposables

    // subscription to the view model states
    private fun observeState(state: S) {
        renderState(state)
    }
}
