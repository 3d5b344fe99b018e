/*
 * Supplies one header row to the today list, built as a TodayViewHolder and bound from the latest
 * Header and window insets kept here.
 */
package app.today2

import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader

class TodayAdapter(
  private val imageLoader: ImageLoader,
  private val carouselAdapter: TodayListAdapter
) : RecyclerView.Adapter<TodayViewHolder>() {
  private var header: Header = Header()
  private var windowInsets: WindowInsetsCompat? = null

  override fun onBindViewHolder(holder: TodayViewHolder, position: Int) {
    holder.bind(header, windowInsets)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodayViewHolder {
    return TodayViewHolder(parent, imageLoader, carouselAdapter)
  }

  fun setHeader(header: Header) {
    // Equal headers are skipped, so repeated state emissions don't rebind row 0.
    if (this.header == header) return
    this.header = header
    notifyItemChanged(0, header)
  }

  fun setWindowInsets(windowInsetsCompat: WindowInsetsCompat) {
    // Unlike headers, insets are never compared, so every new value rebinds the row.
    this.windowInsets = windowInsetsCompat
    notifyItemChanged(0, windowInsetsCompat)
  }

  /**
   * The adapter only ever shows the header, so each notify targets position 0.
   */
  override fun getItemCount(): Int = 1
}
