/*
 * Reads and writes surveys, their items and their owner links in a SQLCipher database that arrives
 * asynchronously through an observable. A save replaces rows in the survey, item and link tables
 * inside one transaction. A read picks a query by link type and maps the survey rows. It then
 * fetches the required items for the matched ids in a second transaction and attaches them to each
 * survey. Both operations report through an emitter: each emits at most one SurveyListState, then
 * completes or errors. While no open database has arrived, they only complete.
 */
package app.survey.store

import android.content.ContentValues
import android.database.Cursor
import com.pritelor.library.feature.surveys.data.survey.local.LinkTable
import com.pritelor.library.feature.surveys.data.survey.local.SurveyItemTable
import com.pritelor.library.feature.surveys.data.survey.local.SurveyTable
import common.DiscoverQuery
import util.Logger
import core.placeholders
import db.DiscoverQueries
import db.rawQuery
import io.reactivex.Flowable
import io.reactivex.Observable
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import io.reactivex.schedulers.Schedulers
import surveys.LinkQuery
import surveys.Survey
import surveys.SurveyItem
import surveys.SurveyItemTransformer
import surveys.SurveyLink
import surveys.SurveyListState
import surveys.SurveyListRepository as SurveyRepository
import util.SingleFactory

/**
 * SurveyRepository is an import alias for SurveyListRepository, so this class implements that
 * interface.
 */
class SurveyLocalStore(
        private val databaseObservable: Observable<SQLiteDatabase>,
        private val surveyItemTransformer: SurveyItemTransformer
) : SurveyRepository {

    /**
     * Written from the io thread by the init subscription and read from whatever thread runs the
     * emitters. It is null until the observable first emits and is replaced on each later
     * emission.
     */
    @Volatile
    private var database: SQLiteDatabase? = null

    /**
     * Used only for link type "all". It reads the survey table alone with no join, so the owner in
     * the query is ignored.
     */
    private fun buildAllLinksQuery(linkQuery: LinkQuery): DiscoverQuery {
        // getSurveys routes only "all" here, so any other type is rejected rather than silently
        // queried.
        if ("all" != linkQuery.linkType) {
            throw IllegalArgumentException("Attempting to build a link query for all with type " + linkQuery.linkType)
        }
        val queryBuilder = DiscoverQuery.Builder()
                .from("survey")
                .select(SurveyTable.COLUMNS)
                .where(" active = ? " , 1)
                .where(" AND visible = ? " , 1)
                .where(" AND link_type = ? ", linkQuery.linkType)
                .where(" AND type = ? ", linkQuery.type)
        // A null parent leaves link_parent unfiltered rather than matching NULL.
        if (linkQuery.linkParent != null) {
            queryBuilder.where(" AND link_parent = ? ", linkQuery.linkParent)
        }
        return queryBuilder.build()
    }

    /**
     * Builds the query for every link type other than "all", joining the link table so surveys can
     * be filtered by owner.
     */
    private fun buildLinksQuery(linkQuery: LinkQuery): DiscoverQuery {
        val queryBuilder = DiscoverQuery.Builder()
                .from("survey LEFT JOIN " + LinkTable.TABLE_NAME + " ON survey.id = " + LinkTable.TABLE_NAME + "." + LinkTable.SURVEY_ID)
                .select(SurveyTable.COLUMNS)
                .where(" survey.active = ? " , 1)
                .where(" AND visible = ? " , 1)
                .where(" AND link_type = ? ", linkQuery.linkType)
                .where(" AND type = ? ", linkQuery.type)
        if (linkQuery.linkParent != null) {
            queryBuilder.where(" AND link_parent = ? ", linkQuery.linkParent)
        }
        // With an owner, a survey matches only if it has an active link row for that owner type
        // and id.
        if (linkQuery.owner != null) {
            queryBuilder.where(" AND " + LinkTable.OWNER_TYPE + " = ? ", linkQuery.owner?.type)
                    .where(" AND " + LinkTable.OWNER_ID + " = ? ", linkQuery.owner?.id)
                    .where(" AND " + LinkTable.TABLE_NAME + "." + LinkTable.ACTIVE + " = ? ", 1)
        } else {
            // Without an owner, the LEFT JOIN gives NULL link columns to surveys with no link row.
            // These clauses therefore keep surveys with no link, as well as links whose owner
            // columns are NULL.
            queryBuilder.whereRaw(" AND " + LinkTable.OWNER_TYPE + " IS NULL ")
                    .whereRaw(" AND " + LinkTable.OWNER_ID + " IS NULL ")
        }
        return queryBuilder.build()
    }

    /**
     * Only required items are read. Sorting by survey id, then position, keeps each survey's items
     * in order for the grouping in loadSurveyItems.
     */
    private fun buildSurveyItemsQuery(surveyIds: List<String>): DiscoverQuery {
        val queryBuilder = DiscoverQuery.Builder()
                .from(SurveyItemTable.TABLE_NAME)
                .select(SurveyItemTable.COLUMNS)
                .where(SurveyItemTable.REQUIRED + " = ?", 1)
                .orderBy(SurveyItemTable.SURVEY_ID + ", " + SurveyItemTable.POSITION)
        // An empty id list adds no IN filter, so every required item in the table is returned.
        if (!surveyIds.isEmpty()) {
            val clause = " AND "+ SurveyItemTable.SURVEY_ID + " in (" + placeholders(surveyIds.size) + ")"
            queryBuilder.where(clause, *surveyIds.toTypedArray())
        }
        return queryBuilder.build()
    }

    /**
     * Returns item lists keyed by survey id. On a SQLiteException during the read, it logs and
     * returns an empty map instead of throwing.
     */
    private fun loadSurveyItems(
            database: SQLiteDatabase,
            surveyIds: List<String>
    ): Map<String, List<SurveyItem>> {
        val surveyItemsLookup = mutableMapOf<String, MutableList<SurveyItem>>()
        database.beginTransaction()
        var cursor: Cursor? = null
        try {
            cursor = rawQuery(database, buildSurveyItemsQuery(surveyIds))
            for (raw in DiscoverQueries.rows(cursor).map { cursorToSurveyItem(it) }) {
                // The entry is created before conversion, so a survey whose rows all fail to
                // convert still maps to an empty list.
                val items = surveyItemsLookup.getOrPut(raw.survey_id) { mutableListOf() }
                // Rows for which the transformer returns null are skipped.
                val surveyItem = surveyItemTransformer.fromRaw(raw) ?: continue
                items.add(surveyItem)
            }
            // A failure here is only logged, and the items already read are kept.
            try {
                database.setTransactionSuccessful()
            } catch (e: SQLiteException) {
                Logger.error(database.toString(), "SQLException:  " + e.message)
            }

        } catch (e: SQLiteException) {
            // Drops partial results so the caller never gets a half-filled lookup.
            surveyItemsLookup.clear()
            Logger.error(database.toString(), "SQLException:  " + e.message)
        } finally {
            // Runs on success and failure alike, ending the transaction before closing the cursor.
            database.endTransaction()
            cursor?.let { DiscoverQueries.close(it) }
        }
        return surveyItemsLookup
    }

    /**
     * Each item is converted lazily, together with its index in the survey's list and the survey
     * id.
     */
    private fun surveyItemValues(survey: Survey): Sequence<ContentValues> {
        return survey.surveyItems.asSequence().mapIndexed { index, surveyItem ->
            surveyItemTransformer.toRaw(index, survey.id, surveyItem)
        }.map { rawSurveyItem -> surveyItemToValues(rawSurveyItem) }
    }

    /**
     * Writes surveys, then their items, then links, all in one transaction. A SQLiteException
     * rolls all of them back and goes to onError, and onComplete is not called.
     */
    override fun saveSurveys(links: List<SurveyLink>,
                   surveys: List<Survey>
    ): Flowable<SurveyListState> {
        return SingleFactory.create { source ->
            database?.let { database ->
                if (database.isOpen) {
                    database.beginTransaction()
                    try {
                        // replaceOrThrow overwrites any row with the same key and throws on
                        // failure instead of returning -1, so failures reach the catch.
                        for (survey in surveys.asSequence().map { survey -> surveyToValues(survey) }) {
                            database.replaceOrThrow("survey", null, survey)
                        }
                        val surveyItems = surveys.asSequence().flatMap { survey -> surveyItemValues(survey) }
                        for (surveyItem in surveyItems) {
                            database.replaceOrThrow(SurveyItemTable.TABLE_NAME, null, surveyItem)
                        }
                        for (link in links.asSequence().map { link -> linkToValues(link) }) {
                            database.replaceOrThrow(LinkTable.TABLE_NAME, null, link)
                        }
                        // Emits the input list as Loaded while the transaction is still open,
                        // before it is marked successful.
                        if (!source.isCancelled) {
                            source.onNext(SurveyListState.Loaded(surveys))
                        }
                        database.setTransactionSuccessful()
                    } catch (e: SQLiteException) {
                        Logger.error(database.toString(), "SQLException:  " + e.message)
                        source.onError(e)
                        return@create
                    } finally {
                        database.endTransaction()
                    }
                }
            }
            // Also reached when the database is null or closed; in that case nothing is written or
            // emitted.
            source.onComplete()
        }
    }

    /**
     * Example: if surveys A and B match but only A has required items, A gets its items and B gets
     * an empty list.
     */
    override fun getSurveys(surveyLink: LinkQuery): Flowable<SurveyListState> {
        return SingleFactory.create { source ->
            database?.let { database ->
                if (database.isOpen) {
                    var surveys = emptyList<Survey>()
                    database.beginTransaction()
                    var cursor: Cursor? = null
                    try {
                        // "all" queries the survey table alone; other link types use the link
                        // join.
                        cursor = rawQuery(
                                database,
                                if ("all" == surveyLink.linkType) buildAllLinksQuery(surveyLink) else buildLinksQuery(surveyLink)
                        )
                        // Items are left empty here and filled in below from a separate query.
                        surveys = DiscoverQueries.rows(cursor).map { cursorToSurvey(it, emptyMap()) }.toList()
                        database.setTransactionSuccessful()
                    } catch (e: SQLiteException) {
                        Logger.error(database.toString(), "SQLException:  " + e.message)
                        source.onError(e)
                        return@create
                    } finally {
                        database.endTransaction()
                        cursor?.let { DiscoverQueries.close(it) }
                    }

                    // Emitted as-is when the query matched nothing.
                    var listState: SurveyListState = SurveyListState.Loaded(emptyList())

                    if (surveys.isNotEmpty()) {
                        val surveyIds = surveys.map { s -> s.id }
                        // Runs in its own transaction after the first one has ended. Its failures
                        // yield surveys with empty item lists rather than an error.
                        val surveyItemsLookup = loadSurveyItems(database, surveyIds)
                        listState = SurveyListState.Loaded(surveys.map { s ->
                            val surveyItems = surveyItemsLookup[s.id] ?: emptyList()
                            s.copy(surveyItems = surveyItems)
                        })
                    }
                    if (!source.isCancelled) {
                        source.onNext(listState)
                    }
                }
            }
            // Completes even when no database was available, without emitting anything.
            source.onComplete()
        }
    }

    /**
     * Subscribes once at construction; each database the observable emits replaces the stored
     * reference.
     */
    init {
        databaseObservable.subscribeOn(Schedulers.io()).subscribe { database ->
            this.database = database
        }
    }
}
