/*
 * Adapts meeting rows to the Compose path of the schedule list. bind casts the list item to
 * MeetingViewModel and passes it to MeetingItem along with the formatter, the label semantics, the
 * theme, the click callback and a coroutine scope tied to this composition.
 */
package meetings

import action.view.ActionViewRecycler
import actions.Action
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.schedule.list.DateFormatter
import navigation.ActionClick
import discover.events.SessionTrack
import discover.resources.IntResolver
import discover.util.ScheduleViewHolderFactory
import app.schedule.list.ListItem
import labels.MeetingSemantics
import viewmodels.MeetingViewModel

class MeetingComposeDelegate(
    private val semantics: MeetingSemantics,
    private val theme: IntResolver,
) : ScheduleViewHolderFactory {
    override val viewModelTypes = listOf(MeetingViewModel::class)
    @Composable override fun bind(item: ListItem, dateFormatter: DateFormatter, actionViewRecycler: ActionViewRecycler, actionModelOnClick: (Action) -> Unit, onItemClick: (ActionClick) -> Unit, onTrack: (SessionTrack) -> Unit, modifier: Modifier) {
        // rememberCoroutineScope is cancelled when this row leaves composition, so a link lookup
        // started by a click does not outlive the row.
        val backgroundScope = rememberCoroutineScope()
        // The cast throws ClassCastException for any item that is not a MeetingViewModel.
        // viewModelTypes lists only that class.
        MeetingItem(
            item as MeetingViewModel,
            dateFormatter,
            semantics,
            theme,
            onItemClick,
            backgroundScope,
            modifier,
        )
    }
}
