package theming

import android.content.Context
import app.R

/**
 * Look of the session rows of the schedule lists and Discover: text styles (Typeface style
 * constants, 0..3) of the title and of the subtitle/time lines, and the colour behind thumbnails.
 */
open class Theme(context: Context) {
    open val titleTextStyle: Int = context.resources.getInteger(R.integer.session_title_text_style)
    open val subtitleTextStyle: Int = context.resources.getInteger(R.integer.session_subtitle_text_style)
    open val thumbnailBackgroundColor: Int = context.getColor(R.color.session_thumbnail_background)
}
