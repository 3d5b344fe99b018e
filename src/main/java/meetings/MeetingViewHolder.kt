/*
 * Binds a meeting to the XML row of a view-based list. bind fills the time, title, location and
 * label, then stores the meeting id in the view tag; the click listener reads that tag to refresh
 * the meeting. bindPayloads redraws only the parts named in a change map. Time formatting runs in
 * the supplied background scope and writes back on the main dispatcher, and timeJob lets a rebind
 * cancel the previous run.
 */
package meetings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.meeting.LegacyMeetingUtils
import app.meetings.R
import app.schedule.list.DateFormatter
import app.schedule.list.ViewHolderBase
import discover.resources.IntResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import labels.MeetingSemantics
import viewmodels.MeetingViewModel

open class MeetingViewHolder(
    itemView: View,
    protected open val dateFormatter: DateFormatter,
    protected open val backgroundScope: CoroutineScope,
    protected open val semantics: MeetingSemantics,
    protected open val theme: IntResolver,
) : ViewHolderBase<MeetingViewModel>(itemView) {

    /**
     * Each lookup uses !!, so a layout missing any of these ids fails at construction with a
     * NullPointerException.
     */
    protected open val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_meeting_title)!!
    protected open val timeView: TextView = itemView.findViewById<TextView>(R.id.tv_meeting_time)!!
    protected open val labelView: TextView = itemView.findViewById<TextView>(R.id.tv_meeting_label)!!
    protected open val locationView: TextView = itemView.findViewById<TextView>(R.id.tv_meeting_location)!!
    protected open val locationIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_location)!!
    /**
     * Holds the latest time-formatting coroutine so bindTime can cancel it before starting
     * another.
     */
    private var timeJob: Job? = null

    init {
        // The meeting id is stored in the view tag by bind().
        itemView.setOnClickListener { view ->
            (view.tag as? String)?.let { meetingId ->
                LegacyMeetingUtils.refreshMeeting(meetingId)
            }
        }
    }

    fun applyTheme() {
        labelView.setTextColor(theme.resolve(itemView.context))
    }

    override fun bind(item: MeetingViewModel) {
        bindTime(item)
        bindTitle(item)
        bindLocation(item)
        bindLabel()
        // The tag is set only here, so a row updated through bindPayloads alone keeps the id from
        // its last full bind.
        itemView.tag = item.id.id
    }

    /**
     * Only the first payload is read, and only if it is a Map. Just the title, time and location
     * parts can be rebound here. For example, a map holding only timeStop reformats the time and
     * leaves everything else as it is.
     */
    override fun bindPayloads(item: MeetingViewModel, payloads: List<Any?>) {
        if (payloads.isEmpty()) return
        (payloads[0] as? Map<*, *>)?.also {
            if (it.containsKey("title")) bindTitle(item)
            if (it.containsKey("timeStart") || it.containsKey("timeStop"))
                bindTime(item)
            if (it.containsKey("venue")) bindLocation(item)
        }
    }

    protected open fun bindLabel() {
        labelView.text = semantics.text
    }

    protected open fun bindTime(item: MeetingViewModel) {
        // Clearing first keeps a recycled row from showing the previous meeting's time while the
        // new one is being formatted.
        timeView.text = null
        timeView.contentDescription = null
        // Cancelling the earlier job keeps an older result from overwriting this item's time if
        // that run finishes later.
        timeJob?.cancel()
        // Formats in the background scope, then applies the result on the main thread.
        timeJob = backgroundScope.launch {
            dateFormatter.format(item.start, item.end).also {
                // View writes must happen on the main thread, whatever dispatcher the background
                // scope uses.
                withContext(Dispatchers.Main) {
                    timeView.text = it.first
                    timeView.contentDescription = it.second
                }
            }
        }
    }

    protected open fun bindTitle(item: MeetingViewModel) {
        titleView.text = item.title
    }

    protected open fun bindLocation(item: MeetingViewModel) {
        if (item.location.isNullOrEmpty()) {
            locationView.visibility = View.GONE
            locationIcon.visibility = View.GONE
        } else {
            locationView.text = item.location
            locationView.isSingleLine = false
            locationView.maxLines = 2
            locationView.visibility = View.VISIBLE
            locationIcon.visibility = View.VISIBLE
        }
    }
}
