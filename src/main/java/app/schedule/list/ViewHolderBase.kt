package app.schedule.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one schedule list row. A holder overrides [bind] or [onBind] for a full bind, and
 * [bind] with payloads or [bindPayloads] for a partial one.
 */
abstract class ViewHolderBase<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(item: T) = onBind(item)

    open fun onBind(item: T) {}

    /** Binds only what the payloads name as changed; without an override the row is bound fully. */
    open fun bind(item: T, payloads: List<Any>) = bindPayloads(item, payloads)

    open fun bindPayloads(item: T, payloads: List<Any?>) = bind(item)
}
