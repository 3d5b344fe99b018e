/*
 * A view model that loads a discover screen by id, turns its containers into a sorted list of home
 * items and publishes the result as a LoadState through uiState. Callers send AuthAction intents
 * through onIntent, and a single collector set up in init routes each one to load, the auth-state
 * update, action launching or take-over consumption. Once the discover data arrives, load rebuilds
 * the container list for each distinct authentication state, cancelling the previous container
 * coroutines first. Each session container is upserted as a loading placeholder and then replaced,
 * matched by title, whenever its source emits.
 */
package auth.action

import actions.Action
import actions.ActionRegistry
import analytics.AnalyticsTrackUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.actions.scan.ActionInvocationUseCase
import app.actions.scan.ActionUseCase
import app.discover.DiscoverMapper
import app.featured.FeaturedSessionsContainer
import app.schedule.model.ActionResult
import app.schedule.model.AuthenticationState
import app.sessions.state.SessionsUiState
import app.sessions2.DiscoverSource
import app.sessions2.HighlightsSource
import app.sessions2.ScheduleSource
import app.sessions2.SearchSource
import app.sessions2.UpNextSource
import app.upnext.UpNextSessionsContainer
import com.pritelor.core.user.UserProvider
import discover.events.DiscoverViewEvent
import discover.model2.RecommendationsContainer
import discover.model2.WelcomeContainer
import feature.state.LoadState
import home.HomeItem
import home.HomeSection
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import java.time.ZonedDateTime

/**
 * Open so that a subclass can override load; the other handlers are private.
 */
open class DiscoverViewModel(
    getAuthUseCase: HighlightsSource,
    getDiscoverUseCase: DiscoverSource,
    getDiscoverFeaturedSessionsUseCase: ScheduleSource,
    getDiscoverRecommendationUseCase: SearchSource,
    getDiscoverUpNextSessionsUseCase: UpNextSource,
    discoverViewModelTransformer: DiscoverMapper,
    actionsUseCase: ActionUseCase<ActionResult>,
    actionRegistry: ActionRegistry,
    actionInvocationUseCase: ActionInvocationUseCase,
    analyticsTrackUseCase: AnalyticsTrackUseCase,
    userManager: UserProvider
) : ViewModel() {
    private val discoverUseCase = getDiscoverUseCase
    private val featuredSessionsUseCase = getDiscoverFeaturedSessionsUseCase
    private val recommendationUseCase = getDiscoverRecommendationUseCase
    private val upNextSessionsUseCase = getDiscoverUpNextSessionsUseCase
    private val discoverTransformer = discoverViewModelTransformer
    private val actionsUseCase = actionsUseCase
    private val actionRegistry = actionRegistry
    private val actionInvocationUseCase = actionInvocationUseCase
    private val analyticsTrackUseCase = analyticsTrackUseCase
    private val userManager = userManager

    /**
     * Starts as Empty; load moves it to Loading and then to Retrying, Offline or Success, and most
     * other writers only change it while it is Success.
     */
    private val uiStateFlow = MutableStateFlow<LoadState>(LoadState.Empty)
    val uiState = uiStateFlow.asStateFlow()
    /**
     * Collected in load with distinctUntilChanged, so each new authentication state rebuilds the
     * visible containers.
     */
    private val authStateFlow = getAuthUseCase.getHighlights()
    /**
     * An unlimited channel keeps every intent in the order it was sent, so intents sent in quick
     * succession or equal to the last one are each handled.
     */
    private val intentFlow = Channel<AuthAction?>(Channel.UNLIMITED)
    /**
     * Holds the running load so the next load can cancel it, leaving at most one load coroutine
     * active.
     */
    private var loadJob: Job? = null
    /**
     * Parent of every container coroutine. It starts as a standalone SupervisorJob and is replaced
     * in load by a supervisor child of the load coroutine, so a failing container does not cancel
     * its siblings.
     */
    private var containersJob: Job = SupervisorJob()

    init {
        viewModelScope.launch {
            // Intents are handled one at a time in arrival order, but each handler either returns
            // at once or launches its own coroutine, so a slow load does not hold up later
            // intents.
            intentFlow.receiveAsFlow()
                .filterNotNull()
                .collect { intent ->
                    when (intent) {
                        is AuthAction.Load -> load(intent.discoverScreenId)
                        is AuthAction.AuthChange -> applyAuthState(intent.state)
                        is AuthAction.Action -> launchAction(intent.actionModel)
                        is AuthAction.ConsumeTakeOverAction -> takeOverActionConsumed(intent)
                    }
                }
        }
    }

    /**
     * The invocation is subscribed to actionsUseCase, and a second stream of the same invocation,
     * filtered to what the registry can take over, is folded into the take-over render state.
     */
    private fun launchAction(action: Action) {
        viewModelScope.launch {
            val invocation = actionInvocationUseCase(action)
            invocation.subscribeWith(actionsUseCase)
            invocation.filter { actionRegistry.canTakeOver(it) }.asFlow().collect {
                // Take-over actions that arrive while the screen is not in Success are dropped.
                val uiState = uiState.value as? LoadState.Success ?: return@collect
                val renderState = uiState.takeOverRenderState.withAction(it)
                uiStateFlow.value = uiState.copy(takeOverRenderState = renderState)
            }
        }
    }

    /**
     * Shows a loading placeholder for the recommendations section, then fills it from the search
     * source.
     */
    private fun processRecommendations(
        container: RecommendationsContainer,
        authState: AuthenticationState,
        time: ZonedDateTime
    ) {
        val loadingSessionContainer = SessionsUiState(
            container.id,
            container.title,
            container.type,
            container.sortOrder,
            loading = true,
            empty = false,
            deeplink = container.deeplink
        )
        // The placeholder is upserted before the coroutine starts, so the section keeps its place
        // in sortOrder while its data loads.
        upsertSession(loadingSessionContainer, authState)
        // Running under containersJob means an auth-state change or a new load cancels this
        // search.
        viewModelScope.launch(containersJob) {
            // The source enum's name is passed in lower case as the search source.
            val source = container.source.name.lowercase()
            val t = recommendationUseCase.search(
                source,
                container.objType,
                container.subType,
                container.maxVisibleCount,
                time
            )

            // Every emission replaces the placeholder. With maxVisibleCount 5, a result count of 8
            // sets showMoreInfo, while a count of 5 does not.
            t.collect { serviceResult ->
                val sessions = discoverTransformer.mapRecommendedSessions(serviceResult)
                upsertSession(
                    loadingSessionContainer.copy(
                        loading = false,
                        empty = sessions.isEmpty(),
                        showMoreInfo = serviceResult.count > container.maxVisibleCount,
                        sessions = sessions
                    ),
                    authState
                )
            }
        }
    }

    /**
     * Same placeholder-then-fill flow as recommendations, fed by the schedule source with
     * maxVisibleCount as the limit.
     */
    private fun processFeaturedSessions(
        container: FeaturedSessionsContainer,
        authState: AuthenticationState,
        time: ZonedDateTime
    ) {
        val loadingSessionContainer = SessionsUiState(
            container.id,
            container.title,
            container.type,
            container.sortOrder,
            loading = true,
            empty = false,
            deeplink = container.deeplink
        )
        upsertSession(loadingSessionContainer, authState)
        viewModelScope.launch(containersJob) {
            val t = featuredSessionsUseCase.getSchedule(container.maxVisibleCount, time)

            t.collect { serviceResult ->
                val sessions = discoverTransformer.mapFeaturedSessions(serviceResult)
                upsertSession(
                    loadingSessionContainer.copy(
                        loading = false,
                        empty = sessions.isEmpty(),
                        showMoreInfo = serviceResult.count > container.maxVisibleCount,
                        sessions = sessions
                    ),
                    authState
                )
            }
        }
    }

    /**
     * Same placeholder-then-fill flow, fed by the up-next source, which also takes the container's
     * timeframe.
     */
    private fun processUpNextSessions(
        container: UpNextSessionsContainer,
        authState: AuthenticationState,
        time: ZonedDateTime
    ) {
        val loadingSessionContainer = SessionsUiState(
            container.id,
            container.title,
            container.type,
            container.sortOrder,
            loading = true,
            empty = false,
            deeplink = container.deeplink
        )
        upsertSession(loadingSessionContainer, authState)

        viewModelScope.launch(containersJob) {
            val t = upNextSessionsUseCase.getUpNext(
                container.timeframe,
                container.maxVisibleCount,
                time
            )

            t.collect { serviceResult ->
                val sessions = discoverTransformer.mapUpNextSessions(serviceResult)
                upsertSession(
                    loadingSessionContainer.copy(
                        loading = false,
                        empty = sessions.isEmpty(),
                        showMoreInfo = serviceResult.count > container.maxVisibleCount,
                        sessions = sessions
                    ),
                    authState
                )
            }
        }
    }

    /**
     * Marks the given take-over as consumed in the render state, then starts its follow-up action
     * even when the screen is not in Success.
     */
    private fun takeOverActionConsumed(action: AuthAction.ConsumeTakeOverAction) {
        viewModelScope.launch {
            (uiState.value as? LoadState.Success)?.let { uiState ->
                val renderState = uiState.takeOverRenderState.consume(action.takeOverAction)
                uiStateFlow.value = uiState.copy(takeOverRenderState = renderState)
            }
            launchAction(action.nextAction)
        }
    }

    /**
     * Only the authState field is updated. Filtering containers and restarting their loads happen
     * only when authStateFlow emits in load.
     */
    private fun applyAuthState(authState: AuthenticationState) {
        val uiState = uiStateFlow.value as? LoadState.Success
        uiState?.let {
            uiStateFlow.value = it.copy(authState = authState)
        }
    }

    /**
     * For AUTHENTICATED only WELCOME is hidden. For any other state WELCOME_LOGGEDIN and
     * RECOMMENDATIONS are hidden, so a signed-out user sees the plain welcome card.
     */
    private fun shouldShowSession(authState: AuthenticationState, type: HomeSection): Boolean =
        when (authState) {
            AuthenticationState.AUTHENTICATED -> type != HomeSection.WELCOME
            else -> type != HomeSection.WELCOME_LOGGEDIN && type != HomeSection.RECOMMENDATIONS
        }

    /**
     * Welcome cards never count as actionable. Other sections count while loading, or once loaded
     * with content and no error; loaded with empty set to true gives false.
     */
    private fun isSessionActionable(item: HomeItem): Boolean {
        return when (item.type) {
            HomeSection.WELCOME,
            HomeSection.WELCOME_LOGGEDIN -> false
            else -> item.loading || (!item.empty && item.error == null)
        }
    }

    /**
     * Adds or replaces one home item in the Success state, and also stamps that state with the
     * given authState.
     */
    private fun upsertSession(item: HomeItem, authState: AuthenticationState) {
        val state = uiStateFlow.value as? LoadState.Success

        state?.let { uiState ->
            // Replace the matching container, otherwise append it and keep the list ordered.
            val list = uiState.containers.toMutableList()
            // Items are matched by title, so two containers with equal titles overwrite each
            // other.
            val index = list.indexOfFirst { item.title == it.title }
            if (index >= 0) {
                list[index] = item
            } else {
                list.add(item)
                // Only appended items trigger a sort. A replacement is a copy of the placeholder
                // with the same sortOrder, so it keeps its place, and sortBy is stable for equal
                // orders.
                if (list.size > 1) {
                    list.sortBy { it.sortOrder }
                }
            }

            // showEmptyContainer is true when no item is actionable, for example a welcome card
            // followed only by sections that finished empty or with errors.
            uiStateFlow.value = uiState.copy(
                containers = list,
                authState = authState,
                showEmptyContainer = list.all { isSessionActionable(it).not() }
            )
        } ?: run {
            // An upsert arriving while the state is not Success, such as during Loading, switches
            // the screen to Offline.
            uiStateFlow.value = LoadState.Offline
        }
    }

    /**
     * Cancelling the previous load also cancels its container coroutines, because each
     * containersJob it made is a child of that load.
     */
    protected open fun load(discoveryId: String?) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            uiStateFlow.value = LoadState.Loading
            // A null or empty id goes straight to Retrying without fetching or tracking anything.
            if (discoveryId.isNullOrEmpty()) {
                uiStateFlow.value = LoadState.Retrying
                return@launch
            }

            val discover = discoverUseCase.getDiscoverData(discoveryId)

            // The view event is tracked once per load, before any auth-state emission.
            analyticsTrackUseCase(DiscoverViewEvent(discoveryId, discover.name))

            // On each distinct auth state, the container coroutines from the previous state are
            // cancelled and a new supervisor is made as a child of this load coroutine.
            authStateFlow.distinctUntilChanged().collect { authState ->
                containersJob.cancel()
                containersJob = SupervisorJob(coroutineContext[Job])
                // A discover error takes priority. No containers gives Retrying. Otherwise a fresh
                // Success is built, which wipes the previous container list before it is filled
                // again.
                if (discover.error != null) {
                    uiStateFlow.value = LoadState.Offline
                } else if (discover.containers.isEmpty()) {
                    uiStateFlow.value = LoadState.Retrying
                } else {
                    uiStateFlow.value = LoadState.Success(
                        id = discover.id,
                        name = discover.name,
                        date = discover.date
                    )
                    // Containers hidden for this auth state are left out, so none of their
                    // coroutines are started.
                    val containers =
                        discover.containers.filter { shouldShowSession(authState, it.type) }

                    containers.forEach { container ->
                        when (container) {
                            is WelcomeContainer -> {
                                val sessionCard = discoverTransformer.toSessionCard(
                                    userManager.user,
                                    container
                                )
                                // The cast relies on the state still being the Success set just
                                // above, and throws if it is not.
                                val state = uiStateFlow.value as LoadState.Success
                                uiStateFlow.value = state.copy(hasWelcomeContainer = true)
                                // The welcome card is upserted fully built, with no loading phase.
                                upsertSession(sessionCard, authState)
                            }

                            is FeaturedSessionsContainer -> processFeaturedSessions(
                                container,
                                authState,
                                discover.date
                            )

                            is RecommendationsContainer -> processRecommendations(
                                container,
                                authState,
                                discover.date
                            )

                            is UpNextSessionsContainer -> processUpNextSessions(
                                container,
                                authState,
                                discover.date
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sending from a coroutine lets this be called from any non-suspending caller. The unlimited
     * channel means the send never waits for the collector.
     */
    fun onIntent(intent: AuthAction) {
        viewModelScope.launch {
            intentFlow.send(intent)
        }
    }
}
