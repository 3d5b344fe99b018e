/*
 * Maps database files named by an epoch-millisecond number to DateStamp versions and back.
 * Example: 1000.sqlite and 2000.sqlite give DateStamp(2000), while a missing folder or no matching
 * name gives null.
 */
package dates

import database.VersionFinder
import sqlite.versions2.TransactionalDatabase.DatabaseVersion
import java.io.File
import java.io.FileFilter
import java.util.Date
import java.util.regex.Pattern

/** Finds date-versioned database files, named `<epoch millis>.sqlite` (the attendee database). */
class DateStampVersionFinder : VersionFinder {
    private val filePattern = Pattern.compile("^(\\d+)\\.sqlite")

    private fun versionOf(name: String): Long? =
        filePattern.matcher(name).let { if (it.matches()) it.group(1)?.toLongOrNull() else null }

    override fun findLatestVersion(folder: File): DatabaseVersion? =
        folder.list().orEmpty().mapNotNull { versionOf(it) }.maxOrNull()?.let { DateStamp(Date(it)) }

    override fun fileNameFor(version: DatabaseVersion): String =
        if (version is DateStamp) "${version.date.time}.sqlite" else ""

    override fun obsoleteFilter(version: DatabaseVersion?): FileFilter {
        val millis = (version as? DateStamp)?.date?.time ?: 0L
        // Names that don't match, or whose number doesn't fit a Long, also pass the filter. A null
        // version sets the cutoff to 0, so then only names that don't match pass.
        return FileFilter { file -> versionOf(file.name)?.let { it < millis } ?: true }
    }
}
