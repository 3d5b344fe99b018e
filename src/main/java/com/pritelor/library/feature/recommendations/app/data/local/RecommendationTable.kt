/*
 * Defines the schema of the local recommendations table: its name, version 1, seven column names
 * and the CREATE statement built from those same constants. No index statements are supplied for
 * any version.
 */
package com.pritelor.library.feature.recommendations.app.data.local

import database.TableDefinition
import text.collapseNewlines

internal object RecommendationTable : TableDefinition {

    override val tableName: String get() = "recommendations"
    override val version: Int get() = 1

    const val COL_SOURCE = "source"
    const val COL_ID = "object_id"
    const val COL_TYPE = "object_type"
    const val COL_SUBTYPE = "object_subtype"
    const val COL_RECOMMENDATION_TYPE = "recommendation_type"
    const val COL_PHRASE = "phrase"
    const val COL_RECOMMENDATIONS = "recommendation_ids"

    /**
     * Lists the columns in the same order as the CREATE statement, so positional reads line up
     * with the schema.
     */
    val COLUMN_NAMES: Array<String> = arrayOf(
        COL_SOURCE, COL_ID, COL_TYPE, COL_SUBTYPE, COL_RECOMMENDATION_TYPE, COL_PHRASE, COL_RECOMMENDATIONS
    )

    /**
     * The primary key is source, object id and object type together, so two rows that differ only
     * in subtype or recommendation type clash on insert.
     */
    override val createTableSql = """
        CREATE TABLE recommendations (
            $COL_SOURCE TEXT NOT NULL,
            $COL_ID TEXT NOT NULL,
            $COL_TYPE TEXT NOT NULL,
            $COL_SUBTYPE TEXT NOT NULL,
            $COL_RECOMMENDATION_TYPE TEXT NOT NULL,
            $COL_PHRASE TEXT,
            $COL_RECOMMENDATIONS TEXT,
            PRIMARY KEY($COL_SOURCE, $COL_ID, $COL_TYPE)
        );
        """.collapseNewlines()

    /**
     * Returns null for every version, so the table gets no indexes beyond its primary key.
     */
    override fun getIndexStatements(version: Int): List<String>? = null
}
