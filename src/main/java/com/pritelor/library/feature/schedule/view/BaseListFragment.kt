/*
 * Base fragment for list screens driven by a view model's state. Each state is routed to exactly
 * one of loading, error, empty or data rendering, with the shared empty view showing the first
 * three. Subclasses supply the view model, the empty view and the data rendering, and they add
 * their subscriptions to a shared container that is cleared when the view is destroyed.
 */
package com.pritelor.library.feature.schedule.view

import android.os.Bundle
import android.view.View
import app.ui.BaseFragment
import com.selbero.azimov.view.emptyview.EmptyView
import io.reactivex.disposables.CompositeDisposable
import mvi.Action
import render.ViewStateRenderer
import state.ListViewState
import app.viewmodel.BaseViewModel
import app.viewmodel.StateReducer

abstract class BaseListFragment<VM, I : Action, S : ListViewState<VM>, PS: StateReducer<S>> :
    BaseFragment(),
    ViewStateRenderer {

    /**
     * Assigned in onViewCreated, so any show method called before that throws
     * UninitializedPropertyAccessException.
     */
    protected open lateinit var emptyView : EmptyView
    protected open val disposables = CompositeDisposable()

    abstract val presenter: BaseViewModel<I, S, PS>

    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
        // clear disposes the current subscriptions but keeps the container usable, so a recreated
        // view can add to it again.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = createEmptyView(view)
    }

    /**
     * Render the appropriate state of the screen:
     * - Loading
     * - Error
     * - Empty
     * - Data
     */
    protected open fun dispatchViewState(viewState : S) {
        // The checks run in priority order: a state that is loading and also has an error shows
        // loading, and an error wins over missing data.
        when {
            viewState.isLoading -> showLoading()
            viewState.error != null -> showError(viewState.error)
            // Only null data counts as empty; an empty list still reaches renderState.
            viewState.data == null -> showEmpty()
            else -> renderState(viewState)
        }
    }

    protected abstract fun renderState(viewState: S)

    /** Draws [viewState] as [dispatchViewState] does. */
    fun render(viewState: S) = dispatchViewState(viewState)

    override fun renderError(error: Throwable?) = showError(error)

    abstract fun createEmptyView(view: View): EmptyView

    protected open fun showEmpty() {
        emptyView.setState(0)
        emptyView.visibility = View.VISIBLE
    }

    protected open fun showError(error: Throwable?) {
        emptyView.setState(-1)
        emptyView.visibility = View.VISIBLE
    }

    protected open fun showLoading() {
        emptyView.setState(1)
        emptyView.visibility = View.VISIBLE
    }

}
