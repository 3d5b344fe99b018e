/*
 * Renders a free-time gap in the schedule. A tap tracks an analytics event and posts an
 * ActionClick with a sessions URI for the gap's time range. bind stores the item and fills in the
 * time range, a duration title and a session-count subtitle. The time range is formatted on a
 * background coroutine and written back on the main thread. Theme colours are applied once through
 * applyColors, not on each bind.
 */
package app.schedule.list

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.accessibility.Semantics
import analytics.AnalyticsTrackUseCase
import com.selbero.azimov.Controller
import events.EventBus as EventBusUtil
import model.GapViewModel
import app.theme.Theme
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import schedule.analytics.GapActionEvent
import schedule2.R
import navigation.ActionClick

open class GapViewHolder(
    itemView: View,
    protected open val dateFormatter: DateFormatter,
    protected open val backgroundScope: CoroutineScope,
    protected open val analyticsTrackUseCase: AnalyticsTrackUseCase,
    protected open val semantics: Semantics,
    protected open val theme: Theme
) : ViewHolderBase<GapViewModel>(itemView) {
    protected open val container: ConstraintLayout =
        itemView.findViewById<ConstraintLayout>(R.id.cl_gap)!!
    protected open val timeView: TextView =
        itemView.findViewById<TextView>(R.id.tv_gap_time)!!
    protected open val titleView: TextView =
        itemView.findViewById<TextView>(R.id.tv_gap_title)!!
    protected open val subtitleView: TextView =
        itemView.findViewById<TextView>(R.id.tv_gap_subtitle)!!
    protected open val actionView: TextView =
        itemView.findViewById<TextView>(R.id.tv_gap_action)!!

    /**
     * Formatting job for the current bind, kept so that a rebind can cancel it before a result for
     * the old item lands.
     */
    protected open var job: Job? = null
    private var gapItem: GapViewModel? = null
    /**
     * Duration text last computed by updateTitle, or null when it came out empty; it is sent as
     * the title in the click event.
     */
    private var subtitle: String? = ""
    init {
        itemView.setOnClickListener(::onItemClicked)
    }

    /**
     * Tracks only when an item has been bound, but posts the ActionClick either way, with the URI
     * built from whatever gapItem holds.
     */
    private fun onItemClicked(view: View) {
        gapItem?.let { gap ->
            analyticsTrackUseCase.track(GapActionEvent(gap, subtitle))
        }
        EventBusUtil.post(ActionClick(buildSessionsUri(gapItem)))
    }

    /**
     * Both times use the ISO offset date-time format, so the query carries the gap's UTC offset;
     * with a null item both values are null before being appended.
     */
    private fun buildSessionsUri(item: GapViewModel?): Uri {
        val startTime = item?.startTime?.format(
            DateTimeFormatter.ISO_OFFSET_DATE_TIME
        )
        val endTime = item?.endTime?.format(
            DateTimeFormatter.ISO_OFFSET_DATE_TIME
        )

        val path = Uri.Builder()
            .path("/sessions")
            .appendQueryParameter("title", semantics.sessionsTitle)
            .appendQueryParameter("time_start", startTime)
            .appendQueryParameter("time_stop", endTime)
            .build()

        return path
    }

    /**
     * Zero yields an empty string, which updateSubtitle turns into no subtitle; any other count
     * picks the session_count plural for that count.
     */
    private fun formatSessionCount(count: Int): String {
        return if (count == 0) {
            ""
        } else {
            Controller.getContext().resources.getQuantityString(
                R.plurals.session_count,
                count,
                count
            )
        }
    }

    private fun formatGapDuration(
        start: ZonedDateTime,
        end: ZonedDateTime
    ): String {
        val totalHours = ChronoUnit.HOURS.between(start, end).toInt()
        val totalMinutes = ChronoUnit.MINUTES.between(start, end).toInt()

        val hours = Controller.getContext().resources.getQuantityString(
            R.plurals.hours,
            totalHours,
            totalHours
        )

        val minutes: String
        val result: String

        // Whole hours use the hours text alone: 120 minutes gives the hours plural for 2.
        if (totalMinutes == 60 || (totalMinutes % 60) == 0) {
            result = Controller.getContext().getString(R.string.gap_duration, hours)
        } else if (totalMinutes < 60) {
            minutes = Controller.getContext().resources.getQuantityString(
                R.plurals.minutes,
                totalMinutes,
                totalMinutes
            )
            result = Controller.getContext().getString(R.string.gap_duration, minutes)
        } else if (totalMinutes > 60) {
            val remainingMinutes = totalMinutes % 60
            minutes = Controller.getContext().resources.getQuantityString(
                R.plurals.minutes,
                remainingMinutes,
                remainingMinutes
            )
            result = Controller.getContext().getString(R.string.gap_duration_hours_minutes, hours, minutes)
        } else {
            result = ""
        }

        return result
    }

    private fun updateGapTime(item: GapViewModel) {
        // Cleared first so a recycled row never shows the previous item's time while the new one
        // is being formatted.
        timeView.text = null
        timeView.contentDescription = null

        // Cancelling the earlier job stops a slower format for a previous item from overwriting
        // this one.
        job?.cancel()
        job = backgroundScope.launch {
            val (visual, accessible) = dateFormatter.formatRange(item.startTime, item.endTime)
            withContext(Dispatchers.Main) {
                timeView.text = visual
                timeView.contentDescription = accessible
            }
        }
    }

    /**
     * Tints the background only when it is a GradientDrawable and leaves any other drawable as it
     * is; the four text colours are always set.
     */
    fun applyColors() {
        (container.background as? GradientDrawable)?.apply {
            setColor(theme.backgroundColor)
            setStroke(
                Controller.getContext().resources.getDimensionPixelOffset(
                    R.dimen.gap_stroke_width
                ),
                theme.strokeColor
            )
        }

        timeView.setTextColor(theme.timeColor)
        titleView.setTextColor(theme.titleColor)
        subtitleView.setTextColor(theme.subtitleColor)
        actionView.setTextColor(theme.actionColor)
    }

    /**
     * gapItem and the duration field are set here, so a click between bind calls reports this
     * item; a tag that is not a String is stored as null.
     */
    override fun bind(item: GapViewModel) {
        gapItem = item
        updateGapTime(item)
        updateTitle(item)
        updateSubtitle(item)
        itemView.tag = item.tag as? String
        actionView.text = semantics.actionLabel
    }

    protected open fun updateSubtitle(item: GapViewModel) {
        val subtitle = formatSessionCount(item.sessionCount)
        val show = subtitle.isNotEmpty()

        subtitleView.text = if (show) subtitle else null
    }

    protected open fun updateTitle(item: GapViewModel) {
        // The title shows the gap's length; it is also sent with the click event
        val sub = formatGapDuration(item.startTime, item.endTime)
        subtitle = if(sub.isEmpty()) null else sub
        titleView.text = subtitle
    }
}
