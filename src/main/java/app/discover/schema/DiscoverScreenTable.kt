/*
 * Holds the SQL that creates the discover screen table, with a text id primary key and a nullable
 * name, and builds table-qualified column names for joins.
 */
package app.discover.schema

import discover.util.singleLine

object DiscoverScreenTable {

    private val CREATE_SQL = singleLine(
        """
        CREATE TABLE local_discover_screen_v1 (
            id TEXT NOT NULL,
            name TEXT,            
            PRIMARY KEY(id)
        );
        """
    )

    fun getCreateStatement(): String {
        return CREATE_SQL
    }

    fun qualifyColumn(columnName: String): String {
        return "local_discover_screen_v1.$columnName"
    }

}
