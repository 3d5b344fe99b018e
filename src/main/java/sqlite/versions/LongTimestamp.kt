package sqlite.versions

import sqlite.versions2.TransactionalDatabase.DatabaseVersion

/**
 * A database version given by a number (the event database: `<timestamp>.sqlite`).
 */
data class LongTimestamp(val timestamp: Long) : DatabaseVersion {
    val value: Long get() = timestamp

    override fun compareTo(other: DatabaseVersion): Int =
        if (other is LongTimestamp) timestamp.compareTo(other.timestamp) else toString().compareTo(other.toString())

    override fun toString(): String = timestamp.toString()
}
