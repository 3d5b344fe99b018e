/*
 * Binds a sponsorship list item to a row. A tap opens the item's link through DeepLinkNavigator
 * and records a click event, and the first image loads into a fixed-ratio image view over a
 * placeholder filled with the item's color. If loading fails, the alt text is shown in its place,
 * and a layout listener trims its line count to fit the available height. The whole row is hidden
 * when the item has no images. Because holders are reused, each bind resets the click state, the
 * alt text visibility and any listener left by the previous item.
 */
package app.schedule

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import analytics.AnalyticsComponent
import analytics.AnalyticsTrackUseCase
import app.schedule.list.ViewHolderBase
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.view.ResizableImageView
import imaging.ImageLoader
import kotlinx.coroutines.CoroutineScope
import schedule2.R
import sponsorship.SponsorshipListItem
import tracking.ItemClickEvent
import util.Logger

/**
 * The analytics use case defaults to the one registered in the service locator, resolved when the
 * holder is constructed.
 */
open class SponsorshipViewHolder(
    itemView: View,
    private val backgroundScope: CoroutineScope,
    protected open val analyticsUseCase: AnalyticsTrackUseCase = ServiceLocator.getInstance().get(AnalyticsComponent::class).analyticsTrackUseCase
) : ViewHolderBase<SponsorshipListItem>(itemView) {
    /**
     * Both views must exist in the inflated layout, or the !! throws a NullPointerException during
     * construction.
     */
    protected open val imageView: ResizableImageView = itemView.findViewById<ResizableImageView>(R.id.iv_ad_image)!!
    protected open val altTextView: TextView = itemView.findViewById<TextView>(R.id.tv_alt_text)!!
    protected open val placeholderDrawable = ColorDrawable()
    /**
     * Keeps the listener added after a failed load so that a later bind or failure can remove it
     * before adding another.
     */
    private var altTextLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun bind(item: SponsorshipListItem) {
        // Click handler
        if (!item.link.isNullOrBlank()) {
            itemView.isClickable = true
            itemView.setOnClickListener {
                // Requires the row's context to be an Activity, or the cast throws a
                // ClassCastException.
                DeepLinkNavigator.openLink(
                    link = item.link,
                    activity = itemView.context as Activity
                )
                analyticsUseCase.track(ItemClickEvent(screen = "schedule", item = item.link, productId = item.altText))
            }
        } else {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }

        altTextView.visibility = View.GONE
        altTextLayoutListener?.let { altTextView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        altTextLayoutListener = null
        altTextView.text = item.altText
        altTextView.setTextColor(parseColor(item.altTextColor, Color.BLACK))
        imageView.contentDescription = item.altText
        itemView.visibility = View.VISIBLE

        val image = item.images.firstOrNull()
        if (image != null) {
            placeholderDrawable.color = parseColor(item.color, Color.TRANSPARENT)
            // The ratio is width over height, so a 600x300 image gives 2.0. A zero or negative
            // height falls back to 1.0 instead of producing an infinite or negative ratio.
            val aspectRatio = image.height.takeIf { it > 0 }?.let { height ->
                image.width.toFloat() / height
            } ?: 1.0f

            imageView.setFixedRatio(aspectRatio)
            ImageLoader
                .with(itemView)
                .load(item)
                .placeholder(placeholderDrawable)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageView.setFixedRatio(0f)
                        altTextView.visibility = View.GONE
                        // Returning false lets Glide still deliver the loaded drawable to the
                        // image view.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        altTextView.apply {
                            altTextLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
                            altTextLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                                // The number of lines that fit is the inner height divided by the
                                // line height, rounded down and never below zero. For example, a
                                // height of 100 with 10 padding top and bottom and a lineHeight of
                                // 20 gives 4 lines.
                                val lineCount = Math.max((height - paddingTop - paddingBottom) / lineHeight, 0)
                                if (maxLines != lineCount) {
                                    maxLines = lineCount
                                    altTextView.text = item.altText
                                }
                            }.also { viewTreeObserver.addOnGlobalLayoutListener(it) }
                        }

                        altTextView.visibility = View.VISIBLE
                        // Returning true stops Glide from passing the failure to the target, so
                        // the image view keeps what it already shows.
                        return true
                    }
                })
                .into(imageView)
        } else {
            itemView.visibility = View.GONE
        }
    }

    /**
     * Falls back to defaultColor and logs the text when Color.parseColor rejects it.
     */
    protected open fun parseColor(colorText: String, defaultColor: Int): Int = try {
        Color.parseColor(colorText)
    } catch (e: IllegalArgumentException) {
        Logger.error("SponsorshipViewHolder", "Unknown color for sponsorship item: $colorText")
        defaultColor
    }

    companion object
}
