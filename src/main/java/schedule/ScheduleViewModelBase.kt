/*
 * Drives the schedule screen by mapping intents to results. Load runs load, which joins the
 * sessions (with their extra data) and the other items, splits them into days and passes them
 * through each configured page. build then turns that into rows and picks a selection. The last
 * built data and selection sit in volatile fields that select, scrolledTo and applyInit read and
 * replace, so these do nothing before a first build. Each reload rebuilds everything and cancels
 * the build in progress.
 */
package schedule

import actions.ActionComponent
import actions.ActionPolicy
import app.schedule.model.ActionResult
import app.accessibility.AccessibilityStringProvider
import model.EmptyDay
import app.schedule.model.FilteredScheduleItem
import app.schedule.model.FilteredScheduleItemDelegate
import app.schedule.model.AuthenticationState
import app.schedule.model.ScheduleAgenda
import app.schedule.model.ScheduleSource
import app.schedule.model.ScheduledItem
import app.schedule.usecase.Page
import app.schedule.usecase.ScheduleFilter
import app.schedule.item.DayItem
import app.schedule.item.PrivateSession
import app.filter.registry.FilterRegistryHolder
import com.pritelor.core.model.ServiceLocator
import filter.FilterGroup
import io.reactivex.BackpressureStrategy
import app.schedule2.DefaultPageUseCaseProvider
import app.schedule3.ScheduleAugmenter
import app.schedule3.SchedulePage
import app.schedule3.SessionDayMapper
import app.schedule3.SessionGrouper
import app.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import logging.Logger
import pages.PageUseCase
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import scheduledata.ScheduleData
import scheduleintent.MviScheduleIntent
import scheduleselection.ScheduleEvent
import scheduleselection.ScheduleSelection
import scheduleselection.ScheduleUpdate
import scheduleselection.SelectedDay
import schedulemodel.CarouselContainer
import schedulemodel.GetAuthUseCase
import viewstate.ScheduleError
import viewstate.ScheduleViewState
import io.reactivex.rxjava3.core.Observable as Observable3
import io.reactivex.rxjava3.core.ObservableSource as ObservableSource3

/**
 * View model of the schedule screen: the days of the schedule's items, its pages (as the schedule
 * config orders them, titled by [pageTitle]) with their rows, and where the screen is on them
 * (day, page, row). The pages are built again whenever the items change.
 */
open class ScheduleViewModelBase(
    protected val appComponent: ScheduleAppComponent,
    protected val screenComponent: ScheduleScreenComponent,
    protected val actionComponent: ActionComponent,
    protected val pageTitle: (ScheduleSource) -> String
) : BaseViewModel<MviScheduleIntent, ScheduleViewState, ScheduleError>() {

    /**
     * Load's handler starts the first load at once, because reloads holds a value from creation.
     */
    override val initialIntent: MviScheduleIntent = MviScheduleIntent.Load
    override val initialState: ScheduleViewState = ScheduleViewState()

    private val latestState = BehaviorSubject.create<ScheduleViewState>()

    /** The screen's states; a new subscriber gets the latest one first. */
    val scheduleViewState: Observable<ScheduleViewState> get() = latestState

    /**
     * Each onNext makes the Load handler's switchMap drop the running load and start a new one.
     */
    private val reloads = BehaviorSubject.createDefault(Unit)

    @Volatile private var data: ScheduleData? = null
    /**
     * Null until a build finds at least one day, and replaced by build, select and scrolledTo.
     */
    @Volatile private var selection: ScheduleSelection? = null
    /**
     * A page type that was asked for but not yet opened; the next build opens it if a page has
     * that type, and clears it either way.
     */
    @Volatile private var requestedPage: String? = null

    init {
        state.subscribe(latestState)
    }

    /** Opens the page of kind [pageType] (a page url type such as "my_agenda"; null: keep the page). */
    open fun applyInit(pageType: String?) {
        // A null type returns here and leaves any pending request as it is.
        requestedPage = pageType ?: return
        val pages = data?.pages ?: return
        val index = pages.indexOfFirst { it.source.urlType == pageType }
        // When no page has that type, the request stays pending for the next build.
        if (index >= 0) {
            requestedPage = null
            // Goes through the normal intent path, so select checks the index and finds the row of
            // the current day.
            dispatchIntent(MviScheduleIntent.PositionChanged(ScheduleEvent.PageChanged(index, selection?.day?.id)))
        }
    }

    /**
     * The inner onErrorReturn turns a failed load into Failed while the reloads subscription lives
     * on, so a later reload still works. Loading is emitted once, not on each reload.
     */
    override fun mapIntentToResult(intent: MviScheduleIntent): Observable<ScheduleError> = when (intent) {
        is MviScheduleIntent.Load -> reloads.switchMap { load().onErrorReturn { ScheduleError.Failed(it) } }
            .startWith(ScheduleError.Loading)
            .onErrorReturn { ScheduleError.Failed(it) }
        is MviScheduleIntent.PositionChanged -> select(intent.event)
        is MviScheduleIntent.Scrolled -> scrolledTo(intent.date)
        is MviScheduleIntent.ScheduleAuthIntent -> {
            // A finished sign-in changes what My Agenda shows.
            if (intent.state == AuthenticationState.AUTHENTICATED || intent.state == AuthenticationState.NOT_AUTHENTICATED) {
                // Any other auth state only reports the change and does not reload.
                reloads.onNext(Unit)
            }
            Observable.just(ScheduleError.AuthChanged(intent.state))
        }
        is MviScheduleIntent.ActionRequested ->
            if (ActionPolicy.canHandle(actionComponent.actionRegistry, intent.action)) {
                // An action the policy can handle is only reported, flagged true, and is not
                // executed here.
                Observable.just(ScheduleError.ActionChanged(intent.action, true))
            } else {
                execute(intent.action)
            }
        is MviScheduleIntent.ActionClicked -> {
            // The flag is cleared first. A click whose result is a different action then executes
            // that result, and an equal result runs nothing.
            val handled = Observable.just<ScheduleError>(ScheduleError.ActionChanged(intent.action, false))
            if (intent.result == intent.action) handled else handled.concatWith(execute(intent.result))
        }
    }

    /**
     * Each executor result becomes a changed action. A failure is logged and ends this stream
     * empty, so it puts no error into the results.
     */
    private fun execute(action: actions.Action): Observable<ScheduleError> =
        actionComponent.actionExecutor.execute(action)
            .map<ScheduleError> { ScheduleError.ActionChanged(it, false) }
            .onErrorResumeNext { error: Throwable ->
                Logger.error(TAG, "Action ${action.actionType.name} failed", error)
                Observable.empty()
            }

    /** The pages that the schedule config names, in its order. */
    protected open fun pages(): List<Page> {
        val config = appComponent.config()
        val kinds = ScheduleSource.ScheduleSourceKind.values().map { kind ->
            object : PageUseCase {
                override val pageUrlTypeUseCase: ScheduleSource = kind
            }
        }.toSet()
        return DefaultPageUseCaseProvider(config) { kinds }.loadPages().map { useCase ->
            val source = useCase.pageUrlTypeUseCase
            // PageFilter passes a page's items through unchanged when this filter group is null.
            val filters = ServiceLocator.getInstance().get(FilterRegistryHolder::class).registry.getFilter(source.urlType)
            SchedulePage(pageTitle(source), PageFilter(source, filters), ScheduleAugmenter(config), SessionGrouper(), source)
        }
    }

    /** The items of every source of the schedule (the event's sessions among them), and their extra data. */
    protected open fun items(): Observable3<List<ActionResult>> =
        appComponent.getSessions().publish { items -> items.compose(appComponent.extraDataSourceProvider()) }

    private fun load(): Observable<ScheduleError> {
        val pages = pages()
        // combineLatest waits until both sources have emitted; switchMap drops the page building
        // for an older pair when a newer one arrives.
        val built = Observable3.combineLatest(items(), appComponent.getItems()) { items, others -> items to others }.switchMap { (items, others) ->
            // Other items (sponsor banners) go among the sessions by their start.
            val scheduled = Observable3.just<List<ScheduledItem>>((items + others).sortedBy { it.startTime.toInstant() })
            // Days come from the sessions only, so other items never add a day.
            val days = Observable3.just(items).compose(SessionDayMapper())
            // combineLatest over no sources would emit nothing, so with no pages one empty list
            // lets build still run.
            val agendas: Observable3<List<ScheduleAgenda>> =
                if (pages.isEmpty()) Observable3.just(emptyList())
                else Observable3.combineLatest(pages.map { scheduled.compose(it) }) { parts -> parts.map { it as ScheduleAgenda } }
            Observable3.combineLatest(days, agendas) { d, a -> build(d, a) }
        }
        // Bridges the RxJava 3 pipeline into the RxJava 2 result stream. Cancelling disposes the
        // inner subscription, and tryOnError drops an error that arrives after cancellation.
        return Observable.create { emitter ->
            val subscription = built.subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete)
            emitter.setCancellable { subscription.dispose() }
        }
    }

    private fun build(days: List<DayItem>, agendas: List<ScheduleAgenda>): ScheduleError {
        val transformer = screenComponent.sessionMapper()
        val pages = agendas.map { agenda ->
            model.SchedulePage(agenda.source.urlType, agenda.title, agenda.source, content(agenda, transformer))
        }
        val data = ScheduleData(days, pages)
        val previous = selection
        // The day is chosen in this order: the previous date if it is still a day, then today in
        // the schedule's zone if it is a day and enabled, then the first enabled day, then 0. For
        // example, with days Mon (disabled), Tue and Wed, no previous selection and today Mon, the
        // result is Tue at index 1.
        val dayIndex = previous?.let { dayIndex(days, it.day.date) }?.takeIf { it >= 0 }
            ?: dayIndex(days, ZonedDateTime.now(appComponent.config().timeZone())).takeIf { it >= 0 && days[it].isEnabled }
            ?: days.indexOfFirst { it.isEnabled }.takeIf { it >= 0 }
            ?: 0
        // A pending page request wins over the previous page. A previous position past the new
        // page count falls back to 0.
        val requested = requestedPage?.let { type -> pages.indexOfFirst { it.source.urlType == type } }?.takeIf { it >= 0 }
        val pageIndex = requested ?: previous?.pageEvent?.position?.takeIf { it < pages.size } ?: 0
        requestedPage = null
        // With no days there is no selection, so select and scrolledTo then do nothing.
        val selection = days.getOrNull(dayIndex)?.let { day ->
            val selected = selectedDay(day.date, dayIndex)
            ScheduleSelection(
                day = selected,
                pageEvent = ScheduleEvent.PageChanged(pageIndex, selected.id),
                pendingPage = pages.getOrNull(pageIndex)?.let { rowOf(it, selected) }
            )
        }
        // Both are replaced before the result goes out, so the intents that follow see the new
        // pages.
        this.data = data
        this.selection = selection
        return ScheduleError.Loaded(data, selection)
    }

    /** The rows of [agenda]: per group its header, then a row per item a feature can draw. */
    private fun content(agenda: ScheduleAgenda, transformer: ScheduleTransformer): GetAuthUseCase {
        // Insertion order is row order: each group's header, then its empty-day row if any, then
        // its items. Each key is the group, the empty-day row or the item.
        val rows = LinkedHashMap<Any, CarouselContainer>()
        // Filtered items show no row; a day that has only those shows an empty-day row, unless the page shows nothing.
        val shown = agenda.itemsByDay.mapValues { (_, items) -> items.filterNot { it is FilteredScheduleItem } }
        // Throws when the session config does not implement AccessibilityStringProvider.
        val texts = appComponent.sessionConfig() as AccessibilityStringProvider
        // When no group has a shown item, the page gets no rows, not even headers.
        if (shown.values.any { it.isNotEmpty() }) shown.forEach { (group, items) ->
            val header = transformer.createSectionViewModel(group)
            rows[group] = CarouselContainer(group, group.day, header)
            val day = group.day
            if (items.isEmpty() && day != null) {
                // My Agenda uses the agenda's empty-day texts and every other page uses the
                // schedule's.
                val empty = if (agenda.source == ScheduleSource.ScheduleSourceKind.MY_AGENDA)
                    EmptyDay(texts.agendaEmptyDayTitle(), texts.agendaEmptyDaySubtitle(), day)
                else EmptyDay(texts.scheduleEmptyDayTitle(), texts.scheduleEmptyDaySubtitle(), day)
                rows[empty] = CarouselContainer(empty, day, empty)
            }
            items.forEach { item ->
                try {
                    // A row is dated by its group's day, falling back to the item's start; rowOf
                    // matches days on this date.
                    rows[item] = CarouselContainer(item, group.day ?: item.startTime, transformer.transformItem(item, header))
                } catch (e: IllegalArgumentException) {
                    // An item whose class has no mapper is logged and left out, and the rest of
                    // the page still builds.
                    Logger.error(TAG, e.message ?: "", e)
                }
            }
        }
        val auth = if (agenda.source == ScheduleSource.ScheduleSourceKind.MY_AGENDA) agenda.kind else null
        return GetAuthUseCase(rows, auth, agenda.source)
    }

    private fun select(event: ScheduleEvent): Observable<ScheduleError> {
        // Selection intents that arrive before a build with days are dropped.
        val current = selection ?: return Observable.empty()
        val pages = data?.pages ?: return Observable.empty()
        val next = when (event) {
            is ScheduleEvent.PageChanged -> {
                val position = event.position?.takeIf { it in pages.indices } ?: return Observable.empty()
                // Switching page clears the day updates and moves to the current day's first row
                // on the new page. There is no move when that page has no row on that day.
                current.copy(
                    pageEvent = ScheduleEvent.PageChanged(position, current.day.id),
                    updates = null,
                    pendingPage = rowOf(pages[position], current.day)
                )
            }
            is ScheduleEvent.DaySelected -> {
                val day = selectedDay(event.date, event.position)
                // The day change is recorded as an update, and the current page gets a move to
                // that day's first row.
                current.copy(
                    day = day,
                    updates = listOf(ScheduleUpdate(event, true)),
                    pendingPage = current.pageEvent?.position?.let { pages.getOrNull(it) }?.let { rowOf(it, day) }
                )
            }
            is ScheduleEvent.ItemChanged -> return Observable.empty()
        }
        selection = next
        return Observable.just(ScheduleError.SelectionChanged(next))
    }

    private fun scrolledTo(date: ZonedDateTime): Observable<ScheduleError> {
        val current = selection ?: return Observable.empty()
        val days = data?.days ?: return Observable.empty()
        val index = dayIndex(days, date)
        // Nothing changes when the date is not one of the days or is already the selected one.
        if (index < 0 || index == current.day.position) return Observable.empty()
        val day = selectedDay(days[index].date, index)
        // Records the scroll as a DaySelected update, with no row move queued.
        val next = current.copy(
            day = day,
            updates = listOf(ScheduleUpdate(ScheduleEvent.DaySelected(index, day.date), true)),
            pendingPage = null
        )
        selection = next
        return Observable.just(ScheduleError.SelectionChanged(next))
    }

    private fun selectedDay(date: ZonedDateTime, position: Int): SelectedDay {
        // The id is the date in the schedule's zone, so 23:30 UTC in a zone at UTC+2 gets the next
        // calendar day.
        val local = date.withZoneSameInstant(appComponent.config().timeZone())
        return SelectedDay(local.format(DateTimeFormatter.ISO_LOCAL_DATE), local, position)
    }

    /**
     * Compares calendar dates in the schedule's zone, so any time on a day matches it. Returns -1
     * when no day matches.
     */
    private fun dayIndex(days: List<DayItem>, date: ZonedDateTime): Int {
        val zone = appComponent.config().timeZone()
        val day = date.withZoneSameInstant(zone).toLocalDate()
        return days.indexOfFirst { it.date.withZoneSameInstant(zone).toLocalDate() == day }
    }

    /** The move to the first row of [day] on [page]; null when the page has no row on that day. */
    private fun rowOf(page: model.SchedulePage, day: SelectedDay): ScheduleEvent? {
        val zone = appComponent.config().timeZone()
        val target = day.date.withZoneSameInstant(zone).toLocalDate()
        val rows = page.content?.items?.values?.toList() ?: return null
        // When the day's group has a day, its header is the first row dated to it.
        val index = rows.indexOfFirst { it.date?.withZoneSameInstant(zone)?.toLocalDate() == target }
        return if (index >= 0) ScheduleEvent.ItemChanged(index) else null
    }

    /**
     * The items of a page: all of them on the schedule, the user's own on My Agenda; less, where the
     * page has [filters], those of its items (filterables) that the filters' current values rule out.
     */
    private class PageFilter(private val source: ScheduleSource, private val filters: FilterGroup?) : ScheduleFilter {
        override fun getFilterName(): String? = filters?.filterId

        /**
         * My Agenda keeps PrivateSession items as they are; a page with no filter group passes
         * everything through.
         */
        override fun apply(upstream: Observable3<List<ScheduledItem>>): ObservableSource3<List<ScheduledItem>> =
            // The others stay as filtered items, which the agenda's gaps count and no row shows.
            if (source == ScheduleSource.ScheduleSourceKind.MY_AGENDA) upstream.map { items ->
                items.map { if (it is PrivateSession) it else FilteredScheduleItemDelegate(it) }
            }
            else if (filters == null) upstream
            else Observable3.combineLatest(upstream, rx3(filters.observeMatchingItems()), rx3(filters.observePredicate())) { items, filterables, predicate ->
                val hidden = filterables.filterNot(predicate).mapNotNull { (it as? ScheduledItem)?.id }.toSet()
                // Hiding goes by id and counts only filterables that are scheduled items and fail
                // the predicate. Results start once the items, the filterables and the predicate
                // have all emitted.
                items.filterNot { it.id in hidden }
            }

        /**
         * Bridges through a Flowable that keeps only the latest value when the consumer lags.
         */
        private fun <T : Any> rx3(source: Observable<T>): Observable3<T> =
            Observable3.fromPublisher(source.toFlowable(BackpressureStrategy.LATEST))
    }

    companion object {
        private const val TAG = "ScheduleViewModel"
    }
}
