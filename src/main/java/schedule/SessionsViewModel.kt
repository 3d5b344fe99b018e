/*
 * Drives the session schedule screen with an intent-to-state pipeline. Intents, starting with
 * currentIntent, are mapped to partial view states that are reduced onto the previous list state.
 * The resulting stream is built lazily, runs on the io scheduler and is replayed so new
 * subscribers get the latest state. Filter intents load, group and transform sessions, while
 * action intents run an action use case whose results also feed the sessions source.
 * filterSessions must be called before sessionsViewState is first read, because the initial intent
 * is captured only when the lazy stream is built.
 */
package schedule

import actions.Action
import actions.ActionComponent
import actions.ActionPolicy
import app.schedule.model.ScheduledItem
import app.schedule3.SessionGrouper
import app.viewmodel.BaseViewModel
import sessiondata.SessionFilter
import intents.SessionsIntent
import app.schedule.list.ListItem
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.schedulers.Schedulers
import logging.Logger
import schedule2.ScheduleAppComponent
import viewstates.ScheduleListState
import viewstates.ScheduleViewState

open class SessionsViewModel(actionComponent: ActionComponent,
                             private val scheduleAppComponent: ScheduleAppComponent,
                             private val transformer: ScheduleTransformer) : BaseViewModel<SessionsIntent, ScheduleListState, ScheduleViewState>() {
    /**
     * Holds the upstream subscription created when the replayed state stream first connects, so
     * onCleared can dispose it.
     */
    private var loadDisposable: Disposable? = null

    protected val actionFilter = actionComponent.actionFilter()

    protected val sessionsSource = scheduleAppComponent.sessionsSource()

    private val actionInvocationUseCase = actionComponent.actionEvents()

    /**
     * replay(1) keeps the latest state for resubscribing views, and autoConnect(1) starts the
     * pipeline on the first subscriber and hands back the disposable. Each state comes from
     * reducing a new partial state onto the previous one, starting from initialState.
     */
    private val sessionsViewStateHolder = lazy {
        intents
                .startWith(initialIntent)
                .flatMap { intent -> mapIntentToResult(intent) }
                .scan(initialState, { previousState, currentState -> currentState.reduce(previousState) })
                .subscribeOn(Schedulers.io())
                .replay(1)
                .autoConnect(1, { disposable -> loadDisposable = disposable })
    }

    open var currentIntent: SessionsIntent = SessionsIntent.Idle

    private var viewState: ScheduleListState = ScheduleListState(true, null)

    open val sessionsViewState: Observable<ScheduleListState> by sessionsViewStateHolder

    override val initialIntent: SessionsIntent get() = currentIntent

    override val initialState: ScheduleListState get() = viewState

    fun filterSessions(filter: SessionFilter) {
        currentIntent = SessionsIntent.Filter(filter)
    }

    /**
     * Idle yields no states; every other intent becomes one result stream subscribed on the io
     * scheduler.
     */
    override fun mapIntentToResult(intent: SessionsIntent): Observable<ScheduleViewState> {
        return when(intent) {
            is SessionsIntent.Idle -> {
                Observable.empty<ScheduleViewState>()
            }

            is SessionsIntent.Filter -> {
                loadFilteredSessions(intent.filter)
            }

            is SessionsIntent.Action -> {
                invokeAction(intent.action)
            }

            is SessionsIntent.NextAction -> {
                handleNextAction(intent)
            }

            is SessionsIntent.PartialList -> {
                handlePartialScheduleList(intent)
            }
        }
                .subscribeOn(Schedulers.io())
    }

    override fun onCleared() {
        super.onCleared()
        sessionsSource.dispose()
        loadDisposable?.dispose()
    }

    /**
     * The filtered stream is replayed and shared, then passes through extra data, the sessions
     * source, grouping and the item transformer. The Flowable with LATEST keeps only the newest
     * list when downstream is slow. Loading is emitted first, and any error ends the stream with
     * an Error state.
     */
    protected open fun loadFilteredSessions(filter: SessionFilter): Observable<ScheduleViewState> {
        val filteredSessionsUseCase = scheduleAppComponent.filteredSessionsUseCase()
        val extraDataSourceProvider = scheduleAppComponent.extraDataSourceProvider()

        return filteredSessionsUseCase.filterSessions(filter)
                .replay(1)
                .autoConnect()
                .compose(extraDataSourceProvider)
                .compose(sessionsSource)
                .compose(SessionGrouper())
                .compose(transformer.itemsTransformer())
                .map(::sessionListToState)
                .toFlowable(BackpressureStrategy.LATEST)
                .let { Observable.fromPublisher(it) }
                .startWith(ScheduleViewState.Loading())
                .onErrorReturn(::errorToState)

    }

    protected open fun handlePartialScheduleList(intent: SessionsIntent.PartialList): Observable<ScheduleViewState> {
        return Observable.just(ScheduleViewState.PartialList(intent.position))
    }

    /**
     * Next with the intent's position is emitted before any action result.
     */
    protected open fun handleNextAction(intent: SessionsIntent.NextAction): Observable<ScheduleViewState> {
        return invokeAction(intent.action)
                .startWith(ScheduleViewState.Next(intent.position))
    }

    private fun actionToState(action: Action): ScheduleViewState = ScheduleViewState.Action(action)

    private fun isActionVisible(action: Action): Boolean {
        return ActionPolicy.isVisible(actionFilter, action)
    }

    /**
     * An empty list becomes Empty rather than Loaded with no items.
     */
    private fun sessionListToState(sessionList: List<ListItem>): ScheduleViewState {
        if (sessionList.isEmpty()) {
            return ScheduleViewState.Empty()
        }

        return ScheduleViewState.Loaded(sessionList)
    }

    private fun errorToState(error: Throwable): ScheduleViewState {
        return ScheduleViewState.Error(error)
    }

    /**
     * autoConnect(2) waits until both the sessions source and the returned stream subscribe, so
     * the action runs once and neither misses results. Only actions that ActionPolicy judges
     * visible under the action filter become Action states.
     */
    protected open fun invokeAction(actionModel: Action): Observable<ScheduleViewState> {
        val sharedResult = actionInvocationUseCase.execute(actionModel)
                .publish()
                .autoConnect(2)
        // the sessions source also receives the action results
        sharedResult.subscribe(sessionsSource)
        return sharedResult
                .filter(::isActionVisible)
                .map(::actionToState)
                // An Error state would hide the list until the next load, so a failed action is
                // logged and leaves the list as it is.
                .onErrorResumeNext { error: Throwable ->
                    Logger.error("SessionsViewModel", "Action ${actionModel.actionType.name} failed", error)
                    Observable.empty<ScheduleViewState>()
                }
    }
}
