/*
 * Builds sharing texts from localized templates fetched by key and resource id through
 * requireString, then fills placeholder tokens with caller values; each member is open for
 * overriding.
 */
package app.sharing

import app.R
import app.res2.LocalizedStrings.requireString

/**
 * Builds the texts used for sharing.
 */
open class ShareStrings {

    open val shareTitle: String
        get() {
            val title: String = requireString("SEMANTICS_action_share", R.string.share)
            return title
        }

    open fun shareMessage(name: String, eventName: String, link: String): String {
        val template: String = requireString(
            "SEMANTICS_session_share_msg_body",
            R.string.SEMANTICS_session_share_msg_body
        )
        // Replacements run in sequence, so a name containing "{:website_link:}" is itself replaced
        // by link.
        return template
            .replace("{:name:}", name)
            .replace("{:INFO_event_name:}", eventName)
            .replace("{:website_link:}", link)
    }

    open fun shareSubtitle(prefix: String?): String {
        // A null prefix yields an empty string without fetching the template.
        return prefix?.let {
            val template: String = requireString(
                "SEMANTICS_action_share_subtitle",
                R.string.SEMANTICS_action_share_subtitle
            )
            template.replace("{:app_name:}", it)
        } ?: ""
    }
}
