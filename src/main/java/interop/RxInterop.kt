package interop

import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asObservable

/** Hands coroutine flows to RxJava 2 callers. */
object RxInterop {
    @JvmStatic
    fun <T : Any> toObservable(flow: Flow<T>): Observable<T> = flow.asObservable()
}
