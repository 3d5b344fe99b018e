/*
 * Converts milliseconds since the Unix epoch into a ZonedDateTime fixed at the UTC offset.
 */
package app.database

import android.os.Build
import androidx.annotation.RequiresApi
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime

@RequiresApi(Build.VERSION_CODES.O)
fun Long.fromEpochMillis(): ZonedDateTime = this.let {
    ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC)
}
