/*
 * Renders one meeting row in Compose by inflating the XML row layout through AndroidViewBinding
 * and filling it from the view model. The formatted time is remembered across recompositions. The
 * update block then applies the theme, time, title, location and label to the bound views. A click
 * looks up the meeting link in the caller's scope and emits an ActionClick only when a link is
 * found.
 */
package meetings

import android.content.Context
import android.graphics.Color
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import uiviewbinding.AndroidViewBinding
import android.view.View
import app.meeting.LegacyMeetingUtils
import app.schedule.list.DateFormatter
import navigation.ActionClick
import databinding.MeetingRowBinding
import discover.resources.IntResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import labels.MeetingSemantics
import viewmodels.MeetingViewModel

@Composable
fun MeetingItem(
    item: MeetingViewModel,
    dateFormatter: DateFormatter,
    semantics: MeetingSemantics,
    theme: IntResolver,
    onItemClick: (ActionClick) -> Unit,
    backgroundScope: CoroutineScope,
    modifier: Modifier = Modifier,
) {
    // The formatted time is computed again only when the meeting times or the formatter change.
    val timeState = remember(item.start, item.end, dateFormatter) { dateFormatter.format(item.start, item.end) }
    val context = LocalContext.current
    // The update block can run again on the same inflated views. Each setter therefore assigns
    // everything it controls, including visibility, instead of relying on earlier values.
    AndroidViewBinding(factory = MeetingRowBinding::inflate, update = {
        applyTheme(theme, context)
        setTimeText(timeState)
        setTitleText(item)
        setLocation(item)
        setSemanticsText(semantics)
    }, modifier = modifier.clickable(onClick = {
        // Resolves the meeting link off the UI and forwards it as a click action.
        backgroundScope.launch {
            // A null link emits nothing, so the click has no visible effect when no link is found.
            LegacyMeetingUtils.findMeetingUri(item.id.id)?.let {
                onItemClick(ActionClick(it))
            }
        }
    }))
}

private fun MeetingRowBinding.applyTheme(theme: IntResolver, context: Context) {
    // The row is drawn flat and with a transparent background, so whatever sits behind it in the
    // list shows through.
    root.elevation = 0f
    root.setBackgroundColor(Color.TRANSPARENT)
    tvMeetingLabel.setTextColor(theme.resolve(context))
}

private fun MeetingRowBinding.setSemanticsText(semantics: MeetingSemantics) {
    tvMeetingLabel.text = semantics.text
}

/**
 * The first value is the visible text and the second is the accessibility description.
 */
private fun MeetingRowBinding.setTimeText(timeState: Pair<String, String>) {
    tvMeetingTime.text = timeState.first
    tvMeetingTime.contentDescription = timeState.second
}

private fun MeetingRowBinding.setTitleText(item: MeetingViewModel) {
    tvMeetingTitle.text = item.title
}

private fun MeetingRowBinding.setLocation(item: MeetingViewModel) {
    // A null or empty location hides both the text and the icon. Otherwise the text wraps to at
    // most two lines and both are made visible again, which undoes an earlier hide for the same
    // views.
    if (item.location.isNullOrEmpty()) {
        tvMeetingLocation.visibility = View.GONE
        ivLocation.visibility = View.GONE
    } else {
        tvMeetingLocation.text = item.location
        tvMeetingLocation.isSingleLine = false
        tvMeetingLocation.maxLines = 2
        tvMeetingLocation.visibility = View.VISIBLE
        ivLocation.visibility = View.VISIBLE
    }
}
