/*
 * Renders the Discover home as one lazy list driven by the view model's load state: a progress
 * item while loading, the empty card for empty, offline or retrying states, and on success each
 * container in order. A requested sign-in starts the login action and every other auth intent goes
 * to the dispatcher. A take-over action in the success state runs once and is reported back as
 * consumed.
 */
package app.discover

import actions.ActionPolicy
import actions.ActionState
import analytics.AnalyticsEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.fragment.app.FragmentActivity
import app.R
import app.schedule.model.AuthenticationState
import app.schedule.model.ScheduleItem
import app.schedule.ui.LoadingIndicator
import app.sessions.state.SessionsUiState
import app.theme2.ColorTheme
import app.ui.sessions.GroupHeader
import app.ui.sessions.SectionHeader
import app.ui.sessions.SessionItem
import app.ui.sessions.ShowMoreText
import app.ui.sessions.WelcomeSection
import app.ui.sessions.emptySection
import app.welcome.EmptySectionState
import app.welcome.ThemeSectionState
import app.welcome.WelcomeSectionState
import app.welcome.createWelcomeSectionState
import app.welcome.rememberDiscoverScreenState
import app.welcome.rememberEmptySectionState
import app.welcome.rememberThemeSectionState
import auth.action.AuthAction
import auth.action.DiscoverViewModel
import db.SemanticsSource
import discover.events.FeaturedSessionTapEvent
import discover.events.RecommendedSessionTapEvent
import discover.events.SessionTrack
import discover.events.UpNextSessionTapEvent
import discover.util.resourceTextUnit
import feature.state.LoadState
import home.HomeSection
import navigation.ActionClick
import welcome.WelcomeUiState
import welcome.config.ConfigSource

/**
 * The Discover home: the sections of the loaded Discover screen in their order (welcome card,
 * featured, up next, recommended sessions), each with its "more" link when it holds more sessions
 * than it shows; a progress circle while loading; the empty card when nothing can be shown.
 * Scrolling fades the status bar in through [updateStatusBarAlpha].
 */
@Composable
fun DiscoverContent(
    screenModel: ColorTheme,
    sessions: ConfigSource,
    calendarSessions: SemanticsSource,
    viewModel: DiscoverViewModel,
    attachView: (FragmentActivity) -> Unit,
    updateStatusBarAlpha: (Int) -> Unit,
    dispatchAuthIntent: (AuthAction) -> Unit,
    loginAction: () -> Unit,
    sendTrackEvent: (AnalyticsEvent) -> Unit,
    applyTransition: (ActionClick) -> Unit,
) {
    // Collecting the state makes the list recompose on each new load state.
    val uiState by viewModel.uiState.collectAsState()
    // The context is cast to FragmentActivity, so this must be hosted in one; attachView and the
    // take-over handler both need it.
    val activity = LocalContext.current as FragmentActivity
    // A "/login" link asks for a sign-in; the login flow reports its outcome as auth intents.
    val discoverScreenState = rememberDiscoverScreenState(
        onIntent = { intent ->
            if (intent is AuthAction.AuthChange && intent.state == AuthenticationState.REQUESTED) loginAction()
            else dispatchAuthIntent(intent)
        },
        theme = screenModel,
    )
    val sectionState = rememberThemeSectionState(theme = screenModel, semantics = calendarSessions)
    val welcomeState = createWelcomeSectionState(theme = screenModel, config = sessions)
    val emptyState = rememberEmptySectionState(theme = screenModel, semantics = calendarSessions)
    // The list state is shared by the LazyColumn and the scroll effect below.
    val listState = rememberLazyListState()

    // Keyed on Unit, so the view is attached once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        attachView(activity)
    }
    // Past the first item the bar is fully drawn, whatever the offset inside the item.
    LaunchedEffect(listState) {
        snapshotFlow {
            // snapshotFlow emits only when the computed value changes, so scrolling past the first
            // item sends the constant once until the list returns to the top.
            if (listState.firstVisibleItemIndex == 0) listState.firstVisibleItemScrollOffset else Int.MAX_VALUE / 2
        }.collect(updateStatusBarAlpha)
    }

    // Any non-success state gives null here, so no take-over runs while loading or empty.
    val success = uiState as? LoadState.Success
    // A take-over (an action that opens its own screen) runs once; its follow-up goes back to the view model.
    val takeOver = (success?.takeOverRenderState as? ActionState.Action)?.action
    // Keyed on the action, so a new take-over restarts the effect and the same one is not run
    // again on recomposition.
    LaunchedEffect(takeOver) {
        // A null key still launches the effect; it returns at once.
        takeOver ?: return@LaunchedEffect
        val handled = ActionPolicy.handle(sectionState.analytics, activity, takeOver) { next ->
            dispatchAuthIntent(AuthAction.ConsumeTakeOverAction(takeOver, next))
        }
        // When the policy does not handle it, the action is still reported as consumed, with
        // itself as the follow-up.
        if (!handled) dispatchAuthIntent(AuthAction.ConsumeTakeOverAction(takeOver, takeOver))
    }

    // The background colour comes from the welcome state even when no welcome card is shown.
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(welcomeState.getBackgroundColor())
    ) {
        when (uiState) {
            LoadState.Loading -> item { LoadingIndicator() }
            // These three states share the empty card, which gets applyTransition for its links.
            LoadState.Empty, LoadState.Offline, LoadState.Retrying ->
                item { emptySection(emptyState, applyTransition) }
            is LoadState.Success -> {
                // The smart cast from the when branch does not hold for a delegated property, so
                // the state is cast again.
                val state = uiState as LoadState.Success
                // Containers are emitted in the order the state lists them; types other than
                // welcome and sessions produce no items.
                state.containers.forEach { container ->
                    when (container) {
                        is WelcomeUiState -> item(key = container.id) {
                            // Welcome taps are not tracked, since onTrack does nothing.
                            WelcomeSection(
                                welcomeUiState = container,
                                welcomeSectionState = welcomeState,
                                onActionClick = discoverScreenState::handleNavigation,
                                onTrack = {},
                            )
                        }
                        is SessionsUiState -> sessionsContainer(
                            container,
                            sectionState,
                            onItemClick = discoverScreenState::handleNavigation,
                            onAction = { dispatchAuthIntent(AuthAction.Action(it)) },
                            onTrack = { track -> tapEvent(container.type, state, track)?.let(sendTrackEvent) },
                            onShowMore = { applyTransition(ActionClick(it)) },
                        )
                    }
                }
                // The empty card can follow the containers in a success state too.
                if (state.showEmptyContainer) {
                    item { emptySection(emptyState, applyTransition) }
                }
            }
        }
    }
}

/** One sessions section: its title, its sessions under their day headers, and its "more" link. */
private fun LazyListScope.sessionsContainer(
    container: SessionsUiState,
    sectionState: ThemeSectionState,
    onItemClick: (ActionClick) -> Unit,
    onAction: (actions.Action) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    onShowMore: (android.net.Uri) -> Unit,
) {
    // An empty section that has finished loading is left out.
    if (container.empty && !container.loading) return
    // Item keys are prefixed with the container id so the titles, spinners and links of different
    // sections stay distinct.
    item(key = "${container.id}:title") {
        SectionHeader(
            container.title,
            container.title,
            sectionState.getTitleColor(),
            resourceTextUnit(R.dimen.title_text_size),
            Modifier.padding(dimensionResource(R.dimen.spacing)),
        )
    }
    // A loading section shows only its title and a spinner, with no sessions or more link.
    if (container.loading) {
        item(key = "${container.id}:loading") { LoadingIndicator() }
        return
    }
    // The list mixes day headers (ScheduleItem) and sessions, and the index is counted over both.
    itemsIndexed(container.sessions) { index, item ->
        if (item is ScheduleItem) {
            // A header with its own title uses it with an empty description; otherwise the section
            // state formats the day into a title and description pair.
            val (title, description) = item.title?.let { it to "" } ?: sectionState.appContext.formatSection(item.day)
            GroupHeader(
                title,
                description,
                sectionState.getIconColor(),
                resourceTextUnit(R.dimen.subtitle_text_size),
                Modifier
                    .padding(horizontal = dimensionResource(R.dimen.spacing))
                    .padding(top = dimensionResource(R.dimen.group_header_padding_top)),
            )
        } else {
            // The flag is true for every row but the last: with three rows, indexes 0 and 1 get
            // true.
            SessionItem(
                item,
                sectionState,
                onItemClick,
                onAction,
                onTrack,
                index < container.sessions.lastIndex,
                Modifier.padding(horizontal = dimensionResource(R.dimen.spacing)),
            )
        }
    }
    // The more link is shown only when the state says so, and it opens its deeplink through
    // onShowMore.
    if (container.showMoreInfo) {
        item(key = "${container.id}:more") {
            ShowMoreText(
                sectionState.getLabelText(),
                sectionState.getTitleColor(),
                resourceTextUnit(R.dimen.subtitle_text_size),
                container.deeplink,
                onShowMore,
                Modifier.padding(horizontal = dimensionResource(R.dimen.spacing)),
            )
        }
    }
}

/** The analytics event of a session tap in a section of [type]; other sections send none. */
private fun tapEvent(type: HomeSection, state: LoadState.Success, track: SessionTrack): AnalyticsEvent? =
    when (type) {
        // Each tap event carries the loaded screen's id and name with the tapped session's track.
        HomeSection.FEATURED_SESSIONS -> FeaturedSessionTapEvent(state.id, state.name, track)
        HomeSection.RECOMMENDATIONS -> RecommendedSessionTapEvent(state.id, state.name, track)
        HomeSection.UP_NEXT -> UpNextSessionTapEvent(state.id, state.name, track)
        else -> null
    }
