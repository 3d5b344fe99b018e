package common

import android.content.Context
import api.ApiConfig
import app.api.ApiRequest
import app.api.DataSyncer
import com.selbero.azimov.model.SyncRecord
import org.json.JSONArray
import org.json.JSONObject

/**
 * The user's meeting records on the event server.
 *
 * Endpoint (event server, `api_base_url`):
 * `GET /api/meetings/sync?pid=<profile id>`, header `Accept: application/json`
 * -> 200 `[{"id": 3, ...}, {"id": 7, ...}]` (a JSON array of meeting records, each with its "id";
 * an object `{"meetings": [...]}` is read as well).
 */
class MeetingRecordsSyncItem(private val context: Context) : SyncItem {

    override fun getRequest(): ApiRequest =
        ApiRequest.create(context, ApiConfig.getBaseUrl() + "/api/meetings/sync").get().withPid()

    override fun getResponseType() = DataSyncer.ResponseType.ARRAY

    override fun getConverter(): SyncItem.Converter = object : SyncItem.Converter {
        override fun parseArray(response: JSONArray): List<SyncRecord> =
            (0 until response.length()).mapNotNull { response.optJSONObject(it) }
                .filter { it.has("id") }
                .map { SyncRecord(it.optString("id"), it) }

        override fun parseObject(response: JSONObject): List<SyncRecord> =
            response.optJSONArray("meetings")?.let { parseArray(it) } ?: emptyList()
    }
}
