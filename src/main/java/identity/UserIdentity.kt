package identity

/** The signed-in user as analytics knows them: the id, the profile fields and the ids in other systems. */
class UserIdentity(
    val id: String,
    val rawEbId: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val externalIds: Map<String, String>,
)
