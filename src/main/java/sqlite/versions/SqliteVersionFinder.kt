/*
 * Maps database versions to files named by a number plus `.sqlite`. It finds the highest number in
 * a folder, names the file for a version and flags older files. All three steps share one pattern.
 */
package sqlite.versions

import sqlite.versions2.TransactionalDatabase.DatabaseVersion
import database.VersionFinder
import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

/** Finds database versions from files named `<version>.sqlite`. */
class SqliteVersionFinder : VersionFinder {
    private val filePattern = Pattern.compile("^(\\d+)\\.sqlite")

    override fun findLatestVersion(folder: File): DatabaseVersion? {
        var latestVersion: Long? = null
        for (filePath in folder.list().orEmpty()) {
            val match = filePattern.matcher(filePath)
            if (match.matches()) {
                // A number too long for a Long becomes -1, so it never beats a real version such
                // as 3.
                val version = match.group(1)?.toLongOrNull() ?: -1L
                if (latestVersion == null || version > latestVersion) latestVersion = version
            }
        }
        return latestVersion?.let { LongTimestamp(it) }
    }

    override fun fileNameFor(version: DatabaseVersion): String {
        return if (version is LongTimestamp) {
            "${version.timestamp}.sqlite"
        } else {
            ""
        }
    }

    override fun obsoleteFilter(version: DatabaseVersion?): FileFilter {
        // A null or non-LongTimestamp version gives cutoff 0, so only overflowing names (parsed as
        // -1) count as obsolete.
        val longVersion = (version as? LongTimestamp)?.timestamp ?: 0L
        // Files not named like a version are always accepted.
        return FileFilter {
            val match = filePattern.matcher(it.name)
            if (match.matches()) {
                val v = match.group(1)?.toLongOrNull() ?: -1L
                // Strictly older only: with version 7, 6.sqlite is obsolete but 7.sqlite is kept.
                v < longVersion
            } else {
                true
            }
        }
    }
}
