package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list row that a module supplies through a [ViewHolderFactory]. */
abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** Makes the list rows of a module. */
interface ViewHolderFactory {
    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): ViewHolder
}
