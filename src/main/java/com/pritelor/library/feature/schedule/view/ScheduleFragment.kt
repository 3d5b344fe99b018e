/*
 * Shows a schedule as a day selector above a tabbed ViewPager of pages, driven by an
 * activity-scoped view model in an intent/state loop. Swipes, day picks, page-adapter selections,
 * sign-in callbacks and actions each become an MviScheduleIntent sent through onIntent. The state
 * stream subscribed in onStart is drawn by renderState. Views are bound in onViewCreated and
 * released in onDestroyView, while subscriptions, the EventBus registration and the time receiver
 * follow onStart and onStop. dataLoaded marks whether full data has been drawn, and the loading,
 * empty and error states reset it so the next data state rebuilds days and pages.
 */
package com.pritelor.library.feature.schedule.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import schedule.ScheduleViewModelBase
import com.pritelor.core.model.ServiceLocator
import com.pritelor.library.feature.schedule.view.widget.day.DaySelector
import com.pritelor.library.feature.schedule.view.widget.day.DaySelectorAdapter
import com.pritelor.library.feature.schedule.view.widget.page.SchedulePageAdapter
import com.google.android.material.tabs.TabLayout
import com.selbero.azimov.Controller
import com.selbero.azimov.model.SearchEvent
import com.selbero.azimov.view.AzimovTextView
import com.selbero.azimov.view.emptyview.EmptyView
import app.api.AccountManager
import logging.Logger
import filter.menu.FilterMenuController
import app.filter.FilterFeature
import app.screenview.ScreenViewTracker
import viewutil.setCornerRadius
import app.ui.scroll.setGone
import app.ui.scroll.setVisible
import app.schedule.list.DateFormatter
import app.schedule.model.AuthenticationState
import ui.emptystate.EmptyViewContract
import actions.Action
import actions.ActionRegistry
import actions.ActionComponent
import actions.ActionPolicy
import schedule.analytics.ScheduleNavItem
import schedule.analytics.SchedulePageChangeListener
import schedule.R
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import viewstate.ScheduleViewState
import viewstate.ScheduleError
import actions.ActionState
import styling.Theme
import scheduleintent.MviScheduleIntent
import scheduledata.ScheduleData
import scheduleselection.ScheduleEvent
import scheduleselection.ScheduleUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import org.greenrobot.eventbus.Subscribe
import events.EventBus
import app.viewmodel.BaseViewModel

open class ScheduleFragment : BaseListFragment<ScheduleData, MviScheduleIntent, ScheduleViewState, ScheduleError>() {

    /**
     * Colours the day selector, tabs, divider and header from the theme. The header's gradient and
     * corner radius are set only when its background is a GradientDrawable; any other background
     * is left unchanged. Every view field must already be bound, which is why onViewCreated calls
     * this last.
     */
    protected open fun applyTheme(theme: Theme) {
        this.daySelector.setBackgroundColor(theme.daySelectorBackgroundColor)
        this.tabLayout.setTabTextColors(theme.tabTextColor, theme.tabSelectedTextColor)
        this.tabLayout.setSelectedTabIndicatorColor(theme.tabIndicatorColor)
        this.tabLayout.setBackgroundColor(theme.tabBackgroundColor)
        this.daySelectorDivider.setBackgroundColor(theme.dividerColor)
        this.tabContainer.setBackgroundColor(theme.tabContainerColor)
        this.sectionheader.setTextColor(theme.sectionHeaderTextColor)
        val bg = this.sectionHeaderContainer.background
        val shape = bg as? GradientDrawable
        shape?.apply {
            this.colors = intArrayOf(theme.sectionHeaderStartColor, theme.sectionHeaderEndColor)
            setCornerRadius(this, theme.sectionHeaderCornerRadius)
        }
    }

    /**
     * Reports a screen view only when getNavigation returns non-null; onResume calls it on each
     * return to the foreground.
     */
    protected open fun refreshSchedule() {
        this.getNavigation()?.run {
            ScreenViewTracker.trackScreenViewWithDelegate(ScheduleNavItem(this))
        }
    }

    /**
     * Last day, truncated to midnight, that was written into the title; repeated states for the
     * same day then leave the title alone.
     */
    protected open var selectedTime: ZonedDateTime? = null

    /**
     * A null time restores the navigation title. Otherwise the time is cut to its day and the
     * title changes only when that day differs from selectedTime. For example, 14:30 and then
     * 09:00 on the same date both become that date's midnight, so the second call does nothing.
     */
    protected open fun updateTitle(time: ZonedDateTime?) {
        val currentTime = time?.truncatedTo(ChronoUnit.DAYS)

        when {
            currentTime == null -> {
                requireActivity().title = getNavigation()?.title
                val titleBar = requireActivity().findViewById<View?>(R.id.toolbar)
                titleBar?.contentDescription = getNavigation()?.title
            }
            currentTime != this.selectedTime -> {
                this.selectedTime = currentTime
                requireActivity().title = currentTime.format(dataFormatter)
                val titleBar = requireActivity().findViewById<View?>(R.id.toolbar)
                titleBar?.contentDescription = currentTime.format(dataFormatter)
            }
        }
    }

    /**
     * Lazy because getString needs the fragment to be attached; the pattern comes from resources.
     */
    protected open val dataFormatter: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern(getString(R.string.schedule_date_pattern)) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here, before onViewCreated hands it to the day selector, so it exists before any
        // view is bound.
        this.daySelectorAdapter = DaySelectorAdapter(this.appConfig.theme, scheduleSettings.config)
    }

    /**
     * Filter menu controller for the current options menu; it is released whenever the menu or the
     * fragment is destroyed.
     */
    protected open var searchMenu: FilterMenuController? = null

    protected open val scheduleSettings: ScheduleAppComponent =
        ServiceLocator.getInstance().get(ScheduleAppComponent::class)
    protected open val appConfig: ScheduleScreenComponent =
        ServiceLocator.getInstance().getComponent(ScheduleScreenComponent::class)
    protected open val actionRegistry: ActionRegistry =
        ServiceLocator.getInstance().get(ActionComponent::class).actionRegistry
    /**
     * Id of the page at the current pager position; the filter menu is bound to it.
     */
    protected open var selectedDayId: String? = null
    /**
     * Reset on each render and set when an item update was applied, which keeps the pending page
     * from being applied in that same render.
     */
    protected open var skipFocus: Boolean = false
    /**
     * -1 means no page has been chosen yet, so the first page load always moves the pager.
     */
    protected open var selectedPage = -1
    /**
     * Holds only the latest page-load subscription; renderState clears it before adding a new one.
     */
    protected open val subscriptions = CompositeDisposable()
    protected open lateinit var sectionheader: AzimovTextView
    protected open lateinit var sectionHeaderContainer: FrameLayout
    protected open lateinit var scheduleDateFormatter: DateFormatter
    protected open lateinit var daySelector: DaySelector
    protected open lateinit var daySelectorDivider: View
    protected open lateinit var daySelectorAdapter: DaySelectorAdapter
    protected open lateinit var tabLayout: TabLayout
    protected open lateinit var viewPager: ViewPager
    protected open lateinit var tabContainer: View
    protected open var schedulePageAdapter: SchedulePageAdapter? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The old controller is released before a new one replaces it, and the new one is bound to
        // the current selectedDayId.
        if (!scheduleSettings.config.isHideFilters) {
            searchMenu?.release()
            searchMenu = ServiceLocator.getInstance()
                .getFeature(FilterFeature::class.java)
                .createMenuBinder(menu, requireActivity())
                .apply { bindFilter(selectedDayId) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        appConfig.theme.createStyle(requireContext())
        return inflater.inflate(R.layout.fragment_schedule, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is handed to the page adapter and outlives recreated views; it is cancelled
        // only when the fragment itself is destroyed.
        scope.coroutineContext.cancel()
        searchMenu?.release()
        searchMenu = null
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        searchMenu?.release()
        searchMenu = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lateinit view fields are not reset here; the next onViewCreated reassigns them.
        this.viewPager.removeOnPageChangeListener(pageChangeListener)
        this.viewPager.removeOnPageChangeListener(pageSyncHandler)
        this.viewPager.adapter = null
        this.tabLayout.setupWithViewPager(null)
        // Disposes any page load still running, so its result cannot reach views that are gone.
        this.subscriptions.clear()
        this.schedulePageAdapter?.clear()
        this.schedulePageAdapter = null
    }

    override fun onResume() {
        super.onResume()
        refreshSchedule()
        // Makes the sync listener report the current page again each time the fragment resumes.
        pageSyncHandler.dispatchSelectedPageEvent()
    }

    /**
     * Each page selection is sent with the id of the day currently selected in the day selector,
     * which may be null.
     */
    protected open val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            onIntent(
                MviScheduleIntent.PositionChanged(
                    ScheduleEvent.PageChanged(position, daySelectorAdapter.selectedDay?.id)
                )
            )
        }
    }

    /**
     * Detached while the pager is moved from code, in applyPendingPage and after page loads, so
     * those moves are not reported as swipes.
     */
    protected open val pageSyncHandler = SchedulePageChangeListener()

    /**
     * Sign-out and a failed sign-in both map to NOT_AUTHENTICATED, and hasNewUser is ignored.
     * renderState registers this listener when sign-in is requested.
     */
    protected open val authCallback: AccountManager.AuthListener = object : AccountManager.AuthListener {
        override fun onSignedOut() {
            onIntent(MviScheduleIntent.ScheduleAuthIntent(AuthenticationState.NOT_AUTHENTICATED))
        }

        override fun onAuthFailed() {
            onIntent(MviScheduleIntent.ScheduleAuthIntent(AuthenticationState.NOT_AUTHENTICATED))
        }

        override fun onAuthenticated(hasNewUser: Boolean) {
            onIntent(MviScheduleIntent.ScheduleAuthIntent(AuthenticationState.AUTHENTICATED))
        }
    }

    /**
     * Scope for work bound to this fragment, cancelled in onDestroy.
     */
    protected open val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Scoped to the activity, so other fragments of that activity get the same instance. applyInit
     * runs once for this fragment, when the lazy value is first read, and only if the navigation
     * has a uri.
     */
    open val viewModel: ScheduleViewModelBase by lazy {
        ViewModelProvider(requireActivity(), appConfig.factory)[ScheduleViewModelBase::class.java].also { vm ->
            getNavigation()?.uri?.let { uri ->
                vm.applyInit(appConfig.navigation.resolve(uri))
            }
        }
    }

    override val presenter: BaseViewModel<MviScheduleIntent, ScheduleViewState, ScheduleError> get() = viewModel

    /**
     * Given to the page adapter so rows can ask the view model to start sign-in.
     */
    protected open val requestAction: () -> Unit = {
        onIntent(MviScheduleIntent.ScheduleAuthIntent(AuthenticationState.REQUESTED))
    }

    protected open val actionListener: (Action) -> Unit = { actionModel ->
        onIntent(MviScheduleIntent.ActionRequested(actionModel))
    }

    /**
     * Single route by which every intent reaches the view model.
     */
    protected open fun onIntent(intent: MviScheduleIntent) {
        viewModel.dispatchIntent(intent)
    }

    /**
     * Today is computed in the configured time zone, not the device's, and cut to midnight. It
     * runs on start and on every time tick or clock change.
     */
    protected open fun updateToday() {
        val today = ZonedDateTime.now(ZoneId.of(scheduleSettings.config.timeZone))
            .truncatedTo(ChronoUnit.DAYS)
        this.daySelectorAdapter.updateToday(today)
    }

    /**
     * Receives search click events.
     *
     * @param onSearchClick search click event
     */
    @Subscribe
    fun getSearchClick(onSearchClick: SearchEvent) {
        // Clearing the filter unbinds the menu from any day. An invalid menu is rebuilt, which
        // runs onCreateOptionsMenu again and creates a fresh controller.
        if (onSearchClick.isFilterCleared) searchMenu?.bindFilter(null)
        if (onSearchClick.isMenuInvalid) requireActivity().invalidateOptionsMenu()
    }

    override fun renderState(viewState: ScheduleViewState) {
        emptyView.setState(0)
        emptyView.setGone()

        this.daySelector.setVisible()
        this.daySelectorDivider.setVisible()
        this.tabLayout.setVisible()
        this.viewPager.setVisible()
        this.sectionheader.setVisible()
        this.sectionHeaderContainer.setVisible()

        // Captured before dataLoaded becomes true at the end of this method.
        val isFirstLoad = !dataLoaded

        // Days and pages are rebuilt only on the first load or on a refresh; other states only
        // move the selection.
        viewState.data?.takeIf { viewState.isRefreshing || isFirstLoad }?.also { data ->
            this.daySelector.setDays(data.days)
            // Posted so the pager position is set on a later pass of the main loop rather than in
            // the middle of this render.
            this.viewPager.post {
                applyPendingPage(viewState)
            }
            this.pageSyncHandler.setPages(data.pages)

            // Pages load asynchronously and the result is handled on the main thread. The returned
            // selection is expected to carry a page position.
            this.schedulePageAdapter?.loadPages(data.pages, viewState.selection)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeBy(
                    onError = { renderError(it) },
                    onSuccess = { selection ->
                        val pageIndex = selection.pageEvent!!.position!!
                        if (pageIndex != this.selectedPage) {
                            // Runs only for a new index. For example, with selectedPage at -1 and
                            // index 2, the pager moves to 2; a later result of 2 changes nothing.
                            // The sync listener is detached during the move and then told once
                            // directly.
                            this.selectedPage = pageIndex
                            this.viewPager.removeOnPageChangeListener(this.pageSyncHandler)
                            this.viewPager.setCurrentItem(pageIndex)
                            this.viewPager.addOnPageChangeListener(this.pageSyncHandler)
                            this.pageSyncHandler.onPageSelected(pageIndex)
                        }

                        selection.updates?.forEach { item ->
                            if (item.event is ScheduleEvent.ItemChanged) {
                                // During a refresh, item changes are applied here, after the pages
                                // have loaded, instead of in the selection loop below.
                                this.schedulePageAdapter?.applyUpdate(item)
                            }
                        }
                    }
                )?.also { subscription ->
                    subscriptions.clear()
                    // Disposes the previous load so an older load cannot finish after a newer one
                    // and overwrite it.
                    subscriptions += subscription
                }
        }

        viewState.selection?.also { selection ->
            if (isFirstLoad) {
                // Only the first load scrolls the day selector to the selected day.
                this.daySelector.scrollTo(ScheduleUpdate(selection.day, false))
            }

            this.skipFocus = false

            selection.updates?.forEach { update ->
                if (update.event is ScheduleEvent.DaySelected) {
                    this.daySelector.scrollTo(update)
                } else if (update.event is ScheduleEvent.ItemChanged) {
                    // Skipped while refreshing because the page-load callback applies these
                    // changes once the new pages exist.
                    if (!viewState.isRefreshing) {
                        this.schedulePageAdapter?.applyUpdate(update)
                        this.skipFocus = true
                    }
                }
            }

            // The pending page is applied only when no item change was applied in this render.
            if (!this.skipFocus) {
                selection.pendingPage?.also { update ->
                    this.schedulePageAdapter?.applyUpdate(ScheduleUpdate(update, false))
                }
            }

            // Both the title and the section header follow the selected day's date.
            updateTitle(selection.day.date)
            renderSectionHeader(selection.day.date)
        }

        viewState.selection?.pageEvent?.position?.also { position ->
            val pages = viewState.data?.pages
            pages?.get(position)?.also { page ->
                if (page.id != this.selectedDayId) {
                    this.selectedDayId = page.id
                    this.searchMenu?.bindFilter(this.selectedDayId)
                }
            }
        }

        applyPendingState(viewState)

        dataLoaded = true

        // Registers the sign-in listener with the activity, then reports AUTHENTICATING.
        if (viewState.authState === AuthenticationState.REQUESTED) {
            AccountManager.getInstance().registerListener(activity, this.authCallback)
            onIntent(MviScheduleIntent.ScheduleAuthIntent(AuthenticationState.AUTHENTICATING))
        }
    }

    /**
     * Only an ActionState.Action is handled. If ActionPolicy accepts it, the callback reports the
     * model it produces; if not, the action is reported as both the clicked action and its model.
     */
    protected open fun applyPendingState(viewState: ScheduleViewState) {
        val pendingState = viewState.actionState
        if (pendingState is ActionState.Action) {
            val navigationAction = pendingState.action
            if (!ActionPolicy.handle(this.actionRegistry, requireActivity(), navigationAction) { actionModel ->
                    onIntent(MviScheduleIntent.ActionClicked(navigationAction, actionModel))
                }
            ) {
                onIntent(MviScheduleIntent.ActionClicked(navigationAction, navigationAction))
            }
        }
    }

    protected open var dataLoaded = false

    override fun onStart() {
        super.onStart()

        // Drops subscriptions left from an earlier start before new ones are added, so a restart
        // does not subscribe twice.
        disposables.clear()

        // The state stream is subscribed on the io scheduler and drawn on the main thread.
        disposables += viewModel.scheduleViewState
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = this::renderError,
                onNext = { state -> render(state) }
            )

        updateToday()

        // The adapter already emits intents, so they are forwarded unchanged; nothing subscribes
        // when the adapter is null.
        schedulePageAdapter?.selectionObservable
            ?.subscribeBy(
                onError = this::renderError,
                onNext = this::onIntent
            )?.also { subscription -> disposables += subscription }

        disposables += daySelector.itemSelectedObservable.subscribeBy(
            onError = this::renderError,
            onNext = { dayPosition ->
                onIntent(MviScheduleIntent.PositionChanged(dayPosition))
            }
        )

        // Minute ticks and clock changes refresh "today" while the fragment is visible. This
        // registration must stay paired with onStop, since unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.activity?.registerReceiver(dayChangeReceiver, IntentFilter().apply {
            this.addAction(Intent.ACTION_TIME_TICK)
            this.addAction(Intent.ACTION_TIME_CHANGED)
        })

        // Enables getSearchClick until onStop unregisters it.
        EventBus.register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.unregister(this)

        activity?.unregisterReceiver(dayChangeReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.daySelector = view.findViewById(R.id.ds_days)
        this.daySelectorDivider = view.findViewById(R.id.day_selector_divider)
        this.tabContainer = view.findViewById(R.id.fl_tab_container)
        // Uses the adapter created in onAttach.
        this.daySelector.adapter = this.daySelectorAdapter
        this.tabLayout = view.findViewById(R.id.tl_schedule)
        this.viewPager = view.findViewById(R.id.vp_schedule)
        this.sectionheader = view.findViewById(R.id.tv_section_header)
        this.sectionHeaderContainer = view.findViewById(R.id.fl_section)
        this.scheduleDateFormatter =
            DateFormatter(Controller.getContext(), scheduleSettings.config.timeZone())

        // The pages' rows open links with their activity (sponsor banners): they are made from it.
        this.schedulePageAdapter = SchedulePageAdapter(
            requireActivity(),
            scheduleSettings,
            appConfig,
            actionRegistry,
            requestAction,
            actionListener,
            scope
        )
        this.viewPager.adapter = schedulePageAdapter

        // Tabs mirror the pager's pages and position.
        this.tabLayout.setupWithViewPager(this.viewPager)

        this.viewPager.addOnPageChangeListener(pageChangeListener)
        this.viewPager.addOnPageChangeListener(pageSyncHandler)

        // Runs last because applyTheme reads every view bound above.
        applyTheme(appConfig.theme)
    }

    private fun renderSectionHeader(time: ZonedDateTime) {
        // The formatter returns a visible title and a separate accessibility description.
        val (title, description) = this.scheduleDateFormatter.format(time)
        this.sectionheader.text = title
        this.sectionheader.contentDescription = description
    }

    override fun createEmptyView(view: View): EmptyView {
        return view.findViewById<EmptyView>(R.id.ev_schedule).apply {
            // The empty view's content comes from the screen component's contract.
            appConfig.emptyViewContract().buildEmptyView(null, this)
        }
    }

    /**
     * Hides content and clears pages. Resetting dataLoaded makes the next data state count as a
     * first load.
     */
    override fun showEmpty() {
        super.showEmpty()
        this.daySelector.setGone()
        this.daySelectorDivider.setGone()
        this.tabLayout.setGone()
        this.viewPager.setGone()
        dataLoaded = false
        this.pageSyncHandler.clearPages()
    }

    override fun renderError(error: Throwable?) {
        super.renderError(error)
        error?.also {
            // Logged with an empty message when the error has none; the content then resets as in
            // showEmpty.
            Logger.error("ScheduleFragment", it.message ?: "", it)
        }
        this.daySelector.setGone()
        this.daySelectorDivider.setGone()
        this.tabLayout.setGone()
        this.viewPager.setGone()
        dataLoaded = false
        this.pageSyncHandler.clearPages()
    }

    /**
     * Same reset as showEmpty while new data loads.
     */
    override fun showLoading() {
        super.showLoading()
        this.daySelector.setGone()
        this.daySelectorDivider.setGone()
        this.tabLayout.setGone()
        this.viewPager.setGone()
        dataLoaded = false
        this.pageSyncHandler.clearPages()
    }

    protected open val dayChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateToday()
        }
    }

    /**
     * Goes to page 0 when the selection has no position. The sync listener is detached meanwhile,
     * so this move is not reported.
     */
    private fun applyPendingPage(viewState: ScheduleViewState) {
        this.viewPager.removeOnPageChangeListener(this.pageSyncHandler)
        this.viewPager.currentItem = viewState.selection?.pageEvent?.position ?: 0
        this.viewPager.addOnPageChangeListener(this.pageSyncHandler)
    }

    companion object
}
