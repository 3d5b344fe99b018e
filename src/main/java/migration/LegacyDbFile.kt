package migration

import android.net.Uri

/** A database file to take over from elsewhere, with its size in bytes (for progress). */
data class LegacyDbFile(val uri: Uri, val length: Long)
