/*
 * Contract for composables that render schedule list items, where a registry maps each item class
 * to the factory that draws it.
 */
package discover.util

import actions.Action
import action.view.ActionViewRecycler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import navigation.ActionClick
import discover.events.SessionTrack
import kotlin.reflect.KClass
import app.schedule.list.DateFormatter
import app.schedule.list.ListItem

interface ScheduleViewHolderFactory {

    /**
     * Item classes this factory renders, and the registry keys each one to this factory.
     */
    val viewModelTypes: List<KClass<out ListItem>>

    @Composable
    fun bind(
        viewModel: ListItem,
        dateFormatter: DateFormatter,
        viewState: ActionViewRecycler,
        onAction: (Action) -> Unit,
        onActionClick: (ActionClick) -> Unit,
        onSessionTrack: (SessionTrack) -> Unit,
        modifier: Modifier
    )
}
