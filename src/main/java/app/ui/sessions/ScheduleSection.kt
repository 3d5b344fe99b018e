/*
 * Renders one schedule session by inflating a view-binding row inside Compose and filling it from
 * a list item. Each update pass configures the action container, attaches and binds the extra row
 * items, then applies title, subtitle, time, actions and thumbnail to the bound views. Clicking
 * the row navigates to the event and sends a tracking record from the given background scope.
 */
package app.ui.sessions

import actions.Action
import actions.ActionType
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import uiviewbinding.AndroidViewBinding
import action.view.ActionLayoutManager
import action.view.ActionViewRecycler
import app.accessibility.ScheduleSemantics
import app.schedule.list.DateFormatter
import app.ui.scroll.setGone
import app.ui.scroll.setVisible
import com.pritelor.library.feature.schedule.databinding.ScheduleV2SessionRowBinding
import com.selbero.azimov.model.ResourceUtils
import common.R
import common.metaData
import id.ActionLayoutConfig
import discover.events.SessionTrack
import com.bumptech.glide.Glide
import listitems.DiscoverListItem as ListItem
import navigation.ActionClick
import rowitems.ActionsRowItem
import rowitems.DividerRowItem
import rowitems.SessionRowItem
import theming.Theme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Session row with a thumbnail, a title, a subtitle, a time and actions.
 */
@Composable
internal fun ScheduleSection(
    item: ListItem,
    actionViewRecycler: ActionViewRecycler,
    actionModelOnClick: (Action) -> Unit,
    actionLayoutConfig: ActionLayoutConfig,
    dateFormatter: DateFormatter,
    semantics: ScheduleSemantics,
    theme: Theme,
    onItemClick: (ActionClick) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    backgroundScope: CoroutineScope,
    rows: List<SessionRowItem> = listOf(
        DividerRowItem(),
        ActionsRowItem(theme, semantics, false)
    ),
    modifier: Modifier = Modifier,
) {
    // Recomputed only when the formatter or a date changes; applyTime uses just the second
    // element, as the fallback time text.
    val dateTime = remember(dateFormatter, item.startDate, item.endDate) {
        dateFormatter.sessionTimeDate(item.startDate, item.endDate)
    }

    // Bottom padding comes after clickable in the chain, so the padded strip is also clickable.
    AndroidViewBinding(ScheduleV2SessionRowBinding::inflate, modifier
        .clickable {
            // Navigation happens synchronously; tracking is launched afterwards on
            // backgroundScope, so the click does not wait for it, and a null metadata yields a
            // null resource id.
            onItemClick(ActionClick("/event").apply {
                itemId = item.event.id.id
            })

            backgroundScope.launch {
                val metadata = item.event.metaData
                onTrack.invoke(
                    SessionTrack(
                        item.event.id.id,
                        metadata?.resId,
                        item.title,
                        "session",
                        sessionState = "e",
                    )
                )
            }
        }
        .padding(bottom = dimensionResource(R.dimen.padding_bottom)),
        update = {
            this.bindActionView(
                actionViewRecycler,
                actionModelOnClick,
                actionLayoutConfig,
            )
            rows.forEach {
                // Row items are added to the details container before bindRowItems gives each of
                // them the item's row data, which may be null.
                it.addToLayout(rowDetails.root)
            }

            this.applyTitle(item, theme)
            this.applySubtitle(item, theme)
            this.applyTime(item, theme, dateTime)
            this.bindActions(item.actions)
            bindRowItems(rows, item.rowData)
            this.applyThumbnail(item, theme)
        })
}

/**
 * A blank title hides the title view and clears the cell's content description; otherwise both
 * descriptions are derived from the title.
 */
private fun ScheduleV2SessionRowBinding.applyTitle(
    item: ListItem,
    theme: Theme,
) {
    val cell = this.llScheduleSectionRowContainer
    val title = this.rowDetails.tvSessionTitle
    if (item.title.isNotBlank()) {
        // 0..3 are the Typeface style constants
        if (theme.titleTextStyle in 0..3) {
            // A style outside that range leaves the current typeface unchanged.
            title.setTypeface(null, theme.titleTextStyle)
        }
        title.text = item.title
        title.contentDescription = item.title

        //init cell content description
        cell.contentDescription = item.title + " - Cell"
        title.setVisible()
    } else {
        cell.contentDescription = null
        title.setGone()
    }
}

/**
 * An explicit item time wins; if it is null, the second element of the formatted date pair is
 * shown. The time uses the subtitle text style.
 */
private fun ScheduleV2SessionRowBinding.applyTime(
    item: ListItem,
    theme: Theme,
    dateTime: Pair<String, String>,
) {
    val time = this.rowDetails.tvSessionTime
    val timeSession = if (item.time != null) {
        item.time
    } else {
        dateTime.second
    }
    if (theme.subtitleTextStyle in 0..3) {
        time.setTypeface(null, theme.subtitleTextStyle)
    }
    time.text = timeSession
    time.contentDescription = timeSession
}

private fun ScheduleV2SessionRowBinding.applySubtitle(
    item: ListItem,
    theme: Theme,
) {
    val subTitle = this.rowDetails.tvSessionSubtitle
    // Null or empty hides the view, but a subtitle of only spaces is still shown.
    if (!item.subtitle.isNullOrEmpty()) {
        if (theme.subtitleTextStyle in 0..3) {
            subTitle.setTypeface(null, theme.subtitleTextStyle)
        }
        subTitle.text = item.subtitle
        subTitle.contentDescription = item.subtitle
        subTitle.setVisible()
    } else {
        subTitle.setGone()
    }
}

private fun ScheduleV2SessionRowBinding.applyThumbnail(
    item: ListItem,
    theme: Theme
) = this.rowDetails.ivSessionThumbnail.apply {
    // Hidden first, so without a thumbnail URL the view stays gone; it is shown again only inside
    // the let block.
    setGone()

    //Check if thumbnail exist.
    item.thumbnailUrl?.let { url ->
        setVisible()
        contentDescription = "${item.title} - Thumbnail"
        (background as? GradientDrawable)?.setColor(theme.thumbnailBackgroundColor)
        // Clips drawn content, including the loaded image, to the view's outline.
        clipToOutline = true

        // Glide ties the request to the root view, shows the named placeholder while loading and
        // puts the result into this image view.
        Glide.with(root)
            .load(url)
            .placeholder(ResourceUtils.getDrawableByName("ic_session_thumbnail_placeholder", true))
            .into(this)
    }
}

private fun bindRowItems(
    rows: List<SessionRowItem>,
    item: Map<String, Any>?,
) {
    rows.forEach {
        it.bindItem(item)
    }
}

/**
 * Makes the row flat and transparent and readies the action container; it runs before bindActions
 * in the update pass, so the container has its recycler, click handler and layout manager when
 * actions arrive.
 */
private fun ScheduleV2SessionRowBinding.bindActionView(
    recycler: ActionViewRecycler,
    actionModelOnClick: (Action) -> Unit,
    actionLayoutConfig: ActionLayoutConfig,
) {
    this.root.elevation = 0F
    this.root.setBackgroundColor(Color.TRANSPARENT)
    val actionLayout = this.rowActions
    actionLayout.avrActionContainer.apply {
        setRecycler(recycler)
        setActionOnClick(actionModelOnClick)

        setLayoutManager(ActionLayoutManager(
            actionLayoutConfig.layoutSpec(),
            emptySet()
        ).apply {
            // On empty, the divider turns INVISIBLE, keeping its space, and the container GONE;
            // otherwise both are visible.
            setOnEmptyListener {
                if (it) {
                    actionLayout.dividerActionContainer.visibility = View.INVISIBLE
                    actionLayout.avrActionContainer.visibility = View.GONE
                } else {
                    actionLayout.dividerActionContainer.visibility = View.VISIBLE
                    actionLayout.avrActionContainer.visibility = View.VISIBLE
                }
            }
        })
    }
}


private fun ScheduleV2SessionRowBinding.bindActions(
    actions: Map<ActionType, Action>,
) {
    this.rowActions.avrActionContainer.setActions(actions)
}
