/*
 * Base holder for Today list rows: it keeps a view binding and hands each bound item, with that
 * binding, to the subclass's bindItem.
 */
package app.today2

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder<VB: ViewBinding, T: TodayItem>(
    protected val binding: VB
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TodayItem){
        bindItem(binding, item)
    }

    abstract fun bindItem(binding: VB, item: TodayItem)

}
