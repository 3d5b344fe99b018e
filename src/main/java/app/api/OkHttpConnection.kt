package app.api

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import okio.Buffer
import okio.BufferedSink

import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okhttp3.internal.closeQuietly
import okhttp3.internal.http.HttpMethod

/**
 * HttpURLConnection on top of OkHttp. Headers, timeouts and body are collected until connect(),
 * which executes the request synchronously at most once. The client is built from the builder at
 * that point.
 */
internal class OkHttpConnection(url: URL, private val client: OkHttpClient.Builder) : HttpURLConnection(url) {
    private lateinit var call: Call
    private var request: Request? = null
    private var response: Response? = null
    private val requestBuilder: Request.Builder = Request.Builder().url(url)
    /**
     * Ensures the call executes at most once, even though several getters call connect().
     */
    private val executed = AtomicBoolean()
    /**
     * Everything written through getOutputStream() collects here and becomes the request body at
     * connect().
     */
    private val requestBody = Buffer()

    /**
     * Gets the HTTP request to use.
     *
     * @return The HTTP request.
     */
    private val okHttpRequest: Request
        get() = request ?: requestBuilder.build()

    /**
     * Gets the actual response set for this connection.
     *
     * @return The HTTP response.
     * @throws IOException If an exception occurred connecting to the server.
     */
    @Throws(IOException::class)
    private fun getOkHttpResponse(): Response {
        // Header, status and message getters connect first, as a URLConnection does.
        connect()
        return response ?: throw IOException("No response")
    }

    /**
     * Determine if the response contains data.
     */
    private fun hasBody(response: Response): Boolean {
        // HEAD responses never carry a body.
        if (response.request.method == "HEAD") {
            return false
        }

        // && binds tighter than ||. A status below 100 counts as having a body, and so does 200 or
        // above other than 204 and 304. For example, 404 gives true and 204 falls through.
        if (response.code < 100 || response.code >= HttpURLConnection.HTTP_OK
                && response.code != HttpURLConnection.HTTP_NO_CONTENT
                && response.code != HttpURLConnection.HTTP_NOT_MODIFIED) {
            return true
        }

        // The remaining statuses (1xx, 204, 304) count only with a Content-Length of -1 or a
        // chunked body.
        return response.headers["Content-Length"]?.toLongOrNull() == -1L
                || "chunked".equals(response.header("Transfer-Encoding"), ignoreCase = true)
    }

    override fun addRequestProperty(field: String?, value: String?) {
        // A null name or value is ignored. Otherwise the value is appended, keeping earlier values
        // for the same field.
        if (field == null || value == null) {
            return
        }

        requestBuilder.addHeader(field, value)
    }

    /**
     * Opens a communications link with the resource referenced by this URL,
     * if such a connection has not already been established.
     *
     *
     * If the `connect` method is called when the connection has already
     * been opened (indicated by the `connected` field having the value
     * `true`), the call is ignored.
     *
     *
     * URLConnection objects go through two phases: first they are
     * created, then they are connected.  After being created, and
     * before being connected, various options can be specified
     * (e.g., doInput and UseCaches).  After connecting, it is an
     * error to try to set them.  Operations that depend on being
     * connected, like getting an InputStream, implicitly perform the
     * connection, if necessary.
     *
     * @throws SocketTimeoutException if the timeout expires before
     * the connection can be established
     * @throws IOException            if an I/O error occurs while opening the
     * connection.
     */
    @Throws(IOException::class)
    override fun connect() {
        // The first caller executes the call. Later calls return immediately, including after a
        // failed execute, in which case the response stays null.
        if (!executed.getAndSet(true)) {
            connected = true

            // The call executes inside this method, so all output must be written before
            // connect().
            if (doOutput) {
                requestBuilder.method(method, object : RequestBody() {
                    override fun contentLength(): Long {
                        return requestBody.size
                    }

                    override fun contentType(): MediaType? {
                        // Read from the built request's headers. An unparsable Content-Type yields
                        // null.
                        val contentType = okHttpRequest.headers["Content-Type"]
                        return if (contentType == null) null else contentType.toMediaTypeOrNull()
                    }

                    override fun writeTo(sink: BufferedSink) {
                        sink.writeAll(requestBody)
                    }

                    // One-shot because writeAll drains the buffer, so the body cannot be written a
                    // second time.
                    override fun isOneShot(): Boolean {
                        return true
                    }
                })
            } else if (!HttpMethod.requiresRequestBody(method)) {
                requestBuilder.method(method, null)
            }

            // Kept so that later property getters and toString() see the request that was sent.
            request = requestBuilder.build()
            // Building the client here applies the timeouts and redirect setting made before
            // connect().
            call = client.build().newCall(okHttpRequest)
            response = call.execute()
        }
    }

    override fun disconnect() {
        if (::call.isInitialized) call.cancel()
        response?.closeQuietly()
    }

    /**
     * Returns the error stream if the connection failed but the server sent useful data. The
     * caller should close the returned stream.
     */
    override fun getErrorStream(): InputStream? {
        connect()
        val response = getOkHttpResponse()
        // Only unsuccessful responses that have a body expose an error stream. Successful ones
        // return null.
        return if (hasBody(response) && !response.isSuccessful) {
            response.body?.byteStream()
        } else null

    }

    /**
     * Returns the value of the named field.
     *
     * @param field The name of the field.
     * @return The value, may be null.
     */
    override fun getHeaderField(field: String?): String? {
        field ?: return null

        val response = getOkHttpResponse()
        return response.header(field)
    }

    override fun getHeaderField(pos: Int): String? {
        val response = getOkHttpResponse()
        return if (pos in 0 until response.headers.size) response.headers.value(pos) else null
    }

    /**
     * Gets the name of the field at the specified field index.
     *
     * @param pos The index of the field.
     * @return The name of the field, may be null (the first header field can
     * be null).
     */
    override fun getHeaderFieldKey(pos: Int): String? {
        val response = getOkHttpResponse()
        return if (pos in 0 until response.headers.size) response.headers.name(pos) else null
    }

    /**
     * Returns an immutable map of response headers.
     *
     * @return The map of headers we have received.
     */
    override fun getHeaderFields(): Map<String, List<String>>? {
        val response = getOkHttpResponse()
        // OkHttp's toMultimap lowercases header names, so callers must use lowercase keys.
        return response.headers.toMultimap().toMap()
    }

    /**
     * Returns the response's body as an {@link InputStream}. Most applications should use
     * {@link #getErrorStream} to conditionally read the unsuccessful responses.
     *
     * @throws IOException If an exception occurred connecting to the server.
     */
    @Throws(IOException::class)
    override fun getInputStream(): InputStream? {
        connect()
        val response = getOkHttpResponse()
        // A response without a body throws instead of returning null.
        return response.body?.byteStream() ?: throw IOException()
    }

    override fun getOutputStream(): OutputStream {
        // Writes stay in memory until connect() sends them.
        return requestBody.outputStream()
    }

    override fun getRequestProperties(): Map<String, List<String>>? {
        return okHttpRequest.headers.toMultimap()
    }

    override fun getRequestProperty(field: String?): String? {
        field ?: return null

        return okHttpRequest.headers[field]
    }

    /**
     * Returns the resulting response code.
     *
     * @return The response code.
     */
    override fun getResponseCode(): Int {
        return getOkHttpResponse().code
    }

    override fun getResponseMessage(): String? {
        return getOkHttpResponse().message
    }

    override fun setConnectTimeout(timeoutMillis: Int) {
        super.setConnectTimeout(timeoutMillis)
        // Also copied into the client builder, which is read at connect(). Changes made after
        // connect() do not affect this call.
        client.connectTimeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
    }

    override fun setInstanceFollowRedirects(followRedirects: Boolean) {
        super.setInstanceFollowRedirects(followRedirects)
        client.followRedirects(followRedirects)
    }

    override fun setReadTimeout(timeoutMillis: Int) {
        super.setReadTimeout(timeoutMillis)
        client.readTimeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
    }

    override fun setRequestProperty(field: String?, newValue: String?) {
        if (field == null || newValue == null) {
            return
        }

        // header() replaces existing values for the field, unlike addRequestProperty.
        requestBuilder.header(field, newValue)
    }

    override fun setUseCaches(newValue: Boolean) {
        super.setUseCaches(newValue)

        // Only disabling caches changes the request. Re-enabling does not remove a no-cache
        // directive added earlier.
        if (!useCaches) {
            requestBuilder.cacheControl(CacheControl.Builder().noCache().build())
        }
    }

    override fun toString(): String {
        return okHttpRequest.toString()
    }

    override fun usingProxy(): Boolean {
        // Builds a client only to read its configured proxy.
        return client.build().proxy != null
    }
}
