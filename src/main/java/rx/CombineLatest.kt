package rx

import io.reactivex.rxjava3.core.Observable

/**
 * Joins the latest lists of all [sources] into one list, again whenever any of them emits.
 * With no source there is nothing to join: one empty list.
 */
fun <T : Any> combineLatestAll(sources: List<Observable<List<T>>>): Observable<List<T>> =
    if (sources.isEmpty()) Observable.just(emptyList())
    else Observable.combineLatest(sources) { parts -> parts.flatMap { @Suppress("UNCHECKED_CAST") (it as List<T>) } }
