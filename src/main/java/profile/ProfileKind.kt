package profile

/** The kind of object a sign-up is for ("session"); [none] for objects that take no sign-up. */
data class ProfileKind(val type: String) {
    companion object {
        fun none(): ProfileKind = ProfileKind("")
    }
}
