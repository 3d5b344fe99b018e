/*
 * Builds a lazily composed, scrolling list for the sessions screen: one header row, then one row
 * per entry of state.sessions. A ScheduleItem entry becomes a group header labelled by its own
 * title or its formatted day. Any other entry goes to SessionItem. All rows share the
 * ThemeSectionState's card colour and horizontal spacing. The header's rounded top and the last
 * row's rounded bottom make the rows read as a single card. Expand events from rows are re-tagged
 * before they reach onTrack.
 */
package app.ui.sessions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import app.R
import navigation.ActionClick
import actions.Action
import app.schedule.model.ScheduleItem
import app.sessions.state.SessionsUiState
import app.welcome.ThemeSectionState
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import discover.events.SessionTrack
import discover.util.resourceTextUnit

/**
 * Draws the list of sessions.
 */
@Composable
fun sessionsSection(
    state: SessionsUiState,
    sessionsSectionState: ThemeSectionState,
    onItemClick: (ActionClick) -> Unit,
    actionModelOnClick: (Action) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    modifier: Modifier = Modifier
) {
    // The navigation-bar insets plus one extra spacing are applied as content padding and not as a
    // modifier. The list can still scroll behind the bar, but its last row can scroll fully clear
    // of it.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        contentPadding = rememberInsetsPaddingValues(
            insets = LocalWindowInsets.current.navigationBars,
            additionalBottom = dimensionResource(R.dimen.spacing)
        )
    ) {
        item {
            // Padding runs first, then clipping, then background, so the card colour is drawn
            // inset and inside a shape rounded only at the top. state.title is passed for both of
            // the first two arguments.
            SectionHeader(
                state.title,
                state.title,
                sessionsSectionState.getTitleColor(),
                resourceTextUnit(R.dimen.title_text_size),
                Modifier
                    .padding(
                        start = dimensionResource(R.dimen.spacing),
                        end = dimensionResource(R.dimen.spacing)
                    )
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.corner_radius),
                            topEnd = dimensionResource(R.dimen.corner_radius)
                        )
                    )
                    .background(sessionsSectionState.getCardColor())
            )
        }
        // hasNext below measures against state.sessions, the same list given to itemsIndexed here.
        val items = state.sessions
        // The index is needed only for non-header rows, to find out whether a row is the last one.
        itemsIndexed(items) { index, item ->
            if (item is ScheduleItem) {
                // rememberSaveable is keyed on the item's title and day, so the title pair is
                // recomputed when either changes and is otherwise restored as is. A section
                // with its own title shows it; otherwise its day is shown.
                val (title, subtitle) = rememberSaveable(item.title, item.day) {
                    // A non-null title yields the pair (title, ""). Otherwise the pair comes from
                    // formatSection applied to the day.
                    item.title?.let { it to "" } ?: sessionsSectionState.appContext.formatSection(item.day)
                }
                // The card colour lies between the horizontal padding and the top padding, so the
                // header lines up with session rows and its top gap is filled with card colour.
                GroupHeader(
                    title,
                    subtitle,
                    sessionsSectionState.getIconColor(),
                    resourceTextUnit(R.dimen.subtitle_text_size),
                    Modifier
                        .padding(horizontal = dimensionResource(R.dimen.spacing))
                        .background(sessionsSectionState.getCardColor())
                        .padding(top = dimensionResource(R.dimen.group_header_padding_top))
                )
            } else {
                // Only the final element of the list has no next row. For example, with 5 items
                // only index 4 is rounded. A section header in that position takes the other branch
                // and gets no rounding.
                val hasNext = index < state.sessions.lastIndex
                // The last item rounds off the bottom of the section.
                val itemModifier = if (!hasNext) {
                    // Only the bottom corners are clipped, which closes the card that
                    // SectionHeader opened at the top.
                    Modifier
                        .padding(horizontal = dimensionResource(R.dimen.spacing))
                        .clip(
                            RoundedCornerShape(
                                bottomStart = dimensionResource(R.dimen.corner_radius),
                                bottomEnd = dimensionResource(R.dimen.corner_radius)
                            )
                        )
                } else {
                    // Rows in the middle keep square corners so adjacent rows join without gaps in
                    // the outline.
                    Modifier.padding(horizontal = dimensionResource(R.dimen.spacing))
                }
                // Keyed on onTrack, so the same lambda is reused across recompositions until
                // onTrack changes. The copy replaces any action value on the incoming track with
                // "expanded".
                val onExpand = remember(onTrack) {
                    { track: SessionTrack ->
                        onTrack.invoke(track.copy(action = "expanded"))
                    }
                }
                // hasNext is also passed to SessionItem, in addition to shaping itemModifier.
                SessionItem(
                    item,
                    sessionsSectionState,
                    onItemClick,
                    actionModelOnClick,
                    onExpand,
                    hasNext,
                    itemModifier
                )
            }
        }
    }
}
