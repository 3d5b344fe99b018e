/*
 * Supplies the list with a view holder for both primary and secondary section items. It inflates
 * the section layout without attaching it to the parent and returns a SectionViewHolder whose
 * theme colors are applied once, at creation time.
 */
package app.schedule.list

import android.view.LayoutInflater
import android.view.ViewGroup
import app.schedule.model.PrimarySectionItem
import app.schedule.model.ScheduleItem
import app.schedule.model.SecondarySectionItem
import app.theme.Theme
import actions.Action
import action.view.ActionViewRecycler
import kotlinx.coroutines.CoroutineScope
import schedule2.R
import kotlin.reflect.KClass

/**
 * Делегат, создающий заголовки секций расписания.
 */
class SectionDelegate(private val theme: Theme) : ItemDelegate {
    /**
     * Both section kinds map to this one delegate, so they share a single layout and holder type.
     */
    override val itemTypes: List<KClass<out ScheduleItem>> =
        listOf(PrimarySectionItem::class, SecondarySectionItem::class)

    override fun createViewHolder(
        parent: ViewGroup,
        dateFormatter: DateFormatter,
        actionViewRecycler: ActionViewRecycler,
        actionListener: ((Action) -> Unit)?,
        backgroundScope: CoroutineScope
    ): ViewHolderBase<out ListItem> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_schedule_section, parent, false)
        // Theming runs here, once per new holder, so binding only has to set the text.
        return SectionViewHolder(view, dateFormatter, backgroundScope, theme).apply {
            applyTheme()
        }
    }
}
