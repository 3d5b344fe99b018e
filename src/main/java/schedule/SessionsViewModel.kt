package schedule

import actionmodels.Action
import actions.ActionComponent
import actions.ActionPolicy
import app.schedule.model.ScheduledItem
import app.schedule3.SessionGrouper
import app.viewmodel.BaseViewModel
import filters.SessionFilter
import intents.SessionsIntent
import lv.r_2
import ow.a_2
import pv.b_2
import schedule2.ScheduleAppComponent
import viewstates.ScheduleListState
import viewstates.ScheduleViewState

/**
 * Builds list states from intents. A filter must be set through filterSessions before
 * sessionsViewState is first read, because the initial intent is captured only once.
 */
open class SessionsViewModel(actionComponent: ActionComponent,
                             private val scheduleAppComponent: ScheduleAppComponent,
                             private val transformer: ScheduleTransformer) : BaseViewModel<SessionsIntent, ScheduleListState, ScheduleViewState>() {
    /**
     * Set by the callback in the state chain and released in onCleared. It stays null if
     * sessionsViewState is never read.
     */
    private var loadDisposable: b_2? = null

    protected val actionFilter = actionComponent.actionFilter()

    protected val sessionsSource = scheduleAppComponent.sessionsSource()

    private val actionInvocationUseCase = actionComponent.actionInvocationUseCase()

    /**
     * Lazy, so getInitialIntent and getInitialState are read only on first access. Each result is
     * reduced onto the previous list state.
     */
    private val sessionsViewStateHolder = lazy {
        intents
                .z0(getInitialIntent())
                .S { intent -> mapIntentToResult(intent) }
                .t0(getInitialState(), { previousState, currentState -> currentState.reduce(previousState) })
                .G0(a_2.c())
                .s0(1)
                .b1(1, { disposable -> loadDisposable = disposable })
    }

    open var currentIntent: SessionsIntent = SessionsIntent.Idle

    private var viewState: ScheduleListState = ScheduleListState(true, null)

    open val sessionsViewState: r_2<ScheduleListState> by sessionsViewStateHolder

    override fun getInitialIntent(): SessionsIntent = currentIntent

    override fun getInitialState(): ScheduleListState = viewState

    /**
     * Changes only the intent used on first access. Calling this after sessionsViewState has been
     * read does not reload the sessions.
     */
    fun filterSessions(filter: SessionFilter) {
        currentIntent = SessionsIntent.Filter(filter)
    }

    override fun mapIntentToResult(intent: SessionsIntent): r_2<ScheduleViewState> {
        return when(intent) {
            is SessionsIntent.Idle -> {
                r_2.L<ScheduleViewState>()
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
                .G0(a_2.c())
    }

    /**
     * Both the sessions source and the state subscription are released. The null check covers a
     * view model whose state was never read.
     */
    override fun onCleared() {
        super.onCleared()
        sessionsSource.dispose()
        loadDisposable?.dispose()
    }

    protected open fun loadFilteredSessions(filter: SessionFilter): r_2<ScheduleViewState> {
        val filteredSessionsUseCase = scheduleAppComponent.filteredSessionsUseCase()
        val extraDataSourceProvider = scheduleAppComponent.extraDataSourceProvider()

        // The stages run in this order, so the grouper sees the items from the sessions source
        // before the transformer turns them into list items. Failures become Error states instead
        // of being thrown.
        return filteredSessionsUseCase.filterSessions(filter)
                .s0(1)
                .Z0()
                .r(extraDataSourceProvider)
                .r(sessionsSource)
                .r(SessionGrouper())
                .r(transformer.itemsTransformer())
                .f0(::sessionListToState)
                .z0(ScheduleViewState.Loading())
                .p0(::errorToState)

    }

    protected open fun handlePartialScheduleList(intent: SessionsIntent.PartialList): r_2<ScheduleViewState> {
        return r_2.d0(ScheduleViewState.PartialList(intent.position))
    }

    protected open fun handleNextAction(intent: SessionsIntent.NextAction): r_2<ScheduleViewState> {
        // Emits the action results together with a Next state carrying the intent's position.
        return invokeAction(intent.action)
                .z0(ScheduleViewState.Next(intent.position))
    }

    private fun actionToState(action: Action): ScheduleViewState = ScheduleViewState.Action(action)

    private fun isActionVisible(action: Action): Boolean {
        return ActionPolicy.isVisible(actionFilter, action)
    }

    /**
     * An empty list becomes Empty rather than a Loaded state with no items.
     */
    private fun sessionListToState(sessionList: MutableList<ScheduledItem>): ScheduleViewState {
        if (sessionList.isEmpty()) {
            return ScheduleViewState.Empty()
        }

        return ScheduleViewState.Loaded(sessionList)
    }

    private fun errorToState(error: Throwable): ScheduleViewState {
        return ScheduleViewState.Error(error)
    }

    protected open fun invokeAction(actionModel: Action): r_2<ScheduleViewState> {
        val sharedResult = actionInvocationUseCase.execute(actionModel)
                .r0()
                .a1(2)
        // the sessions source also receives the action results
        sharedResult.c(sessionsSource)
        // Only actions that pass ActionPolicy for this filter become Action states. The sessions
        // source still receives every result.
        return sharedResult
                .O(::isActionVisible)
                .f0(::actionToState)
                .n0(r_2.L<ScheduleViewState>())
    }
}
