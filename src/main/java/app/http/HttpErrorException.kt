package app.http

import java.io.IOException
import okhttp3.HttpUrl

/** A server answered a request with an error status. */
class HttpErrorException(
    private val url: HttpUrl,
    private val method: String,
    private val code: Int,
    private val response: String?
) : IOException("$method $url: HTTP $code") {
    fun getUrl(): HttpUrl = url
    fun getMethod(): String = method
    fun getResponse(): String? = response
    /** The status code, as the keys of the error message mapping give it. */
    fun getErrorCode(): String = code.toString()
    /** The server's text for the error, or null when it sent none. */
    fun getErrorMessage(): String? = response?.takeIf { it.isNotBlank() }
}
