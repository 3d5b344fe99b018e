package com.pritelor.mvi.view

import action.Action
import adapter.ListViewAdapter
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbero.azimov.view.emptyview.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import screen.ScreenLifecycle
import ui.BaseViewFragment
import app.viewmodel.BaseViewModel
import app.viewmodel.DataViewState
import app.viewmodel.StateReducer

/**
 * Base class used for creating a mvi view fragment that will host a recycler view
 */
abstract class MviListFragment<VM, I: Action, S: DataViewState<VM>,
        PS: StateReducer<S>>: BaseViewFragment(), ScreenLifecycle {

    abstract val viewModel: BaseViewModel<I, S, PS>
    protected open lateinit var emptyView: EmptyView
    protected open lateinit var recyclerView: RecyclerView
    protected open lateinit var layoutManager: LinearLayoutManager
    protected open lateinit var listViewAdapter: ListViewAdapter<VM>
    protected open val disposables = CompositeDisposable()

    /**
     * Render the current view state to the view
     */
    protected open fun renderState(viewState: S) {
        // Order matters: loading wins over error, and error wins over data, so a state that still
        // carries data shows the loading or error screen instead.
        when {
            viewState.isLoading -> showLoadingState()
            viewState.error != null -> showErrorState()
            viewState.data.isEmpty() -> showEmptyState()
            viewState.data.isNotEmpty() -> showContent(viewState)
        }
    }

    /**
     * Show the empty state of the view
     */
    protected open fun showEmptyState() {
        emptyView.setState(0)
        emptyView.isVisible = true
        recyclerView.isVisible = false
    }

    /**
     * Show the error state of the view
     */
    protected open fun showErrorState() {
        emptyView.setState(-1)
        emptyView.isVisible = true
        recyclerView.isVisible = false
    }

    /**
     * Show the loading state of the view
     */
    protected open fun showLoadingState() {
        emptyView.setState(1)
        emptyView.isVisible = true
        recyclerView.isVisible = false
    }

    /**
     * Show the content of the view
     */
    protected open fun showContent(viewState: S) {
        emptyView.setState(0)
        emptyView.isVisible = false
        recyclerView.isVisible = true
        // Read before the adapter update, so it reflects the list as the user last saw it, before
        // new items shift positions.
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // Added to disposables, so a pending update is cancelled by onStop. A failed update
        // switches the view to the error state.
        disposables += listViewAdapter.updateItems(viewState.data)
                .subscribeBy({ showErrorState() }, {
                    viewState.applyScroll(firstVisiblePosition)
                })
    }

    /**
     * Create the empty view used by the list fragment
     */
    abstract fun createEmptyView(view: View): EmptyView

    /**
     * Create the recycler view used by the list fragment
     */
    abstract fun createRecyclerView(view: View): RecyclerView

    /**
     * Save the current scroll position
     */
    abstract fun saveScrollPosition(position: Int)

    /**
     * Indicates this position has been scrolled to
     */
    abstract fun onPositionScrolled()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Needs onViewCreated to have run first; before that the lateinit layoutManager throws
        // when read.
        saveScrollPosition(layoutManager.findFirstVisibleItemPosition())
    }

    override fun onStart() {
        super.onStart()
        // Subscribed in onStart and cleared in onStop, so states are rendered only while the
        // fragment is started, and each start subscribes again.
        disposables += viewModel.observeState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> renderState(state) }
    }

    override fun onStop() {
        super.onStop()
        // clear() rather than dispose() keeps the composite usable, so the next onStart can add to
        // it again.
        disposables.clear()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Created before the RecyclerView is set up because the block below assigns it to the
        // view.
        layoutManager = object : LinearLayoutManager(context) {}
        layoutManager.recycleChildrenOnDetach = true
        with(createRecyclerView(view)) {
            recyclerView = this
            // The qualified name is needed because inside with(), a bare layoutManager refers to
            // the RecyclerView's own property.
            layoutManager = this@MviListFragment.layoutManager
            // listViewAdapter is not assigned here, so a subclass must set it before calling
            // super.onViewCreated.
            adapter = listViewAdapter
            isNestedScrollingEnabled = true
            setPreserveFocusAfterLayout(true)
            addItemDecoration(DividerItemDecoration(context, this@MviListFragment.layoutManager.orientation))
        }

        emptyView = createEmptyView(view)
    }

    /**
     * Scroll to the state's position, or back to the top when the list was at the top
     */
    private fun DataViewState<*>.applyScroll(firstVisiblePosition: Int) {
        // A stored position always wins, and onPositionScrolled tells the subclass it was applied.
        position?.let {
            layoutManager.scrollToPosition(it.toInt())
            onPositionScrolled()
        }
        // Without a stored position, only a list already at the top is pinned there, so items
        // added above stay in view; any other scroll offset is left alone.
        if (position == null && firstVisiblePosition == 0) {
            layoutManager.scrollToPosition(0)
        }
    }

}
