/*
 * Hosts a schedule RecyclerView and its empty view, backed by a CarouselTransformer adapter and a
 * replaceable view model. initView must run before anything else: it stores the components, builds
 * the adapter, inflates the layout, configures the list and submits the first items, and scroll
 * tracking starts only once that submission ends. When scrolling stops, the fully visible
 * positions go to the view model, and while the user scrolls, debounced (position, key, date)
 * triples go out on scrollingSubject. sessionScrollingFromDaySelection keeps smooth scrolls
 * started by onUpdate from being published as user scrolls.
 */
package com.pritelor.library.feature.schedule.view.widget.page

import actions.Action
import actions.ActionRegistry
import action.view.ActionViewRecycler
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import app.schedule.list.CarouselTransformer
import app.schedule.model.AuthenticationState
import app.ui.scroll.SnapScrollLayoutManager
import com.selbero.azimov.view.emptyview.EmptyView
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import java.time.ZonedDateTime
import logging.Logger
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import schedule2.R
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import schedulemodel.CarouselContainer
import schedulemodel.GetAuthUseCase
import scheduleselection.ScheduleEvent
import scheduleselection.ScheduleUpdate
import scheduleupdate.UpdatePayload
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

open class SchedulePage(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set in initView; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var scheduleList: RecyclerView

    protected lateinit var scheduleListAdapter: CarouselTransformer

    protected lateinit var scheduleEmptyView: EmptyView

    protected lateinit var layoutManager: LinearLayoutManager

    protected lateinit var appComponent: ScheduleAppComponent

    protected lateinit var screenComponent: ScheduleScreenComponent

    protected lateinit var pageViewModel: GetAuthUseCase

    protected lateinit var loginOnClick: () -> Unit

    /**
     * True while a smooth scroll from onUpdate runs, and scroll events are not published while it
     * is set; a user drag or any adapter item-range change clears it.
     */
    protected var sessionScrollingFromDaySelection: Boolean = false

    /**
     * Holds the last published (adapter position, item key, item date); as a BehaviorSubject it
     * replays that value to each new subscriber.
     */
    protected var scrollingSubject: BehaviorSubject<Triple<Int, Any?, ZonedDateTime?>> = BehaviorSubject.create()

    init {
        // These sets are created but never used
        mutableSetOf<Int>()
        mutableSetOf<Int>()
    }

    /**
     * Needs the layout inflated and screenComponent and loginOnClick set, which initView does
     * before calling it.
     */
    protected open fun bindEmptyView(pageViewModel: GetAuthUseCase): EmptyView {
        val empty: EmptyView = findViewById(R.id.schedule_empty_view)

        val contract = screenComponent.emptyViewContract()
        contract.buildEmptyView(pageViewModel.emptyViewConfiguration, empty, loginOnClick)
        return empty
    }

    fun initView(
        appComponent: ScheduleAppComponent,
        screenComponent: ScheduleScreenComponent,
        actionRegistry: ActionRegistry,
        actionHandler: ((Action) -> Unit)?,
        loginOnClick: () -> Unit,
        pageViewModel: GetAuthUseCase,
        backgroundScope: CoroutineScope
    ): Maybe<UpdatePayload> {
        // Stored first because the adapter, bindEmptyView and the login action read them.
        this.appComponent = appComponent
        this.screenComponent = screenComponent
        this.loginOnClick = loginOnClick

        this.scheduleListAdapter =
            CarouselTransformer(
                screenComponent.listItemDependencies(),
                this.appComponent.listDependencies(),
                ActionViewRecycler(actionRegistry),
                actionHandler,
                backgroundScope
            )

        // Inflates into this page with attachToRoot true, so the findViewById calls below find the
        // list and the empty view.
        LayoutInflater.from(context).inflate(R.layout.schedule_page, this, true)
        // Assigned before getRecyclerView, which installs this layout manager and whose scroll
        // listener reads it.
        layoutManager = object : LinearLayoutManager(this.context) {}.also {
            it.setRecycleChildrenOnDetach(true)
            it.setInitialPrefetchItemCount(10)
        }

        scheduleList = getRecyclerView()
        scheduleList.setAdapter(scheduleListAdapter)

        scheduleEmptyView = bindEmptyView(pageViewModel)

        // doFinally runs after the submission succeeds, completes empty, fails or is disposed, so
        // scroll tracking starts in each case, though only once the returned Maybe is subscribed.
        return setNewViewModel(pageViewModel, null)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                setupScrollTracking(this)
            }
    }

    protected open fun getRecyclerView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.schedule_list).also { schedulePageList ->
            val divider = DividerItemDecoration(context, RecyclerView.VERTICAL)
            val dividerDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.divider)
            dividerDrawable?.let {
                divider.setDrawable(it)
            }

            schedulePageList.addItemDecoration(divider)
            schedulePageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // A user drag ends any day-selection scroll session, so later scrolls are
                    // published again.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        sessionScrollingFromDaySelection = false
                    }

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val visibleItems = ArrayList<Int>()
                        val firstFullyVisible =
                            layoutManager.findFirstCompletelyVisibleItemPosition()
                        val lastFullyVisible =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        // When nothing is fully visible, both lookups return NO_POSITION (-1), the
                        // range is -1..-1 and the check leaves the list empty; with items 3 to 5
                        // fully visible, the list is [3, 4, 5].
                        for (x in firstFullyVisible..lastFullyVisible) {
                            if (x != RecyclerView.NO_POSITION) visibleItems.add(x)
                        }
                        pageViewModel.onVisiblePositionsChanged(
                            visibleItems,
                            scheduleListAdapter
                        )
                    }

                    layoutManager.findFirstVisibleItemPosition()
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })

            schedulePageList.setLayoutManager(layoutManager)
            schedulePageList.setNestedScrollingEnabled(true)
            schedulePageList.setPreserveFocusAfterLayout(true)
            schedulePageList.setItemViewCacheSize(20)
        }
    }

    open fun getScrollingObservable(): Observable<Triple<Int, Any?, ZonedDateTime?>> {
        return scrollingSubject
    }

    /**
     * Acts only on ItemChanged events that carry a non-null position, and does nothing when that
     * item is already the first visible one.
     */
    protected open fun scrollToUpdatedPosition(update: ScheduleUpdate<*>) {
        val event = update.event
        if (event !is ScheduleEvent.ItemChanged) {
            return
        }
        val position = event.position ?: return


        if (position == layoutManager.findFirstVisibleItemPosition()) {
            // We are already at the desired scroll position
            return
        }

        if (update.smoothScroll) {
            // Smoothly scroll the page to the requested session
            sessionScrollingFromDaySelection = true
            // The flag is set before the scroll starts, so the tracker drops the scroll events
            // this animation produces.
            layoutManager.startSmoothScroll(SnapScrollLayoutManager(context, -1, position))
        } else {
            // Jump to the requested session once the list has been laid out
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Delay the jump slightly after the layout pass
                    scheduleList.postDelayed({
                        layoutManager.scrollToPositionWithOffset(position, 0)
                    }, 100)

                    // Remove the observer
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }


    /**
     * Takes over a new view model, picks the empty-view state from its authentication state and
     * items, then submits the items in the order of items.values. Example: a null
     * authenticationState with three items gives null, so the list shows; a non-authenticated
     * state gives 2 even when items exist.
     */
    open fun setNewViewModel(
        pageViewModel: GetAuthUseCase,
        payload: UpdatePayload?
    ): Maybe<UpdatePayload> {
        this.pageViewModel = pageViewModel
        // Empty view state: 2 when not authenticated, 0 when there are no items
        val emptyState = if (pageViewModel.authenticationState != null && pageViewModel.authenticationState != AuthenticationState.AUTHENTICATED) {
            2
        } else if (pageViewModel.items.isEmpty()) {
            0
        } else {
            null
        }
        setEmptyViewState(emptyState)
        return scheduleListAdapter.submitItems(pageViewModel.items.values.toList(), payload)
    }

    open fun onUpdate(update: ScheduleUpdate<*>) {
        scrollToUpdatedPosition(update)
    }

    /**
     * Any non-null state shows the empty view and removes the list from layout (GONE); null does
     * the opposite.
     */
    protected open fun setEmptyViewState(state: Int?) {
        if (state != null) {
            scheduleEmptyView.setState(state)
            scheduleEmptyView.visibility = View.VISIBLE
            scheduleList.visibility = View.GONE
        } else {
            scheduleEmptyView.visibility = View.GONE
            scheduleList.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * Publishes a triple only after scroll events taken while dragging or settling pause for
         * 200 ms and no day-selection scroll is running.
         */
        private fun setupScrollTracking(page: SchedulePage) {
            page.scheduleList.scrollEvents()
                .filter {
                    page.scheduleList.scrollState == RecyclerView.SCROLL_STATE_DRAGGING ||
                    page.scheduleList.scrollState == RecyclerView.SCROLL_STATE_SETTLING
                }
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !page.sessionScrollingFromDaySelection }
                .map {
                    // A NullPointerException is logged and mapped to -1, which the filter below
                    // drops along with NO_POSITION.
                    val position: Int = try {
                        page.layoutManager.findFirstVisibleItemPosition()
                    } catch (e: NullPointerException) {
                        Logger.error(
                            "SchedulePage",
                            "Error attempting to find first visible item position", e
                        )
                        -1
                    }
                    // A null item gives a triple with a null key and date.
                    val item: CarouselContainer? =
                        page.scheduleListAdapter.getItemAtPosition(position)
                    Triple(position, item?.key, item?.date)
                }
                .filter { triple ->
                    triple.first > -1
                }
                .subscribe(page.scrollingSubject)


            // Any item-range change clears the day-selection flag, so publishing resumes after the
            // adapter's content changes, even while a smooth scroll is still running.
            page.scheduleListAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    page.sessionScrollingFromDaySelection = false
                }
            })
        }
    }
}
