/*
 * Implements the config by querying ConfigStore on every property read, without caching, so each
 * access rebuilds its list, map or set from current values. Every boolean flag defaults to true.
 * Each other property has a built-in fallback.
 */
package app.recommendations2

import android.text.TextUtils
import app.res2.ConfigStore
import app.sync.SyncObjectItem
import org.json.JSONException
import org.json.JSONObject

class RemoteRecommendationsConfig : RecommendationsConfig {
    override val isMatchesRespectsPermissions: Boolean
        get() = ConfigStore.getBoolean("CONFIG_matches_respects_permissions", true)

    override val isShowAttendeeRowThumbnail: Boolean
        get() = ConfigStore.getBoolean("CONFIG_show_attendee_row_thumbnail", true)

    override val isMatchesEmptyViewShowAddTagsBtn: Boolean
        get() = ConfigStore.getBoolean("CONFIG_matches_empty_view_show_add_tags_btn", true)

    /**
     * optString turns each entry into a string and never yields null, so only an empty array
     * produces the default connection, category and tag list.
     */
    override val matchCriteria: List<String>
        get() = ConfigStore.getJsonArray("CONFIG_match_criteria")
            .let { json -> (0 until json.length()).mapNotNull { json.optString(it) } }
            .ifEmpty { listOf("connection", "category", "tag") }

    override val matchMapping: Map<String, String>
        get() {
            // If building the default throws, an empty object is used instead, which yields an
            // empty mapping.
            val defaultConfig = try {
                JSONObject().run {
                    put("e:::connection", "phrase")
                    put("e:::tag", "phrase")
                    put("e:::category", "phrase")
                    put("a:::tag", "tag")
                }
            } catch (ignored: JSONException) {
                JSONObject()
            }
            with(ConfigStore.getJsonObject("CONFIG_match_mapping", defaultConfig)) {
                // Each key maps to its value as a string; with the default this includes "a:::tag"
                // to "tag".
                return keys().asSequence().associateWith { optString(it) }
            }
        }

    /**
     * Falls back to 300 when the key is not set.
     */
    override val syncDelay: Long
        get() = ConfigStore.getLong("CONFIG_sync_delay", 300L)

    override val recommendationSources: Set<SyncObjectItem>
        get() {
            val json = ConfigStore.getJsonArray("CONFIG_recommendation_sync", "[]")
            // The range includes json.length(), and optJSONObject returns null for that index, so
            // mapNotNull drops it; with two entries the indices are 0, 1 and 2.
            return (0..json.length())
                .mapNotNull { json.optJSONObject(it) }
                .mapNotNull {
                    val source = it.optString("source")
                    val type = it.optString("type")
                    // A missing source or type reads as an empty string and drops the entry;
                    // {"source":"s","type":"t"} becomes SyncObjectItem("s", "t", "t").
                    if (source.isNotBlank() && type.isNotBlank()) {
                        // Subtype falls back to the type when missing
                        val subtype = it.optString("subtype").let { subtype ->
                            if (TextUtils.isEmpty(subtype)) type else subtype
                        }
                        SyncObjectItem(source, type, subtype)
                    } else {
                        null
                    }
                }
                .toSet()
        }
}
