/*
 * Turns DiscoverIntent values into a ZendaVoUiState exposed as a StateFlow. onIntent queues
 * intents onto a channel, and a single collector started in init routes Load, Action and
 * ConsumeTakeOverAction to their handlers while ignoring anything else. Load reads the current
 * date from config and picks one of three loaders by section type. Each loader marks sessionsState
 * as loading, cancels the previous sessionsJob and writes mapped sessions into state on every
 * emission. Actions run through the invocation use case, and results the registry accepts as
 * take-overs are folded into actionState.
 */
package zendavo

import actions.Action
import actions.ActionRegistry
import app.actions.scan.ActionInvocationUseCase
import app.actions.scan.ActionUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import welcome.config.ConfigSource
import app.discover.DiscoverMapper
import app.discover2.ZendaVo
import home.HomeSection
import app.tracking.ui.DiscoverIntent
import app.schedule.model.ActionResult
import app.sessions2.ScheduleSource
import app.sessions2.SearchSource
import app.sessions2.UpNextSource
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

open class ZendaVoViewModel(
    private val config: ConfigSource,
    private val getDiscoverFeaturedSessionsUseCase: ScheduleSource,
    private val getDiscoverRecommendationUseCase: SearchSource,
    private val getUpNextSessionsUseCase: UpNextSource,
    private val discoverViewModelTransformer: DiscoverMapper,
    private val actionsUseCase: ActionUseCase<ActionResult>,
    private val actionRegistry: ActionRegistry,
    private val actionInvocationUseCase: ActionInvocationUseCase,
) : ViewModel() {

    /**
     * Every update replaces the whole value with a copy, so collectors of state always see a
     * complete snapshot.
     */
    private var mutableState = MutableStateFlow(ZendaVoUiState())
    val state: StateFlow<ZendaVoUiState> = mutableState.asStateFlow()

    /**
     * An unbounded channel, so every intent is delivered to the collector once, in the order sent,
     * including repeated equal intents.
     */
    private val mutableIntents = Channel<DiscoverIntent?>(Channel.UNLIMITED)

    /**
     * Holds the collection for the section currently shown. Each loader cancels it before
     * launching its own, so results from an earlier section stop being collected once another
     * section is loaded.
     */
    private var sessionsJob: Job? = null

    init {
        // The collector lives as long as viewModelScope. Its handlers launch their own coroutines,
        // so one slow load does not hold back the intents queued behind it.
        viewModelScope.launch(Dispatchers.Main) {
            mutableIntents.receiveAsFlow().collect {
                // The channel element type is nullable; a null intent falls through to the else
                // branch.
                when (it) {
                    is DiscoverIntent.Load -> load(it.zendaVo)
                    is DiscoverIntent.Action -> invokeAction(it.actionModel)
                    is DiscoverIntent.ConsumeTakeOverAction -> takeOverActionConsumed(it)
                    else -> Unit
                }
            }
        }
    }

    /**
     * actionState is updated by consuming the take-over action before nextAction is invoked. Any
     * result from nextAction is therefore applied to the already-consumed state.
     */
    private fun takeOverActionConsumed(it: DiscoverIntent.ConsumeTakeOverAction) {
        viewModelScope.launch {
            val newActionState =
                mutableState.value.actionState.consume(it.takeOverAction)
            mutableState.value = mutableState.value.copy(actionState = newActionState)
            invokeAction(it.nextAction)
        }
    }

    private fun loadUpNext(zendaVo: ZendaVo, contextDate: ZonedDateTime) {
        val sessionState = mutableState.value.sessionsState.copy(
            id = zendaVo.id,
            title = zendaVo.containerTitle,
            type = zendaVo.type,
            loading = true
        )

        mutableState.value = mutableState.value.copy(
            sessionsState = sessionState
        )

        // Cancellation happens after the loading state is written, so the UI shows loading for the
        // new section even while the old job is still being stopped.
        sessionsJob?.cancel()
        sessionsJob = viewModelScope.launch {
            getUpNextSessionsUseCase.getUpNext(
                zendaVo.timeframe,
                null,
                contextDate
            ).collect {
                // Each emission is built from sessionState as it was captured at launch. This
                // keeps that section's id, title and type, sets loading to false and replaces the
                // whole session list.
                val sessions = discoverViewModelTransformer.mapUpNextSessions(it)
                mutableState.value = mutableState.value.copy(
                    sessionsState = sessionState.copy(
                        loading = false,
                        sessions = sessions.toList()
                    )
                )
            }

        }
    }

    private fun invokeAction(action: Action) {
        viewModelScope.launch {
            // The returned stream is subscribed twice: once by actionsUseCase and once by the
            // filtered collection below.
            val flowable = actionInvocationUseCase.invoke(action)

            flowable.subscribeWith(actionsUseCase)
            flowable.filter {
                // Only items that canTakeOver accepts reach actionState; all other results are
                // left to actionsUseCase alone.
                actionRegistry.canTakeOver(it)
            }.asFlow().collect {
                val newActionState = mutableState.value.actionState.onAction(it)
                mutableState.value = mutableState.value.copy(actionState = newActionState)
            }
        }
    }

    private fun loadRecommendations(
        zendaVo: ZendaVo,
        contextDate: ZonedDateTime
    ) {
        val sessionState =
            mutableState.value.sessionsState.copy(
                id = zendaVo.id,
                title = zendaVo.containerTitle,
                type = zendaVo.type,
                loading = true
            )

        mutableState.value = mutableState.value.copy(sessionsState = sessionState)

        sessionsJob?.cancel()
        sessionsJob = viewModelScope.launch {
            // With no source the first argument is null; otherwise it is the source name in
            // lowercase, for example a source named FOO is passed as foo.
            getDiscoverRecommendationUseCase.search(
                zendaVo.source?.name?.lowercase(),
                zendaVo.objType,
                zendaVo.subType,
                null,
                contextDate
            ).collect {
                val sessions = discoverViewModelTransformer.mapRecommendedSessions(it)
                mutableState.value = mutableState.value.copy(
                    sessionsState = sessionState.copy(
                        loading = false,
                        sessions = sessions.toList()
                    )
                )
            }
        }
    }

    protected open fun load(
        zendaVo: ZendaVo
    ) {
        viewModelScope.launch {
            // The date is read once per load and passed to the chosen loader, so one load uses a
            // single reference time throughout.
            val contextDate = config.getCurrentDate()
            when (zendaVo.type) {
                HomeSection.FEATURED_SESSIONS -> {
                    loadFeaturedSessions(zendaVo, contextDate)
                }
                HomeSection.RECOMMENDATIONS -> {
                    loadRecommendations(zendaVo, contextDate)
                }
                HomeSection.UP_NEXT -> {
                    loadUpNext(zendaVo, contextDate)
                }

                else -> Unit
            }
        }
    }

    /**
     * Public entry point for the UI. On an unlimited channel, trySend succeeds unless the channel
     * has been closed, and its result is not checked.
     */
    fun onIntent(intent: DiscoverIntent) {
        viewModelScope.launch {
            mutableIntents.trySend(intent)
        }
    }

    private fun loadFeaturedSessions(
        zendaVo: ZendaVo,
        contextDate: ZonedDateTime
    ) {
        val sessionState =
            mutableState.value.sessionsState.copy(
                id = zendaVo.id,
                title =  zendaVo.containerTitle,
                type = zendaVo.type,
                loading = true
            )

        mutableState.value = mutableState.value.copy(sessionsState = sessionState)

        sessionsJob?.cancel()
        sessionsJob = viewModelScope.launch {
            // Unlike the other two loaders, this one passes only a null first argument and the
            // context date, with no section-specific filters.
            getDiscoverFeaturedSessionsUseCase.getSchedule(null, contextDate).collect {
                val sessions = discoverViewModelTransformer.mapFeaturedSessions(it)
                mutableState.value = mutableState.value.copy(
                    sessionsState = sessionState.copy(
                        loading = false,
                        sessions = sessions.toList()
                    )
                )
            }
        }
    }
}
