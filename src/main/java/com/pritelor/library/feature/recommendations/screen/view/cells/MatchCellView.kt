/*
 * Draws one recommendation match as a cell: it inflates the match layout, then fills the
 * favourite, image, time, title, subtitle, venue and phrase views from the bound item. Optional
 * parts are shown or hidden according to the feature's cell settings. The layout has to be
 * inflated in initViews before bindCell runs, because the view fields are lateinit.
 */
package com.pritelor.library.feature.recommendations.screen.view.cells

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.listing.MatchCellViewModel
import types.ObjectType as Category
import app.recommendations.CellSettings
import app.recommendations.RecommendationsFeature
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import com.selbero.azimov.view.FavoriteView
import image.DrawableProvider
import app.util.ImageLoader
import recommendations.R

open class MatchCellView(
    context: Context,
    protected val subtype: String? = null,
    protected val config: CellSettings = ServiceLocator.getInstance()
        .getFeature(RecommendationsFeature::class.java)
        .cellSettings
) : MatchView(context) {

    protected lateinit var favoriteView : FavoriteView
    protected lateinit var ivImage: ImageView
    protected lateinit var tvTime: TextView
    protected lateinit var tvTitle: TextView
    protected lateinit var tvSubtitle: TextView
    protected lateinit var tvVenue: TextView
    protected lateinit var tvPhrase: TextView

    /**
     * Read once at construction, so later changes to the settings object's list do not reach an
     * existing cell.
     */
    protected val entityThumbnailSubtypes : List<String> = config.thumbnailSubtypes

    override fun initViews() {
        // Passing true attaches the inflated layout to this view, which is why findViewById on
        // this view finds the child views.
        LayoutInflater.from(context).inflate(R.layout.cell_match, this, true)
        favoriteView = findViewById<View>(R.id.favorite_view) as FavoriteView
        ivImage = findViewById<View>(R.id.iv_image) as ImageView
        tvTime = findViewById<View>(R.id.tv_time) as TextView
        tvTitle = findViewById<View>(R.id.tv_title) as TextView
        tvSubtitle = findViewById<View>(R.id.tv_subtitle) as TextView
        tvVenue = findViewById<View>(R.id.tv_venue) as TextView
        tvPhrase = findViewById<View>(R.id.tv_phrase) as TextView
    }

    /**
     * Every bind step sets its own views, and each optional view gets an explicit VISIBLE or GONE
     * in every branch, so binding the cell again leaves no visibility from the earlier item.
     */
    override fun bindCell(activity: Activity) {
        bindFavorite(activity)
        bindImage(activity)
        bindTime(activity)
        bindTitle(activity)
        bindSubtitle(activity)
        bindVenue(activity)
        bindPhrase(activity)
    }

    /**
     * Casts the bound item and throws ClassCastException when a different view model is bound.
     */
    override fun getMatch(): MatchCellViewModel = item as MatchCellViewModel

    protected open fun bindFavorite(activity: Activity) {
        if (config.showFavorite) {
            favoriteView.bind(item.getModel(), "", activity, false)
        }
    }

    protected open fun bindImage(activity: Activity) {
        // The image shows for any category except EVENT, and for INDEX only when this cell's
        // subtype is in the thumbnail list; for example, an INDEX item with a null subtype is
        // hidden, because the list holds only non-null strings.
        if (item.category != Category.EVENT && (item.category != Category.INDEX || subtype in entityThumbnailSubtypes)) {
                ivImage.visibility = VISIBLE
                val placeHolder: Drawable =
                    DrawableProvider.getPlaceholder(Controller.getAppContext(), item.getDisplayStyle())
                ImageLoader.load(ivImage, item.getLabel())
                    .placeholder(placeHolder)
                    .start()
            } else {
                ivImage.visibility = GONE
            }
    }

    protected open fun bindPhrase(activity: Activity) {
        if (config.showPhrase) {
            // The phrase comes from the match view model, not the generic item, and it is shown
            // whenever the setting is on, even if the phrase is empty.
            tvPhrase.text = getMatch().phrase
            tvPhrase.visibility = VISIBLE
        } else {
            tvPhrase.visibility = GONE
        }
    }

    protected open fun bindSubtitle(activity: Activity) {
        // A null or blank description hides the subtitle instead of leaving an empty line.
        val subtitle = item.description
        if (!subtitle.isNullOrBlank()) {
            tvSubtitle.text = subtitle
            tvSubtitle.visibility = VISIBLE
        } else {
            tvSubtitle.visibility = GONE
        }
    }

    protected open fun bindTime(activity: Activity) {
        // The time shows only when the setting is on and the extra text is not blank.
        if (config.showTime) {
            val time = item.getExtraText()
            if (!time.isNullOrBlank()) {
                tvTime.text = time
                tvTime.visibility = VISIBLE
            } else {
                tvTime.visibility = GONE
            }
        } else {
            tvTime.visibility = GONE
        }
    }

    protected open fun bindTitle(activity: Activity) {
        tvTitle.text = item.getTitle()
        // The title also serves as the accessibility description.
        tvTitle.contentDescription = item.getTitle()
    }

    protected open fun bindVenue(activity: Activity) {
        // The venue comes from the item's detail text and follows the same two checks as the time.
        if (config.showVenue) {
            val venue = item.detailText
            if (!venue.isNullOrBlank()) {
                tvVenue.text = venue
                tvVenue.visibility = VISIBLE
            } else {
                tvVenue.visibility = GONE
            }
        } else {
            tvVenue.visibility = GONE
        }
    }

}
