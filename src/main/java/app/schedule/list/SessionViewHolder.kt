/*
 * Binds one schedule session into a list row. Title, subtitle, venue and thumbnail are written
 * directly, while the time text and the action buttons are produced in coroutines on
 * backgroundScope and applied on the main thread. A full bind pushes every field, and the payload
 * bind redraws only the fields named in a change map. Clicking the row posts an ActionClick for
 * "/event" carrying the item id stored in the view tag.
 */
package app.schedule.list

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import id.ActionLayoutConfig
import actions.Action
import actions.ActionType
import action.view.ActionLayoutManager
import action.view.ActionViewRecycler
import navigation.ActionClick
import com.pritelor.actions.integration.view.ActionViewRow
import com.selbero.azimov.model.ResourceUtils
import events.EventBus as EventBusUtil
import rowitems.DividerRowItem as DefaultExtraDataBinder
import rowitems.SessionRowItem as ExtraDataBinder
import rowitems.ActionsRowItem
import app.util.ImageLoader
import items.SessionItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import schedule.R
import app.accessibility.ScheduleSemantics as Semantics
import theming.Theme
import app.ui.scroll.setGone
import app.ui.scroll.setVisible

/**
 * The binders in extraDataBinding are added to sectionRowContainer on each full bind and then get
 * the item's extraData. The default list holds a DefaultExtraDataBinder and an ActionsRowItem
 * built from the same theme and semantics, with keepSpace false.
 */
open class SessionViewHolder(
    itemView: View,
    protected open val dateFormatter: DateFormatter,
    protected open val actionViewRecycler: ActionViewRecycler,
    protected open val actionClickListener: ((Action) -> Unit)?,
    protected open val backgroundScope: CoroutineScope,
    private val semantics: Semantics,
    protected open val theme: Theme,
    protected open val actionLayoutConfig: ActionLayoutConfig,
    protected open val extraDataBinding: List<ExtraDataBinder> = listOf(
        DefaultExtraDataBinder(),
        ActionsRowItem(
            theme = theme,
            semantics = semantics,
            keepSpace = false,
        )
    )
) : ViewHolderBase<SessionItem>(itemView) {

    /**
     * Every view is looked up once at construction, and the non-null assertions make a layout that
     * lacks any of these ids throw here rather than at bind time.
     */
    protected open val sectionRowContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.section_row_container)!!
    protected open val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_session_title)!!
    protected open val subtitleView: TextView = itemView.findViewById<TextView>(R.id.tv_session_subtitle)!!
    protected open val timeView: TextView = itemView.findViewById<TextView>(R.id.tv_session_time)!!
    protected open val venueView: TextView = itemView.findViewById<TextView>(R.id.tv_session_venue)!!
    protected open val locationIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_location)!!
    protected open val sessionThumbnailImage: ImageView = itemView.findViewById<ImageView>(R.id.iv_session_thumbnail)!!
    protected open val dividerView: View = itemView.findViewById<View>(R.id.divider_action_container)!!
    protected val actionRow: ActionViewRow = itemView.findViewById<ActionViewRow>(R.id.avr_action_container)!!
    /**
     * Pending background work for the time and action bindings, kept so that a rebind can cancel
     * it before a reused row shows a newer item.
     */
    protected open var timeJob: Job? = null
    protected open var actionsJob: Job? = null

    init {
        itemView.setOnClickListener { openEvent(it) }
        actionRow.setRecycler(actionViewRecycler)
        // A null click callback is passed through to the action row as it is.
        actionRow.setActionOnClick(actionClickListener)

        val layoutManager = ActionLayoutManager(
            actionLayoutConfig.layoutSpec(),
            emptySet()
        )

        // An empty action set makes the divider INVISIBLE, so it keeps its space, while the action
        // row goes GONE. Any non-empty report shows both again.
        layoutManager.setOnEmptyListener {
            if (it) {
                dividerView.setVisibility(View.INVISIBLE)
                actionRow.setVisibility(View.GONE)
            } else {
                dividerView.setVisibility(View.VISIBLE)
                actionRow.setVisibility(View.VISIBLE)
            }
        }

        actionRow.setLayoutManager(layoutManager)
    }

    private fun openEvent(view: View) {
        val clickEvent = ActionClick("/event")
        // bind sets the tag to item.id.id. Before the first bind, or when the tag is not a String,
        // the event carries a null id.
        clickEvent.setItemId(view.tag as? String)

        EventBusUtil.post(clickEvent)
    }

    override fun bind(item: SessionItem) {
        extraDataBinding.forEach { binder ->
            binder.addToLayout(sectionRowContainer)
        }

        setTime(item)
        bindTitle(item)
        bindSubtitle(item)
        bindVenue(item)
        setActions(item.actions)
        bindExtraData(item.extraData)
        bindThumbnail(item)

        itemView.tag = item.id.id
    }

    override fun bind(item: SessionItem, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            return
        }

        // Only the first payload is read, and it must be a Map whose keys name the changed fields.
        // Anything else ends the call without redrawing. For example, keys "timeStop" and "venue"
        // rerun only setTime and bindVenue.
        val itemUpdates = payloads[0] as? Map<*, *> ?: return
        if (itemUpdates.containsKey("title")) {
            bindTitle(item)
        }

        if (itemUpdates.containsKey("subtitle")) {
            bindSubtitle(item)
        }

        if (itemUpdates.containsKey("timeStart")
            || itemUpdates.containsKey("timeStop")
            || itemUpdates.containsKey("isTba")
            || itemUpdates.containsKey("timeDisplay")
        ) {
            setTime(item)
        }

        if (itemUpdates.containsKey("venue")) {
            bindVenue(item)
        }

        if (itemUpdates.containsKey("actions")) {
            setActions(item.actions)
        }

        if (itemUpdates.containsKey("extraData")) {
            bindExtraData(item.extraData)
        }

        if (itemUpdates.containsKey("pictureUrl")) {
            bindThumbnail(item)
        }
    }

    protected open fun setActions(actions: Map<ActionType, Action>) {
        // Cancelling the earlier job stops an action set from a previous bind from being applied
        // after the newer one.
        actionsJob?.cancel()
        actionsJob = backgroundScope.launch {
            withContext(Dispatchers.Main) {
                actionRow.setActions(actions)
            }
        }
    }

    protected open fun bindExtraData(extraData: Map<String, Any>?) {
        extraDataBinding.forEach { binder ->
            binder.bindItem(extraData)
        }
    }

    protected open fun bindSubtitle(item: SessionItem) {
        val subtitle = item.subtitle

        // A null or empty subtitle collapses the view to GONE.
        if (!subtitle.isNullOrEmpty()) {
            // only the four Typeface styles are applied
            if (theme.subtitleTextStyle in 0..3) {
                subtitleView.setTypeface(null, theme.subtitleTextStyle)
            }
            subtitleView.text = subtitle
            subtitleView.contentDescription = subtitle

            subtitleView.setVisible()
        } else {
            subtitleView.setGone()
        }
    }

    protected open fun bindThumbnail(item: SessionItem) {
        // Hiding first means a null pictureUrl leaves the thumbnail gone instead of showing a
        // previously bound image.
        sessionThumbnailImage.setGone()

        val pictureUrl = item.pictureUrl ?: return

        sessionThumbnailImage.setVisible()
        sessionThumbnailImage.contentDescription = "${item.title} - Thumbnail"

        val backgr = sessionThumbnailImage.background
        // The theme colour is applied only when the background is a GradientDrawable. Any other
        // background is left unchanged.
        if (backgr is GradientDrawable) {
            backgr.setColor(theme.thumbnailBackgroundColor)
        }

        // Clipping to the outline makes the loaded image follow the shape of its background.
        sessionThumbnailImage.clipToOutline = true
        ImageLoader.load(sessionThumbnailImage, pictureUrl)
            .placeholder(ResourceUtils.getDrawableByName("ic_session_thumbnail_placeholder", true))
            .start()
    }

    private fun setTime(item: SessionItem) {
        // The old text is cleared at once, so a reused row shows nothing rather than the previous
        // session's time while formatting runs off the main thread.
        timeView.text = null
        timeView.contentDescription = null
        timeJob?.cancel()
        timeJob = backgroundScope.launch {
            // A preset timeDisplay string wins. Only when it is null is the start–stop range
            // formatted.
            val timeDisplay = item.timeDisplay ?: dateFormatter.formatRange(
                item.timeStart,
                item.timeStop
            ).toText()

            withContext(Dispatchers.Main) {
                // The time text reuses the subtitle style, applied only for the values 0 to 3, the
                // four Typeface style constants.
                if (theme.subtitleTextStyle in 0..3) {
                    timeView.setTypeface(null, theme.subtitleTextStyle)
                }
                timeView.text = timeDisplay
                timeView.contentDescription = timeDisplay
            }
        }
    }

    protected open fun bindTitle(item: SessionItem) {

        // A blank title hides the view but leaves sectionRowContainer's content description as the
        // last non-blank title set it.
        if (!item.title.isBlank()) {
            if (theme.titleTextStyle in 0..3) {
                titleView.setTypeface(null, theme.titleTextStyle)
            }
            titleView.text = item.title
            titleView.contentDescription = item.title

            sectionRowContainer.contentDescription = "${item.title} - Cell"

            titleView.setVisible()
        } else {
            titleView.setGone()
        }
    }

    protected open fun bindVenue(item: SessionItem) {
        val venue = item.venue

        // The location icon is shown and hidden together with the venue text.
        if (!venue.isNullOrEmpty()) {
            venueView.text = venue
            venueView.setVisible()
            locationIcon.setVisible()
        } else {
            venueView.setGone()
            locationIcon.setGone()
        }
    }
}
