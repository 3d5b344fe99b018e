/*
 * Resolves a section key to a RecommendationHeader through a JSON map. A built-in default map
 * hides the header for three keys, and ConfigReader can supply another map under
 * CONFIG_recommendation_header_mapping. The key's entry in the resulting map becomes the header.
 */
package app.recommendations

import app.listing.RecommendationHeader
import app.res2.ConfigReader
import app.res2.LocalizedStrings
import org.json.JSONException
import org.json.JSONObject
import text.collapseNewlines
import strings.StringResources

/**
 * Maps a view type String to a [RecommendationHeader]
 */
class RecommendationHeaderMapper : HeaderMapping {
    /**
     * A null key yields null at once; otherwise the key is paired with the default map for the
     * lookup below. For example, "et_demo" with no config gives an empty text and URL and a hidden
     * header, while an unknown key gives null.
     */
    override fun getHeader(key: String?): RecommendationHeader? = key?.let {
        key to try {
            JSONObject(
                    // language=json
                    """
                {
                    "e": {
                        "image_url": "",
                        "header_text": "",
                        "hidden": true
                    },
                    "et_exhibitor": {
                        "image_url": "",
                        "header_text": "",
                        "hidden": true
                    },
                    "et_demo": {
                        "image_url": "",
                        "header_text": "",
                        "hidden": true
                    }
                }
            """.collapseNewlines()
            )
        }catch (e: JSONException) {
            // If the inline JSON fails to parse, an empty default is used, so every key resolves
            // to null unless the config supplies it.
            JSONObject()
        }
    }?.let { (t: String, masterObject: JSONObject) ->
        ConfigReader.getJsonObject("CONFIG_recommendation_header_mapping", masterObject).optJSONObject(t)?.let { headerObject: JSONObject ->
            RecommendationHeader(headerText = headerObject.optString("header_text"),
                    imageUrl = headerObject.optString("image_url"),
                    hideHeader = headerObject.optBoolean("hidden", false))

        }
    }

    /**
     * Localized title, falling back to the bundled string resource.
     */
    override val instructionsTitle: String
        get() = LocalizedStrings.requireString("SEMANTICS_matches_instructions_title", StringResources.instructionsTitle)
}
