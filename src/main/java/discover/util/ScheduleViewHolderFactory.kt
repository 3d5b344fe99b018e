package discover.util

import action.model.Action
import action.view.ActionViewState
import androidx.compose.runtime.Composable
import navigation.ActionClick
import discover.events.SessionTrack
import kotlin.reflect.KClass
import app.schedule.list.DateFormatter
import schedule.items.ListItem

/**
 * A factory declares the ListItem classes it draws. The registry maps each of those classes to it.
 */
interface ScheduleViewHolderFactory {

    fun getViewModelTypes(): List<KClass<out ListItem>>

    /**
     * Draws one item. The three callbacks carry user events back to the caller.
     */
    @Composable
    fun bind(
        viewModel: ListItem,
        dateFormatter: DateFormatter,
        viewState: ActionViewState,
        onAction: (Action) -> Unit,
        onActionClick: (ActionClick) -> Unit,
        onSessionTrack: (SessionTrack) -> Unit,
        modifier: r0.f_2
    )
}
