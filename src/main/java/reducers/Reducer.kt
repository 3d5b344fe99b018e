package reducers

import io.reactivex.Observable

/** Turns an action into the stream of actions that follow from it. */
interface Reducer<T> {
    fun reduce(action: T): Observable<T>
}
