package app.request

import app.reactive.Observable
import app.network.Response

/**
 * Creates a request from the given values.
 */
interface RequestFactory {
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
