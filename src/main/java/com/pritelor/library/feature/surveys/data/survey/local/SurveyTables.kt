/*
 * Declares the SQLite schemas of surveys, their items and their links to owner objects as
 * TableDefinition objects. Each has a CREATE statement, version 1 and optional index statements.
 * The column constants and COLUMNS arrays let queries and cursor readers agree on names and
 * positions.
 */
package com.pritelor.library.feature.surveys.data.survey.local

import database.TableDefinition

/** The survey table; COLUMNS is in the order cursorToSurvey reads. */
object SurveyTable {
    const val TABLE_NAME = "survey"
    /**
     * Qualified with the table name, so the columns stay unambiguous when survey is joined with
     * other tables. Reordering them breaks readers that go by position.
     */
    @JvmField
    val COLUMNS = arrayOf(
        "survey.id", "survey.title", "survey.active", "survey.external_id", "survey.version",
        "survey.type", "survey.link_type", "survey.link_parent", "survey.visible"
    )

    @JvmField
    val TABLE: TableDefinition = object : TableDefinition {
        override val tableName = TABLE_NAME
        override val version = 1
        // active and visible are stored as integers and default to 1 when an insert leaves them
        // out.
        override val createTableSql = "CREATE TABLE IF NOT EXISTS survey (id TEXT PRIMARY KEY NOT NULL, " +
            "title TEXT, active INTEGER NOT NULL DEFAULT 1, external_id TEXT, version TEXT, type TEXT, " +
            "link_type TEXT, link_parent TEXT, visible INTEGER NOT NULL DEFAULT 1)"
        override fun getIndexStatements(version: Int): List<String>? = null
    }
}

/** The survey item table; the *_INDEX constants are the positions in COLUMNS. */
object SurveyItemTable {
    const val TABLE_NAME = "survey_item"
    const val ID = "id"
    const val TITLE = "title"
    const val TYPE = "type"
    const val DESCRIPTION = "description"
    const val REQUIRED = "required"
    const val POSITION = "position"
    const val PARENT_ID = "parent_id"
    const val SURVEY_ID = "survey_id"
    const val FIELD = "field"
    const val HINT = "hint"

    @JvmField
    val COLUMNS = arrayOf(ID, TITLE, TYPE, DESCRIPTION, REQUIRED, POSITION, PARENT_ID, SURVEY_ID, FIELD, HINT)
    /**
     * Each index must equal its column's position in COLUMNS. Adding or moving a column means
     * changing both, or cursor reads pick the wrong field.
     */
    const val ID_INDEX = 0
    const val TITLE_INDEX = 1
    const val TYPE_INDEX = 2
    const val DESCRIPTION_INDEX = 3
    const val REQUIRED_INDEX = 4
    const val POSITION_INDEX = 5
    const val PARENT_ID_INDEX = 6
    const val SURVEY_ID_INDEX = 7
    const val FIELD_INDEX = 8
    const val HINT_INDEX = 9

    @JvmField
    val TABLE: TableDefinition = object : TableDefinition {
        override val tableName = TABLE_NAME
        override val version = 1
        // The key is (survey_id, id), so an item id is unique only within its survey and may
        // repeat in another survey. position must be given, and required defaults to 1.
        override val createTableSql = "CREATE TABLE IF NOT EXISTS survey_item (id TEXT NOT NULL, title TEXT, " +
            "type TEXT, description TEXT, required INTEGER NOT NULL DEFAULT 1, position INTEGER NOT NULL, " +
            "parent_id TEXT, survey_id TEXT NOT NULL, field TEXT, hint TEXT, PRIMARY KEY (survey_id, id))"
        override fun getIndexStatements(version: Int): List<String>? = null
    }
}

/** Links of surveys to owner objects. */
object LinkTable {
    const val TABLE_NAME = "survey_link"
    const val ID = "link_id"
    const val SURVEY_ID = "survey_id"
    const val ACTIVE = "link_active"
    const val OWNER_ID = "owner_id"
    const val OWNER_TYPE = "owner_type"

    @JvmField
    val TABLE: TableDefinition = object : TableDefinition {
        override val tableName = TABLE_NAME
        override val version = 1
        override val createTableSql = "CREATE TABLE IF NOT EXISTS survey_link (link_id TEXT PRIMARY KEY NOT NULL, " +
            "survey_id TEXT NOT NULL, link_active INTEGER NOT NULL DEFAULT 1, owner_id TEXT, owner_type TEXT)"
        // The version argument is not consulted. The index serves lookups by owner_type, or by
        // owner_type and owner_id, but not by owner_id alone.
        override fun getIndexStatements(version: Int): List<String>? =
            listOf("CREATE INDEX IF NOT EXISTS survey_link_owner ON survey_link (owner_type, owner_id)")
    }
}
