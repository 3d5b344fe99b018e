package rx

import io.reactivex.rxjava3.core.Observable

/**
 * Joins the latest lists of all [sources] into one list, again whenever any of them emits. A source
 * counts as an empty list until it emits, so one that has nothing (and completes) holds back none
 * of the others. With no source there is nothing to join: one empty list.
 */
fun <T : Any> combineLatestAll(sources: List<Observable<List<T>>>): Observable<List<T>> =
    if (sources.isEmpty()) Observable.just(emptyList())
    else Observable.combineLatest(sources.map { it.startWithItem(emptyList()) }) { parts ->
        parts.flatMap { @Suppress("UNCHECKED_CAST") (it as List<T>) }
    }
