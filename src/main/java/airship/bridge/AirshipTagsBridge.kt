/*
 * Applies tag and named-user changes to the Airship channel and contact. Each public tag method
 * waits for the ready callback, then builds a one-shot tag editor and applies it at once.
 * setTagsWithPrefix replaces every tag under "prefix/" with a new set, and setPrefixedTag is its
 * single-tag form. Named-user identification also needs the NamedUserProvider config to be enabled
 * and an app-level switch to be on.
 */
package airship.bridge

import app.config.AppConfig
import com.pritelor.core.model.ServiceLocator
import com.urbanairship.UAirship
import identity.NamedUserProvider
import tags.TagsActions

class AirshipTagsBridge(
) : TagsActions {

    private fun addTag(tag: String, uAirship: UAirship) {
        uAirship.channel.editTags().addTag(tag).apply()
    }

    private fun addTags(tags: Set<String>, uAirship: UAirship) {
        uAirship.channel.editTags().addTags(tags).apply()
    }

    private fun removeTag2(tag: String, uAirship: UAirship) {
        uAirship.channel.editTags().removeTag(tag).apply()
    }

    private fun removeTags(tags: Set<String>, uAirship: UAirship) {
        uAirship.channel.editTags().removeTags(tags).apply()
    }

    private fun setTagsWithPrefix(set: Set<String>?, prefix: String, uAirship: UAirship) {
        val currentTags = uAirship.channel.tags
        // Only tags that begin with "prefix/" count, so other tags on the channel are never
        // removed here.
        val currentPrefixedTags = currentTags.filter { tag -> tag.startsWith("$prefix/") }.toSet()
        val tagsToSet = set?.map { tag -> "$prefix/$tag" }?.toSet()

        // Example: prefix "lang", current tags {"lang/de", "vip"} and set {"en"} compare
        // {"lang/de"} with {"lang/en"}, so "lang/de" is removed and "lang/en" added in one apply.
        // A null set never equals the current set, so it clears every prefixed tag.
        if (currentPrefixedTags != tagsToSet) {
            val editor = uAirship.channel.editTags().removeTags(currentPrefixedTags)
            if (!tagsToSet.isNullOrEmpty()) {
                editor.addTags(tagsToSet)
            }

            editor.apply()
        }
    }

    private fun setNamedUser(namedUserId: String?, uAirship: UAirship) {
        // A null id makes no call, so the contact stays identified as before.
        if (namedUserId != null) {
            uAirship.contact.identify(namedUserId)
        }
    }

    override fun setPrefixedTag(prefix: String, tag: String?) {
        // A null tag becomes a null set, which clears all tags under the prefix.
        setTagsWithPrefix(prefix, tag?.let { setOf(it) })
    }

    override fun addTagSet(tags: Set<String>) {
        UAirship.shared { airship ->
            addTags(tags, airship)
        }
    }

    override fun addSingleTag(tag: String) {
        UAirship.shared { airship ->
            addTag(tag, airship)
        }
    }

    override fun setTagsWithPrefix(prefix: String, set: Set<String>?) {
        UAirship.shared { airship ->
            setTagsWithPrefix(set, prefix, airship)
        }
    }

    override fun removeTagSet(tags: Set<String>) {
        UAirship.shared { airship ->
            removeTags(tags, airship)
        }
    }

    override fun setNamedUserId(namedUserId: String?) {
        if (isBridgeAvailable() && AppConfig.isUrbanAirshipNamedUserEnabled()) {
            UAirship.shared { airship -> setNamedUser(namedUserId, airship) }
        }
    }

    fun isBridgeAvailable(): Boolean {
        return ServiceLocator.getInstance().get(NamedUserProvider::class.java).config().isEnabled()
    }

    override fun removeTag(tag: String) {
        UAirship.shared { airship ->
            removeTag2(tag, airship)
        }
    }

    companion object
}
