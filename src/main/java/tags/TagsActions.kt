package tags

/** Tags and the named user of the device at the push service. */
interface TagsActions {
    fun setPrefixedTag(prefix: String, tag: String?)
    fun addTagSet(tags: Set<String>)
    fun addSingleTag(tag: String)
    fun setTagsWithPrefix(prefix: String, set: Set<String>?)
    fun removeTagSet(tags: Set<String>)
    fun setNamedUserId(namedUserId: String?)
    fun removeTag(tag: String)
}
