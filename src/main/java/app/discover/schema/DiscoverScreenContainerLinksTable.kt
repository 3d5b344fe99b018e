/*
 * Defines the link table between discover screens and containers. Each row pairs one screen id
 * with one container id, each referencing its own table, and the pair forms the primary key, so a
 * given link can be stored only once.
 */
package app.discover.schema

import discover.util.singleLine

object DiscoverScreenContainerLinksTable {

    private val CREATE_SQL = singleLine(
        """
        CREATE TABLE local_discover_screen_container_links_v1 (
            discover_screen TEXT REFERENCES local_discover_screen_v1(id),
            discover_container TEXT REFERENCES local_discover_container_v1(id),            
            PRIMARY KEY(discover_screen, discover_container)
        );
        """
    )

    fun getCreateStatement(): String {
        return CREATE_SQL
    }

    fun qualifyColumn(columnName: String): String {
        return "local_discover_screen_container_links_v1.$columnName"
    }

}
