package app.ui.sessions

import actions.Action
import androidx.compose.foundation.background
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.welcome.ThemeSectionState
import common.R
import discover.events.SessionTrack
import items.ScheduleItem
import navigation.ActionClick

@Composable
internal fun SessionItem(
    scheduleItem: ScheduleItem,
    sessionsSectionState: ThemeSectionState,
    onItemClick: (ActionClick) -> Unit,
    actionModelOnClick: (Action) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    showDivider: Boolean,
    modifier: Modifier = Modifier,
) {
    // The renderer is picked by the runtime class of scheduleItem, so every ScheduleItem subtype
    // must have a view type and factory in colors.
    val provider = with(sessionsSectionState.colors) {
        getFactoryForViewType(
            getViewType(scheduleItem::class)
        )
    }

    provider.Composable(
        item = scheduleItem,
        context = sessionsSectionState.appContext,
        nc = sessionsSectionState.navHost,
        onActionClick = actionModelOnClick,
        onItemClick = onItemClick,
        onTrack = onTrack,
        modifier = modifier.background(sessionsSectionState.cardColor)
    )

    // The divider gets the caller's modifier without the card background, so size or padding
    // passed in applies to both.
    if (showDivider) {
        Divider(
            modifier,
            color = sessionsSectionState.iconColor,
            thickness = dimensionResource(R.dimen.divider_thickness)
        )
    }
}
