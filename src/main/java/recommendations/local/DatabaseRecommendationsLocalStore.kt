/*
 * Stores recommendations in the SQLCipher "recommendations" table and reads them back, filtered by
 * source and object types. The constructor caches each database the observable emits. Until the
 * first one arrives, or while it is closed, reads return an empty list and saves and deletes do
 * nothing. Reads and deletes share one WHERE builder. Saving deletes the matching rows first, then
 * writes each recommendation with replace inside a transaction.
 */
package recommendations.local

import android.content.ContentValues
import android.database.Cursor
import com.pritelor.library.feature.recommendations.app.data.local.RecommendationTable
import common.DiscoverQuery
import util.Logger.error as logError
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import common.asIterable
import common.closeSafely
import common.executeQuery
import recommendations.Recommendation
import recommendations.RecommendationObjectType

internal class DatabaseRecommendationsLocalStore(
    private val userDatabaseObservable: Observable<SQLiteDatabase>,
) : RecommendationsLocalStore {

    // Cache the database so that we always have access to the data
    @Volatile
    private var database: SQLiteDatabase? = null

    /**
     * Each emitted database overwrites the cached one, so later calls use the newest. No call
     * waits for the first emission.
     */
    init {
        userDatabaseObservable
            .subscribeOn(Schedulers.io())
            .subscribe { database = it }
    }

    /**
     * Rows come back sorted by rowid. The WHERE part comes from buildSelection, the same builder
     * deleteRecommendations uses.
     */
    private fun buildQuery(source: String?, types: List<RecommendationObjectType>): DiscoverQuery =
        DiscoverQuery.Builder()
            .table("recommendations")
            .columns(RecommendationTable.COLUMN_NAMES)
            .orderBy("rowid")
            .apply {
                buildSelection(source, types)?.let { where(it.first, *it.second) }
            }
            .build()

    /**
     * Example: source "home" with types A/s and B (no subtype) gives "source = ? AND ((object_type
     * = ? AND object_subtype = ?) OR (object_type = ?))" with args home, A, s, B. Placeholders and
     * args are added in step, so their order matches.
     */
    private fun buildSelection(
        source: String?,
        types: List<RecommendationObjectType>,
    ): Pair<String, Array<String>>? {
        val args = mutableListOf<String>()

        var selection = if (!source.isNullOrBlank()) {
            args.add(source)
            "source = ?"
        } else {
            ""
        }

        if (types.isNotEmpty()) {
            // In case we already have selection stuff
            if (selection != "") {
                selection += " AND "
            }

            // Add them all together but parenthesize them
            selection += "("
            types.forEachIndexed { index, recommendationObjectType ->
                if (index > 0) {
                    selection += " OR "
                }

                selection += "(object_type = ?"
                args.add(recommendationObjectType.type)

                // A null or blank subtype leaves the subtype unconstrained, so that branch matches
                // every subtype of the type.
                if (!recommendationObjectType.subtype.isNullOrBlank()) {
                    selection += " AND object_subtype = ?"
                    args.add(recommendationObjectType.subtype)
                }
                selection += ")"

                // The outer group is closed after the last type. An empty types list writes no
                // parentheses.
                if (index == types.size - 1) {
                    selection += ")"
                }
            }
        }

        // With a blank source and no types this is an empty string with no arguments.
        return selection to args.toTypedArray()
    }

    private fun Recommendation.toContentValues(source: String?): ContentValues =
        ContentValues().apply {
            put("source", source)
            put("object_id", objectId)
            put("object_type", objectType.type)
            // A missing subtype is stored as the type itself, so such a row reads back with its
            // subtype equal to its type.
            put("object_subtype", objectType.subtype ?: objectType.type)
            put("recommendation_type", recommendationType)
            put("phrase", recommendationPhrase)
            // An empty list is stored as an empty string, which readRecommendation turns back into
            // an empty list.
            put("recommendation_ids", recommendationIds.joinToString(","))
        }

    /**
     * Reads columns by position, so it relies on RecommendationTable.COLUMN_NAMES having object_id
     * to recommendation_ids at indexes 1 to 6.
     */
    private fun readRecommendation(cursor: Cursor): Recommendation {
        val objectId = cursor.getString(1)
        val objectType = cursor.getString(2)
        val objectSubtype = cursor.getString(3)
        val recommendationType = cursor.getString(4)
        val phrase = cursor.getString(5)
        // A null or empty column gives an empty list.
        val recommendationIds =
            cursor.getString(6)?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList()

        return Recommendation(
            objectId,
            RecommendationObjectType(objectType, objectSubtype),
            recommendationType,
            phrase,
            recommendationIds,
        )
    }

    override suspend fun getRecommendations(
        source: String?,
        types: List<RecommendationObjectType>,
    ): List<Recommendation> {
        val result = mutableListOf<Recommendation>()
        database?.let {
            // Do everything within a transaction
            if (it.isOpen) {
                it.beginTransaction()
                var cursor: Cursor? = null
                try {
                    val query = buildQuery(source, types)
                    cursor = it.executeQuery(query)
                    // The loop variable is unused; each pass reads the cursor's current row.
                    for (ignored in cursor.asIterable()) {
                        result.add(readRecommendation(cursor))
                    }

                    it.setTransactionSuccessful()
                } catch (e: SQLiteException) {
                    // The error is logged, the transaction ends without being marked successful,
                    // and rows read before the failure are still returned.
                    logError(it.toString(), "SQLException:  " + e.message)
                } finally {
                    it.endTransaction()
                    cursor?.closeSafely()
                }
            }
        }
        return result
    }

    override suspend fun saveRecommendations(
        source: String?,
        types: List<RecommendationObjectType>,
        recommendations: List<Recommendation>,
    ) {
        // Clear the previously stored recommendations for this selection first
        deleteRecommendations(source, types)
        // The delete above runs outside this transaction, so it stays in effect even if the writes
        // below roll back.
        database?.let {
            // Do everything within a transaction
            if (it.isOpen) {
                it.beginTransaction()
                try {
                    // Every row is stored with the source passed here. The types argument only
                    // steers the delete.
                    recommendations
                        .map { recommendation -> recommendation.toContentValues(source) }
                        .forEach { values ->
                            it.replace("recommendations", null, values)
                        }
                    it.setTransactionSuccessful()
                } catch (e: SQLiteException) {
                    logError(it.toString(), "SQLException:  " + e.message)
                } finally {
                    it.endTransaction()
                }
            }
        }
    }

    /**
     * Removes the same rows that getRecommendations would return for this source and types.
     */
    suspend fun deleteRecommendations(
        source: String?,
        types: List<RecommendationObjectType>,
    ) {
        database?.let {
            if (it.isOpen) {
                val selection = buildSelection(source, types)
                it.delete("recommendations", selection?.first, selection?.second)
            }
        }
    }
}
