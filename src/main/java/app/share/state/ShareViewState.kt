package app.share.state

import android.content.Context
import app.R
import app.res2.LocalizedStrings
import app.share.domain.ShareContent
import app.sharing.ShareStrings
import sharedata.ShareData

/** The shared texts of content: title, message (with the event and its website link) and subtitle. */
open class ShareViewState(private val context: Context, private val strings: ShareStrings = ShareStrings()) {
    open fun fromContent(content: ShareContent): ShareData = ShareData(
        content.name,
        strings.shareMessage(content.name, LocalizedStrings.requireString("INFO_event_name", context.getString(R.string.app_name)),
            LocalizedStrings.requireString("website_link", "")),
        strings.shareSubtitle(context.getString(R.string.app_name)),
    )
}
