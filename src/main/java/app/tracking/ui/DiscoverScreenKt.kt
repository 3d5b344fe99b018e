/*
 * Renders the Discover screen in Compose and turns its events into DiscoverIntent values and
 * analytics events. DiscoverRoute collects the view model's state, remembers the screen and
 * section state holders, and gives DiscoverContent callbacks that wrap tapped actions and consumed
 * take-over actions as intents for onIntent. DiscoverContent shows a title, a sessions section and
 * a close button, and launches handleAction whenever the action state changes. handleAction passes
 * a pending take-over action to ActionPolicy and reports it as consumed, with either the policy's
 * next action or the action itself when the policy does not handle it. Session taps become
 * analytics events chosen by the section type.
 */
package app.tracking.ui

import actions.ActionPolicy
import actions.Action
import actions.ActionRegistry
import analytics.AnalyticsEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.R
import app.discover2.ZendaVo
import app.theme2.ColorTheme
import app.ui.sessions.TitleText
import app.ui.sessions.sessionsSection
import app.welcome.DiscoverScreenState
import app.welcome.ThemeSectionState
import app.welcome.rememberDiscoverScreenState
import app.welcome.rememberThemeSectionState
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import discover.events.FeaturedSessionTapEvent
import discover.events.RecommendedSessionTapEvent
import discover.events.SessionTrack
import discover.events.UpNextSessionTapEvent
import db.SemanticsSource
import discover.util.resourceTextUnit
import zendavo.ZendaVoUiState
import zendavo.ZendaVoViewModel
import home.HomeSection
import actions.ActionState

/**
 * Discover screen
 */
@Composable
fun DiscoverContent(
    viewState: ZendaVoUiState,
    discoverScreenState: DiscoverScreenState,
    sessionsSectionState: ThemeSectionState,
    zendaVo: ZendaVo,
    actionModelOnClick: (Action) -> Unit,
    onActionConsumed: (DiscoverIntent.ConsumeTakeOverAction) -> Unit,
    onDismiss: () -> Unit,
    onTrack: (AnalyticsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The composition's context must be a FragmentActivity or this cast throws ClassCastException;
    // handleAction passes it to ActionPolicy as the host activity.
    val context = LocalContext.current as FragmentActivity
    // This runs as an effect keyed on the action state, so it runs once for each new
    // ActionState.Action.
    LaunchedEffect(viewState.actionState) {
        // The section state's analytics object serves as the ActionRegistry here; any action state
        // other than ActionState.Action makes handleAction a no-op.
        handleAction(viewState, sessionsSectionState.analytics, context, onActionConsumed)
    }
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        // The title fades out while sessions are loading and fades in once loading ends.
        AnimatedVisibility(
            visible = !viewState.sessionsState.loading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Only the status-bar inset is applied, with start and end disabled, so the title is
            // pushed below the status bar without horizontal insets.
            TitleText(
                viewState.sessionsState.title,
                sessionsSectionState.getTitleColor(),
                resourceTextUnit(R.dimen.discover_title_text),
                Modifier.padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.statusBars,
                        applyStart = false,
                        applyEnd = false,
                    )
                ),
            )
        }
        // Visibility depends only on the list being non-empty, not on the loading flag, so the
        // title and the section can show or hide independently.
        AnimatedVisibility(
            visible = !viewState.sessionsState.sessions.isEmpty(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Item taps go to the screen state's navigation and action taps go up as Action
            // intents. Track callbacks become analytics events by section type and are dropped
            // when createSessionByType returns null. The height is getPadding() read as dp.
            sessionsSection(
                state = viewState.sessionsState,
                sessionsSectionState = sessionsSectionState,
                onItemClick = discoverScreenState::handleNavigation,
                actionModelOnClick = actionModelOnClick,
                onTrack = { sessionTrack ->
                    createSessionByType(viewState.sessionsState.type, zendaVo, sessionTrack)?.let(onTrack)
                    Unit
                },
                modifier = Modifier.height(discoverScreenState.getPadding().dp),
            )
        }
        // The close button sits in the Box's default top-start corner, offset by dimension
        // resources, and its tint follows the screen state's content color.
        IconButton(
            onClick = { onDismiss() },
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.discover_close_padding_start),
                top = dimensionResource(R.dimen.discover_close_padding_top),
            ),
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = stringResource(R.string.discover_title),
                tint = discoverScreenState.getContentColor(),
            )
        }
    }
}

/**
 * Connects the view model to DiscoverContent and routes the content's action callbacks to onIntent
 * as DiscoverIntent values.
 */
@Composable
fun DiscoverRoute(
    theme: ColorTheme,
    semantics: SemanticsSource,
    viewModel: ZendaVoViewModel,
    zendaVo: ZendaVo,
    onIntent: (DiscoverIntent) -> Unit,
    onDismiss: () -> Unit,
    onTrack: (AnalyticsEvent) -> Unit,
) {
    // collectAsState recomposes the screen on each new ZendaVoUiState emitted by the view model.
    val viewState by viewModel.state.collectAsState()
    val discoverScreenState =
        rememberDiscoverScreenState(
            onIntent = {
            },
            theme = theme,
        )
    // Remembered per theme and semantics source; its analytics field is what DiscoverContent later
    // uses as the action registry.
    val sessionsSectionState =
        rememberThemeSectionState(theme = theme, semantics = semantics)

    // Tapped actions are wrapped in DiscoverIntent.Action, while consumed take-over intents are
    // forwarded unchanged.
    DiscoverContent(
        viewState = viewState,
        discoverScreenState = discoverScreenState,
        sessionsSectionState = sessionsSectionState,
        zendaVo = zendaVo,
        actionModelOnClick = { actionModel -> onIntent(DiscoverIntent.Action(actionModel)) },
        onActionConsumed = { intent -> onIntent(intent) },
        onDismiss = onDismiss,
        onTrack = onTrack,
        modifier = Modifier,
    )
}

/**
 * Picks the tap event for the section type, each built from the ZendaVo's id and discoverName plus
 * the track. For example, UP_NEXT yields UpNextSessionTapEvent(zendaVo.id, zendaVo.discoverName,
 * sessionTrack).
 */
private fun createSessionByType(
    type: HomeSection,
    zendaVo: ZendaVo,
    sessionTrack: SessionTrack,
): AnalyticsEvent? =
    when (type) {
        HomeSection.FEATURED_SESSIONS -> FeaturedSessionTapEvent(
            zendaVo.id,
            zendaVo.discoverName,
            sessionTrack,
        )
        HomeSection.RECOMMENDATIONS -> RecommendedSessionTapEvent(
            zendaVo.id,
            zendaVo.discoverName,
            sessionTrack,
        )
        HomeSection.UP_NEXT -> UpNextSessionTapEvent(
            zendaVo.id,
            zendaVo.discoverName,
            sessionTrack,
        )
        else -> type.let {
            // Any other section type yields null, so the caller's ?.let never calls onTrack.
            null
        }
    }

/**
 * Acts only when the action state is ActionState.Action. If ActionPolicy.handle returns true, the
 * consume intent comes only from onResult with the policy's next action; if it returns false, the
 * action is consumed at once with itself as the next action.
 */
private fun handleAction(
    viewState: ZendaVoUiState,
    registry: ActionRegistry,
    host: FragmentActivity,
    callback: (DiscoverIntent.ConsumeTakeOverAction) -> Unit,
): Unit {
    (viewState.actionState as? ActionState.Action)?.apply {
        // Held in a local so the onResult lambda and the fallback both report the same action.
        val takeOverAction: Action = action
        val handled: Boolean =
            ActionPolicy.handle(
                registry = registry,
                activity = host,
                action = takeOverAction,
                onResult = { next ->
                    callback(
                        DiscoverIntent.ConsumeTakeOverAction(
                            takeOverAction = takeOverAction,
                            nextAction = next,
                        )
                    )
                },
            )
        // Not handled: the take-over action is consumed with itself as the next action
        if (!handled) {
            callback(DiscoverIntent.ConsumeTakeOverAction(takeOverAction, takeOverAction))
        }
    }
}
