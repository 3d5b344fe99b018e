/*
 * Keeps the user's survey answers in three tables: an answer set row per survey and set of linked
 * objects, keyed by answerSetId; its linked-object rows; and one row per answer, holding a kind
 * and a JSON value. Every write goes through write(), which runs as one transaction on the first
 * open database. Sets read by getUnsynced are later passed to markSynced, which only clears those
 * that still match what was read. saveSynced replaces sets with the server's copy.
 */
package app.survey.answerset

import android.content.ContentValues
import answer.Answer
import answer.MultiAnswer
import answer.NumberAnswer
import answer.TextAnswer
import app.answer.SurveyAnswer
import app.link.LinkedObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritelor.library.feature.surveys.data.answer.local.AnswerSetTable
import com.pritelor.library.feature.surveys.data.answer.local.AnswerSurveyTable
import com.pritelor.library.feature.surveys.data.answer.local.AnswerTable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import net.sqlcipher.database.SQLiteDatabase

/**
 * The user's answers in the survey database: one answer set per survey and linked objects, with
 * one answer per question. Waits for the first database the component opens.
 */
class AnswerSetStore(private val databaseObservable: Observable<SQLiteDatabase>) {

    /**
     * One Gson writes answer values in putAnswer and reads them back in toAnswer and snapshot, so
     * stored JSON and comparisons share one encoding.
     */
    private val gson = Gson()

    /**
     * Each call subscribes again and takes the first database that is open; if the source
     * completes without one, the Single fails with NoSuchElementException.
     */
    private fun database(): Single<SQLiteDatabase> = databaseObservable.filter { it.isOpen }.firstOrError()

    /** The answer sets of the survey whose linked objects are exactly [linked]. */
    fun getAnswers(surveyId: String, linked: List<LinkedObject>): Single<List<SurveyAnswer>> =
        database().map { db ->
            val id = answerSetId(surveyId, linked)
            // The id sorts the linked objects, so the caller's order does not matter; the result
            // holds at most one set, and none when no row exists.
            db.rawQuery(
                "SELECT ${AnswerSetTable.SUBMITTED} FROM ${AnswerSetTable.TABLE_NAME} WHERE ${AnswerSetTable.ID} = ?",
                arrayOf(id)
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    listOf(SurveyAnswer(surveyId, linked, cursor.getInt(0) != 0, readAnswers(db, id)))
                } else {
                    emptyList()
                }
            }
        }

    /** Answer sets changed since the last sync with the server. */
    fun getUnsynced(): Single<List<SurveyAnswer>> =
        database().map { db ->
            val sets = mutableListOf<Triple<String, String, Boolean>>()
            db.rawQuery(
                "SELECT ${AnswerSetTable.ID}, ${AnswerSetTable.SURVEY_ID}, ${AnswerSetTable.SUBMITTED} " +
                    "FROM ${AnswerSetTable.TABLE_NAME} WHERE ${AnswerSetTable.SYNCED} = ?",
                arrayOf("0")
            ).use { cursor ->
                while (cursor.moveToNext()) sets.add(Triple(cursor.getString(0), cursor.getString(1), cursor.getInt(2) != 0))
            }
            // Linked objects come back ordered by type, then id, not in the order they were saved.
            sets.map { (id, surveyId, submitted) -> SurveyAnswer(surveyId, readLinked(db, id), submitted, readAnswers(db, id)) }
        }

    /** Stores one answer; the set becomes unsynced. */
    fun saveAnswer(surveyId: String, linked: List<LinkedObject>, answer: Answer<*>): Completable =
        write { db ->
            val id = putSet(db, surveyId, linked, null, false)
            // putSet gets null for submitted, so an answer saved after submission keeps the set
            // submitted while marking it unsynced.
            putAnswer(db, id, answer)
        }

    /** Marks the survey's answers as submitted; the set becomes unsynced. */
    fun markSubmitted(surveyId: String, linked: List<LinkedObject>): Completable =
        write { db -> putSet(db, surveyId, linked, true, false) }

    /** Marks the answer sets as sent to the server, unless they changed after they were read. */
    fun markSynced(answers: List<SurveyAnswer>): Completable =
        write { db ->
            answers.forEach {
                // Example: getUnsynced reads q1 = "a", then the user saves q1 = "b" before this
                // runs; the snapshots differ, so the set stays unsynced and the next sync picks up
                // "b".
                if (isUnchanged(db, answerSetId(it.surveyId, it.linked), it)) putSet(db, it.surveyId, it.linked, null, true)
            }
        }

    /**
     * Both the submitted flag and the set of answers must match; the order of the answers does not
     * count.
     */
    private fun isUnchanged(db: SQLiteDatabase, id: String, set: SurveyAnswer): Boolean =
        isSubmitted(db, id) == set.isSubmitted && snapshot(readAnswers(db, id)) == snapshot(set.answers)

    private fun isSubmitted(db: SQLiteDatabase, id: String): Boolean = db.rawQuery(
        "SELECT ${AnswerSetTable.SUBMITTED} FROM ${AnswerSetTable.TABLE_NAME} WHERE ${AnswerSetTable.ID} = ?",
        arrayOf(id)
    ).use { it.moveToFirst() && it.getInt(0) != 0 }

    /**
     * Each answer becomes "questionId|kind|json", for example q1|text|"a"; collecting these into a
     * set makes the comparison ignore order.
     */
    private fun snapshot(answers: List<Answer<*>>): Set<String> =
        answers.map { "${it.questionId}|${kindOf(it)}|${gson.toJson(it.value)}" }.toSet()

    /** Replaces the stored answer sets with those from the server (they count as synced). */
    fun saveSynced(answers: List<SurveyAnswer>): Completable =
        write { db ->
            answers.forEach { set ->
                val id = answerSetId(set.surveyId, set.linked)
                // Deleting the set's answers first drops any question that the server's copy no
                // longer answers; linked-object rows are only added or replaced.
                db.delete(AnswerTable.TABLE_NAME, "${AnswerTable.ANSWER_SET_ID} = ?", arrayOf(id))
                putSet(db, set.surveyId, set.linked, set.isSubmitted, true)
                set.answers.forEach { answer -> putAnswer(db, id, answer) }
            }
        }

    /**
     * The action runs on subscribe; if the block throws, setTransactionSuccessful is skipped,
     * endTransaction rolls every row back and the Completable fails.
     */
    private fun write(block: (SQLiteDatabase) -> Unit): Completable =
        database().flatMapCompletable { db ->
            Completable.fromAction {
                db.beginTransaction()
                try {
                    block(db)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }

    /** Writes the answer set row and its linked objects; a null [submitted] keeps the stored flag. */
    private fun putSet(db: SQLiteDatabase, surveyId: String, linked: List<LinkedObject>, submitted: Boolean?, synced: Boolean): String {
        // Example: survey s1 with [venue:2, session:5] gets the id "s1|session:5,venue:2"; with no
        // linked objects it is "s1|".
        val id = answerSetId(surveyId, linked)
        // The stored flag is read before the replace below overwrites the row; a missing row
        // counts as not submitted.
        val isSubmitted = submitted ?: isSubmitted(db, id)
        // replaceOrThrow inserts the row or, on a unique-key conflict, replaces it, and it throws
        // on other failures, so write() rolls back.
        db.replaceOrThrow(AnswerSetTable.TABLE_NAME, null, ContentValues().apply {
            put(AnswerSetTable.ID, id)
            put(AnswerSetTable.SURVEY_ID, surveyId)
            put(AnswerSetTable.SUBMITTED, if (isSubmitted) 1 else 0)
            put(AnswerSetTable.SYNCED, if (synced) 1 else 0)
        })
        linked.forEach { objectRef ->
            db.replaceOrThrow(AnswerSurveyTable.TABLE_NAME, null, ContentValues().apply {
                put(AnswerSurveyTable.ANSWER_SET_ID, id)
                put(AnswerSurveyTable.OBJECT_TYPE, objectRef.type)
                put(AnswerSurveyTable.OBJECT_ID, objectRef.id)
            })
        }
        return id
    }

    private fun putAnswer(db: SQLiteDatabase, id: String, answer: Answer<*>) {
        db.replaceOrThrow(AnswerTable.TABLE_NAME, null, ContentValues().apply {
            put(AnswerTable.ANSWER_SET_ID, id)
            put(AnswerTable.QUESTION_ID, answer.questionId)
            put(AnswerTable.KIND, kindOf(answer))
            put(AnswerTable.VALUE, gson.toJson(answer.value))
        })
    }

    private fun readLinked(db: SQLiteDatabase, id: String): List<LinkedObject> =
        db.rawQuery(
            "SELECT ${AnswerSurveyTable.OBJECT_TYPE}, ${AnswerSurveyTable.OBJECT_ID} FROM ${AnswerSurveyTable.TABLE_NAME} " +
                "WHERE ${AnswerSurveyTable.ANSWER_SET_ID} = ? ORDER BY 1, 2",
            arrayOf(id)
        ).use { cursor ->
            val list = mutableListOf<LinkedObject>()
            while (cursor.moveToNext()) list.add(LinkedObject(cursor.getString(0), cursor.getString(1)))
            list
        }

    private fun readAnswers(db: SQLiteDatabase, id: String): List<Answer<*>> =
        db.rawQuery(
            "SELECT ${AnswerTable.QUESTION_ID}, ${AnswerTable.KIND}, ${AnswerTable.VALUE} FROM ${AnswerTable.TABLE_NAME} " +
                "WHERE ${AnswerTable.ANSWER_SET_ID} = ?",
            arrayOf(id)
        ).use { cursor ->
            val list = mutableListOf<Answer<*>>()
            while (cursor.moveToNext()) {
                // Rows of an unknown kind or with an unreadable value are left out instead of
                // failing the whole read.
                toAnswer(cursor.getString(0), cursor.getString(1), cursor.getString(2))?.let { list.add(it) }
            }
            list
        }

    private fun toAnswer(questionId: String, kind: String, value: String?): Answer<*>? =
        try {
            when (kind) {
                TEXT -> gson.fromJson(value, String::class.java)?.let { TextAnswer(questionId, it) }
                NUMBER -> gson.fromJson(value, Int::class.java)?.let { NumberAnswer(questionId, it) }
                MULTI -> gson.fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type)
                    ?.let { MultiAnswer(questionId, it) }
                else -> null
            }
        } catch (e: RuntimeException) {
            // Gson's parse errors are RuntimeExceptions, so a malformed value drops only that one
            // answer.
            null
        }

    companion object {
        /**
         * These strings are stored in the kind column; changing one makes the existing rows of
         * that kind unreadable to toAnswer.
         */
        private const val TEXT = "text"
        private const val NUMBER = "number"
        private const val MULTI = "multi"

        /**
         * Every kind returned here needs a branch in toAnswer, or readAnswers drops the answers of
         * that kind.
         */
        fun kindOf(answer: Answer<*>): String = when (answer) {
            is TextAnswer -> TEXT
            is NumberAnswer -> NUMBER
            is MultiAnswer -> MULTI
        }

        /** The key of an answer set: the survey id and the linked objects in a fixed order. */
        fun answerSetId(surveyId: String, linked: List<LinkedObject>): String =
            surveyId + "|" + linked.map { "${it.type}:${it.id}" }.sorted().joinToString(",")
    }
}
