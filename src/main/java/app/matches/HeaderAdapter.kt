/*
 * Shows one fixed header row in a RecyclerView by handing the view it is given to its only view
 * holder.
 */
package app.matches

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class HeaderAdapter(private val headerView: View) :
    RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder>() {
    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        // Every holder wraps the same headerView instance. Because the count is always 1, only one
        // holder is normally needed.
        return HeaderViewHolder(parent, headerView)
    }

    override fun getItemCount(): Int {
        return 1
    }

    class HeaderViewHolder(parent: ViewGroup, view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind() {
        }
    }
}
