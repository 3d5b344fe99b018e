/*
 * Looks each text up anew on every call, so nothing is cached here; the four methods differ only
 * in their setting key and resource id.
 */
package db

import app.R
import app.res2.LocalizedStrings

/**
 * [SemanticsSource] from the event's SEMANTICS_* settings, with the packaged texts as defaults.
 */
class DiscoverSemantics : SemanticsSource {
    override fun title(): String = LocalizedStrings.get("SEMANTICS_discover_empty_title", R.string.discover_empty_title)

    override fun subtitle(): String = LocalizedStrings.get("SEMANTICS_discover_empty_subtitle", R.string.discover_empty_subtitle)

    override fun description(): String =
        LocalizedStrings.get("SEMANTICS_discover_empty_description", R.string.discover_empty_description)

    override fun label(): String = LocalizedStrings.get("SEMANTICS_discover_section_label", R.string.discover_section_label)
}
