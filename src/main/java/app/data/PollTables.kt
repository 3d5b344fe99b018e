package app.data

import database.TableDefinition

/** The live polls of sessions as the poll server gave them last, in the per-user database. */
object PollTable : TableDefinition {
    override val tableName: String get() = "live_poll"
    override val version: Int get() = 1

    override val createTableSql: String
        get() = "CREATE TABLE live_poll (_id INTEGER PRIMARY KEY, session_id TEXT NOT NULL, question TEXT NOT NULL, " +
            "options TEXT NOT NULL, position INTEGER NOT NULL)"

    override fun getIndexStatements(version: Int): List<String>? = null
}

/** The user's answers to live polls: answers is a JSON array of option indexes; sent once the server took it. */
object PollResponseTable : TableDefinition {
    override val tableName: String get() = "live_poll_response"
    override val version: Int get() = 1

    override val createTableSql: String
        get() = "CREATE TABLE live_poll_response (poll_id INTEGER PRIMARY KEY, session_id TEXT NOT NULL, " +
            "answers TEXT NOT NULL, sent INTEGER NOT NULL DEFAULT 0)"

    override fun getIndexStatements(version: Int): List<String>? = null
}
