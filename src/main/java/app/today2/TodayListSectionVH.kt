package app.today2

import actions.Action
import action.view.ActionViewRecycler
import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.TodayListSectionBinding
import items.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.schedule.list.DateFormatter
import app.schedule.list.ItemDelegate
import app.schedule.list.ViewHolderBase
import kotlin.reflect.KClass

class TodayListSectionVH(
    parent: ViewGroup,
    private val dateFormatter: DateFormatter,
    private val backgroundScope: CoroutineScope,

    private val binding: TodayListSectionBinding = TodayListSectionBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) :
    ViewHolderBase<TodayListSection>(binding.root) {

    private var bindJob: Job? = null

    override fun onBind(item: TodayListSection) {
        binding.sectionTitle.text = item.title

        // Clear the old date first, so a recycled holder never shows the previous item's date
        // while the new one is formatted.
        binding.sectionDate.text = null
        binding.sectionDate.contentDescription = null
        // Cancel a pending format from an earlier bind, so a slower earlier job cannot write its
        // date over this item's.
        bindJob?.cancel()
        bindJob = backgroundScope.launch {
            // Formatting runs on backgroundScope. first is the shown text and second the content
            // description.
            val pair = dateFormatter.formatDay(item.day)
            // The views are only touched on the main thread.
            withContext(Dispatchers.Main) {
                binding.sectionDate.text = pair.first
                binding.sectionDate.contentDescription = pair.second
            }
        }
    }

    class TodayListSectionVHFactory : ItemDelegate {
        override val viewModelClasses: List<KClass<TodayListSection>> =
            listOf(TodayListSection::class)

        override fun createViewHolder(
            parent: ViewGroup,
            dateFormatter: DateFormatter,
            actionViewRecycler: ActionViewRecycler,
            onAction: ((Action) -> Unit)?,
            backgroundScope: CoroutineScope
        ): ViewHolderBase<out ListItem> {
            // Only parent, dateFormatter and backgroundScope are used. The recycler and onAction
            // are ignored.
            return TodayListSectionVH(parent, dateFormatter, backgroundScope)
        }
    }
}
