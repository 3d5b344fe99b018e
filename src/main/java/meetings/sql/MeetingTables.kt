package meetings.sql

import database.TableDefinition

/**
 * The user's meetings in the per-user database: a local row id (`_id`, the meeting's local Uri)
 * and the meeting's own id (`original_id`), by which schedule rows find their meeting.
 */
internal object MeetingTable : TableDefinition {
    override val tableName: String get() = "meeting"
    override val version: Int get() = 2

    const val COL_ID = "original_id"
    const val COL_EXTERNAL_ID = "external_id"
    const val COL_START = "time_start"
    const val COL_END = "time_stop"
    const val COL_LOCATION = "location"
    const val COL_SUBJECT = "subject"
    const val COL_DESCRIPTION = "description"

    override val createTableSql: String
        get() = "CREATE TABLE meeting (_id INTEGER PRIMARY KEY, $COL_ID TEXT NOT NULL UNIQUE, $COL_EXTERNAL_ID TEXT, $COL_START TEXT NOT NULL, " +
            "$COL_END TEXT NOT NULL, $COL_LOCATION TEXT, $COL_SUBJECT TEXT, $COL_DESCRIPTION TEXT)"

    override fun getIndexStatements(version: Int): List<String>? = null
}

/** Extra attributes of the meetings (one row per meeting and key). */
internal object MeetingExtensionTable : TableDefinition {
    override val tableName: String get() = "meeting_extension"
    override val version: Int get() = 1

    const val COL_MEETING_ID = "meeting_id"
    const val COL_EXTENSION_ID = "extension_id"
    const val COL_ATTRIBUTE_ID = "attribute_id"
    const val COL_KEY = "attribute_key"
    const val COL_TYPE = "attribute_type"
    const val COL_VALUE = "value"

    override val createTableSql: String
        get() = "CREATE TABLE meeting_extension ($COL_MEETING_ID TEXT NOT NULL, $COL_EXTENSION_ID TEXT, " +
            "$COL_ATTRIBUTE_ID TEXT, $COL_KEY TEXT NOT NULL, $COL_TYPE TEXT, $COL_VALUE TEXT, " +
            "PRIMARY KEY ($COL_MEETING_ID, $COL_KEY))"

    override fun getIndexStatements(version: Int): List<String>? = null
}
