/*
 * Builds the query that joins screens to their containers and turns its rows back into model
 * objects. buildQuery's projection fixes the column positions that readScreens and readContainer
 * read by index, so the projection and the readers must change together. readScreens relies on the
 * query ordering rows by screen id. It walks the cursor once and groups consecutive rows of the
 * same screen into one DiscoverScreen.
 */
package app.discover.schema

import android.database.Cursor
import discover.model.DiscoverAction
import discover.model.DiscoverContainer
import discover.model.DiscoverImage
import discover.model.DiscoverScreen
import common.DiscoverQuery

class DiscoverScreenQueries {

    /**
     * Reads the container columns at the positions set by PROJECTION, where 0 and 1 are the
     * screen's id and name and 2 to 18 are the container fields.
     */
    private fun readContainer(cursor: Cursor): DiscoverContainer {
        val imageUrl = if (cursor.isNull(16)) null else cursor.getString(16)
        // An image exists only when image_url is not NULL; width and height are then read from
        // columns 17 and 18.
        val image = imageUrl?.let { url ->
            DiscoverImage(
                url = url,
                width = cursor.getInt(17),
                height = cursor.getInt(18)
            )
        }
        val actionTitle = if (cursor.isNull(14)) null else cursor.getString(14)
        val actionLink = if (cursor.isNull(15)) null else cursor.getString(15)
        // An action is built when either title or link is present, and the missing half becomes an
        // empty string. For example, a link alone gives DiscoverAction(title = "", link = link).
        val action = if (actionTitle == null && actionLink == null) null else DiscoverAction(
            title = actionTitle ?: "",
            link = actionLink ?: ""
        )
        return DiscoverContainer(
            id = cursor.getString(2),
            type = cursor.getString(3),
            sortOrder = cursor.getInt(6),
            title = cursor.getString(4),
            subtitle = if (cursor.isNull(5)) null else cursor.getString(5),
            bgColor = if (cursor.isNull(13)) null else cursor.getString(13),
            maxVisibleCount = if (cursor.isNull(7)) null else cursor.getInt(7),
            objectType = if (cursor.isNull(8)) null else cursor.getString(8),
            objectSubtype = if (cursor.isNull(9)) null else cursor.getString(9),
            detailsDisplayType = if (cursor.isNull(10)) null else cursor.getString(10),
            source = if (cursor.isNull(11)) null else cursor.getString(11),
            timeframe = if (cursor.isNull(12)) null else cursor.getString(12),
            action = action,
            image = image
        )
    }

    /**
     * A null or empty name leaves out the WHERE clause and returns every screen; otherwise only
     * the screen with that id is selected.
     */
    fun buildQuery(name: String?): DiscoverQuery {
        val queryBuilder = DiscoverQuery.Builder()
            .table(FROM_CLAUSE)
            .columns(PROJECTION)
            .orderBy(ORDER_BY)
        if (!name.isNullOrEmpty()) {
            queryBuilder.where(
                SELECTION, name
            )
        }
        return queryBuilder.build()
    }

    // Rows are ordered by screen id; each row carries one container of its screen
    fun readScreens(cursor: Cursor): List<DiscoverScreen> {
        // Accumulates containers for the screen in progress and flushes it when the id changes; an
        // empty cursor returns an empty list.
        val screens = mutableListOf<DiscoverScreen>()
        var currentId: String? = null
        var currentName: String? = null
        var containers = mutableListOf<DiscoverContainer>()
        while (cursor.moveToNext()) {
            val id = cursor.getString(0)
            if (currentId == null) {
                currentId = id
                currentName = cursor.getString(1)
            } else if (currentId != id) {
                screens.add(
                    DiscoverScreen(
                        id = currentId,
                        name = currentName ?: "",
                        containers = containers
                    )
                )
                containers = mutableListOf()
                currentId = id
                currentName = cursor.getString(1)
            }
            // Because of the LEFT JOINs, a screen without links still yields one row with a NULL
            // container id. That row gives a screen with no containers instead of a container full
            // of NULLs.
            if (!cursor.isNull(2)) {
                containers.add(readContainer(cursor))
            }
        }

        // The last screen has no following id change to trigger its flush, so it is added here.
        if (currentId != null) {
            screens.add(
                DiscoverScreen(
                    id = currentId,
                    name = currentName ?: "",
                    containers = containers
                )
            )
        }

        return screens
    }

    companion object {
        /**
         * Order matters: index 2 is the container id, index 13 is background_color and index 16 is
         * image_url, matching readContainer's getString and getInt positions.
         */
        private val PROJECTION = arrayOf(
            DiscoverScreenTable.qualifyColumn("id"),
            DiscoverScreenTable.qualifyColumn("name"),
            "${DiscoverContainerTable.qualifyColumn("id")} AS discover_container",
            DiscoverContainerTable.qualifyColumn("type"),
            DiscoverContainerTable.qualifyColumn("title"),
            DiscoverContainerTable.qualifyColumn("subtitle"),
            DiscoverContainerTable.qualifyColumn("sort_order"),
            DiscoverContainerTable.qualifyColumn("max_visible_count"),
            DiscoverContainerTable.qualifyColumn("object_type"),
            DiscoverContainerTable.qualifyColumn("object_subtype"),
            DiscoverContainerTable.qualifyColumn("details_display_type"),
            DiscoverContainerTable.qualifyColumn("source"),
            DiscoverContainerTable.qualifyColumn("time_frame"),
            DiscoverContainerTable.qualifyColumn("background_color"),
            DiscoverContainerTable.qualifyColumn("action_title"),
            DiscoverContainerTable.qualifyColumn("action_link"),
            DiscoverContainerTable.qualifyColumn("image_url"),
            DiscoverContainerTable.qualifyColumn("image_width"),
            DiscoverContainerTable.qualifyColumn("image_height"),
        )
        private val SELECTION = "${DiscoverScreenTable.qualifyColumn("id")} = ?"
        /**
         * Sorting by screen id first keeps each screen's rows adjacent, which readScreens needs
         * for grouping. Within a screen, containers follow sort_order.
         */
        private val ORDER_BY =
            "${DiscoverScreenTable.qualifyColumn("id")}, ${DiscoverContainerTable.qualifyColumn("sort_order")} COLLATE NOCASE"

        /**
         * LEFT JOIN keeps screens that have no link rows, so they still appear in the result.
         */
        private val JOIN_LINKS =
            "LEFT JOIN local_discover_screen_container_links_v1 ON ${DiscoverScreenTable.qualifyColumn("id")} = ${DiscoverScreenContainerLinksTable.qualifyColumn("discover_screen")}"

        private val JOIN_CONTAINERS =
            "LEFT JOIN local_discover_container_v1 ON ${DiscoverContainerTable.qualifyColumn("id")} = ${DiscoverScreenContainerLinksTable.qualifyColumn("discover_container")}"

        private val FROM_CLAUSE =
            "local_discover_screen_v1 $JOIN_LINKS $JOIN_CONTAINERS"
    }

}
