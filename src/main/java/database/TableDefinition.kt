package database

/** A table that a feature adds to the per-user database. */
interface TableDefinition {
    val tableName: String
    val version: Int
    val createTableSql: String
    fun getIndexStatements(version: Int): List<String>?
}
