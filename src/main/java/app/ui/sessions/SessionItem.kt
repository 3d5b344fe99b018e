/*
 * Renders one schedule list item with a factory picked by the item's runtime class, then draws a
 * divider under it when showDivider is set. The factory binds the item with the three callbacks
 * and section-state values passed through and the card colour as background; the divider takes the
 * section's divider colour and a dimen thickness.
 */
package app.ui.sessions

import actions.Action
import androidx.compose.foundation.background
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.welcome.ThemeSectionState
import app.R
import discover.events.SessionTrack
import app.schedule.list.ListItem
import navigation.ActionClick

@Composable
internal fun SessionItem(
    scheduleItem: ListItem,
    sessionsSectionState: ThemeSectionState,
    onItemClick: (ActionClick) -> Unit,
    actionModelOnClick: (Action) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    showDivider: Boolean,
    modifier: Modifier = Modifier,
) {
    // Lookup uses the concrete class of scheduleItem, not its declared type.
    val provider = with(sessionsSectionState.colors) {
        getFactoryForViewType(
            getViewType(scheduleItem::class)
        )
    }

    provider.bind(
        viewModel = scheduleItem,
        dateFormatter = sessionsSectionState.appContext,
        viewState = sessionsSectionState.navHost,
        onAction = actionModelOnClick,
        onActionClick = onItemClick,
        onSessionTrack = onTrack,
        modifier = modifier.background(sessionsSectionState.getCardColor())
    )

    if (showDivider) {
        Divider(
            modifier,
            color = sessionsSectionState.getDividerColor(),
            thickness = dimensionResource(R.dimen.divider_thickness)
        )
    }
}
