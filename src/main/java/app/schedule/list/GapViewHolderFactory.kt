/*
 * Registers the GapItem type and builds GapViewHolder rows for it by inflating the gap layout.
 * Each row gets the date formatter and background scope passed to this call, plus the semantics,
 * theme and analytics use case the factory holds. The action recycler and click callback are not
 * used.
 */
package app.schedule.list

import action.view.ActionViewRecycler
import android.view.LayoutInflater
import android.view.ViewGroup
import app.accessibility.Semantics
import analytics.AnalyticsTrackUseCase
import model.GapItem
import app.schedule.list.ListItem
import app.theme.Theme
import kotlinx.coroutines.CoroutineScope
import actions.Action
import schedule2.R
import kotlin.reflect.KClass

class GapViewHolderFactory(
    private val semantics: Semantics,
    private val theme: Theme,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase
) : ItemDelegate {
    override val itemTypes: List<KClass<GapItem>> = listOf(
        GapItem::class
    )

    override fun createViewHolder(
        parent: ViewGroup,
        dateFormatter: DateFormatter,
        actionViewRecycler: ActionViewRecycler,
        onActionClick: ((Action) -> Unit)?,
        backgroundScope: CoroutineScope
    ): ViewHolderBase<out ListItem> {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gap, parent, false)

        val holder = GapViewHolder(
            layout,
            dateFormatter,
            backgroundScope,
            analyticsTrackUseCase,
            semantics,
            theme
        )
        // Colours are applied once here, since bind never reapplies them.
        holder.applyColors()

        return holder
    }
}
