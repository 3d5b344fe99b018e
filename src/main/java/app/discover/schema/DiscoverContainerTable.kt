/*
 * Holds the SQL that creates the discover container table, keyed by a text id with nullable
 * display, action and image columns. It also builds table-qualified column names, which joined
 * queries such as the screen query use to name columns without ambiguity.
 */
package app.discover.schema

import discover.util.singleLine

object DiscoverContainerTable {

    private val CREATE_SQL = singleLine(
        """
        CREATE TABLE local_discover_container_v1 (
            id TEXT NOT NULL,
            type TEXT NOT NULL,
            title TEXT,
            subtitle TEXT,
            sort_order INTEGER,
            max_visible_count INTEGER,
            object_type TEXT,
            object_subtype TEXT,
            details_display_type TEXT,
            source TEXT,
            time_frame TEXT,
            background_color TEXT,
            action_title TEXT,
            action_link TEXT,
            image_url TEXT,
            image_width INTEGER,
            image_height INTEGER,
            PRIMARY KEY(id)
        );
        """
    )

    fun getCreateStatement(): String {
        return CREATE_SQL
    }

    /**
     * Prepends the table name, so "id" becomes local_discover_container_v1.id, which is distinct
     * from the screen table's id in a join.
     */
    fun qualifyColumn(columnName: String): String {
        return "local_discover_container_v1.$columnName"
    }

}
