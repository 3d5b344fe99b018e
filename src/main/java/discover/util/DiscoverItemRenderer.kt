/*
 * Renders a schedule list item in Compose. It reports SessionListItem as the model type it
 * handles. On each composition, bind casts the incoming item to DiscoverListItem, reads the
 * current action configuration and remembers a coroutine scope, then passes these to
 * ScheduleSection along with the injected semantics and theme.
 */
package discover.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import listitems.DiscoverListItem
import app.schedule.list.ListItem
import listitems.SessionListItem
import id.ActionConfigProvider
import theming.Theme
import kotlin.reflect.KClass
import app.schedule.list.DateFormatter
import discover.events.SessionTrack
import app.ui.sessions.ScheduleSection
import actions.Action
import action.view.ActionViewRecycler
import navigation.ActionClick
import app.accessibility.ScheduleSemantics

class DiscoverItemRenderer(
    private val semantics: ScheduleSemantics,
    private val theme: Theme,
    private val actionConfigProvider: ActionConfigProvider
) : ScheduleViewHolderFactory {

    override val viewModelTypes: List<KClass<SessionListItem>> = listOf(SessionListItem::class)

    @Composable
    override fun bind(
        item: ListItem,
        dateFormatter: DateFormatter,
        actionViewRecycler: ActionViewRecycler,
        actionModelOnClick: (Action) -> Unit,
        onItemClick: (ActionClick) -> Unit,
        onTrack: (SessionTrack) -> Unit,
        modifier: Modifier
    ) {
        // The cast throws ClassCastException for any item that is not a DiscoverListItem.
        val discoverItem = item as DiscoverListItem
        val actionConfig = actionConfigProvider.getActionConfig()
        // The remembered scope survives recomposition and is cancelled when bind leaves
        // composition, so coroutines launched through ScheduleSection end with it.
        val scope = rememberCoroutineScope()
        ScheduleSection(
            discoverItem,
            actionViewRecycler,
            actionModelOnClick,
            actionConfig,
            dateFormatter,
            semantics,
            theme,
            onItemClick,
            onTrack,
            scope,
            modifier = modifier
        )
    }
}
