package com.pritelor.library.feature.surveys.data.answer.local

import database.TableDefinition

/**
 * One answer set per survey and linked objects: whether it was submitted and whether the server
 * has its latest state.
 */
object AnswerSetTable {
    const val TABLE_NAME = "answer_set"
    const val ID = "id"
    const val SURVEY_ID = "survey_id"
    const val SUBMITTED = "submitted"
    const val SYNCED = "synced"

    @JvmField
    val TABLE: TableDefinition = object : TableDefinition {
        override val tableName = TABLE_NAME
        override val version = 1
        override val createTableSql = "CREATE TABLE IF NOT EXISTS answer_set (id TEXT PRIMARY KEY NOT NULL, " +
            "survey_id TEXT NOT NULL, submitted INTEGER NOT NULL DEFAULT 0, synced INTEGER NOT NULL DEFAULT 0)"
        override fun getIndexStatements(version: Int): List<String>? =
            listOf("CREATE INDEX IF NOT EXISTS answer_set_survey ON answer_set (survey_id)")
    }
}

/** The objects an answer set is linked to. */
object AnswerSurveyTable {
    const val TABLE_NAME = "answer_linked_object"
    const val ANSWER_SET_ID = "answer_set_id"
    const val OBJECT_TYPE = "object_type"
    const val OBJECT_ID = "object_id"

    @JvmField
    val TABLE: TableDefinition = object : TableDefinition {
        override val tableName = TABLE_NAME
        override val version = 1
        override val createTableSql = "CREATE TABLE IF NOT EXISTS answer_linked_object (" +
            "answer_set_id TEXT NOT NULL, " +
            "object_type TEXT NOT NULL, object_id TEXT NOT NULL, PRIMARY KEY (answer_set_id, object_type, object_id))"
        override fun getIndexStatements(version: Int): List<String>? = null
    }
}

/** The answers of an answer set, one per question; value is JSON (text, number or list of texts). */
object AnswerTable {
    const val TABLE_NAME = "answer"
    const val ANSWER_SET_ID = "answer_set_id"
    const val QUESTION_ID = "question_id"
    const val KIND = "kind"
    const val VALUE = "value"

    @JvmField
    val TABLE: TableDefinition = object : TableDefinition {
        override val tableName = TABLE_NAME
        override val version = 1
        override val createTableSql = "CREATE TABLE IF NOT EXISTS answer (" +
            "answer_set_id TEXT NOT NULL, " +
            "question_id TEXT NOT NULL, kind TEXT NOT NULL, value TEXT, PRIMARY KEY (answer_set_id, question_id))"
        override fun getIndexStatements(version: Int): List<String>? = null
    }
}
