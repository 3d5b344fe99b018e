package wg

import app.request.RequestFactory
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Sends each request with OkHttp when the returned Observable is subscribed to. */
open class DefaultRequestFactory(
    private val client: OkHttpClient = OkHttpClient()
) : RequestFactory {

    override fun createRequest(url: String, method: String, body: String?, contentType: String?): Observable<Response> =
        Observable.fromCallable {
            val requestBody = body?.toRequestBody(contentType?.toMediaTypeOrNull())
            client.newCall(prepare(Request.Builder().url(url).method(method, requestBody)).build()).execute()
        }

    /** Lets a product add what its requests carry. */
    protected open fun prepare(builder: Request.Builder): Request.Builder = builder
}
