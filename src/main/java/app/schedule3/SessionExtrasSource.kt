/*
 * Adds extra key-value data from several extra-data sources to a stream of session lists. Each new
 * list starts a fresh fetch for its ids. The results are merged into one growing map per request
 * id, and the latest list is combined with the latest map so that sessions which accept extras
 * receive them.
 */
package app.schedule3

import android.annotation.SuppressLint
import app.schedule.model.ActionResult
import app.schedule.model.ExtraData
import com.pritelor.core.model.ActionRequest
import extradata.ExtraDataSource
import extradata.ExtraDataSourceProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import rx.combineLatestAll
import extras.ExtraDataSession

open class SessionExtrasSource(
    protected open val extraDataSources: List<ExtraDataSource>,
) : ExtraDataSourceProvider {

    @SuppressLint("CheckResult")
    override fun provide(upstream: Observable<List<ActionResult>>): ObservableSource<List<ActionResult>> {
        // switchMap drops the fetch for the previous list when a new list arrives. scan keeps one
        // mutable map created when provide is called, so values for ids no longer listed stay in
        // it, and a later value for the same id and key overwrites the earlier one. scan also
        // emits the empty seed first, which lets combineLatest emit before any fetch returns.
        val extras = upstream
            .switchMap(::loadExtraData)
            .scan(mutableMapOf<ActionRequest, MutableMap<String, Any?>>(), ::mergeExtraData)

        // upstream is subscribed twice, once here and once through extras. combineLatest emits
        // only after both have emitted, then again on each new list or map.
        return Observable.combineLatest(upstream, extras, ::attachExtraData)
    }

    private fun loadExtraData(scheduleItemList: List<ActionResult>): Observable<List<ExtraData>> {
        // Each source gets one fetch with all session ids, and the fetches are combined. Empty
        // combined lists are filtered out, so they never reach the merge step.
        return combineLatestAll(
            extraDataSources.map { it.fetch(scheduleItemList.map(ActionResult::id)) }
        )
            .filter(List<ExtraData>::isNotEmpty)
    }

    private fun mergeExtraData(
        extraDataMap: MutableMap<ActionRequest, MutableMap<String, Any?>>,
        extraDataList: List<ExtraData>
    ): MutableMap<ActionRequest, MutableMap<String, Any?>> {
        // Example: entries (A, "rating", 4) and (A, "fav", true) yield A -> {rating=4, fav=true}
        // in the shared map.
        extraDataList.forEach {
            extraDataMap.getOrPut(it.id) { mutableMapOf() }[it.key] = it.value
        }

        return extraDataMap
    }

    private fun attachExtraData(
        sessions: List<ActionResult>,
        extraDataMap: Map<ActionRequest, Map<String, Any?>>
    ): List<ActionResult> {
        // Before any extras arrive the map is still the empty seed, so the sessions pass through
        // untouched.
        if (extraDataMap.isEmpty()) {
            return sessions
        }

        // Only ExtraDataSession items get extras: a copy of their id's map, or null if there is
        // none. If withExtraData returns something that is not an ActionResult, the original item
        // is kept.
        return sessions.map {
            when (it) {
                is ExtraDataSession -> it.withExtraData(extraDataMap[it.id]?.toMap()) as? ActionResult ?: it
                else -> it
            }
        }
    }

}
