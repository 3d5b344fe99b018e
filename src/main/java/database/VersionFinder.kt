package database

import sqlite.versions2.TransactionalDatabase.DatabaseVersion
import java.io.File
import java.io.FileFilter

/** Reads and names the versioned database files of one folder. */
interface VersionFinder {
    fun findLatestVersion(folder: File): DatabaseVersion?
    fun fileNameFor(version: DatabaseVersion): String
    fun obsoleteFilter(version: DatabaseVersion?): FileFilter
}
