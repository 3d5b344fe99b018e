package common

import app.api.ApiRequest
import app.api.DataSyncer
import com.selbero.azimov.model.SyncRecord
import org.json.JSONArray
import org.json.JSONObject

/**
 * What [DataSyncer] syncs: the request that fetches the records, the shape of its reply and the
 * converter that turns the reply into records.
 */
interface SyncItem {
    fun getRequest(): ApiRequest
    fun getResponseType(): DataSyncer.ResponseType
    fun getConverter(): Converter

    interface Converter {
        fun parseArray(response: JSONArray): List<SyncRecord>
        fun parseObject(response: JSONObject): List<SyncRecord>
    }
}
