/*
 * Supplies interest-related message strings as default interface methods, each looked up through
 * LocalizedStrings by a key and a resource id.
 */
package app.interests2

import app.R
import app.res2.LocalizedStrings

interface InterestMessages {
    fun getLoadingMessage(): String = LocalizedStrings.get(
        "SEMANTICS_interest_loading",
        R.string.interest_loading
    )

    /**
     * String.format uses the default locale and puts type into the template's placeholder; a
     * template needing more arguments throws MissingFormatArgumentException.
     */
    fun getRemoveMessage(type: String): String {
        return String.format(
            LocalizedStrings.get(
                "SEMANTICS_interest_remove",
                R.string.interest_remove
            ),
            type
        )
    }

    fun getSaveMessage(type: String): String {
        return String.format(
            LocalizedStrings.get(
                "SEMANTICS_interest_save",
                R.string.interest_save
            ),
            type
        )
    }

    fun getLockedMessage(type: String): String {
        return String.format(
            LocalizedStrings.get(
                "SEMANTICS_interest_locked",
                R.string.interest_locked
            ),
            type
        )
    }
}
