package lists

import androidx.recyclerview.widget.RecyclerView
import app.schedule.list.ViewHolderBase
import io.reactivex.Completable

/** A list's adapter whose rows are replaced as a whole. */
abstract class ItemListAdapter<T> : RecyclerView.Adapter<ViewHolderBase<T>>() {
    /** Shows [items] in place of the rows shown; completes once they show. */
    abstract fun submitItems(items: List<T>): Completable
}
