package app.discover2

import android.net.Uri

/**
 * Maps a deeplink URI to a ZendaVo, or returns null.
 */
interface UriParser {
    fun parse(uri: Uri): ZendaVo?
}
