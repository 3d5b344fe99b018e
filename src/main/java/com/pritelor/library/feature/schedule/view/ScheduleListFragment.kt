/*
 * Schedule list screen that renders view states into a RecyclerView through a schedule adapter.
 * New data is submitted to the adapter, and when the submit completes, a stored scroll position is
 * restored or the list is kept at the top. Pending actions from the state are run through the
 * action policy, and each outcome is sent back to the view model as an intent. The scroll position
 * is also sent to the view model when the instance state is saved, and coroutines and
 * subscriptions are cancelled when the view goes away.
 */
package com.pritelor.library.feature.schedule.view

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.scroll.setGone
import app.ui.scroll.setVisible
import schedulelist.ScheduleListAdapter
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import com.selbero.azimov.view.emptyview.EmptyView
import intents.ScheduleIntent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import app.schedule.list.ListItem
import state.ActionState
import state.ScheduleStateReducer
import state.ScheduleViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import lists.ItemListAdapter
import actions.ActionComponent
import actions.ActionPolicy
import actions.Action
import actions.ActionRegistry
import schedule2.R
import schedule2.ScheduleAppComponent
import schedule2.SessionsScreenComponent
import action.view.ActionViewRecycler

/**
 * Subclasses provide the layout, view ids, view model and screen component.
 */
abstract class ScheduleListFragment :
    BaseListFragment<List<ListItem>, ScheduleIntent, ScheduleViewState, ScheduleStateReducer>() {

    // Layout

    abstract val layoutId: Int

    abstract val recyclerViewId: Int

    abstract val emptyViewId: Int

    // Managers

    protected open val coroutineScope =
        CoroutineScope(Job() + Dispatchers.Main)

    // Views

    protected open lateinit var recyclerView: RecyclerView
    /**
     * Created in onViewCreated before setupRecyclerView, which reads its orientation.
     */
    protected open lateinit var layoutManager: LinearLayoutManager
    /**
     * Created at the start of onViewCreated, before the base class builds the empty view.
     */
    protected open lateinit var listViewAdapter: ItemListAdapter<ListItem>

    // Services
    protected open val presenterFactory: ScheduleAppComponent =
        ServiceLocator.getInstance().getService(ScheduleAppComponent::class)

    // Actions
    abstract val screenComponent : SessionsScreenComponent
    /**
     * Action registry taken from the action component, used both by the adapter's action view
     * recycler and to handle pending actions.
     */
    protected open val actionContext : ActionRegistry =
        ServiceLocator.getInstance().getService(ActionComponent::class).actionRegistry

    /**
     * Positioning
     */
    private fun dispatchPosition(index: Int) {
        // Stores the index in the view model so that a later render can scroll back to it.
        presenter.dispatchIntent(ScheduleIntent.ScrollPosition(index))
    }

    protected open fun dispatchIntent(intent: ScheduleIntent) {
        presenter.dispatchIntent(intent)
    }

    /**
     * Each action clicked in a list item becomes an ActionClicked intent to the view model.
     */
    protected open val actionCallback: (Action) -> Unit =
        { dispatchIntent(ScheduleIntent.ActionClicked(it)) }

    /**
     * Only a Pending action state is handled; any other state does nothing here.
     */
    protected open fun handleActionState(viewState: ScheduleViewState) {
        when (val state = viewState.actionState) {
            is ActionState.Pending -> {
                val action = state.action
                // The policy gets the registry, the activity and the action, and it reports an
                // asynchronous result through the callback as an ActionResult intent.
                val actionResult = ActionPolicy.handle(
                    actionContext,
                    requireActivity(),
                    action
                ) { dispatchIntent(ScheduleIntent.ActionResult(action, it)) }
                // When the policy returns false, the action itself is sent back as its own result,
                // so the view model still gets an answer.
                if (!actionResult) {
                    // Not handled: report the action itself as the result
                    dispatchIntent(ScheduleIntent.ActionResult(action, action))
                }
            }
        }
    }

    // View state rendering

    @SuppressLint("CheckResult")
    override fun renderState(viewState: ScheduleViewState) {
        // Resets the empty view and switches from it to the list before the data is applied.
        emptyView.setState(0)
        setGone(emptyView)
        setVisible(recyclerView)
        // Captured before submitting, so it reflects the position the user saw before the update;
        // it is -1 when no item is fully visible.
        val wasIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
        val dataSet = viewState.data ?: listOf()
        // The submit's completion is observed on the main thread because its callbacks move the
        // layout manager.
        val onSubmit = listViewAdapter.submitItems(dataSet).observeOn(AndroidSchedulers.mainThread())
        // The subscription goes into the shared container, so it is disposed when the view is
        // destroyed.
        disposables += onSubmit.subscribeBy(
            onError = { showError(it) },
            onComplete = {
                viewState.position?.let {
                    // Scrolls to the stored position, then clears it with a null ScrollPosition so
                    // later renders do not jump again.
                    layoutManager.scrollToPosition(it)
                    presenter.dispatchIntent(ScheduleIntent.ScrollPosition(null))
                }
                if (viewState.position == null && wasIndex == 0) {
                    // When no position is stored and the first item was fully visible before the
                    // update, the list stays at the top even if items were inserted above.
                    layoutManager.scrollToPosition(0)
                }
            }
        )
        // Dispatch any pending action state
        handleActionState(viewState)
    }

    override fun onCreateView(
        inflater : LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The screen style is created before the layout is inflated.
        screenComponent.theme().createStyle(requireContext())
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Setup the recycler view once created (before data)
     * @see onViewCreated
     */
    protected open fun setupRecyclerView(view: View) {
        // Relies on the layout manager and adapter already being set in onViewCreated.
        recyclerView = view.findViewById<RecyclerView>(recyclerViewId).apply {
            layoutManager = this@ScheduleListFragment.layoutManager
            adapter = listViewAdapter
            isNestedScrollingEnabled = true
            setPreserveFocusAfterLayout(true)
        }
        // The dividers follow the layout manager's orientation; if the divider drawable is
        // missing, the decoration keeps its default divider.
        val itemDecor = DividerItemDecoration(context, layoutManager.orientation)
        val divider: Drawable? = ContextCompat.getDrawable(
            Controller.getAppContext(),
            R.drawable.list_divider
        )
        if (divider != null) {
            itemDecor.setDrawable(divider)
        }
        recyclerView.addItemDecoration(itemDecor)
    }


    /**
     * Each of the empty, error and loading states hides the list in addition to showing the empty
     * view.
     */
    override fun showEmpty() {
        super.showEmpty()
        setGone(recyclerView)
    }

    override fun showError(error: Throwable?) {
        super.showError(error)
        setGone(recyclerView)
    }

    override fun showLoading() {
        super.showLoading()
        setGone(recyclerView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Store the current scroll position in the view state
        dispatchPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
    }

    /**
     * Order matters: the adapter is built first, then the base class creates the empty view, then
     * the layout manager is made, and only then is the RecyclerView wired to both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set the adapter first
        listViewAdapter = ScheduleListAdapter(
            screenComponent.adapterSettings(),
            presenterFactory.listDependencies(),
            ActionViewRecycler(actionContext),
            actionCallback,
            coroutineScope
        )
        super.onViewCreated(view, savedInstanceState)
        layoutManager = object : LinearLayoutManager(context) {}.apply {
            // Detached children go back to the recycled view pool when the RecyclerView is
            // detached from its window.
            setRecycleChildrenOnDetach(true)
        }
        setupRecyclerView(view)
    }

    override fun onDestroyView() {
        // cancelChildren cancels only the running coroutines and leaves the scope's Job active, so
        // the scope still works for a recreated view.
        coroutineScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun createEmptyView(view: View): EmptyView {
        return view.findViewById<EmptyView>(emptyViewId).apply {
            // The screen component's empty-view contract configures the found view, with null as
            // its first argument.
            screenComponent.emptyViewContract().buildEmptyView(
                null,
                this
            )
        }
    }
}
