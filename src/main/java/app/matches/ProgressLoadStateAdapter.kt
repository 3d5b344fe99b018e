/*
 * Adds a footer or header row to a paged list that shows a progress bar while paging is loading.
 * The adapter passes each load state to its holder, and the holder switches the bar's visibility.
 */
package app.matches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import recommendations.R

open class ProgressLoadStateAdapter :
    LoadStateAdapter<ProgressLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bindLoadState(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): LoadStateViewHolder {
        return LoadStateViewHolder(parent)
    }

    class LoadStateViewHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.load_state, parent, false)
    ) {
        /**
         * The !! makes construction throw if load_state has no progress_loader view.
         */
        private val progressBar: ProgressBar = itemView.findViewById<ProgressBar>(R.id.progress_loader)!!

        fun bindLoadState(loadState: LoadState) {
            // The bar is shown only for Loading. Error and NotLoading both hide it.
            progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        }

    }
}
