package proxyapi

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import retrofit2.Response

/** Error part of a proxy API reply: `{"code": ..., "message": ...}`. */
interface ProxyError {
    val code: String?
    val message: String?
}

/** An error reply of the proxy API. */
data class ProxyErrorReply(override val code: String?, override val message: String?) : ProxyError

/** Reads the [ProxyError] from the body of an unsuccessful reply; null when there is none. */
open class ProxyErrorParser(private val gson: Gson = Gson()) {
    open fun parse(response: Response<*>): ProxyError? {
        val body = response.errorBody()?.string()
        if (body.isNullOrBlank()) {
            return ProxyErrorReply(response.code().toString(), response.message())
        }
        return try {
            gson.fromJson(body, ProxyErrorReply::class.java)
        } catch (e: JsonSyntaxException) {
            ProxyErrorReply(response.code().toString(), body)
        }
    }
}
