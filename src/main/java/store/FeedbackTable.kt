package store

import database.TableDefinition

/** The feedback the user gave to items (a message, a rating), in the per-user database; pending until the server took it. */
object FeedbackTable : TableDefinition {
    override val tableName: String get() = "feedback"
    override val version: Int get() = 1

    const val COL_ID = "_id"
    const val COL_TARGET = "target_uuid"
    const val COL_TYPE = "type"
    const val COL_TEXT = "body"
    const val COL_VALUE = "value"
    const val COL_ANONYMOUS = "anonymous"
    const val COL_PENDING = "pending"

    override val createTableSql: String
        get() = "CREATE TABLE feedback ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COL_TARGET TEXT NOT NULL, " +
            "$COL_TYPE TEXT NOT NULL, $COL_TEXT TEXT, $COL_VALUE TEXT, $COL_ANONYMOUS INTEGER NOT NULL DEFAULT 0, " +
            "$COL_PENDING INTEGER NOT NULL DEFAULT 1)"

    override fun getIndexStatements(version: Int): List<String>? = null
}
