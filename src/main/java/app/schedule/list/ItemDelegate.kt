package app.schedule.list

import action.view.ActionViewRecycler
import actions.Action
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/** Creates the view holders of the list item classes it handles. */
interface ItemDelegate {

    /** The list item classes whose rows this delegate creates. */
    val itemTypes: List<KClass<out ListItem>>

    /**
     * A holder for a row under [parent]. [actionListener] receives the actions tapped in the row;
     * formatting and other slow work runs in [backgroundScope].
     */
    fun createViewHolder(
        parent: ViewGroup,
        dateFormatter: DateFormatter,
        actionViewRecycler: ActionViewRecycler,
        actionListener: ((Action) -> Unit)?,
        backgroundScope: CoroutineScope
    ): ViewHolderBase<out ListItem>
}
