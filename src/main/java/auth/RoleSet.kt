package auth

/** The roles of the signed-in account at the event. */
class RoleSet(private val roles: List<UserRole>) {
    fun getRoles(): List<UserRole> = roles
}
