package app.share.domain

import com.pritelor.core.model.ActionRequest
import org.json.JSONObject
import sharedata.ShareData

/** Builds what is shared of an object from the data that its request carries; null when it has no name. */
open class ShareUseCase {
    open suspend fun execute(request: ActionRequest): ShareContent? {
        val data = request.data?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return null
        val name = data.optString("name").ifEmpty { data.optString("title") }.takeIf { it.isNotEmpty() } ?: return null
        return ShareContent(request, name)
    }
}

/** The object to share and its name. */
data class ShareContent(val request: ActionRequest, val name: String) {
    fun data(): ShareData = ShareData(name, name, "")
}
