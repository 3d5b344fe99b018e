package data

import database.TableDefinition

/** The direct messages of the user's conversations, in the per-user database. */
object MessageTable : TableDefinition {
    override val tableName: String get() = "direct_message"
    override val version: Int get() = 1

    const val COL_ID = "_id"
    const val COL_SERVER_ID = "server_id"
    const val COL_CONTACT_ID = "contact_id"
    const val COL_TEXT = "body"
    const val COL_OUTGOING = "outgoing"
    const val COL_SENT_AT = "sent_at"
    const val COL_READ = "is_read"
    const val COL_PENDING = "pending"

    // A message written here but not yet taken by the server has no server id and pending = 1.
    override val createTableSql: String
        get() = "CREATE TABLE direct_message ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COL_SERVER_ID INTEGER UNIQUE, " +
            "$COL_CONTACT_ID INTEGER NOT NULL, $COL_TEXT TEXT NOT NULL, $COL_OUTGOING INTEGER NOT NULL, " +
            "$COL_SENT_AT INTEGER NOT NULL, $COL_READ INTEGER NOT NULL DEFAULT 0, $COL_PENDING INTEGER NOT NULL DEFAULT 0)"

    override fun getIndexStatements(version: Int): List<String>? = null
}

/** The people the user has conversations with. */
object ContactTable : TableDefinition {
    override val tableName: String get() = "direct_message_contact"
    override val version: Int get() = 1

    const val COL_ID = "_id"
    const val COL_NAME = "name"

    override val createTableSql: String
        get() = "CREATE TABLE direct_message_contact ($COL_ID INTEGER PRIMARY KEY, $COL_NAME TEXT NOT NULL)"

    override fun getIndexStatements(version: Int): List<String>? = null
}
