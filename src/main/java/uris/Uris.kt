package uris

import android.net.Uri
import java.io.File

/** The file: URI of a file. */
fun File.toUri(): Uri = Uri.fromFile(this)
