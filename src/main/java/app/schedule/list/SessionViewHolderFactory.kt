/*
 * Supplies SessionViewHolder rows for SessionListEntry items. itemTypes lists that one class, and
 * createViewHolder inflates the session_list_item layout and joins the per-list collaborators
 * passed in with the semantics, theme and action configuration held here.
 */
package app.schedule.list

import android.view.LayoutInflater
import android.view.ViewGroup
import id.ActionConfigProvider
import actions.Action
import action.view.ActionViewRecycler
import app.schedule.list.ListItem
import listitems.SessionListItem as SessionListEntry
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass
import schedule.R
import app.accessibility.ScheduleSemantics as Semantics
import theming.Theme

class SessionViewHolderFactory(
    private val semantics: Semantics,
    private val theme: Theme,
    private val actionConfigProvider: ActionConfigProvider
) : ItemDelegate {
    override val itemTypes: List<KClass<SessionListEntry>> = listOf(SessionListEntry::class)

    override fun createViewHolder(
        parent: ViewGroup,
        dateFormatter: DateFormatter,
        actionViewRecycler: ActionViewRecycler,
        actionClickListener: ((Action) -> Unit)?,
        backgroundScope: CoroutineScope
    ): ViewHolderBase<out ListItem> {
        // Inflating against the parent with attachToRoot false gives the view the parent's layout
        // parameters and leaves attaching it to the list.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.session_list_item, parent, false)

        // getActionConfig is called once for each holder created, and extraDataBinding keeps its
        // default list.
        return SessionViewHolder(
            view,
            dateFormatter,
            actionViewRecycler,
            actionClickListener,
            backgroundScope,
            semantics = semantics,
            theme = theme,
            actionLayoutConfig = actionConfigProvider.getActionConfig(),
        )
    }
}
