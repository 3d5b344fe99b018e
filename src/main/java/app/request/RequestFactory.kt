package app.request

import app.components.ComponentLifecycle
import io.reactivex.Observable
import okhttp3.Response

/**
 * Creates a request from the given values.
 */
interface RequestFactory : ComponentLifecycle {
    /**
     * Body and contentType may be null; the response arrives through the returned Observable.
     */
    fun createRequest(
        url: String,
        method: String,
        body: String?,
        contentType: String?
    ): Observable<Response>
}
