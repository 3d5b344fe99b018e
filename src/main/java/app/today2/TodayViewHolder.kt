package app.today2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import databinding.TodayHeaderBinding

/**
 * The header row of the Today screen: the picture, the greeting and date, and the carousel of
 * cards. The picture runs under the status bar; the texts are kept below it.
 */
class TodayViewHolder(
    parent: ViewGroup,
    private val imageLoader: ImageLoader,
    private val carouselAdapter: TodayListAdapter,
    private val binding: TodayHeaderBinding = TodayHeaderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) : RecyclerView.ViewHolder(binding.root) {

    private val titlePaddingTop = binding.todayHeaderTitle.paddingTop
    private var imageUrl: String? = null

    init {
        binding.todayCarousel.layoutManager =
            LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        binding.todayCarousel.adapter = carouselAdapter
        CenterSnapHelper(parent.context).attachToRecyclerView(binding.todayCarousel)
    }

    fun bind(header: Header, insets: WindowInsetsCompat?) {
        binding.todayHeaderTitle.text = header.title
        binding.todayHeaderSubtitle.text = header.subtitle
        carouselAdapter.submitList(header.items)

        // The picture is loaded again only when its address changes.
        if (header.imageUrl != imageUrl) {
            imageUrl = header.imageUrl
            binding.todayHeaderImage.visibility = if (header.imageUrl == null) View.GONE else View.VISIBLE
            if (header.imageUrl != null) {
                imageLoader.enqueue(
                    ImageRequest.Builder(binding.root.context)
                        .data(header.imageUrl)
                        .target(binding.todayHeaderImage)
                        .build()
                )
            }
        }

        // Without a picture the title would sit under the status bar: it moves down by its height.
        val statusBarHeight = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        val top = if (header.imageUrl == null) titlePaddingTop + statusBarHeight else titlePaddingTop
        binding.todayHeaderTitle.setPadding(
            binding.todayHeaderTitle.paddingLeft, top,
            binding.todayHeaderTitle.paddingRight, binding.todayHeaderTitle.paddingBottom
        )
    }
}
